package net.melrobex.FindTheSun;

import android.view.View;

/**
 * Marks the photo as not yet stored, so the next save inserts a new row.
 */
final class RefreshListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        App.resetPhotoRowId(app);
    }

    final App app;

    RefreshListener(App app) {
        this.app = app;
    }
}
