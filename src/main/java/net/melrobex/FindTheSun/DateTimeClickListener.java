/*
 * Opens a date dialog seeded with the app's calendar, with a dismiss listener attached that
 * applies the chosen date.
 */
package net.melrobex.FindTheSun;

import android.view.View;

final class DateTimeClickListener implements View.OnClickListener {

    public final void onClick(View view) {
        NowDateDialog dialog = new NowDateDialog(App.instance);
        dialog.setOnDismissListener(new DateDismissListener(this, dialog));
        dialog.showDate(app.calendar);
    }

    final App app;

    DateTimeClickListener(App app) {
        this.app = app;
    }
}
