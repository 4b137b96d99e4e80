package net.melrobex.FindTheSun;

import android.graphics.Bitmap;

import net.melrobex.task.RunFlag;
import net.melrobex.task.TimedTask;

/**
 * Shows the bitmap produced by the timed task and returns the one it replaces to the overlay
 * worker.
 */
public final class BitmapLoadCallback extends TimedTask {

    @Override
    public final void execute() {
        Bitmap previewBitmap;
        // The result is read under the result lock, and the view is updated outside it.
        synchronized (result) {
            previewBitmap = (Bitmap) result.value;
        }
        app.overlayImage.setImageBitmap(previewBitmap);
        // Hand the previously shown bitmap back to the render thread
        synchronized (app.skyThread.skyRenderer.targetBitmap) {
            app.skyThread.skyRenderer.targetBitmap.value = app.skyBitmap;
            app.skyThread.skyRenderer.targetBitmap.notify();
        }
        // Must follow the hand-over. Otherwise the bitmap now on screen would be passed back for
        // reuse.
        app.skyBitmap = previewBitmap;
    }

    final App app;

    public BitmapLoadCallback(App app, RunFlag flag) {
        super(flag);
        this.app = app;
    }
}
