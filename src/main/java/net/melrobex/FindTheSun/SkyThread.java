/*
 * Owns the sky computation. startSky wires a SunMoonThread and a RenderThread to one RunFlag and
 * the current stateHolder, then starts them. stopSky disables the flag, raises the old state to
 * Exit under its lock, swaps in a fresh holder for a later restart, waits for the worker to die
 * and shuts the renderer down. In non-Lune modes, startSky first runs a copy-protection check that
 * can redirect to a store page instead of starting.
 */
package net.melrobex.FindTheSun;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.melrobex.Sun.R;
import net.melrobex.Sys.Activite;

public final class SkyThread extends Thread
{

  private final Context context;

  public SkyThread( final Context context )
  {
    this.context = context;
    // Runs at priority 3 (NORM_PRIORITY 5 minus 2).
    this.setPriority( Thread.NORM_PRIORITY - 2 );
  }

  @Override
  public final void run()
  {
    synchronized( rendererHolder )
    {
      // The renderer is created on this thread under the holder's lock.
      rendererHolder.value = new SunRenderer();
    }
  }

  public RenderThread skyRenderer;
  public net.melrobex.util.ValueHolder<SunRenderer> rendererHolder = new net.melrobex.util.ValueHolder<SunRenderer>();
  public final net.melrobex.util.ValueHolder<net.melrobex.hardware.OrientationTracker> orientationHolder = new net.melrobex.util.ValueHolder<net.melrobex.hardware.OrientationTracker>(
    new net.melrobex.hardware.OrientationTracker() );
  net.melrobex.task.RunFlag runFlag;
  public net.melrobex.util.ValueHolder<SkyState> stateHolder = new net.melrobex.util.ValueHolder<SkyState>(
    new SkyState( this ) );

  private SunMoonThread worker;

  public final void startSky( Display display )
  {
      // A fresh flag per start, so disabling it in stopSky stops only this generation of threads.
      runFlag = new net.melrobex.task.RunFlag();
      worker = new SunMoonThread();
      worker.state = stateHolder;
      skyRenderer = new RenderThread();
      worker.runFlag = runFlag;
      skyRenderer.runFlag = runFlag;
      skyRenderer.setSize( App.instance.previewWidth,
        App.instance.previewHeight, display.getRotation() );
      worker.sky = this;
      worker.setOutput( skyRenderer );
      skyRenderer.sky = this;
      final DisplayMode mode = App.instance.getState();
      if( mode != DisplayMode.Lune )
      {
        final GregorianCalendar protectDate = new GregorianCalendar();
        protectDate.set( Calendar.YEAR, 2016 );
        protectDate.set( Calendar.MONTH, 3 );
        protectDate.set( Calendar.DAY_OF_MONTH, 2 );
        GregorianCalendar currentDate = new GregorianCalendar();
        // After the protection date, a toast is shown and the store page opens; the method returns
        // without starting the threads, so running stays false.
        if( currentDate.getTimeInMillis() > protectDate.getTimeInMillis() )
        {
          Toast.makeText(
            this.context,
            Activite.getCurrent().getString(
              R.string.copyprotectionupdate), Toast.LENGTH_LONG )
            .show();
          Intent intent = new Intent( Intent.ACTION_VIEW );
          // LuneActivee and Evaluation open one store listing and Soleil another; other modes
          // leave the intent without data.
          switch( mode )
          {
          default:
            break;
          case LuneActivee:
          case Evaluation:
          intent.setData( Uri.parse(
            "market://details?id=net.melrobex.Moon" ) );
          break;
          case Soleil:
            intent.setData( Uri.parse(
              "market://details?id=net.melrobex.Sun" ) );
            break;
          }
          // NEW_TASK lets the store page start from a non-Activity context.
          intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
          try
          {
            App.instance.startActivity( intent );
          }
          catch( ActivityNotFoundException e )
          {
            return;
          }
          return;
        }
      }

      worker.start();
      skyRenderer.start();
      running = true;
  }
  
  private boolean running;
  
  public final boolean isRunning()
  {
    return running;
  }

  public final void stopSky()
  {
    this.running = false;
    if( runFlag != null ) runFlag.enabled = false;
    // The lock satisfies the notify in raiseLevel. The worker keeps the old holder and sees Exit,
    // while a restart gets the new holder with level Lieu.
    synchronized( stateHolder )
    {
      stateHolder.value.raiseLevel( UpdateLevel.Exit );
      SkyState s = new SkyState(this);
      s.copyFrom( stateHolder.value );
      s.level = UpdateLevel.Lieu;
      stateHolder = new net.melrobex.util.ValueHolder<SkyState>( s );
    }
    if( worker != null )
    {
      // Polls every 46 ms and ignores interrupts; if startSky returned early, the worker was never
      // started and the loop ends at once.
      while( worker.isAlive() )
      {
        try
        {
          Thread.sleep( 46 );
        }
        catch( InterruptedException e )
        {
        }
      }
    }
    
    if( skyRenderer != null ) skyRenderer.shutdown();
  }
  
  public float scale;

}
