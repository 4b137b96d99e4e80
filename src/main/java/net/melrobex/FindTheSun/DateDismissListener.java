/*
 * When the date dialog closes, moves its chosen calendar into the app and truncates it to whole
 * minutes. It then refreshes the display at the Date level and resyncs the calendar width.
 */
package net.melrobex.FindTheSun;

import android.content.DialogInterface;

import java.util.Calendar;

final class DateDismissListener implements DialogInterface.OnDismissListener {

    private final NowDateDialog dialog;

    DateDismissListener(DateTimeClickListener owner, NowDateDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onDismiss(DialogInterface dialog) {
        // The app takes the dialog's Calendar object itself rather than a copy, so the SECOND and
        // MILLISECOND writes below also change dialog.result.
        owner.app.calendar = this.dialog.result;
        owner.app.calendar.set(Calendar.SECOND, 0);
        owner.app.calendar.set(Calendar.MILLISECOND, 0);
        // Refresh and width sync run under the state lock, as one step for the render thread.
        synchronized (owner.app.skyThread.stateHolder) {
            owner.app.refreshDisplay(UpdateLevel.Date);

            owner.app.syncCalendarWidth();
        }
    }

    private final DateTimeClickListener owner;
}
