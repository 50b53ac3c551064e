/*
 * Checks that starting the app has made the final folder, and that the two main buttons start
 * CameraShoot and the portfolio browser.
 */
package com.example.stereo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;

public class MainActivityTest extends StereoTestBase
{
	@Test
	public void buttonsOpenCameraAndPortfolio()
	{
		// main was created by StereoTestBase's @Before, so its onCreate has already made the
		// folders.
		assertTrue(new File("/mnt/sdcard/Sterero/TheFinalPicture").isDirectory());
		main.findViewById(R.id.btn_Camera).performClick();
		assertEquals(CameraShoot.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btn_Portfolio).performClick();
		assertEquals(com.zhy.imageloader.MainActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
