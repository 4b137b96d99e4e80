/*
 * Display modes, one constant for each value.
 */
package net.melrobex.FindTheSun;

public enum DisplayMode {
	Lune,
	Evaluation,
	LuneActivee,
	Soleil
}
