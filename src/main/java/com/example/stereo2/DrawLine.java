/*
 * Loads the photo named by the "ImgPath" extra, keeps it in a static field, and builds an editable
 * copy that the image view shows, an untouched copy, a paint and a DrawingModel sized to the
 * photo. Touches on the image go to a DrawLineTouchListener, the six buttons share one
 * DrawLineClickListener, and the GL view gets a DrawLineRenderer. Each of these is handed this
 * activity, whose fields hold the state they share. setPenColor turns a pen number into a colour,
 * and scaleBitmap shrinks a picture by scale before generation.
 */
package com.example.stereo2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.renderscript.Int2;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 绘制线条界面：在照片上用三种画笔画山的线条
 */
public class DrawLine extends Activity
{
	static Bitmap sourceBitmap;  //拍下的原图
	int chosenLine=0;  //选中的画笔，0为未选
	Button lineButton1, lineButton2, lineButton3;
	DrawingModel lineHistory;
	int generateState=0;  //1时渲染线程开始生成，2时已生成
	ProgressDialog progressDialog;
	GLSurfaceView glView;
	Canvas canvas;
	Bitmap canvasBitmap;  //画上线条的图片
	Bitmap bitmapCopy;  //未画线条的图片，撤销时用
	Paint linePaint;
	ImageView imageView;
	double[] viewSize=new double[2];
	double[] originalSize=new double[2];
	float[] lastPoint=new float[2];
	Int2 strokeRange=new Int2(0,0);
	final int colorIdRed=1, colorIdGreen=2, colorIdBlue=3;
	final float scale=0.5f;  //生成时图片的缩放比例
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draw_line);
		
		// decodeFile gives null for a missing or undecodable file, and the next line then throws.
		sourceBitmap=BitmapFactory.decodeFile(getIntent().getStringExtra("ImgPath"));
		originalSize[0]=sourceBitmap.getWidth();
		originalSize[1]=sourceBitmap.getHeight();
		lineHistory=new DrawingModel(sourceBitmap.getWidth(), sourceBitmap.getHeight());
		// The immutable copy keeps the bare photo so that strokes can be taken back off the
		// picture.
		bitmapCopy=sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
		// A Canvas needs a mutable bitmap, so this copy is made mutable, and the view shows this
		// same bitmap object.
		canvasBitmap=sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		canvas=new Canvas(canvasBitmap);
		linePaint=new Paint();
		// The canvas draws on the full-size photo, so the width is 10 photo pixels, with round
		// caps at both ends of every segment.
		linePaint.setStrokeWidth(10);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		
		imageView=(ImageView)findViewById(R.id.imageView);
		imageView.setImageBitmap(canvasBitmap);
		imageView.setOnTouchListener(new DrawLineTouchListener(this));
		
		DrawLineClickListener listener=new DrawLineClickListener(this);
		lineButton1=(Button)findViewById(R.id.btn_line1);
		lineButton2=(Button)findViewById(R.id.btn_line2);
		lineButton3=(Button)findViewById(R.id.btn_line3);
		lineButton1.setOnClickListener(listener);
		lineButton2.setOnClickListener(listener);
		lineButton3.setOnClickListener(listener);
		findViewById(R.id.btn_undo).setOnClickListener(listener);
		findViewById(R.id.btn_Return).setOnClickListener(listener);
		findViewById(R.id.btn_next).setOnClickListener(listener);
		
		glView=(GLSurfaceView)findViewById(R.id.glView);
		glView.setRenderer(new DrawLineRenderer(this));
	}
	
	/**
	 * 按画笔编号设置画笔颜色
	 */
	void setPenColor(int colorId)
	{
		// Any id other than 1 or 2, including 0 for no pen, gives blue.
		linePaint.setColor(colorId==colorIdRed?Color.RED:colorId==colorIdGreen?Color.GREEN:Color.BLUE);
	}
	
	/**
	 * 按scale缩放图片
	 */
	Bitmap scaleBitmap(Bitmap bitmap)
	{
		// The int casts truncate: with scale 0.5, a 100x100 picture gives 50x50 and a 101-pixel
		// width gives 50; true asks for filtered scaling.
		return Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*scale),
				(int)(bitmap.getHeight()*scale), true);
	}
}
