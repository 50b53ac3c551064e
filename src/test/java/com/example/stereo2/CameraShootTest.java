/*
 * Drives CameraShoot under Robolectric: a JPEG is fed straight to PhotoCaptureCallback, which must
 * save a square picture and open DrawLine with its path, and the camera that is opened must be the
 * back one where there is one.
 */
package com.example.stereo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

public class CameraShootTest extends StereoTestBase
{
	@Test
	public void shotBecomesSquarePhotoInDrawLine()
	{
		CameraShoot shoot = Robolectric.buildActivity(CameraShoot.class).setup().get();
		// Robolectric's camera hands empty bytes, which are no picture: nothing starts.
		shoot.findViewById(R.id.btn_Shoot).performClick();
		assertNull(shadowOf(shoot).getNextStartedActivity());

		// A non-square 120x80 JPEG is passed in as the captured bytes, so the test shows that the
		// saved picture is squared.
		Bitmap shot = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.YELLOW);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		new PhotoCaptureCallback(shoot).onPictureTaken(jpeg.toByteArray(), shoot.camera);

		Intent next = shadowOf(shoot).getNextStartedActivity();
		assertEquals(DrawLine.class.getName(), next.getComponent().getClassName());
		assertEquals(INITIAL + "test.png", next.getStringExtra("ImgPath"));
		Bitmap photo = read(INITIAL + "test.png");
		// The saved picture must be as wide and as tall as the preview surface, whatever the shape
		// of the shot.
		int width = shoot.surfaceView.getWidth();
		assertEquals(width, photo.getWidth());
		assertEquals(width, photo.getHeight());

		DrawLine drawLine = Robolectric.buildActivity(DrawLine.class, next).setup().get();
		assertEquals(width, DrawLine.sourceBitmap.getWidth());
		// The centre pixel of DrawLine's canvas equals the saved file's, so the photo reaches the
		// drawing screen unchanged.
		assertEquals(photo.getPixel(width / 2, width / 2), drawLine.canvasBitmap.getPixel(width / 2, width / 2));
	}

	@Test
	public void opensBackCameraWhereThereIsOne()
	{
		Camera.CameraInfo front = new Camera.CameraInfo(), back = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// With the front camera at 0 and the back at 1, the downward scan stops at 1.
		ShadowCamera.addCameraInfo(0, front);
		ShadowCamera.addCameraInfo(1, back);
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, Robolectric.buildActivity(CameraShoot.class).setup().get().cameraFacing);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// With only a front camera, the scan reaches index 0 and takes it.
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(0, front);
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, Robolectric.buildActivity(CameraShoot.class).setup().get().cameraFacing);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}
}
