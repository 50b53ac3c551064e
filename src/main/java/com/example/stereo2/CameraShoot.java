/*
 * Opens one camera when the activity is created, shows its preview on the surface view while that
 * surface exists, and passes each shot taken with the button to a PhotoCaptureCallback built with
 * this activity. The camera is opened in onCreate, previewed in surfaceCreated, stopped in
 * surfaceDestroyed and released in onDestroy, so the camera field is set before any surface
 * callback or click uses it.
 */
package com.example.stereo2;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

/**
 * 拍照界面：预览相机，拍下的照片交给PhotoCaptureCallback
 */
public class CameraShoot extends Activity implements SurfaceHolder.Callback, View.OnClickListener
{
	int cameraFacing;
	SurfaceView surfaceView;
	String photoPath;
	Camera camera;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_shoot);
		surfaceView=(SurfaceView)findViewById(R.id.surfaceView);
		surfaceView.getHolder().addCallback(this);
		findViewById(R.id.btn_Shoot).setOnClickListener(this);
		
		// The back camera where there is one, else the first.
		int cameraId=0;
		Camera.CameraInfo info=new Camera.CameraInfo();
		// Scanning down means the highest-numbered back camera is taken, and reaching index 0
		// stops the loop whatever that camera faces; with no cameras the loop body never runs and
		// camera 0 is opened.
		for(int i=Camera.getNumberOfCameras()-1; i>=0; i--)
		{
			Camera.getCameraInfo(i, info);
			if(i==0 || info.facing==Camera.CameraInfo.CAMERA_FACING_BACK)
			{
				cameraId=i;
				break;
			}
		}
		// After the break, info still holds the data of the camera that was picked, so this facing
		// matches the opened camera.
		cameraFacing=info.facing;
		camera=Camera.open(cameraId);
	}
	
	@Override
	public void onClick(View view)
	{
		// The third argument of takePicture receives the JPEG data, so the callback gets the
		// compressed shot.
		camera.takePicture(null, null, new PhotoCaptureCallback(this));
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		try {
			// If setting the display throws, the exception is only printed and the preview is not
			// started.
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
	{
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		camera.stopPreview();
	}
	
	@Override
	protected void onDestroy()
	{
		// The camera is released before the activity is torn down, so another activity can open it
		// afterwards.
		camera.release();
		super.onDestroy();
	}
}
