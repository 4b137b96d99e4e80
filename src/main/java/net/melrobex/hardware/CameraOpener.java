/*
 * Opens the camera asynchronously and keeps the result in cachedCamera for a single take(). open
 * releases any camera still held and starts a task only when none is pending; while one is pending
 * it replaces the callback, so only the latest one runs.
 */
package net.melrobex.hardware;

import android.hardware.Camera;

import net.melrobex.Sys.Activite;

// Opens the camera in the background; at most one opening task is pending at a time
public final class CameraOpener
{
    
    static CameraTask pendingTask;
    
    
    public static void open(Runnable callback, Activite activity)
    {
        if (pendingTask == null)
        {
            if (cachedCamera != null)
            {
                cachedCamera.release();
                cachedCamera = null;
            }
            
            (pendingTask = new OpenCameraTask(callback, activity)).execute();
        }
        else
        {
            pendingTask.callback = callback;
        }
    }
    
    
    static Camera cachedCamera;
    
    
    /**
     * Transfers ownership to the caller; later calls return null until another open completes.
     */
    public static Camera take()
    {
        Camera result = cachedCamera;
        cachedCamera = null;
        return result;
    }
    
}
