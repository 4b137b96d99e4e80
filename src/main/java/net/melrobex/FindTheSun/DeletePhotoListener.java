/*
 * Deletes the selected photo's row inside a database transaction, then clears the selection and
 * returns the dialog to the first page of its current source. On any failure it shows a storage
 * error toast and leaves the dialog unchanged.
 */
package net.melrobex.FindTheSun;

import android.view.View;
import android.widget.Toast;

import net.melrobex.Sun.R;
import net.melrobex.Sys.Activite;

final class DeletePhotoListener implements View.OnClickListener
{
  DeletePhotoListener(final PhotoPathDialog dialog) { this.dialog = dialog; }
  final PhotoPathDialog dialog;
  public final void onClick( View v )
  {
    App.instance.database.beginTransaction();
    try
    {
      // If no photo is selected, reading selectedPhoto.rowId throws inside the try and ends in the
      // same toast.
      App.instance.database.delete(
        "Photos",
        "s64RowId=?",
        new String[] { Long.toString( dialog.selectedPhoto.rowId ) } );
      App.instance.database.setTransactionSuccessful();
    }
    catch( Exception e )
    {
      Toast.makeText(
        App.instance,
        Activite.getCurrent().resources.getString(
          R.string.ErrorExternalStorage), Toast.LENGTH_LONG ).show();
      return;
    }
    finally
    {
      // The transaction is ended on both paths, but it is marked successful only when the delete
      // completed.
      App.instance.database.endTransaction();
    }
    PhotoPathDialog.applySelection( dialog, -46 );
    PhotoPathDialog.applyNavigation( dialog, dialog.photoSource.first() );
    // The adapter is set again so the grid redraws without the deleted row.
    dialog.photoGrid.setAdapter( dialog.photoSource );
  }
}
