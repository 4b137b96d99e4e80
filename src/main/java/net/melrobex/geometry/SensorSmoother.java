/*
 * Smooths successive three-axis readings and keeps the result in this vector's own x, y and z. The
 * first update copies the reading and seeds the running average. Each later update moves every
 * axis toward the new value by a fraction. That fraction grows with the wall-clock milliseconds
 * elapsed and with the size of the jump relative to a running average of doubled sample norms.
 */
package net.melrobex.geometry;

import java.util.GregorianCalendar;

/**
 * Lisse les valeurs successives d'un capteur à trois axes.
 */
public final class SensorSmoother extends Vector3 {
	
	private GregorianCalendar clock;
	private long lastTimeMillis;
	private float averageDelta;
	
	public final void update(final float[] aXYZ) {
		if (this.clock == null) {
			this.clock = new GregorianCalendar();
			this.lastTimeMillis = this.clock.getTimeInMillis();
			
			this.x = aXYZ[0];
			this.y = aXYZ[1];
			this.z = aXYZ[2];
			this.updateAverage(this.length(), this.threshold);
		} else {
			final long lastDate = this.lastTimeMillis;
			this.clock = new GregorianCalendar();
			this.lastTimeMillis = this.clock.getTimeInMillis();
			
			// Elapsed milliseconds since the previous update. The average is refreshed before
			// smoothing, so smooth divides by the new value. When t is 0, both the average and the
			// axes stay unchanged.
			final float t = this.lastTimeMillis - lastDate;
			this.updateAverage(new Sample(this, aXYZ).length(), t);
			
			this.x = smooth(this.x, aXYZ[0], t);
			this.y = smooth(this.y, aXYZ[1], t);
			this.z = smooth(this.z, aXYZ[2], t);
		}
	}
	
	private float smooth(final float aAlreadySmoothed, final float aNew, final float t) {
		final float deltaFromAverage = Math.abs(aNew - aAlreadySmoothed) / this.averageDelta;
		if (deltaFromAverage <= 0)
			return (aAlreadySmoothed + aNew) / 2;
		
		// With exponent -3, the fraction equals t times (deltaFromAverage × scaleK)³ divided by
		// scaleL, so doubling the jump multiplies it by 8. Above 1, the new value is taken
		// outright.
		final float fraction = t / ((float) Math.pow(deltaFromAverage * this.scaleK, this.exponent) * this.scaleL);
		
		return fraction > 1 ? aNew : (1 - fraction) * aAlreadySmoothed + fraction * aNew;
	}
	
	private void updateAverage(final float aNew, final float aDt) {
		// adjust is never above 1: from 23000 ms on the old average is dropped entirely.
		final float adjust = Math.min(1, aDt / this.threshold);
		this.averageDelta = 2 * aNew * adjust + (1 - adjust) * this.averageDelta;
	}
	
	public SensorSmoother() {
		final double exponent = -3;
		this.exponent = exponent;
		this.ratioA = 0.1111111111111111;
		this.ratioB = .46;
		this.ratioC = 0.025555555555555554;
		
		this.factor = 2.;
		this.threshold = 23 * 1000;
		
		final double kmem1 =
			Math.pow(.23, -exponent) * 0.22999999999999998;
		this.scaleK = (float) kmem1;
		this.scaleL = (float) (Math.pow(kmem1 * this.ratioA, -exponent) * this.ratioB);
	}
	
	/**
	 * Coefficients constants pour calculer la fraction de mémoire
	 */
	private final float scaleK, scaleL;
	private final float threshold;
	private final double exponent, ratioA, ratioB, ratioC, factor;
}
