/*
 * Routes the main screen's buttons: the camera button starts CameraShoot, and the portfolio button
 * starts the image browser's MainActivity.
 */
package com.example.stereo2;

import android.content.Intent;
import android.view.View;

/**
 * MainActivity按钮点击事件
 */
class MainClickListener implements View.OnClickListener
{
	final MainActivity mainActivity;
	
	MainClickListener(MainActivity _mainActivity)
	{
		this.mainActivity=_mainActivity;
	}

	@Override
	public void onClick(View view)
	{
		if(view.getId()==R.id.btn_Camera)  //如果是Camera按钮，跳转到CameraShoot界面
		{		
			Intent intent=new Intent(mainActivity,CameraShoot.class);
			mainActivity.startActivity(intent);
		}
		// These are separate ifs rather than else-if, but at most one can match because a view has
		// one id.
		if (view.getId()==R.id.btn_Portfolio)  //如果是Portfolio按钮，跳转到图片浏览界面
		{
			Intent intent=new Intent(mainActivity,com.zhy.imageloader.MainActivity.class);
			mainActivity.startActivity(intent);
		}
	}

}
