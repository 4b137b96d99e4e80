/*
 * Runs the startup dialog chain: checkWhatsNew decides whether to show the release notes, and
 * every branch then ends in showEula. showEula records the installed version code as seen. It then
 * shows the bundled licence text if the stored accepted licence version is below the first value
 * of the versionEula array; otherwise it runs the done action directly. All dialogs are built on
 * Activite.getCurrent and use that activity's private preferences.
 */
package net.melrobex.Sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStreamReader;

import net.melrobex.Sun.R;
import net.melrobex.io.LineReader;

/**
 * Permet d'afficher l'EULA et les nouveautés.
 *
 */
public final class UpdateDialogs {

	/**
	 * The seen version is written first, so the release notes are not shown again for this version
	 * code, whatever the user does with the licence.
	 */
	static void showEula(DialogContent content, Runnable doneAction) {
		int versionCode;
		try {
			versionCode = Activite.getCurrent().getPackageManager().getPackageInfo(Activite.getCurrent().getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
		} catch (PackageManager.NameNotFoundException exc) {
			throw new Error(exc);
		}
        
		SharedPreferences prefs = Activite.getCurrent().getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("net.melrobex.FindTheSun.nouveautes.version.lue", versionCode);
        editor.commit();

        int version1;
        try {
        	// A missing or non-integer entry gives -1, which shows the licence against a
        	// versionEula value of 1. A stored 3 against 4 also shows it.
        	version1 = prefs.getInt("net.melrobex.FindTheSun.eula.version.lu", -1);
        } catch (ClassCastException exc) {
        	version1 = -1;
    	}

        int version2 = Activite.getCurrent().resources.getIntArray(R.array.versionEula)[0];
        if (version1 < version2) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(Activite.getCurrent());
        	builder.setTitle("End User Licence Agreement");
        	LineReader reader = new LineReader(new InputStreamReader(Activite.getCurrent().getResources().openRawResource(R.raw.eula)));
        	String text = reader.readAllLines();
        	try { reader.close(); } catch (IOException exc) { }
        	builder.setMessage(text);

        	builder.setPositiveButton(
        			Activite.getCurrent().resources.getString(R.string.UnderstandAcceptLicence),
        			new EulaDialogListener(content, prefs, version2, doneAction));

            // Refusing finishes the current activity, like cancelling does, and the done action is
            // not run.
            builder.setNegativeButton(
            		Activite.getCurrent().resources.getString(R.string.Cancel),
            		new FinishClickListener());

            builder.setOnCancelListener(new FinishCancelListener());
            
            builder.setOnCancelListener(new QuitCancelListener());
        	builder.show();
        } else if (doneAction != null) {
        	doneAction.run();
        }
	}
	
	/**
	 * Détermine s'il convient d'afficher les nouveautés de la version en cours.
	 */
	public static void checkWhatsNew(DialogContent content, Runnable doneAction) {
		int versionCode;
		try {
			versionCode = Activite.getCurrent().getPackageManager().getPackageInfo(Activite.getCurrent().getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
		} catch (PackageManager.NameNotFoundException exc) {
			throw new Error(exc);
		}
        
		// récupération de la version des nouveautés lus (-46 : aucune version enregistrée)
        SharedPreferences prefs = Activite.getCurrent().getPreferences(Activity.MODE_PRIVATE);
        int version1 = -46;
        try {
        	version1 = prefs.getInt("net.melrobex.FindTheSun.nouveautes.version.lue", -46);
        } catch (ClassCastException exc) {
    	}

        // si la version actuelle du programme > version des nouveautés lus
        if (version1 == -46) {
        	// With no entry stored, as on a first install, the release notes are skipped and
        	// control goes straight to the licence step.
        	showEula(content, doneAction);
        } else if (version1 < versionCode) {
			// The release notes appear when the stored version is older than the installed code,
			// for example 5 against 6; both OK and cancel then continue to showEula.
			AlertDialog.Builder builder = new AlertDialog.Builder(Activite.getCurrent());
        	builder.setTitle(Activite.getCurrent().resources.getString(R.string.TheLatestVersionHasBeenInstalled));

        	LineReader reader = new LineReader(new InputStreamReader(Activite.getCurrent().getResources().openRawResource(net.melrobex.Sun.R.raw.nouveautes)));
			builder.setMessage(reader.readAllLines());
			try { reader.close(); } catch (IOException exc) { }

			builder.setPositiveButton(Activite.getCurrent().resources.getString(R.string.ok), new RetryClickListener(content, doneAction));

            builder.setOnCancelListener(new RetryCancelListener(content, doneAction));
        	
        	builder.show();
		} else {
			showEula(content, doneAction);
		}
	}

}
