/*
 * Walks App's first-run dialogs and options menu under Robolectric. It covers the tutorial pages,
 * the licence and sun caution that must both be accepted, and the never-again and what's-new
 * notices. It also covers the about dialog, the settings screen, the menu tutorial and quit.
 * Follow-up dialogs are posted to the main looper, so each click is followed by idling before the
 * next dialog is read.
 */
package net.melrobex.FindTheSun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import net.melrobex.Sun.R;
import net.melrobex.tutorial.TutorialDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstRunAndMenuTest {
	/**
	 * Read from the activity's private preferences: -1 until both the licence and the caution are
	 * accepted, then 1.
	 */
	static final String EULA = "net.melrobex.FindTheSun.eula.version.lu";

	static TutorialDialog tutorial() {
		// Dismissed dialogs stay in the shown list, hence the isShowing check.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof TutorialDialog && dialog.isShowing())
				return (TutorialDialog) dialog;
		throw new AssertionError("no tutorial");
	}

	static void click(AlertDialog dialog, int button) {
		// The next dialog is posted rather than shown at once, so the looper is idled after every
		// press.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void tutorialPagesThenEulaWithTheSunCautionAreAccepted() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		TutorialDialog tutorial = tutorial();
		View previous = tutorial.findViewById(R.id.tutoriel_gauche), next = tutorial.findViewById(R.id.tutoriel_droite);
		TextView text = (TextView) tutorial.findViewById(R.id.tutoriel_texte);
		// The first page has no previous button, and after one step the next button hides, so the
		// tutorial has two pages.
		assertEquals(View.INVISIBLE, previous.getVisibility());
		assertTrue(text.getText().toString().startsWith("Point the camera"));
		next.performClick();
		assertTrue(text.getText().toString().startsWith("Move the hour"));
		assertEquals(View.INVISIBLE, next.getVisibility());
		assertEquals(View.VISIBLE, previous.getVisibility());
		previous.performClick();
		assertTrue(text.getText().toString().startsWith("Point the camera"));

		tutorial.findViewById(R.id.tutoriel_fermer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(eula).startsWith("End user licence agreement"));
		click(eula, DialogInterface.BUTTON_POSITIVE);
		AlertDialog caution = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.CautionSunText), message(caution));
		// Accepting the licence alone stores nothing; the caution must be accepted too.
		assertEquals(-1, app.getPreferences(Context.MODE_PRIVATE).getInt(EULA, -1));
		click(caution, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, app.getPreferences(Context.MODE_PRIVATE).getInt(EULA, -1));
		assertFalse(app.isFinishing());
	}

	@Test
	public void refusingTheCautionClosesTheApp() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		// Dismissing the tutorial leads on to the licence just as its close button does.
		tutorial().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(app.isFinishing());
		assertEquals(-1, app.getPreferences(Context.MODE_PRIVATE).getInt(EULA, -1));
	}

	@Test
	public void neverAgainIsKeptAndANewerVersionShowsWhatsNew() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		TutorialDialog tutorial = tutorial();
		((CheckBox) tutorial.findViewById(R.id.tutoriel_neplusafficher)).setChecked(true);
		tutorial.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.ReAccessTutorialTroughMenu), message(notice));
		// What's new was last read on an older version.
		app.getPreferences(Context.MODE_PRIVATE).edit().putInt("net.melrobex.FindTheSun.nouveautes.version.lue", 0).commit();
		// With the read version put at 0, confirming the notice brings up what's new, and the
		// licence after it.
		click(notice, DialogInterface.BUTTON_POSITIVE);
		AlertDialog news = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(news).startsWith("What's new"));
		click(news, DialogInterface.BUTTON_POSITIVE);
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("End user licence agreement"));

		// Clearing the dialog record, then pausing and resuming, shows that the tutorial does not
		// come back once never-again was checked.
		ShadowDialog.reset();
		App.instance.onPause();
		App.instance.onResume();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog instanceof TutorialDialog);
	}

	@Test
	@Config(shadows = JpegCamera.class)
	public void aboutShowsItsLinkedTextAndTheFieldOfView() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		// With the JpegCamera shadow in place, the about dialog's test button reports 54.8 and
		// 42.5 as the field of view.
		app.onOptionsItemSelected(new RoboMenuItem(R.id.menu_apropos));
		Dialog about = ShadowDialog.getLatestDialog();
		TextView text = (TextView) about.findViewById(R.id.messageabout_texte);
		assertTrue(text.getText().toString().contains("http://www.vendor.example"));
		// At least two URL spans show the text's links are clickable.
		assertTrue(((android.text.Spanned) text.getText()).getSpans(0, text.length(), android.text.style.URLSpan.class).length >= 2);
		about.findViewById(R.id.messageabout_test).performClick();
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Camera field of view: 54.8 42.5"));
		about.findViewById(R.id.messageabout_fermer).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void settingsScreenHoldsTheGyroscopeSwitchThatStartupReads() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		app.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
		// The settings activity is built from the very intent App sent.
		Preferences settings = Robolectric.buildActivity(Preferences.class, intent).setup().get();
		CheckBoxPreference gyros = (CheckBoxPreference) settings.findPreference("NePasUtiliserGyros");
		gyros.setChecked(true);
		// The checkbox writes straight to the default shared preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("NePasUtiliserGyros", false));

		// A second App started with a gyroscope still takes the accelerometer path, because
		// startup reads the switch.
		App next = AppHost.start(Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_ACCELEROMETER,
				Sensor.TYPE_MAGNETIC_FIELD).get();
		assertFalse(ControlsTest.listens(next, Sensor.TYPE_ROTATION_VECTOR));
		assertTrue(ControlsTest.listens(next, Sensor.TYPE_ACCELEROMETER));
	}

	@Test
	public void tutorialFromTheMenuHasNoNeverAgainBox() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		tutorial().dismiss();
		app.onOptionsItemSelected(new RoboMenuItem(R.id.menu_tutoriel));
		// Opened from the menu, the tutorial hides the never-again box.
		assertEquals(View.GONE, tutorial().findViewById(R.id.tutoriel_neplusafficher).getVisibility());
	}

	@SuppressWarnings("removal")
	@Test
	public void quitEndsTheApp() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		SecurityManager previous = System.getSecurityManager();
		// The replacement manager turns System.exit into an exception carrying its status, so the
		// test survives the quit. It accepts every other permission, so restoring the old manager
		// still works.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			app.onOptionsItemSelected(new RoboMenuItem(R.id.menu_quitter));
			throw new AssertionError("no exit");
		} catch (SecurityException expected) {
			assertEquals("exit 46", expected.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		// The exit threw, so nothing after it ran; the activity is finishing, so finish was called
		// before the exit.
		assertTrue(app.isFinishing());
	}
}
