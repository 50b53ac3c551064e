/*
 * Turns single-finger touches on the DrawLine ImageView into pen strokes. Each move draws a
 * segment on the canvas in bitmap coordinates and records it in view coordinates in lineHistory,
 * while strokeRange counts the segments. Lifting the finger closes the stroke as a range for undo.
 * Nothing is drawn until a line button has set chosenLine.
 */
package com.example.stereo2;

import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Double4;
import android.renderscript.Int2;
import android.view.MotionEvent;
import android.view.View;

/**
 * DrawLine界面ImageView的触摸事件
 */
class DrawLineTouchListener implements View.OnTouchListener 
{
	final DrawLine drawLine;  //DrawLine类对象
	/**
	 * 0 until the first ACTION_DOWN, then 1; a move only draws while it is 1.
	 */
	private int touchState;  //记录touch时的状态
	
	DrawLineTouchListener(DrawLine _drawLine)
	{
		this.drawLine = _drawLine;
		this.touchState = 0;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		//如果为双指的话，不响应
		if(event.getPointerCount() > 1)
		{
			return false;
		}
				
		if (this.drawLine.chosenLine<=0)  //说明还且没有选择线条，这时候不绘制
			return false;
				
		//计算图片的尺寸
		this.drawLine.viewSize[0] = this.drawLine.imageView.getWidth();
		this.drawLine.viewSize[1] = this.drawLine.imageView.getHeight();
		double scale_x = this.drawLine.viewSize[0]/this.drawLine.originalSize[0];
		double scale_y = this.drawLine.viewSize[1]/this.drawLine.originalSize[1];
				
		// chosenLine 1, 2 and 3 pick red, green and blue; any other positive value returns false
		// without consuming the event.
		int colorId = 0;
		if (this.drawLine.chosenLine==1)
		{
			colorId = this.drawLine.colorIdRed;
		}
		else if(this.drawLine.chosenLine==2)
		{
			colorId = this.drawLine.colorIdGreen;
		}
		else if(this.drawLine.chosenLine==3)
		{
			colorId = this.drawLine.colorIdBlue;
		}
		else
			return false;
		this.drawLine.setPenColor(colorId);  //设置画笔颜色
				
		// ACTION_MASK strips the pointer index, so only the action type is compared.
		switch(event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				// A down only records the start point; the first segment comes with the next move.
				this.drawLine.lastPoint[0] = event.getX();  //起始点
				this.drawLine.lastPoint[1] = event.getY();
				this.touchState = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				if(this.touchState == 1)
				{
					//这是一个起始的Down触摸动作，它的前一点不用管
					if (this.drawLine.lastPoint[0]>0 && this.drawLine.lastPoint[1]>0)
						this.drawLine.canvas.drawLine((float)(this.drawLine.lastPoint[0]/scale_x),
								(float)(this.drawLine.lastPoint[1]/scale_y),
								(float)(event.getX()/scale_x),
					    		(float)(event.getY()/scale_y),this.drawLine.linePaint);
								
					//将线条信息加入到lineHistory中
					Double4 tmp = new Double4(this.drawLine.lastPoint[0],this.drawLine.lastPoint[1],event.getX(),event.getY());
					this.drawLine.lineHistory.addSegment(tmp, colorId,scale_x,scale_y,
							this.drawLine.imageView.getWidth(),
							this.drawLine.imageView.getHeight());
					// strokeRange.y advances with each stored segment. strokeRange.x to strokeRange.y is
					// the current stroke's inclusive segment range.
					this.drawLine.strokeRange.y++;
								
					this.drawLine.lastPoint[0] = event.getX();
					this.drawLine.lastPoint[1] = event.getY();
								
					this.drawLine.imageView.setImageDrawable(new BitmapDrawable(this.drawLine.getResources(), this.drawLine.canvasBitmap));	
					break;
				}
				//未按下时按抬起处理
			case MotionEvent.ACTION_UP:
				this.drawLine.lastPoint[0] = this.drawLine.lastPoint[1] = -1;
				// Both ends at 0 means nothing has been recorded yet, so no range is added.
				if(this.drawLine.strokeRange.x!=0 || this.drawLine.strokeRange.y!=0)
				{
					if(this.drawLine.strokeRange.x<=this.drawLine.strokeRange.y)  //防止某种情况下出错，要进一步调试！
					{
						Int2 rangeTemp = new Int2(this.drawLine.strokeRange.x,this.drawLine.strokeRange.y);
						this.drawLine.lineHistory.addRange(rangeTemp);
						// The next stroke starts after the last index of this one.
						this.drawLine.strokeRange.x = this.drawLine.strokeRange.y+1;
					}					
				}
				break;
			default:
				break;
		}
			
		// Returning true consumes the down, so the rest of the gesture is delivered here.
		return true;
	}
}
