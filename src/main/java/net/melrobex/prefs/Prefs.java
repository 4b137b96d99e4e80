/*
 * Static helper that returns a long preference, or the given default when the key is absent.
 */
package net.melrobex.prefs;

import android.content.SharedPreferences;

/**
 * Reads typed values from preferences.
 */
public final class Prefs
{
	public static long getLong(SharedPreferences prefs, String key, long defaultValue)
	{
		return prefs.getLong(key, defaultValue);
	}
}
