/*
 * Finishes the App activity given at construction whenever the dialog it listens to is cancelled,
 * as by the back key. Paired with RestartClickListener, every way out of such a dialog ends the
 * activity.
 */
package net.melrobex.FindTheSun;

import android.content.DialogInterface;

/**
 * Завершает активити при отмене диалога
 */
final class RestartCancelListener implements DialogInterface.OnCancelListener
{
    /**
     * The activity to finish is fixed here and never changes.
     */
    RestartCancelListener(App owner) {

        this.owner = owner;
    }

    /**
     * Finishes the owner on any cancel; the dialog argument is ignored.
     */
    @Override
    public final void onCancel(DialogInterface unused) {

        owner.finish();
    }

    /**
     * Завершаемая активити
     */
    final App owner;
}
