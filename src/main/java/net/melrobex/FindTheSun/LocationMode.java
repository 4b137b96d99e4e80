/*
 * Where the location comes from: still searching, network or GPS.
 */
package net.melrobex.FindTheSun;

public enum LocationMode {
	Recherche,
	Reseau,
	Gps
}
