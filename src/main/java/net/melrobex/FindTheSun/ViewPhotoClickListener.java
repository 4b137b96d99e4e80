package net.melrobex.FindTheSun;

import android.view.View;

final class ViewPhotoClickListener implements View.OnClickListener
{
  ViewPhotoClickListener(final PhotoPathDialog dialog){this.dialog=dialog;}
  final PhotoPathDialog dialog;
  public final void onClick( View v )
  {
    App.current.loadPhoto( dialog.selectedPhoto );
    dialog.hide();
  }
}
