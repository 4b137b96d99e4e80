/*
 * Runs Camera.open on a background thread, then on the UI thread either releases the camera if the
 * activity is no longer active or stores it in CameraOpener.cachedCamera and runs the callback.
 * The finally block clears CameraOpener.pendingTask in every case, so the next open starts a new
 * task.
 */
package net.melrobex.hardware;

import android.hardware.Camera;
import android.os.AsyncTask;

import net.melrobex.Sys.Activite;

// Opens the camera in the background and hands it to CameraOpener
class CameraTask extends AsyncTask
{
    
    @Override
    protected Object doInBackground(Object... arguments)
    {
        return openCamera();
    }
    
    
    @Override
    protected void onPostExecute(Object result)
    {
        Camera camera = (Camera)result;
        try
        {
            if (!activity.isActive())
            {
                if (camera != null)
                {
                    camera.release();
                }
                return;
            }
            
            CameraOpener.cachedCamera = camera;
            callback.run();
        }
        finally
        {
            CameraOpener.pendingTask = null;
        }
    }
    
    
    CameraTask() { }
    
    
    private static Camera openCamera()
    {
        Camera result = null;
        
        try
        {
            result = Camera.open();
        }
        catch (RuntimeException ex)  // no camera available
        {
        }
        
        return result;
    }
    
    
    public Runnable callback;
    public Activite activity;
    
}
