/*
 * Switches to shadow mode from the toolbar. In demo mode it only shows a MessageDialog. Otherwise
 * it toasts when the mode actually changes, hides the water controls, sets the mode icon and the
 * slider, sunset and sunrise captions, hides the moon view, and hands Illumination.Ombre to the
 * render thread's shared state with a Mode-level update.
 */
package net.melrobex.FindTheSun;

import android.view.View;
import android.widget.Toast;

import net.melrobex.Sun.R;
import net.melrobex.Sys.Activite;

final class ShadowModeListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // The toolbar is dismissed first, so it closes in both the demo and the normal path.
        app.toolbar.dismiss();

        if (app.demoMode) {
            MessageDialog messageDialog = new MessageDialog(
                    app,
                    Activite.getCurrent()
            );
            messageDialog.show();
        } else {
            // The toast and water-button changes happen only on an actual switch. Repeated clicks
            // still rewrite the icon, the captions and the shared state.
            if (app.mode != Illumination.Ombre) {
                Toast.makeText(App.instance,
                        app.resources.getString(R.string.DisplayingShadow),
                        Toast.LENGTH_SHORT
                ).show();

                // INVISIBLE keeps the water button's layout space, while GONE removes the
                // on-indicator from layout entirely.
                app.waterButton.setVisibility(View.INVISIBLE);
                app.waterOnButton.setVisibility(View.GONE);
            }

            app.mode = Illumination.Ombre;
            app.modeButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.house_symbol_w_tree_t_36, 0, 0, 0
            );

            app.sliderTitle.setText(app.resources.getString(R.string.ShadowCapsLocked));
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

    ShadowModeListener(App app) {
        this.app = app;
    }
}
