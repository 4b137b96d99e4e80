/*
 * Switches to sun mode from the toolbar, mirroring the shadow-mode flow. In demo mode it only
 * shows a MessageDialog. Otherwise it toasts on an actual change, restores the water controls,
 * sets the sun icon and captions, hides the moon view, and hands Illumination.Soleil to the render
 * thread's shared state with a Mode-level update.
 */
package net.melrobex.FindTheSun;

import android.view.View;
import android.widget.Toast;

import net.melrobex.Sun.R;
import net.melrobex.Sys.Activite;

final class SunModeListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // The toolbar is dismissed first, so it closes whether or not demo mode blocks the switch.
        app.toolbar.dismiss();

        if (app.demoMode) {
            MessageDialog messageDialog = new MessageDialog(
                    app,
                    Activite.getCurrent()
            );
            messageDialog.show();
        } else {
            // Toast and button visibility change only when leaving another mode; repeated clicks
            // still rewrite the icon, captions and shared state.
            if (app.mode != Illumination.Soleil) {
                Toast.makeText(App.instance,
                        app.resources.getString(R.string.DisplayingSun),
                        Toast.LENGTH_SHORT
                ).show();

                app.waterButton.setVisibility(View.VISIBLE);
                // The on-indicator reappears only if reflected display is already enabled,
                // restoring what shadow mode set to GONE.
                app.waterOnButton.setVisibility(
                        app.displayReflected ? View.VISIBLE : View.GONE
                );
            }

            app.mode = Illumination.Soleil;
            app.modeButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.hazy_sun_t_36, 0, 0, 0
            );

            app.sliderTitle.setText(app.resources.getString(R.string.SunCapsLocked));
            app.sunsetView.setText(app.resources.getString(R.string.SetCapsLocked));
            app.sunriseView.setText(app.resources.getString(R.string.RiseCapsLocked));
            app.moonView.setVisibility(View.GONE);

            // Body and update level are written under the state lock so the render thread reads
            // them as a pair.
            synchronized (app.skyThread.stateHolder) {
                app.skyThread.stateHolder.value.body = app.mode;
                app.skyThread.stateHolder.value.raiseLevel(UpdateLevel.Mode);
            }
        }
    }

    final App app;

    SunModeListener(App app) {
        this.app = app;
    }
}
