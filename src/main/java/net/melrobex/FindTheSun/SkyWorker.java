package net.melrobex.FindTheSun;

/**
 * Thread base carrying a SkyThread reference and a RunFlag that are set before the thread starts.
 */
public abstract class SkyWorker extends Thread
{
  
  SkyThread sky;
  public net.melrobex.task.RunFlag runFlag;

}
