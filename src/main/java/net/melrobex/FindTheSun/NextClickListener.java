/*
 * Moves the dialog to the next page. The selection is cleared and both arrows are disabled first,
 * so they stay off until updateNavigation re-enables those the returned Side allows.
 */
package net.melrobex.FindTheSun;

import android.view.View;

final class NextClickListener implements View.OnClickListener
{
  NextClickListener(final PhotoPathDialog dialog){this.dialog=dialog;}
  final PhotoPathDialog dialog;
  public final void onClick( View v )
  {
    PhotoPathDialog.applySelection( dialog, -46 );
    dialog.previousButton.setEnabled( false );
    dialog.nextButton.setEnabled( false );
    PhotoPathDialog.applyNavigation( dialog, dialog.photoSource.next() );
  }
}
