/*
 * Opens the map activity at the selected photo's position.
 */
package net.melrobex.FindTheSun;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import net.melrobex.Sun.R;
import net.melrobex.Sys.Activite;

final class OpenMapClickListener implements View.OnClickListener
{
  final PhotoPathDialog dialog;
  OpenMapClickListener(final PhotoPathDialog dialog) { this.dialog = dialog; }
  public final void onClick( View v )
  {
    try
    {
      if( dialog.mapIntent == null )
      {
        // The intent is created once and reused; each click overwrites its Lat and Lon extras.
        dialog.mapIntent = new Intent( App.instance, Carte.class );
      }
      final Bundle bundleExtras = new Bundle();
      // Degrees are scaled to integer millionths and truncated toward zero, so 48.8566 becomes
      // 48856600.
      bundleExtras.putInt( "Lat", (int)( dialog.selectedPhoto.latitude * 1e6 ) );
      bundleExtras.putInt( "Lon", (int)( dialog.selectedPhoto.longitude * 1e6 ) );
      dialog.mapIntent.putExtras( bundleExtras );
      App.instance.startActivity( dialog.mapIntent );
    }
    catch( ActivityNotFoundException e )
    {
      // If no activity can handle the map intent, a toast is shown instead of crashing.
      Toast.makeText(
        App.instance,
        Activite.getCurrent().resources.getString(
          R.string.GoogleMapsNotAvailable), Toast.LENGTH_LONG ).show();
    }
  }
}
