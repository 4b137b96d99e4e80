/*
 * Base activity that caches the display metrics, resources, package name and default-locale date
 * formats in onCreate, and keeps one active flag driven by two lifecycle signals. The flag turns
 * true only once the activity is both resumed and has window focus, and it turns false when the
 * activity pauses. Subclasses react to these changes through onActive and onInactive. Each created
 * instance also becomes the process-wide current activity, which the dialog listeners and
 * UpdateDialogs reach through getCurrent.
 */
package net.melrobex.Sys;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.text.DateFormat;
import java.util.ArrayList;

import net.melrobex.util.ValueHolder;

public abstract class Activite extends Activity {

	/**
	 * Converts a size in density-independent units to pixels: with density 2.0, an input of 10
	 * gives 20. It returns 0 until onCreate has read the density.
	 */
	public final float scale(float width) {
		return width * density;
	}
	
	private float density;
	public int densityDpi;

	private String packageName;
	public Resources resources;
	
	public DateFormat dateFormat; // standard: DateFormat.getDateInstance()
	public DateFormat timeFormat; // standard: DateFormat.getTimeInstance()
	public DateFormat dateTimeFormat; // standard: DateFormat.getDateTimeInstance()
	
	public int screenWidth, screenHeight;

	private final ArrayList dialogs = new ArrayList();

	private Runnable onPauseAction;

	protected abstract void onActive();
	protected abstract void onInactive();
	
	private boolean active;
	/**
	 * Runs a callback only when the state actually changes. Deactivating also clears hasFocus, so
	 * after a resume the activity stays inactive until a new focus event arrives.
	 */
	private void setActive(boolean active) {
		if (active != this.active) {
			this.active = active;
			if (active) {
				onActive();
				Log.w("findTheSun", "activé");
			} else {
				setFocused(false);
				onInactive();
				Log.w("findTheSun", "désactivé");
			}
		}
	}
	
	public final boolean isActive() {
		return active;
	}
	
	private boolean hasFocus, resumed;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		setFocused(hasFocus);
	}
	
	/**
	 * Losing focus only clears the flag; the active state drops only through setResumed(false).
	 */
	private void setFocused(boolean hasFocus) {
		if (this.hasFocus != hasFocus) {
			this.hasFocus = hasFocus;
			// on ne peut être actif que si activité de premier plan, focus et resumed
			if (hasFocus && resumed) {
				// si on passe focused, notre statut dépend uniquement du fait que l'activité est resumed
				setActive(true);
			}
		}
	}
	
	private void setResumed(boolean resumed) {
		if (this.resumed != resumed) {
			this.resumed = resumed;
			if (resumed) {
				// si activité de premier plan retrouvée, ne devient actif que si a le focus
				if (hasFocus) {
					setActive(true);
				}
			} else {
				// le focus dans la foulée
				setActive(false);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setResumed(true);
	}
	
	@Override
	public void onPause() {
		// Deactivation runs before the platform pause, and onPauseAction runs after it.
		setResumed(false);
		super.onPause();

		if (onPauseAction != null) {
			onPauseAction.run();
		}
	}

	@Override
	protected void onDestroy() {
		// on ferme toutes les boîtes de dialogues encore actives
		for (Dialog dialog : (ArrayList<Dialog>)dialogs) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Static holders shared by all instances, each guarded by its own monitor: every onCreate
	 * overwrites current, while firstInstance keeps only the first instance.
	 */
	private static final ValueHolder current = new ValueHolder();
	private static final ValueHolder firstInstance = new ValueHolder();
	
	public static Activite getCurrent() {
		synchronized (current) {
			return (Activite)current.value;
		}
	}
	
	public final String getAppPackage() {
		return packageName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		packageName = getPackageName();

		resources = getResources();

		DisplayMetrics metrics = resources.getDisplayMetrics();
		density = metrics.density;
		densityDpi = metrics.densityDpi;
		
		dateFormat = java.text.DateFormat.getDateInstance();
		timeFormat = java.text.DateFormat.getTimeInstance();
		dateTimeFormat = java.text.DateFormat.getDateTimeInstance();

        Display display = getWindowManager().getDefaultDisplay(); 
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        synchronized (firstInstance) {
			if (firstInstance.value == null) {
				firstInstance.value = this;
			}
		}

		synchronized (current) {
			current.value = this;
		}
	}
}
