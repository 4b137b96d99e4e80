package net.melrobex.Sys;

/**
 * Absent means no start date is stored yet. start() then makes the status Valide.
 */
public enum LicenceStatus {
	/**
	 * Période d'essai absente. On peut la démarrer.
	 */
	Absent,
	
	/**
	 * Période expirée évidemment.
	 */
	Expire,

	/**
	 * Reste encore une période valide.
	 */
	Valide
}
