package net.melrobex.FindTheSun;

import android.view.SurfaceHolder;

import java.io.IOException;

final class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    /**
     * Attaches the camera preview once the surface exists. If attaching fails, the camera error
     * is shown, as in CameraStartup.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Set even when no camera is open, so a camera opened later can see the surface exists.
        previewReady = true;
        if (app.camera != null) {
            try {
                app.camera.setPreviewDisplay(app.surfaceHolder);
            } catch (IOException e) {
                App.showNoCamera(app);
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        previewReady = false;
    }

    public boolean previewReady;

    final App app;

    PreviewSurfaceCallback(App app) {
        this.app = app;
    }
}
