package net.melrobex.hardware;

import android.hardware.SensorManager;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;

import net.melrobex.geometry.SensorSmoother;

// Helper class to track the orientation of the device
// using onboard sensors, and expose it as a rotation matrix
// describing the 3-D orientation
public final class OrientationTracker
{
    // Sensor output readers
    
    public final SensorSmoother gravityFilter = new SensorSmoother();
    
    public final SensorSmoother magneticFilter = new SensorSmoother();
    
    /**
     * Read only through getRotationMatrix and copyFrom.
     */
    public float[] rotationVector;  // null when gravity and magnetic readings are used instead
    
    
    // Matrix accessor
    
    public final float[] getRotationMatrix()
    {
        // A 3x3 matrix in 9 values; it stays all zeros when a rotation vector is set but the API
        // level is below 9.
        float[] result = new float[9];
        
        if (rotationVector != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            {
                // Called by reflection since the method only exists from API level 9
                
                try
                {
                    SensorManager.class
                        .getMethod(
                            "getRotationMatrixFromVector",
                            float[].class,
                            float[].class)
                        .invoke(
                            null,  // this is a static method
                            result,
                            rotationVector);
                }
                catch (SecurityException ex)
                {
                    // Reflection failures cannot be recovered here and are rethrown unchecked.
                    throw new Error(ex);
                }
                catch (NoSuchMethodException ex)
                {
                    throw new Error(ex);
                }
                catch (IllegalArgumentException ex)
                {
                    throw new Error(ex);
                }
                catch (IllegalAccessException ex)
                {
                    throw new Error(ex);
                }
                catch (InvocationTargetException ex)
                {
                    throw new Error(ex);
                }
            }
        }
        else
        {
            // Uses the current smoothed readings; the boolean returned by getRotationMatrix is not
            // checked.
            SensorManager.getRotationMatrix(
                result,
                null,  // no need to return the inclination matrix
                gravityFilter.toArray(),
                magneticFilter.toArray());
        }
        
        return result;
    }
    
    
    // Copies the state of another tracker
    public final void copyFrom(OrientationTracker other)
    {
        // Null is copied as null, so this tracker also falls back to gravity and magnetic
        // readings.
        if (other.rotationVector == null)
        {
            rotationVector = null;
        }
        else
        {
            // Cloned, so later changes to either tracker's vector do not reach the other.
            rotationVector = other.rotationVector.clone();
        }
        
        gravityFilter.copyFrom(other.gravityFilter);
        magneticFilter.copyFrom(other.magneticFilter);
    }
    
}
