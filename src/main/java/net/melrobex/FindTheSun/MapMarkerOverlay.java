/*
 * Map overlay that always holds exactly one marker, centred on its drawable, which starts at the
 * map's defaultPoint.
 */
package net.melrobex.FindTheSun;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

public final class MapMarkerOverlay extends ItemizedOverlay
{

  final Carte map;

  public MapMarkerOverlay( Carte map, Drawable marker )
  {
    super( boundCenter( marker ) );
    this.map = map;
    item = new OverlayItem( map.defaultPoint, "", "" );
    // populate makes ItemizedOverlay call size and createItem; it must run after item is set.
    this.populate();
  }

  public OverlayItem item;

  @Override
  protected final OverlayItem createItem( int i )
  {
    // The index is ignored because size is always 1.
    return item;
  }

  @Override
  public final int size()
  {
    return 1;
  }

  public final void refreshItems()
  {
    // Call after replacing item so the overlay picks up the new marker.
    this.populate();
  }
}
