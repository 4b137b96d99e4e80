/*
 * Hands the selected photo to App.loadPhoto, then hides rather than dismisses the dialog so it can
 * be shown again.
 */
package net.melrobex.FindTheSun;

import android.view.View;

final class ViewPhotoClickListener implements View.OnClickListener
{
  ViewPhotoClickListener(final PhotoPathDialog dialog){this.dialog=dialog;}
  final PhotoPathDialog dialog;
  public final void onClick( View v )
  {
    App.instance.loadPhoto( dialog.selectedPhoto );
    dialog.hide();
  }
}
