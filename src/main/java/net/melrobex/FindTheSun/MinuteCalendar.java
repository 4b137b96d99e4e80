/*
 * Calendar set to the current time truncated to the whole minute by clearing seconds and
 * milliseconds; it keeps a reference to its owning SkyState.
 */
package net.melrobex.FindTheSun;

import java.util.Calendar;
import java.util.GregorianCalendar;

final class MinuteCalendar extends GregorianCalendar
{
  MinuteCalendar( final SkyState owner )
  {
    super();
    this.owner = owner;
    this.set( Calendar.SECOND, 0 );
    this.set( Calendar.MILLISECOND, 0 );
  }

  final SkyState owner;

}
