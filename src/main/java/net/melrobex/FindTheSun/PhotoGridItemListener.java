/*
 * Passes the tapped grid position straight to the dialog's selection; the adapter's select decides
 * which photo, if any, becomes selected.
 */
package net.melrobex.FindTheSun;

import android.view.View;
import android.widget.AdapterView;

final class PhotoGridItemListener implements AdapterView.OnItemClickListener
{
  PhotoGridItemListener(final PhotoPathDialog dialog) {this.dialog = dialog;}
  final PhotoPathDialog dialog;
  public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
  {
    PhotoPathDialog.applySelection( dialog, position );
  }
}
