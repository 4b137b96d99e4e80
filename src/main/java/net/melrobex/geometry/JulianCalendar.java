package net.melrobex.geometry;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class JulianCalendar extends GregorianCalendar {
	
	/**
	 * Calcule le jour julien (avec sa partie fractionnaire) correspondant à la date donnée en millisecondes, évaluée dans le fuseau GMT.
	 */
	public static final double toJulianDay(final long aDate) {
		// MONTH is zero-based, so a is 1 for January and February and 0 otherwise. The counted
		// year then starts in March and the leap day falls at its end.
		final GregorianCalendar c = new JulianCalendar(TimeZone.getTimeZone("GMT"));
		c.setTimeInMillis(aDate);
		
		final int factor = 5, y = c.get(GregorianCalendar.YEAR);
		final int a =
			(13 - c.get(GregorianCalendar.MONTH)) / 12;
		final int czero = y + 4800 - a;
		final int czequoi = c.get(GregorianCalendar.MONTH) + a * 12 - 2;
		// (153*m+2)/5 counts the days before month m of that March-based year, e.g. January (m 10)
		// gives 306.
		final int dzero = ((czequoi) * 153 + 2) / factor + c.get(GregorianCalendar.DAY_OF_MONTH)
			+ czero * 365 + czero / 4 - czero / 100;
		final int jdn = dzero + czero / 400 - 32045;
		// Julian days begin at noon, hence HOUR_OF_DAY - 12: midnight gives jdn - 0.5.
		// Milliseconds are ignored.
		return jdn + (c.get(GregorianCalendar.HOUR_OF_DAY) - 12) / 24. + c.get(GregorianCalendar.MINUTE) / 1440.
			+ c.get(GregorianCalendar.SECOND) / 86400.;
	}
	
	public final void copyFrom(final JulianCalendar aDate) {
		// The zone is cloned so the two calendars do not share one mutable TimeZone.
		this.setTimeZone((TimeZone) aDate.getTimeZone().clone());
		this.setTimeInMillis(aDate.getTimeInMillis());
	}
	
	@Override
	public final Object clone() {
		// Only the zone and the instant are copied; other settings take their defaults.
		final Calendar lClone = new JulianCalendar((TimeZone) this.getTimeZone().clone());
		lClone.setTimeInMillis(this.getTimeInMillis());
		
		return lClone;
	}
	
	/**
	 * @return retourne les champs {@link Calendar#HOUR_OF_DAY} et {@link Calendar#MINUTE} sous la forme d'un seul nombre de minutes
	 *         depuis minuit.
	 */
	public static short minutesOfDay(final Calendar aTime) {
		// The result ranges from 0 to 1439, which fits in a short.
		return (short) ((short) aTime.get(Calendar.HOUR_OF_DAY) * 60 + (short) aTime.get(Calendar.MINUTE));
	}
	
	/**
	 * Configure les champs {@link Calendar#HOUR_OF_DAY} et {@link Calendar#MINUTE} en fonction d'un nombre de minutes depuis minuit.
	 */
	public static void setMinutesOfDay(final Calendar aTime, final short aMiniute) {
		// Hour is 0 and all minutes go into MINUTE; a lenient calendar rolls 90 into 01:30.
		aTime.set(Calendar.HOUR_OF_DAY, 0);
		aTime.set(Calendar.MINUTE, aMiniute);
		aTime.set(Calendar.SECOND, 0);
		aTime.set(Calendar.MILLISECOND, 0);
	}
	
	/**
	 * Formate la date dans le fuseau horaire de ce calendrier.
	 */
	public final String formatWith(final DateFormat aTargetPerspective) {
		// The caller's format keeps this zone afterwards.
		aTargetPerspective.setTimeZone(this.getTimeZone());
		return aTargetPerspective.format(this.getTime());
	}
	
	public JulianCalendar() {
	}
	
	public JulianCalendar(final TimeZone s) {
		super(s);
	}
	
}
