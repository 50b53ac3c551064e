/*
 * Runs a one-shot generation step on the GL thread once the DrawLine screen raises generateState
 * to 1; it makes no GL calls itself. It copies the stroke mask from DrawingModel into a grid sized
 * to the scaled source image and saves a fit-scaled copy of the source as a PNG. It then hands the
 * scaled pixels and the mask to LibImgFun.sobel, closes the spinner, opens FinalViewer and sets
 * generateState to 2 so later frames skip the work. If the PNG file cannot be opened, it resets
 * generateState to 0 instead.
 */
package com.example.stereo2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 绘制线条界面Renderer
 */
class DrawLineRenderer implements GLSurfaceView.Renderer
{
	final DrawLine drawLine;

	DrawLineRenderer(DrawLine _drawLine)
	{
		this.drawLine = _drawLine;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// The next button sets generateState to 1. It is set to 2 at the end, so this block runs
		// once.
		if (this.drawLine.generateState==1)  //点击下一步后开始生成
		{
			//得到当前绘制线条的mask
			int[][] maskLine = this.drawLine.lineHistory.getMask();
			// Without a mask nothing happens and generateState stays 1, so the check repeats on the
			// next frame.
			if (maskLine == null)
				return;
						
			Bitmap scaledSource = this.drawLine.scaleBitmap(DrawLine.sourceBitmap); //得到当前图片的缩放的图片
			this.drawLine.scaleBitmap(this.drawLine.bitmapCopy);
			
			// The fit scale is the smaller of the two ratios, so the whole image fits the
			// ImageView. A 1080x1200 view over a 2160x1800 source gives 0.5 and 0.667, so 0.5.
			float scaleWidth=((float)this.drawLine.imageView.getWidth())/
					((float)DrawLine.sourceBitmap.getWidth());
			float scaleHeight=((float)this.drawLine.imageView.getHeight())/
					((float)DrawLine.sourceBitmap.getHeight());
			float scale=scaleWidth<scaleHeight?scaleWidth:scaleHeight;
			
			Matrix m = new Matrix();
			m.postScale(scale, scale);
			Bitmap bmpCopy=Bitmap.createBitmap(DrawLine.sourceBitmap, 0, 0, DrawLine.sourceBitmap.getWidth(),
					DrawLine.sourceBitmap.getHeight(), m, true);		
			
			//将maskLine的值传入maskAllLines中
			int[][] maskAllLines = 
					new int[scaledSource.getWidth()][scaledSource.getHeight()];
			System.out.println(scaledSource.getWidth()+","+scaledSource.getHeight());
			
			// -1 marks cells with no stroke, the same empty value DrawingModel uses for its mask.
			for (int i = 0; i < maskAllLines.length; i++)  //初始化为-1
			{
				for (int j = 0; j < maskAllLines[i].length; j++) 
					maskAllLines[i][j] = -1;
			}
			
			System.out.println(maskAllLines.length+","+maskAllLines[0].length);
			
			// Each mask cell is mapped by drawLine.scale, and cells that land outside the grid are
			// dropped. When scale is below 1, several cells share one target and the last one
			// written wins; for example, scale 0.5 sends both i 100 and i 101 to 50.
			for (int i= 0; i<maskLine.length; i++)
			{
				for (int j = 0; j < maskLine[i].length; j++) {
					int pi = (int)(i*this.drawLine.scale);
					int pj = (int)(j*this.drawLine.scale);
					if (pi < maskAllLines.length && pj < maskAllLines[pi].length)
						maskAllLines[pi][pj] = maskLine[i][j];
				}					
			}
			
			//保存缩放后的原图
			File f=new File("/mnt/sdcard/Sterero/TheInitialPicture/TmpNormal.png");	
			
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(f));
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				// Nothing can be written there: stop, say so, and let next be pressed again.
				this.drawLine.progressDialog.dismiss();
				this.drawLine.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(drawLine, "图片无法保存", Toast.LENGTH_SHORT).show();
					}
				});
				this.drawLine.generateState = 0;
				return;
			}
			
			// PNG is lossless, so the quality value 100 has no effect.
			bmpCopy.compress(Bitmap.CompressFormat.PNG, 100, bos);
			try {
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
				
			int width=scaledSource.getWidth();
			int height=scaledSource.getHeight();
			// getPixels fills grayBase row by row with packed ARGB ints, width values per row.
			int[] grayBase=new int[width*height];
			scaledSource.getPixels(grayBase, 0, width, 0, 0, width, height);

			// The scale is passed as an integer times 10000, so 0.5 becomes 5000.
			LibImgFun.sobel(grayBase, width, height, 
					(int)(this.drawLine.scale*10000), maskAllLines);
			
			bmpCopy.recycle();
			    
			Intent intent=new Intent(this.drawLine,FinalViewer.class);
			Bundle datas=new Bundle();
			datas.putString("ImgPath", "/mnt/sdcard/Sterero/TheInitialPicture/FinalTmp2.png");
			// A ViewType other than "0" makes FinalViewerSurfaceCallback save the image it loads.
			datas.putString("ViewType", "1");
			intent.putExtras(datas);
					
			this.drawLine.progressDialog.dismiss();  //结束加载动画
			this.drawLine.startActivityForResult(intent, 998);
					
			this.drawLine.generateState = 2;  //只执行一次
			return;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
	}

}
