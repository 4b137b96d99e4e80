/*
 * Covers App's gift code and trial licence paths. Entering a code from the menu starts a
 * CodeActivationTask, which sends a request to an ActivationServer that the test runs on port
 * 64000; the outcome comes back as an alert. The tests set the wifi MAC the request needs and
 * check the request's digest layout and the byte encodings of its fields. They also check the
 * day-count trial kept in preferences and a recheck that erases a refused stored code.
 */
package net.melrobex.FindTheSun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.Security;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import host.ActivationServer;
import net.melrobex.Sun.R;
import net.melrobex.Sys.LicenceException;
import net.melrobex.Sys.LicenceStatus;
import net.melrobex.Sys.MacAddress;
import net.melrobex.Sys.TextValue;
import net.melrobex.encoding.Int32Value;
import net.melrobex.serial.SchemaWriter;

@RunWith(RobolectricTestRunner.class)
public class GiftCodeTest {
	ActivationServer server;

	@Before
	public void provider() {
		// The device's security provider, which the request's RSA cipher names.
		Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
	}

	@After
	public void stopServer() throws Exception {
		if (server != null)
			server.close();
	}

	/**
	 * Sets the MAC that WifiManager reports; with null, the activation refuses to start.
	 */
	static void wifi(App app, String mac) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(mac);
		shadowOf((WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	static void enterCode(App app, String code) {
		app.onOptionsItemSelected(new RoboMenuItem(R.id.menu_cadeau));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.cadeau_code)).setText(code);
		dialog.findViewById(R.id.cadeau_activer).performClick();
	}

