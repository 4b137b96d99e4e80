/*
 * Finishes the App activity given at construction whenever a dialog button is pressed. A dialog
 * that uses it for all its buttons can therefore only end the activity; RestartCancelListener
 * covers the cancel path.
 */
package net.melrobex.FindTheSun;

import android.content.DialogInterface;

/**
 * Завершает активити по нажатию
 */
final class RestartClickListener implements DialogInterface.OnClickListener
{
    RestartClickListener(App owner) {

        this.owner = owner;
    }

    /**
     * Finishes the owner whichever button was pressed; both arguments are ignored.
     */
    @Override
    public final void onClick(DialogInterface unused0, int unused1) {

        owner.finish();
    }

    /**
     * Завершаемая активити
     */
    final App owner;
}
