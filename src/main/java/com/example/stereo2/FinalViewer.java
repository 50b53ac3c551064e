/*
 * Reads a picture path and a view type from the intent, then leaves drawing on the surface to a
 * FinalViewerSurfaceCallback and taps to a FinalViewerClickListener, each given this activity.
 * saveBitmap writes a bitmap as a PNG into Sterero/TheFinalPicture on external storage.
 */
package com.example.stereo2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 显示生成的3D图片并保存到作品集
 */
public class FinalViewer extends Activity
{
	String imagePath;
	String viewType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_viewer);
		imagePath=getIntent().getStringExtra("ImgPath");
		viewType=getIntent().getStringExtra("ViewType");
		
		SurfaceView surfaceView=(SurfaceView)findViewById(R.id.surfaceView);
		surfaceView.getHolder().addCallback(new FinalViewerSurfaceCallback(this));
		surfaceView.setOnClickListener(new FinalViewerClickListener(this));
	}
	
	/**
	 * 把图片以新名字存入Sterero/TheFinalPicture
	 */
	void saveBitmap(Bitmap bitmap)
	{
		try {
			// createTempFile picks a name starting with 3D_ and ending in .png that does not exist
			// yet, so earlier pictures are kept; it throws if the folder is missing, and
			// MainActivity creates that folder at start.
			File file=File.createTempFile("3D_", ".png",
					new File(Environment.getExternalStorageDirectory(), "Sterero/TheFinalPicture"));
			FileOutputStream fos=new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
