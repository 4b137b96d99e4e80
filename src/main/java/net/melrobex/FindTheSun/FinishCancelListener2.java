package net.melrobex.FindTheSun;

import android.content.DialogInterface;

/**
 * Завершает активити при отмене диалога
 */
final class FinishCancelListener2 implements DialogInterface.OnCancelListener
{
    FinishCancelListener2(App owner) {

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
