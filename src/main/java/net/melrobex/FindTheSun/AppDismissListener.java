/*
 * Dialog dismiss listener that reports the end of a voucher task by calling App.onVoucherTaskEnded
 * with the App it was built with.
 */
package net.melrobex.FindTheSun;

import android.content.DialogInterface;

final class AppDismissListener implements android.content.DialogInterface.OnDismissListener
{
  final App app;
  AppDismissListener(final App app) { this.app = app; }
  
  @Override
  public final void onDismiss( android.content.DialogInterface dialog )
  {
    App.onVoucherTaskEnded(app);
  }
}
