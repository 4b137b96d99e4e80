/*
 * Toggles the camera between live preview and a captured still. While running, a click stops the
 * live state and takes a picture; otherwise it resumes the live preview.
 */
package net.melrobex.FindTheSun;

import android.view.View;

import net.melrobex.Sun.R;

final class CaptureListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View v) {
        if (app.running) {
            // Stays disabled until PictureTakenCallback re-enables it, so no second capture can
            // start mid-shot.
            app.captureButton.setEnabled(false);
            app.captureButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.player_play_light, 0, 0, 0);

            app.running = false;
            app.camera.takePicture(null, null, new PictureTakenCallback(this));
        } else {
            App.resumeLive(app);
        }
    }

    final App app;

    CaptureListener(App app) {
        this.app = app;
    }
}
