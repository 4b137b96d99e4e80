/*
 * Mutable sky parameters shared between SkyThread and its worker through stateHolder. The level
 * only rises until a consumer resets it, and raiseLevel wakes threads waiting on the holder.
 */
package net.melrobex.FindTheSun;

import java.util.GregorianCalendar;

public final class SkyState
{
  
  final SkyThread owner;

  public SkyState( final SkyThread owner )
  {
    this.owner = owner;
    calendarWidth = 0x2e;
    // A new state starts at Lieu, the highest level below Exit.
    level = UpdateLevel.Lieu;
    altitude = 0.0;
    location = new net.melrobex.geometry.Pair();
    date = new MinuteCalendar( this );
    body = Illumination.Soleil;
    DisplayMode mode = App.instance.getState();
    // The Lune display mode selects the moon; every other mode keeps the sun.
    if( mode == DisplayMode.Lune ) body = Illumination.Lune;
  }

  UpdateLevel level;

  public final UpdateLevel getLevel()
  {
    return level;
  }

  /**
   * Levels only move upward by ordinal. notify requires the caller to hold the monitor of
   * owner.stateHolder, as stopSky does, or it throws IllegalMonitorStateException.
   */
  public final void raiseLevel( UpdateLevel newLevel )
  {
    if( newLevel.ordinal() > level.ordinal() )
    {
      this.level = newLevel;
      owner.stateHolder.notify();
    }
  }

  public final void resetLevel()
  {
    // Lowers the level back to the bottom; raiseLevel alone never does this.
    level = UpdateLevel.Aucune;
  }

  private net.melrobex.geometry.Pair location;

  public final net.melrobex.geometry.Pair getLocation()
  {
    return location;
  }

  public final void updateLocation( net.melrobex.geometry.Pair newLocation )
  {
    location.copyFrom( newLocation );
  }

  private GregorianCalendar date;

  public final GregorianCalendar getDate()
  {
    return date;
  }

  public final void setDate( GregorianCalendar newDate )
  {
    // The date is cloned so the caller's later edits don't leak in, but getDate returns the live
    // object.
    date = (GregorianCalendar)newDate.clone();
  }

  public int calendarWidth;
  public Illumination body;
  public double altitude;
  
  /**
   * location and date are shared with s rather than cloned, and calendarWidth and altitude are not
   * copied.
   */
  public final void copyFrom(final SkyState s)
  {
    level = s.level;
    location = s.location;
    date = s.date;
    body = s.body;
    reflected = s.reflected;
  }
  
  public boolean reflected;

}
