/*
 * Click listener tied to a FinalViewer; onClick reads the clicked view's id but takes no action on
 * it.
 */
package com.example.stereo2;

import android.view.View;

/**
 * FinalViewer界面按钮的点击事件
 */
class FinalViewerClickListener implements View.OnClickListener
{
	final FinalViewer finalViewer;
	FinalViewerClickListener(FinalViewer _finalViewer)
	{
		this.finalViewer = _finalViewer;
	}
	
	@Override
	public void onClick(View view) 
	{
		view.getId();
	}
}
