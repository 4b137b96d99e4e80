/*
 * Darkens the globe's shadow onto a copy of a square image, and setSource and setRadius must run
 * before render. render sweeps each row of the disc and places a terminator at cos(sensTemps)
 * times the row's half-width. Pixels on the night side get full strength, and a band of half-width
 * dy beside the terminator gets a graded factor. Below π the night side is on the left, otherwise
 * on the right.
 */
package net.melrobex.geometry;

import android.graphics.Bitmap;

import net.melrobex.graphics.ColorUtils;

/**
 * dessine l'ombre du globe sur une image
 */
public final class ShadowRenderer {
	
	public final void setSource(final Bitmap aTexturedImage) {
		this.source = aTexturedImage;
		
		this.config = this.source.getConfig();
		
		// The same center serves for both columns and rows; for example, width 200 gives 99. Every
		// pixel within centerX ± radius must lie inside the bitmap.
		this.centerX = Math.round(aTexturedImage.getWidth()
			* .5f)
			- 1;
	}
	
	public final void setRadius(final int aRadius) {
		this.radius = aRadius;
		this.radiusF = aRadius;
	}
	
	public final Bitmap render(final double sensTemps) {
		final Bitmap aFinalImage = this.source.copy(this.config, true);
		//
		// pente de la séparation jour-nuit
		final float angleF = (float) Math.cos(sensTemps);
		//
		// demi-largeur de la zone de transition
		final float dy = (int) ((this.radiusF * this.offsetFactor)
			* Math.abs(
				Math.sin(sensTemps)));
		// Worked case: radius 100, offsetFactor 0.1 and sensTemps π/2 give dy 10 and dz 40. On row
		// 0, columns -100..-10 get strength, and columns -9..9 get 1 + 1.46 × (10 − x)/40, from
		// about 1.69 down to 1.04. When dy is 0 the band loops are empty, so a dz of 0 is never
		// divided by.
		final float dz = dy * 4;
		if (sensTemps < Math.PI) {
			// pour balayer la diamètre dans l'axe z
			for (int axeZ = -this.radius; axeZ < this.radius; axeZ++) {
				// Half-width of the disc on this row, √(r² − z²).
				final float radiusFactor = this.radiusF
					* (float) Math.cos(
						Math.asin(axeZ
							/ this.radiusF));
				final int ceiling = (int) radiusFactor;
				final int tangent = (int) (radiusFactor
					* angleF), defZplus = tangent + (int) dy,
					defZminus = tangent - (int) dy;
				for (int defX = -ceiling; defX <= defZminus; defX++) {
					final int xPos = this.centerX + defX;
					final int yPos = this.centerX + axeZ;
					aFinalImage.setPixel(xPos, yPos,
						ColorUtils.darken(aFinalImage.getPixel(xPos, yPos), this.strength));
				}
				for (int defX = Math.max(defZminus + 1, -ceiling); defX < defZplus
					&& defX <= ceiling; defX++) {
					final int xPos = this.centerX + defX;
					final int yPos = this.centerX + axeZ;
					aFinalImage.setPixel(xPos, yPos,
						ColorUtils.darken(aFinalImage.getPixel(xPos, yPos),
							1f + this.edgeDarkness
								* ((defZplus - defX) / dz))); // segment attenuation
				}
			}
		}
		else for (int axeZ = -this.radius; axeZ < this.radius; axeZ++) {
			final float radiusFactor = this.radiusF
				* (float) Math.cos(
					Math.asin(axeZ
						/ this.radiusF));
			final int ceiling = (int) radiusFactor;
			// The terminator is mirrored for the second half-turn: the band factor now rises
			// toward defZplus, and full shade covers the right side.
			final int tangent = -(int) (radiusFactor
				* angleF), defZplus = tangent + (int) dy,
				defZminus = tangent - (int) dy;
			for (int defX = Math.max(defZminus + 1, -ceiling); defX <= defZplus && defX <= ceiling; defX++) {
				final int xPos = this.centerX + defX;
				final int yPos = this.centerX + axeZ;
				aFinalImage.setPixel(xPos, yPos,
					ColorUtils.darken(aFinalImage.getPixel(xPos, yPos),
						1f + this.edgeDarkness * ((defX - defZminus) / dz))); // segment attenuation
			}
			for (int defX = defZplus + 1; defX <= ceiling; defX++) {
				final int xPos = this.centerX + defX;
				final int yPos = this.centerX + axeZ;
				aFinalImage.setPixel(xPos, yPos,
					ColorUtils.darken(aFinalImage.getPixel(xPos, yPos), this.strength));
			}
		}
		return aFinalImage;
	}
	
	private int radius;
	private float radiusF;
	
	// paramètres de configuration
	public float strength = 2.46f;
	/**
	 * Derived once from the initial strength; assigning strength later leaves this value
	 * unchanged.
	 */
	public float edgeDarkness = this.strength - 1;
	public float offsetFactor = .1f;
	
	private Bitmap source;
	
	private int centerX;
	private Bitmap.Config config;
}
