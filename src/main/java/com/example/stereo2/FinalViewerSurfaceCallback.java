/*
 * Draws the image at FinalViewer's imagePath onto its SurfaceView whenever the surface changes,
 * scaled to fit and centred. Unless viewType is "0", it first saves the decoded image.
 */
package com.example.stereo2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * FinalViewer的SurfaceView的回调函数
 */
class FinalViewerSurfaceCallback implements SurfaceHolder.Callback
{
	final FinalViewer finalViewer;
	
	FinalViewerSurfaceCallback(FinalViewer _finalViewer)
	{
		this.finalViewer = _finalViewer;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) 
	{
		Canvas canvas = surfaceHolder.lockCanvas();
		Bitmap bmp = BitmapFactory.decodeFile(this.finalViewer.imagePath);
		// DrawLineRenderer sends ViewType "1", so images it opens are saved.
		if(!"0".equals(this.finalViewer.viewType))
		{
			finalViewer.saveBitmap(bmp);  //保存加载出来的图片
		}
		
		// The smaller ratio fits the whole image. A 540x540 image on a 1080x1920 surface gives 2
		// and about 3.56, so 2, which yields a 1080x1080 picture and a destination rect of
		// (0,420,1080,1500).
		float scaleWidth=((float)width)/
				((float)bmp.getWidth());
		float scaleHeight=((float)height)/
				((float)bmp.getHeight());
		float scale=scaleWidth<scaleHeight?scaleWidth:scaleHeight;
		
		float picWidth = bmp.getWidth() * scale;
		float picHeight = bmp.getHeight() * scale;
		
		canvas.drawBitmap(bmp, null, 
				new Rect((int)(width-picWidth)/2,(int)(height-picHeight)/2,
						(int)(width/2+picWidth/2),
						(int)(height/2+picHeight/2)), null);
		surfaceHolder.unlockCanvasAndPost(canvas);
		surfaceHolder.lockCanvas(new Rect(0, 0, 0, 0));  
		surfaceHolder.unlockCanvasAndPost(canvas);
		surfaceHolder.lockCanvas(new Rect(0, 0, 0, 0));  		
		surfaceHolder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) 
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) 
	{
	}
}
