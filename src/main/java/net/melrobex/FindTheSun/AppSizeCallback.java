/*
 * On each size change, builds a SizeTask from this callback and stores it in the app's pendingSize
 * holder while locked on that holder, replacing any task not yet taken.
 */
package net.melrobex.FindTheSun;

import net.melrobex.Gui.SizeCallback;

final class AppSizeCallback extends SizeCallback
{
    final App app;

    AppSizeCallback(App application)
    { app = application; }

    @Override
    protected final void onSizeChanged()
    {
        synchronized(app.pendingSize)
        { app.pendingSize.value=new SizeTask(this); }
    }
}
