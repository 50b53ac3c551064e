/*
 * Checks LibImgFun on small inputs: sobel on 5x5 uniform grey pictures with and without one line
 * cell, read back from the PNG it writes, and the cells that Bresenham covers with a radius 2
 * brush.
 */
package com.example.stereo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class LibImgFunTest extends StereoTestBase
{
	static int[][] noLines(int width, int height)
	{
		// The mask is [width][height] and is filled with -1, which means no line anywhere.
		int[][] mask = new int[width][height];
		for (int[] column : mask)
			java.util.Arrays.fill(column, -1);
		return mask;
	}

	static Bitmap relief(int grey, int scale, int[][] mask)
	{
		// 25 is the pixel count of the 5x5 picture.
		int[] pixels = new int[25];
		java.util.Arrays.fill(pixels, Color.rgb(grey, grey, grey));
		LibImgFun.sobel(pixels, 5, 5, scale, mask);
		return read(INITIAL + "FinalTmp2.png");
	}

	@Test
	public void flatPictureStaysFlat()
	{
		// On a uniform picture every gradient is 0, including at the clamped borders, so no pixel
		// changes.
		Bitmap out = relief(90, 5000, noLines(5, 5));
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 5; y++)
				assertEquals(Color.rgb(90, 90, 90), out.getPixel(x, y));
	}

	@Test
	public void lineCellLightsLeftAndShadesRight()
	{
		int[][] mask = noLines(5, 5);
		mask[2][2] = 2;
		// Left of the line: gx = (100 + 2*170 + 100) - 4*100 = 140, gy = 0; right: the opposite.
		// Above it gy = 140 and gx = 0; below: the opposite. Light comes from the upper left.
		int shade = 140 * 10000 / 40000;
		Bitmap out = relief(100, 10000, mask);
		assertEquals(Color.rgb(100 + shade, 100 + shade, 100 + shade), out.getPixel(1, 2));
		assertEquals(Color.rgb(100 - shade, 100 - shade, 100 - shade), out.getPixel(3, 2));
		assertEquals(Color.rgb(100 + shade, 100 + shade, 100 + shade), out.getPixel(2, 1));
		assertEquals(Color.rgb(100 - shade, 100 - shade, 100 - shade), out.getPixel(2, 3));
		// The line cell's neighbours mirror one another, so gx=gy=0 and its own colour stays.
		assertEquals(Color.rgb(100, 100, 100), out.getPixel(2, 2));
		// A steep scale clamps to 0..255.
		out = relief(100, 400000, mask);
		assertEquals(Color.WHITE, out.getPixel(1, 2));
		assertEquals(Color.BLACK, out.getPixel(3, 2));
	}

	@Test
	public void bresenhamCoversEndsWithRoundBrush()
	{
		// The line goes from (2,3) to (12,7) with radius 2; cells two steps off either end lie in
		// the disc, while corner cells such as (0,1) are at a distance of the square root of 8 and
		// fall outside it.
		int[] points = LibImgFun.Bresenham(2, 3, 12, 7, 2);
		Set<String> cells = new HashSet<String>();
		for (int i = 0; i < points.length; i += 2)
			cells.add(points[i] + "," + points[i + 1]);
		// An equal count shows that no cell is listed twice.
		assertEquals(points.length / 2, cells.size());
		for (String cell : new String[] {"2,3", "12,7", "0,3", "2,1", "14,7", "12,9", "7,5"})
			assertTrue(cell, cells.contains(cell));
		assertFalse(cells.contains("0,1"));
		assertFalse(cells.contains("14,9"));
		assertFalse(cells.contains("7,1"));
	}
}
