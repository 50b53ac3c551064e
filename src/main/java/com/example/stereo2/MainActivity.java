/*
 * Creates the two storage folders that the app writes to, and sends taps on the camera and
 * portfolio buttons to one MainClickListener.
 */
package com.example.stereo2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

/**
 * 主界面：拍照和作品集
 */
public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Every later step writes under these folders, and nothing else creates them.
		File sdcardDir=Environment.getExternalStorageDirectory();
		// mkdirs only returns false when the folder already exists, so every start can call it.
		new File(sdcardDir, "Sterero/TheInitialPicture").mkdirs();
		new File(sdcardDir, "Sterero/TheFinalPicture").mkdirs();
		
		MainClickListener listener=new MainClickListener(this);
		findViewById(R.id.btn_Camera).setOnClickListener(listener);
		findViewById(R.id.btn_Portfolio).setOnClickListener(listener);
	}
}
