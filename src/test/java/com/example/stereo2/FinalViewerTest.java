/*
 * Starts FinalViewer on a 40x20 red picture and replays a surface change onto a 100x100 holder
 * backed by a bitmap, then checks where the picture lands and whether a copy is kept in the final
 * folder.
 */
package com.example.stereo2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;

public class FinalViewerTest extends StereoTestBase
{
	static final File KEPT = new File("/mnt/sdcard/Sterero/TheFinalPicture");

	/** Starts the viewer as the renderer does and plays a 100x100 surface that draws on a bitmap. */
	static Bitmap show(String viewType) throws Exception
	{
		// The picture takes the name and folder that the renderer passes to the viewer.
		Intent intent = new Intent().putExtra("ImgPath", writePicture("FinalTmp2.png", 40, 20, Color.RED))
				.putExtra("ViewType", viewType);
		FinalViewer viewer = Robolectric.buildActivity(FinalViewer.class, intent).setup().get();
		Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		// Both lockCanvas forms return the canvas on screen, so whatever the callback draws ends
		// up in the returned bitmap.
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override public Canvas lockCanvas() { return canvas; }
			@Override public Canvas lockCanvas(Rect dirty) { return canvas; }
		};
		SurfaceView surface = (SurfaceView) viewer.findViewById(R.id.surfaceView);
		// Every callback registered on the view's holder is called with the custom holder and a
		// 100x100 size.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceChanged(holder, 0, 100, 100);
		return screen;
	}

	@Test
	public void showsFittedAndKeepsOnlyTypeOne() throws Exception
	{
		// The folder is counted first, because earlier tests may have left files in it.
		int before = KEPT.list().length;
		Bitmap screen = show("1");
		// Fitting 40x20 to a width of 100 gives 100x50, centred from row (100-50)/2=25 to row 75,
		// so rows 26 and 73 are red and rows 23 and 76 stay transparent.
		assertEquals(Color.RED, screen.getPixel(50, 26));
		assertEquals(Color.RED, screen.getPixel(0, 73));
		assertEquals(0, screen.getPixel(50, 23));
		assertEquals(0, screen.getPixel(50, 76));
		assertEquals(before + 1, KEPT.list().length);
		// Type "0" shows the picture but keeps no copy, so the count stays the same.
		show("0");
		assertEquals(before + 1, KEPT.list().length);
	}
}
