/*
 * Handles the button clicks of the DrawLine screen by writing straight into that activity's shared
 * fields. The three line buttons set chosenLine and swap the button drawables. Next starts
 * generation by raising generateState and showing a spinner, which DrawLineRenderer later
 * dismisses. Undo rolls back the last stroke in lineHistory and redraws what remains onto the
 * canvas.
 */
package com.example.stereo2;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Double4;
import android.view.View;

import java.util.List;

/**
 * 绘制线条按钮点击事件
 */
class DrawLineClickListener implements View.OnClickListener 
{
	/**
	 * The activity whose fields every branch reads and writes; all the state lives there, not
	 * here.
	 */
	final DrawLine drawLine;
	
	DrawLineClickListener(DrawLine _drawLine)
	{
		this.drawLine=_drawLine;
	}
	
	@Override
	public void onClick(View view) 
	{
		// chosenLine 1 to 3 picks the pen colour that DrawLineTouchListener uses. The chosen button
		// gets its highlighted drawable and the other two are reset.
		if(view.getId()==R.id.btn_line1)
		{
			drawLine.chosenLine=1;
			drawLine.lineButton1.setBackgroundResource(R.drawable.mountain1_1);  
			drawLine.lineButton2.setBackgroundResource(R.drawable.mountain2);  
			drawLine.lineButton3.setBackgroundResource(R.drawable.mountain3);  
		}
		else if(view.getId()==R.id.btn_line2)
		{
			drawLine.chosenLine=2;
			drawLine.lineButton1.setBackgroundResource(R.drawable.mountain1);  
			drawLine.lineButton2.setBackgroundResource(R.drawable.mountain1_2);  
			drawLine.lineButton3.setBackgroundResource(R.drawable.mountain3);  
		}
		else if(view.getId()==R.id.btn_line3)
		{
			drawLine.chosenLine=3;
			drawLine.lineButton1.setBackgroundResource(R.drawable.mountain1);  
			drawLine.lineButton2.setBackgroundResource(R.drawable.mountain2);  
			drawLine.lineButton3.setBackgroundResource(R.drawable.mountain1_3);  
		}
		else if(view.getId()==R.id.btn_Return)
		{
			drawLine.finish();
		}
		else if(view.getId()==R.id.btn_next)
		{
			// Generation needs at least one finished stroke range and a loaded source bitmap;
			// otherwise the click does nothing.
			if (drawLine.lineHistory.getRangeCount()>0 && DrawLine.sourceBitmap!=null)
			{
				drawLine.generateState = 1;  //通知渲染线程开始生成
				
	            drawLine.progressDialog = new ProgressDialog(drawLine);  //进行初始化
	            drawLine.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            drawLine.progressDialog.setMessage("└(=^¨^=)┐3D蛋正在孵化中...");  //设置提示的信息
	            drawLine.progressDialog.setIndeterminate(false);  //是否是不明确的模式，和前面的模式分别代表不同的加载方式
	            drawLine.progressDialog.setCancelable(false);  //是否可以直接取消，如果选择true的话，对话框之外点击一下，该对话框就会消失
	            drawLine.progressDialog.show();
	            
	            // The GL view is made visible here; its renderer, DrawLineRenderer, is what reads
	            // generateState and does the work.
	            drawLine.glView.setVisibility(View.VISIBLE);
			}
		} 
		else if(view.getId() == R.id.btn_undo)
		{
			// Undo needs a recorded stroke range; with none the click is ignored.
			if (drawLine.lineHistory.getRangeCount()>0)
			{
				//撤回到之前保存的bitmap,重新加载线条
				drawLine.canvas.drawBitmap(drawLine.bitmapCopy, 0, 0, drawLine.linePaint);
				
				// Stored segments are in view pixels, and dividing by scale_x and scale_y maps
				// them onto the canvas bitmap. For example, a view 1080 wide over an original 540
				// wide gives scale_x 2, so view x 400 lands at canvas x 200.
				drawLine.viewSize[0] = drawLine.imageView.getWidth();
				drawLine.viewSize[1] = drawLine.imageView.getHeight();
				double scale_x = drawLine.viewSize[0]/drawLine.originalSize[0];
				double scale_y = drawLine.viewSize[1]/drawLine.originalSize[1];
				// undoLastStroke drops the last range's segments and colours and resets their mask
				// cells, so the lists read next hold only the kept strokes.
				drawLine.lineHistory.undoLastStroke(scale_x,scale_y,drawLine.imageView.getWidth(),
						             drawLine.imageView.getHeight());
				
				List<Double4> segmentsTmp = drawLine.lineHistory.getSegments();
				List<Integer> colorsTmp = drawLine.lineHistory.getColors();
				// segments and colors are parallel lists, so index i gives each kept segment its
				// own pen colour.
				for (int i = 0; i < segmentsTmp.size(); i++) 
				{
					Double4 dTmp = segmentsTmp.get(i);
					drawLine.setPenColor(colorsTmp.get(i));
					drawLine.canvas.drawLine((float)(dTmp.x/scale_x),(float)(dTmp.y/scale_y), 
							(float)(dTmp.z/scale_x),(float)(dTmp.w/scale_y), drawLine.linePaint);
				}
				
				// A new drawable over canvasBitmap makes the ImageView show the redrawn canvas.
				drawLine.imageView.setImageDrawable(new BitmapDrawable(drawLine.getResources(), drawLine.canvasBitmap));
			}
		}
	}
}
