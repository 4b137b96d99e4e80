package net.melrobex.FindTheSun;

import android.view.View;

/**
 * Switches the photo source to a fresh RowIdPhotoList and shows its starting page. The
 * PhotoPathDialog constructor also calls this with a null view, which onClick never reads.
 */
final class SortByTakenDateListener implements View.OnClickListener
{
  SortByTakenDateListener(final PhotoPathDialog dialog){this.dialog=dialog;}
  final PhotoPathDialog dialog;
  public final void onClick( View v )
  {
    PhotoPathDialog.applySelection( dialog, -46 );
    dialog.previousButton.setEnabled( false );
    dialog.nextButton.setEnabled( false );
    dialog.photoSource = new RowIdPhotoList();
    PhotoPathDialog.applyNavigation( dialog, dialog.photoSource.reset() );
  }
}
