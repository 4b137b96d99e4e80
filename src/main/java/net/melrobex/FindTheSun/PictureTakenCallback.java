/*
 * Handles the JPEG bytes delivered by takePicture. When a database is open, it decodes them,
 * scales the bitmap to the preview size, shows it, resets the photo row id and enables saving. The
 * capture button is re-enabled whether or not a database is open.
 */
package net.melrobex.FindTheSun;

final class PictureTakenCallback implements android.hardware.Camera.PictureCallback {

    @Override
    public final void onPictureTaken(byte[] picture, android.hardware.Camera camera) {
        if (owner.app.database != null) {
            android.graphics.Bitmap photo = android.graphics.BitmapFactory.decodeByteArray(
                    picture,
                    0,
                    picture.length,
                    owner.app.decodeOptions
            );
            final int photoWidth = photo.getWidth(), photoHeight = photo.getHeight();
            android.graphics.Matrix scale = new android.graphics.Matrix();
            // Width and height are scaled separately so the result matches the preview size
            // exactly. For example, a 2000x1500 photo shown in an 800x480 preview scales by 0.4
            // and 0.32.
            scale.postScale(
                    (float) owner.app.previewWidth / photoWidth,
                    (float) owner.app.previewHeight / photoHeight
            );
            owner.app.photo = android.graphics.Bitmap.createBitmap(
                    photo,
                    0, 0, photoWidth, photoHeight,
                    scale,
                    true
            );

            owner.app.captureView.setImageBitmap(owner.app.photo);
            // Resets the row id as RefreshListener does, so this capture is treated as not yet
            // stored.
            App.resetPhotoRowId(owner.app);
            App.setSaveEnabled(owner.app, true);
        }
        // This runs even without a database, undoing the disable done in CaptureListener.
        owner.app.captureButton.setEnabled(true);
    }

    final CaptureListener owner;

    PictureTakenCallback(CaptureListener owner) {
        this.owner = owner;
    }
}
