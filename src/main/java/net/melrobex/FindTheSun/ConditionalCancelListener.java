package net.melrobex.FindTheSun;

import android.content.DialogInterface;

/**
 * Завершает дочернюю активити, если нужно
 */
final class ConditionalCancelListener implements DialogInterface.OnCancelListener
{
    /**
     * With finishWhenDone false, cancelling does nothing.
     */
    ConditionalCancelListener(App owner, boolean finishWhenDone) {

        this.owner = owner;
        this.finishWhenDone = finishWhenDone;
    }

    /**
     * Нужно ли завершить активити
     */
    private final boolean finishWhenDone;

    /**
     * The dialog argument is ignored; finishing goes through App.showRestartDialog.
     */
    @Override
    public final void onCancel(DialogInterface unused) {

        if (finishWhenDone) App.showRestartDialog(owner);
    }

    /**
     * Указатель на корневую активити
     */
    final App owner;
}
