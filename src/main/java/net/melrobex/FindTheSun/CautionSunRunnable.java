/*
 * Builds a caution dialog's title, message and positive label from string resources. It passes
 * that content to UpdateDialogs.checkWhatsNew along with an EmptyRunnable as the callback.
 */
package net.melrobex.FindTheSun;

import android.content.res.Resources;

import net.melrobex.Sun.R;

final class CautionSunRunnable implements Runnable {

    @Override
    public final void run() {
        net.melrobex.Sys.DialogContent dialogContent = new net.melrobex.Sys.DialogContent();
        Resources resources = app.getResources();

        dialogContent.title = resources.getString(R.string.CautionSunTitle);
        dialogContent.message = resources.getString(R.string.CautionSunText);
        dialogContent.positiveLabel = resources.getString(R.string.CautionSunOk);

        // EmptyRunnable's run has no body, so this callback adds no follow-up action of its own.
        net.melrobex.Sys.UpdateDialogs.checkWhatsNew(
                dialogContent, new EmptyRunnable(app)
        );
    }

    final App app;

    CautionSunRunnable(App app) {
        this.app = app;
    }
}
