/*
 * Turns the captured JPEG bytes into a square PNG and opens DrawLine on it. The image is rotated
 * by an amount set by the camera's facing, scaled to fit the preview SurfaceView, and cropped to a
 * central square of the preview's width. The result is written to external storage, and its path
 * is stored in photoPath and passed on. Any exception shows a toast and restarts the preview.
 */
package com.example.stereo2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照回调函数
 */
class PhotoCaptureCallback implements Camera.PictureCallback
{
	final CameraShoot shootActivity;
	
	/**
	 * 构造函数
	 * @param _shootActivity CameraShoot的上下文
	 */
	PhotoCaptureCallback(CameraShoot _shootActivity)
	{
		this.shootActivity=_shootActivity;
	}
	
	@Override
	public void onPictureTaken(byte[] imageData, Camera camera) //当拍照完毕后会调用此回调函数
	{
		try {
			Bitmap bmp=BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
			
			//计算旋转矩阵
			Matrix m=new Matrix();
			// Back-camera images turn 270 degrees and others 90, both about the image centre.
			if(shootActivity.cameraFacing==Camera.CameraInfo.CAMERA_FACING_BACK)
				m.setRotate(270, ((float)bmp.getWidth())/2, ((float)bmp.getHeight())/2);
			else
				m.setRotate(90, ((float)bmp.getWidth())/2, ((float)bmp.getHeight())/2);
			
			Bitmap rotBmp=Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), m, true); //按旋转矩阵变换图片
			// Each source bitmap is recycled once its transformed copy exists, freeing its pixels
			// early.
			bmp.recycle();
			
			
			float scaleWidth=((float)shootActivity.surfaceView.getWidth())/
					((float)rotBmp.getWidth());
			float scaleHeight=((float)shootActivity.surfaceView.getHeight())/
					((float)rotBmp.getHeight());
			// A 3000x4000 rotated image on a 1080x1920 preview gives 0.36 and 0.48, so 0.36 and a
			// 1080x1440 bitmap.
			float scale=scaleWidth<scaleHeight?scaleWidth:scaleHeight;
			
			Matrix m2=new Matrix();
			m2.postScale(scale, scale);
			Bitmap scaleBmp=Bitmap.createBitmap(rotBmp, 0, 0, rotBmp.getWidth(),
					rotBmp.getHeight(), m2, true);
			rotBmp.recycle();
			
			Bitmap cutBmp=Bitmap.createBitmap(shootActivity.surfaceView.getWidth(), 
					shootActivity.surfaceView.getWidth(), Bitmap.Config.ARGB_8888);
				
			Canvas cutCanvas=new Canvas(cutBmp);
			// The source rect is the vertically centred square of scaleBmp's width, rows 180 to
			// 1260 in that example, stretched onto the square target.
			cutCanvas.drawBitmap(scaleBmp, new Rect(0,(scaleBmp.getHeight()-scaleBmp.getWidth())/2,
					scaleBmp.getWidth(),(scaleBmp.getHeight()+scaleBmp.getWidth())/2 ),
					new Rect(0,0,cutBmp.getWidth(),cutBmp.getHeight()), null);
			scaleBmp.recycle();
			
			//保存图像
			File sdcardDir=Environment.getExternalStorageDirectory();
			shootActivity.photoPath=sdcardDir.getAbsolutePath()+"/Sterero/TheInitialPicture/"+"test.png";
			File file=new File(shootActivity.photoPath);
			BufferedOutputStream bos=
					new BufferedOutputStream(new FileOutputStream(file));
			// PNG is lossless, so quality 75 has no effect.
			cutBmp.compress(Bitmap.CompressFormat.PNG, 75, bos);
			bos.flush();
			bos.close();
			cutBmp.recycle();
			
			Intent intent=new Intent(shootActivity,DrawLine.class);
			Bundle datas=new Bundle();
			datas.putString("ImgPath", shootActivity.photoPath);
			intent.putExtras(datas);
			shootActivity.startActivityForResult(intent, 995);
		}
		catch(Exception e)
		{
			// On any failure DrawLine is not started: say so, and start the preview again for
			// another shot.
			e.printStackTrace();
			Toast.makeText(shootActivity, "拍照失败", Toast.LENGTH_SHORT).show();
			camera.startPreview();
		}
	}
}
