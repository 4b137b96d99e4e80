package net.melrobex.Sys;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.GregorianCalendar;

import net.melrobex.prefs.Prefs;

/**
 * Permet d'implémenter une période d'essai.
 */
public class TrialLicence {
	/**
	 * startKey, lastSeenKey and trialMillis must be set before start or check is called.
	 */
	private final SharedPreferences prefs;
	
	private final SharedPreferences.Editor editor;

	/**
	 * Réinitialise la période d'essai.
	 */
	public final void start() {
    	status = LicenceStatus.Valide;

    	// Both keys start at the same instant, so the elapsed trial time begins at zero.
    	long now = new GregorianCalendar().getTimeInMillis();
		editor.putLong(startKey, now);
		editor.putLong(lastSeenKey, now);
		editor.commit();
	}
	
	/**
	 * Statut courant de la période d'essai.
	 */
	public LicenceStatus status;
	
	public long trialMillis;
	
	public String startKey, lastSeenKey;
	
	/**
	 * Requires a current Activite; its private preferences hold the trial dates.
	 */
	public TrialLicence() {
		super();
		
		Activity act = Activite.getCurrent();
		prefs = act.getPreferences(Activity.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	/**
	 * Vérification de cohérence de l'état de la période d'essai. Détecte toute compression du
	 * temps bien qu'il ne soit jamais possible de le détecter à 100 %.
	 * 
	 * @return Statut de la période de licence.
	 */
	public final LicenceStatus check() {
		if (!prefs.contains(startKey)) {
			status = LicenceStatus.Absent;
			return LicenceStatus.Absent;
		} else {
			// Assumes the trial has expired until the elapsed time is shown to be within
			// trialMillis.
			status = LicenceStatus.Expire;

			long start = Prefs.getLong(prefs, startKey, 0L);
			long lastSeen = Prefs.getLong(prefs, lastSeenKey, start);
			long now = new GregorianCalendar().getTimeInMillis();

			// s'il y a eu une compression du temps
			if (lastSeen < start) {
				// le début est ramené à la dernière date enregistrée
				start -= start - lastSeen;
			}
			
			// si l'horloge du système a reculé, on avance d'autant le début
			if (now < lastSeen) {
				// For example, start 10000, lastSeen 15000 and now 12000 give a start of 7000. The
				// elapsed 5000 ms already seen is kept.
				start -= lastSeen - now; // translation entre la dernière date enregistrée et la date actuelle 
			}
			
			// s'assurant qu'on ne voit pas le temps s'écouler à l'envers on remplace par zero
			if (start < 0) {
				start = 0;
			}

			// si la période d'essai n'est pas dépassée, la licence est valide
			if (now - start <= trialMillis) {
				status = LicenceStatus.Valide;
			}

			editor.putLong(startKey, start);
			// lastSeen is only moved forward, so a clock set back cannot erase time already
			// counted.
			if (now > lastSeen) {
				editor.putLong(lastSeenKey, now);
			}
			editor.commit();

			return status;
		}
	}
}
