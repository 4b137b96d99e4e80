/*
 * Sets the callback and activity that CameraTask reads on completion; CameraOpener creates and
 * starts it.
 */
package net.melrobex.hardware;

import net.melrobex.Sys.Activite;

final class OpenCameraTask extends CameraTask
{
    
    OpenCameraTask(Runnable callback, Activite activity)
    {
        this.callback = callback;
        this.activity = activity;
    }
    
}
