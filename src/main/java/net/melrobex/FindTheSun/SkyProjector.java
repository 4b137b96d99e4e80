package net.melrobex.FindTheSun;

import android.view.Surface;

import net.melrobex.geometry.Vector3;

public final class SkyProjector extends Vector3
{
    public SkyVector vector = new SkyVector();

    /**
     * matrix needs at least nine entries. Indices 0, 3 and 6 give screenX, so the nine values are
     * read column by column. Each offset is fieldHeight times atan2 of the axis against -screenZ,
     * so points with positive screenZ still get a finite position.
     */
    public final void projectToScreen(float[] matrix, int rotation, float offsetX, float offsetY) {

        final Vector3 vec3 = vector;
        final float screenX = matrix[0] * vec3.x +
                              matrix[3] * vec3.y +
                              matrix[6] * vec3.z;

        final float screenY = matrix[1] * vec3.x +
                              matrix[4] * vec3.y +
                              matrix[7] * vec3.z;

        final float screenZ = matrix[2] * vec3.x +
                              matrix[5] * vec3.y +
                              matrix[8] * vec3.z;

        // Keeps the raw screenZ; the projection itself uses its negation.
        z = screenZ;

        final float scalar = -screenZ;
        final float radius = App.instance.skyThread.scale;

        final float rendX = radius * (float) Math.atan2(screenX, scalar);
        final float rendY = radius * (float) Math.atan2(screenY, scalar);

        // Each rotation swaps or negates the two offsets. Any other value leaves x and y as they
        // were.
        switch (rotation) {
            case Surface.ROTATION_0:
            {
                x = offsetX + rendX;
                y = offsetY - rendY;
                break;
            }

            case Surface.ROTATION_90:
            {
                x = offsetX - rendY;
                y = offsetY - rendX;
                break;
            }

            case Surface.ROTATION_180:
            {
                x = offsetX - rendX;
                y = offsetY + rendY;
                break;
            }

            case Surface.ROTATION_270:
            {
                x = offsetX + rendY;
                y = offsetY + rendX;
                break;
            }
        }
    }
}
