/*
 * The kinds of lighting shown, one constant per body or state.
 */
package net.melrobex.FindTheSun;

public enum Illumination {
	Soleil,
	Ombre,
	Lune
}
