/*
 * Rise and set times in milliseconds, where zero or less means none, plus the time-slider range.
 */
package net.melrobex.FindTheSun;

public final class SunTimes {

	public long riseTime;
	public long setTime;
	public short rangeStart;
	public short rangeLength;
}
