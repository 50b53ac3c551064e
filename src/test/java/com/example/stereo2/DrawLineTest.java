/*
 * Runs DrawLine under Robolectric on a 100x100 grey photo and drives it with synthetic touches and
 * clicks. It checks the canvas bitmap, the DrawingModel mask and stroke lists, the pen drawables,
 * undo, and the generate step that DrawLineRenderer completes. Points are given in view
 * coordinates and mapped to photo cells by cell, so the checks hold at any laid-out view size.
 */
package com.example.stereo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawLineTest extends StereoTestBase
{
	static final int GREY = Color.rgb(128, 128, 128);
	DrawLine drawLine;

	@Before
	public void openPhoto() throws Exception
	{
		// JUnit runs the base class's @Before first, so the INITIAL folder exists when the photo
		// is written.
		Intent intent = new Intent().putExtra("ImgPath", writePicture("test.png", 100, 100, GREY));
		drawLine = Robolectric.buildActivity(DrawLine.class, intent).setup().get();
	}

	/** Down at the first point, a move to each point (the first again makes a single-point segment), up at the last. */
	void stroke(float... xy)
	{
		long t = SystemClock.uptimeMillis();
		// last indexes the final x: with four values it is 2, so the events are one down, moves at
		// both points, and one up.
		int last = xy.length - 2;
		touch(t, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 0; i <= last; i += 2)
			touch(t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		touch(t, MotionEvent.ACTION_UP, xy[last], xy[last + 1]);
	}

	void touch(long downTime, int action, float x, float y)
	{
		// Every event uses the same down and event time and no meta state.
		drawLine.imageView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, action, x, y, 0));
	}

	/** The picture cell under a point of the view, which fitXY stretches the picture over. */
	int[] cell(float x, float y)
	{
		// fitXY stretches the picture over the view, so with a 200-pixel-wide view x=80 maps to
		// cell 40, truncated toward zero.
		return new int[] {(int) (x * 100 / drawLine.imageView.getWidth()), (int) (y * 100 / drawLine.imageView.getHeight())};
	}

	int mask(float x, float y)
	{
		int[] c = cell(x, y);
		// The mask is indexed [x][y], like the one sobel reads.
		return drawLine.lineHistory.getMask()[c[0]][c[1]];
	}

	int paint(float x, float y)
	{
		int[] c = cell(x, y);
		return drawLine.canvasBitmap.getPixel(c[0], c[1]);
	}

	@Test
	public void touchBeforeChoosingPenDrawsNothing()
	{
		// With no pen chosen, a stroke changes neither canvas nor mask and records no segment.
		stroke(40, 40, 120, 40);
		assertEquals(GREY, paint(80, 40));
		assertEquals(-1, mask(80, 40));
		assertEquals(0, drawLine.lineHistory.getSegments().size());
	}

	@Test
	public void choosingPenSwapsDrawables()
	{
		drawLine.lineButton1.performClick();
		assertEquals(1, drawLine.chosenLine);
		assertEquals(R.drawable.mountain1_1, shadowOf(drawLine.lineButton1.getBackground()).getCreatedFromResId());
		// Choosing pen 3 puts buttons 1 and 2 back on their plain drawables and gives button 3 its
		// _3 variant, as pen 1 got mountain1_1.
		drawLine.lineButton3.performClick();
		assertEquals(3, drawLine.chosenLine);
		assertEquals(R.drawable.mountain1, shadowOf(drawLine.lineButton1.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.mountain2, shadowOf(drawLine.lineButton2.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.mountain1_3, shadowOf(drawLine.lineButton3.getBackground()).getCreatedFromResId());
	}

	@Test
	public void strokePaintsCanvasAndMask()
	{
		drawLine.lineButton2.performClick();
		// One gesture that goes right and then down still counts as one range, whatever its number
		// of segments.
		stroke(40, 40, 120, 40, 120, 160);
		assertEquals(Color.GREEN, paint(80, 40));
		assertEquals(Color.GREEN, paint(120, 100));
		assertEquals(2, mask(80, 40));
		assertEquals(2, mask(120, 100));
		assertEquals(-1, mask(200, 100));
		assertEquals(1, drawLine.lineHistory.getRangeCount());
	}

	@Test
	public void undoRemovesLastStrokeOnly()
	{
		drawLine.lineButton1.performClick();
		// The red stroke gives two segments, the single-point one from repeating the first point
		// and the one to the end, which is why two segments of colour 1 remain after undo.
		stroke(40, 40, 200, 40);
		drawLine.lineButton3.performClick();
		// The blue vertical stroke crosses the red one at view point (120,40).
		stroke(120, 10, 120, 200);
		assertEquals(3, mask(120, 40));
		findAndClick(R.id.btn_undo);
		assertEquals(1, drawLine.lineHistory.getRangeCount());
		assertEquals(GREY, paint(120, 150));
		assertEquals(-1, mask(120, 150));
		// Where the undone stroke crossed the kept one, the kept one stays, on the canvas and in the mask.
		assertEquals(Color.RED, paint(120, 40));
		assertEquals(1, mask(120, 40));
		assertEquals(2, drawLine.lineHistory.getSegments().size());
		assertEquals(java.util.Arrays.asList(1, 1), drawLine.lineHistory.getColors());
	}

	@Test
	public void returnFinishes()
	{
		findAndClick(R.id.btn_Return);
		assertTrue(drawLine.isFinishing());
	}

	@Test
	public void nextGeneratesReliefAndOpensViewer()
	{
		// Earlier output is deleted, so the file read later can only come from this run.
		new File(INITIAL + "FinalTmp2.png").delete();
		findAndClick(R.id.btn_next);
		// With no strokes, next does nothing: the state stays 0 and no dialog opens.
		assertEquals(0, drawLine.generateState);
		assertNull(ShadowDialog.getLatestDialog());

		drawLine.lineButton1.performClick();
		stroke(40, 40, 200, 40);
		drawLine.lineButton2.performClick();
		stroke(40, 120, 200, 120);
		findAndClick(R.id.btn_next);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, drawLine.glView.getVisibility());
		// Next only starts the work: it shows a progress dialog, makes the GL view visible and
		// sets state 1, and the renderer's next frame finishes the job.
		assertEquals(1, drawLine.generateState);

		DrawLineRenderer renderer = new DrawLineRenderer(drawLine);
		// The frame is run directly on the test thread with a null GL argument.
		renderer.onDrawFrame(null);
		assertTrue(new File(INITIAL + "TmpNormal.png").exists());
		Bitmap relief = read(INITIAL + "FinalTmp2.png");
		// The 100x100 photo scaled by 0.5 gives a 50x50 relief.
		assertEquals(50, relief.getWidth());
		assertEquals(50, relief.getHeight());
		int[] red = cell(120, 40), green = cell(120, 120);
		// Halving a photo cell gives its relief cell; pixels 3 above and 3 below each line must
		// differ, since relief shading differs on the two sides of a line.
		assertNotEquals(relief.getPixel(red[0] / 2, red[1] / 2 - 3), relief.getPixel(red[0] / 2, red[1] / 2 + 3));
		assertNotEquals(relief.getPixel(green[0] / 2, green[1] / 2 - 3), relief.getPixel(green[0] / 2, green[1] / 2 + 3));
		assertFalse(dialog.isShowing());
		Intent viewer = shadowOf(drawLine).getNextStartedActivity();
		assertEquals(FinalViewer.class.getName(), viewer.getComponent().getClassName());
		assertEquals(INITIAL + "FinalTmp2.png", viewer.getStringExtra("ImgPath"));
		// Type "1" is the type that FinalViewerTest expects to keep a copy in the final folder.
		assertEquals("1", viewer.getStringExtra("ViewType"));
		assertEquals(2, drawLine.generateState);

		// Once the state is 2, another frame opens nothing more.
		renderer.onDrawFrame(null);
		assertNull(shadowOf(drawLine).getNextStartedActivity());
	}

	@Test
	public void nextWithoutItsFolderStopsAndCanBePressedAgain()
	{
		drawLine.lineButton1.performClick();
		stroke(40, 40, 200, 40);
		findAndClick(R.id.btn_next);
		// The folder is removed after next is pressed, so the renderer cannot write there.
		for (File f : new File(INITIAL).listFiles())
			f.delete();
		new File(INITIAL).delete();
		new DrawLineRenderer(drawLine).onDrawFrame(null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(drawLine).getNextStartedActivity());
		// After the failure the dialog is closed, a toast is shown, nothing is started, and the
		// state goes back to 0, so next can be pressed again.
		assertEquals(0, drawLine.generateState);
	}

	void findAndClick(int id)
	{
		drawLine.findViewById(id).performClick();
	}
}
