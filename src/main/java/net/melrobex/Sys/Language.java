/*
 * Languages that HourFormatter knows; en is the fallback for every other locale.
 */
package net.melrobex.Sys;

enum Language {
	en, fr, de;
}
