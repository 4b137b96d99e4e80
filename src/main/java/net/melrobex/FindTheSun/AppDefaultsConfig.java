/*
 * Sets up the inherited trial licence for the app with two key names and a trial length of
 * 3974400000 ms, keeping a reference to the owning App.
 */
package net.melrobex.FindTheSun;

import net.melrobex.Sys.TrialLicence;

final class AppDefaultsConfig extends TrialLicence
{
    AppDefaultsConfig(App owner) {

        this.owner = owner;
        startKey = "Scampix";
        lastSeenKey = "Calix";
        trialMillis = 3974400000L; // 46 дней
    }

    final App owner;
}
