/*
 * Location subclass used for its static coordinate formatting: formatLoc prints a (latitude,
 * longitude) pair of Doubles as unsigned decimal degrees with hemisphere letters.
 */
package net.melrobex.Sys;

import android.location.Location;

import net.melrobex.geometry.Pair;

	public class Lieu extends Location {
		public static String formatLoc(Pair location) {
	        String result = "";
	        // Zero counts as north or east. Negative values are flipped so the letter carries the
	        // direction: (48.5, -2.25) gives about 48.5°N 2.25°W.
	        if (((Double) location.first).doubleValue() >= 0) {    
	            result += convert(((Double) location.first).doubleValue(), Location.FORMAT_DEGREES) + "°N ";
	        } else {
	            result += convert(-((Double) location.first).doubleValue(), Location.FORMAT_DEGREES) + "°S ";
	        }
	        if (((Double) location.second).doubleValue() >= 0) {    
	            result += convert(((Double) location.second).doubleValue(), Location.FORMAT_DEGREES) + "°E";
	        } else {
	            result += convert(-((Double) location.second).doubleValue(), Location.FORMAT_DEGREES) + "°W";
	        }
	        return result;
	    }   
		
		protected Lieu() {
			super((String)null);
		}
	}