	/**
	 * Waits until the task has cleared itself and an alert with a message is up, then returns that
	 * message.
	 */
	static String waitForMessage(App app) {
		LiveSkyTest.waitFor(() -> app.voucherTask == null && ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void withoutWifiTheCodeIsNotSent() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		wifi(app, null);
		// Without a MAC no task starts, and the wifi message shows at once.
		enterCode(app, "1234");
		assertNull(app.voucherTask);
		assertEquals(app.getString(R.string.VoucherNeedsWifi), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theServerRefusesTheCode() throws Exception {
		server = new ActivationServer(64000);
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		wifi(app, "00:11:22:33:44:55");
		enterCode(app, "4242");
		assertEquals(app.getString(R.string.VoucherCodeError), waitForMessage(app));
		byte[] request = server.requests.get(0);
		// Byte 0 of the request is zero, and bytes 1 to 16 hold the MD5 of a zero byte followed by
		// the 256 bytes from offset 17.
		assertEquals(0, request[0]);
		ByteArrayOutputStream digested = new ByteArrayOutputStream();
		digested.write(0);
		digested.write(request, 17, 256);
		byte[] digest = new byte[16];
		System.arraycopy(request, 1, digest, 0, 16);
		assertArrayEquals(MessageDigest.getInstance("MD5").digest(digested.toByteArray()), digest);
		// A refused code stores nothing under Calimerum.
		assertFalse(app.getPreferences(Context.MODE_PRIVATE).contains("Calimerum"));
	}

	@Test
	public void anUnreachableServerGivesTheConnectionMessage() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		wifi(app, "00:11:22:33:44:55");
		// No server listens on the port, so the connection fails.
		enterCode(app, "code cadeau");
		assertEquals(app.getString(R.string.CannotConnect), waitForMessage(app));
	}

	@Test
	public void dismissingTheWaitCancelsIt() throws Exception {
		// A server that takes the connection and never answers.
		java.net.ServerSocket silent = new java.net.ServerSocket(64000, 4, java.net.InetAddress.getByName("127.0.0.1"));
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		wifi(app, "00:11:22:33:44:55");
		enterCode(app, "4242");
		CodeActivationTask task = app.voucherTask;
		// Dismissing the progress dialog cancels the task and clears voucherTask. The connection
		// message is then shown, as for a failed connect.
		app.progressDialog.dismiss();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(app.voucherTask);
		assertTrue(task.isCancelled());
		assertEquals(app.getString(R.string.CannotConnect), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		silent.close();
	}

	/**
	 * Writes value with the given codec and SchemaWriter.excluding, and returns each byte as two
	 * lowercase hex digits.
	 */
	static String hex(Object value, net.melrobex.serial.RecordSerializer codec) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		codec.write(value, out, SchemaWriter.excluding);
		StringBuilder s = new StringBuilder();
		for (byte b : out.toByteArray())
			s.append(String.format("%02x", b));
		return s.toString();
	}

	@Test
	public void requestEncoding() throws Exception {
		Int32Value code = new Int32Value();
		code.value = 0x01020304;
		// Int32 values are written most significant byte first.
		assertEquals("01020304", hex(code, Int32Value.CODEC));
		TextValue text = new TextValue();
		text.text = "a\u00e9";
		assertEquals("02618169", hex(text, TextValue.serializer));
		MacAddress mac = new MacAddress();
		mac.parse("00:11:22:33:44:55");
		// A six-group MAC becomes eight bytes, with ff ff inserted after the third group; an
		// eight-group one is taken as it is.
		assertEquals("001122ffff334455", hex(mac, net.melrobex.encoding.Int64Value.CODEC));
		mac.parse("01.02.03.04.05.06.07.08");
		assertEquals("0102030405060708", hex(mac, net.melrobex.encoding.Int64Value.CODEC));
		// Five groups or a non-hex group make parse throw LicenceException.
		for (String bad : new String[] {"00:11:22:33:44", "00:11:22:33:44:zz"}) {
			try {
				mac.parse(bad);
				throw new AssertionError(bad);
			} catch (LicenceException expected) {
			}
		}
	}

	@Test
	public void trialPeriodCountsDaysAndKeepsTimeWhenTheClockGoesBack() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		AppDefaultsConfig trial = new AppDefaultsConfig(app);
		android.content.SharedPreferences prefs = app.getPreferences(Context.MODE_PRIVATE);
		// Before start there is no trial, and start makes it valid.
		assertEquals(LicenceStatus.Absent, trial.check());
		trial.start();
		assertEquals(LicenceStatus.Valide, trial.check());
		long day = 86400000L, now = System.currentTimeMillis();
		// Scampix and Calix both 45 days back still pass, but 47 days back expire, so the limit
		// lies between them.
		prefs.edit().putLong("Scampix", now - 45 * day).putLong("Calix", now - 45 * day).commit();
		assertEquals(LicenceStatus.Valide, trial.check());
		prefs.edit().putLong("Scampix", now - 47 * day).putLong("Calix", now - 47 * day).commit();
		assertEquals(LicenceStatus.Expire, trial.check());
		// Forty days counted, then the clock is put five days back: the forty days stay counted.
		prefs.edit().putLong("Scampix", now - 35 * day).putLong("Calix", now + 5 * day).commit();
		trial.check();
		// Calix five days ahead of now, with Scampix 35 days back, counts 40 days. The check moves
		// Scampix to 40 days before now, keeping that count.
		assertEquals(now - 40 * day, prefs.getLong("Scampix", 0), 60000);
	}

	@Test
	public void recheckRefusedErasesTheCodeAndCloses() throws Exception {
		server = new ActivationServer(64000);
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		// A code stored under Calimerum is rechecked by NamedEntry over one MAC. Refusal erases
		// it, finishes the app and sends exactly one request.
		app.getPreferences(Context.MODE_PRIVATE).edit().putInt("Calimerum", 1234).commit();
		NamedEntry recheck = new NamedEntry(app, "1234");
		recheck.execute(new MacAddress[] {new NamedInitializer(app, "00:11:22:33:44:55")});
		assertTrue(LiveSkyTest.waitFor(app::isFinishing));
		assertFalse(app.getPreferences(Context.MODE_PRIVATE).contains("Calimerum"));
		assertEquals(1, server.requests.size());
	}
}
