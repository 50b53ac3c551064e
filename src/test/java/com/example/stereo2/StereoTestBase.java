/*
 * Base for the tests: before each test it points Robolectric's external storage at /mnt/sdcard and
 * starts MainActivity, whose onCreate makes the Sterero folders under it. writePicture saves a
 * single-colour PNG into INITIAL and returns its path, and read decodes a file back.
 */
package com.example.stereo2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** External storage at /mnt/sdcard as on the phone, and the app's folders made by its start. */
@RunWith(RobolectricTestRunner.class)
public abstract class StereoTestBase
{
	static final String INITIAL = "/mnt/sdcard/Sterero/TheInitialPicture/";
	MainActivity main;

	@Before
	public void startApp()
	{
		// These paths are real folders on the machine that runs the tests, so the folder is made
		// before it is set as storage.
		new File("/mnt/sdcard").mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/mnt/sdcard"));
		// This must come after the storage is set, because MainActivity's onCreate reads the
		// storage directory.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static String writePicture(String name, int width, int height, int color) throws IOException
	{
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		// This throws if INITIAL is missing, which is why it relies on startApp having run.
		try (FileOutputStream out = new FileOutputStream(INITIAL + name)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return INITIAL + name;
	}

	static Bitmap read(String path)
	{
		// decodeFile gives null for a missing or undecodable file.
		return BitmapFactory.decodeFile(path);
	}
}
