/*
 * Dialog click handler that calls App.showRestartDialog for its owner only when it was built with
 * finishWhenDone true. Otherwise a click does nothing.
 */
package net.melrobex.FindTheSun;

import android.content.DialogInterface;

/**
 * Завершает дочернюю активити, если указано
 */
final class ConditionalClickListener implements DialogInterface.OnClickListener
{
    ConditionalClickListener(App owner, boolean finishWhenDone) {

        this.owner = owner;
        this.finishWhenDone = finishWhenDone;
    }

    /**
     * Нужно ли завершить активити
     */
    private final boolean finishWhenDone;

    @Override
    public final void onClick(DialogInterface unused0, int unused1) {

        // The dialog and the button index are ignored, so every button takes this same path.
        if (finishWhenDone) App.showRestartDialog(owner);
    }

    /**
     * Активити, которую обслуживаем
     */
    final App owner;
}
