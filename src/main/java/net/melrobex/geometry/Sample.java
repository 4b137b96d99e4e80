package net.melrobex.geometry;

/**
 * Raw, unsmoothed reading; update only uses its length.
 */
final class Sample extends Vector3 {
	/**
	 * échantillon brut d'un capteur, non lissé.
	 */
	Sample(final SensorSmoother sensorSmoother, final float[] aXYZ) {
		this.owner = sensorSmoother;
		
		this.x = aXYZ[0];
		this.y = aXYZ[1];
		this.z = aXYZ[2];
	}
	
	final SensorSmoother owner;
}
