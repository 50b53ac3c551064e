/*
 * Uses the MainActivity that StereoTestBase sets up before each test, draws its window's decor
 * view into a bitmap of the same size, and saves that bitmap as a PNG.
 */
package com.example.stereo2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;

/** The start: runs MainActivity under Robolectric, prints its buttons and writes target/start.png. Not run by mvn test. */
public class Start extends StereoTestBase
{
	@Test
	public void start() throws Exception
	{
		for (int id : new int[] {R.id.btn_Camera, R.id.btn_Portfolio})
			System.out.println("button: " + ((Button) main.findViewById(id)).getText());
		View screen = main.getWindow().getDecorView();
		// createBitmap throws if the decor view has a width or height of 0.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and the target folder must already exist
		// there.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}
}
