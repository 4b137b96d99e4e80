/*
 * Checks a started App on a 640x480 dp screen. It has a camera, a four-child root layout with the
 * capture view and overlay in the middle slots, an open database and visible buttons. The test
 * also checks the picture size and decode sample chosen for that screen.
 */
package net.melrobex.FindTheSun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	@Config(qualifiers = "w640dp-h480dp")
	public void activeAppHasItsLayersDatabaseAndButtons() {
		App app = AppHost.start(AppHost.ALL_SENSORS).get();
		assertNotNull(app.camera);
		assertEquals(4, app.rootLayout.getChildCount());
		assertTrue(app.rootLayout.getChildAt(1) == app.captureView);
		assertTrue(app.rootLayout.getChildAt(2) == app.overlayImage);
		assertTrue(app.database.isOpen());
		assertEquals(View.VISIBLE, app.diskToolsButton.getVisibility());
		assertEquals(View.VISIBLE, app.captureButton.getVisibility());
		// The camera lists 320x240, 640x480 and 800x600, smallest first: the smallest that covers
		// the 640x480 preview is taken.
		assertEquals(640, app.camera.getParameters().getPictureSize().width);
		// A sample size of 1 means the picture is decoded without subsampling.
		assertEquals(1, app.decodeOptions.inSampleSize);
	}
}
