package net.melrobex.FindTheSun;

import android.view.View;

/**
 * Recomputes only the sun position text.
 */
final class RefreshListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        app.initSunPositionText();
    }

    final App app;

    RefreshListener(App app) {
        this.app = app;
    }
}
