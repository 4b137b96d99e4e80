/*
 * Switches the photo source to a fresh DatedPhotoAdapter and shows its starting page. The
 * selection is cleared against the old source first, and both arrows stay disabled until
 * updateNavigation applies the Side from reset.
 */
package net.melrobex.FindTheSun;

import android.view.View;

final class SortByPlannedDateListener implements View.OnClickListener
{
  SortByPlannedDateListener(final PhotoPathDialog dialog) { this.dialog = dialog; }
  final PhotoPathDialog dialog;
  public final void onClick( View v )
  {
    PhotoPathDialog.applySelection( dialog, -46 );
    dialog.previousButton.setEnabled( false );
    dialog.nextButton.setEnabled( false );
    dialog.photoSource = new DatedPhotoAdapter();
    PhotoPathDialog.applyNavigation( dialog, dialog.photoSource.reset() );
  }
}
