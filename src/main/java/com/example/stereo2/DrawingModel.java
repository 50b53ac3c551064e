/*
 * Keeps the drawn strokes as parallel lists of segments and colour ids, plus index ranges that
 * group segments into strokes. Each segment is rasterized into an int mask where -1 means empty
 * and any other value is a colour id. addSegment appends and paints; undoLastStroke pops the last
 * range's segments, clears their cells and repaints what is kept. Only the sized constructor
 * creates the mask; with the no-argument one getMask returns null, which DrawLineRenderer waits
 * out.
 */
package com.example.stereo2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.renderscript.Double4;
import android.renderscript.Int2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(14)
/**
 * 保存绘制线条的历史信息，并实现绘制内容的撤销
 */
public class DrawingModel 
{
	/**
	 * Brush radius in mask cells, used both for dots and as the thickness passed to
	 * LibImgFun.Bresenham.
	 */
	private int radius = 5;  //画刷的半径，得固定
	private List<Double4> segments = null;  //保存绘制的线段，colors要与之同步
	private List<Int2> ranges = null;   //某次绘制的segements的Index范围
	private List<Integer> colors = null;  //每条线段的颜色
	/**
	 * Indexed [x][y] and allocated width by height.
	 */
	private int[][] mask = null;
	
	public DrawingModel()
	{
		this.segments = new ArrayList<Double4>();
		this.ranges = new ArrayList<Int2>();
		this.colors = new ArrayList<Integer>();
	}
	
	public DrawingModel(int width,int height)
	{
		this.segments = new ArrayList<Double4>();
		this.ranges = new ArrayList<Int2>();
		this.colors = new ArrayList<Integer>();
		
		//初始化mask的大小，全部置为-1
		this.mask = new int[width][height];
		for (int i = 0; i < this.mask.length; i++)
		{
			for (int j = 0; j < this.mask[i].length; j++) 
			{
				this.mask[i][j] = -1;
			}
		}
	}
	
	/**
	 * 给定圆心坐标和半径，填充圆点区域
	 * @param x0 圆心x坐标
	 * @param y0 圆心y坐标
	 * @param width Mask的长度
	 * @param height Mask的宽度
	 * @param fCode 颜色代码
	 */
 	private void fillCircle(int x0,int y0, int width,int height,int fCode)
	{
		// Start values are clamped at 0 and ends at width and height; any write still out of range
		// is caught and printed rather than thrown.
		int start_x = x0-radius>0?x0-radius:0;
		for (int x = start_x; x<x0+radius && x<=width; x++) 
		{
			int start_y = y0-radius>0?y0-radius:0;
			for (int y = start_y; y<=y0+radius && y<=height; y++) 
			{
				// Cells within radius of the centre are set; for example, centre (10,10) with
				// radius 5 sets (13,14), since its distance is exactly 5.
				if (Math.sqrt((x-x0)*(x-x0)+(y-y0)*(y-y0))<=radius)
				{
					try {
						this.mask[x][y] = fCode;
					} catch (Exception e) {
						System.out.println("FindPtInCir Error");
					}				
				}						
			}
		}	
	}
 	
 	public List<Double4> getSegments() { return segments;}
	//撤销上一次的数据
 	@TargetApi(11)
	public void undoLastStroke(double scale_x,double scale_y,int width,int height)
	{
		// Does nothing when no stroke range exists.
		if (this.ranges.size() > 0)
		{
			Int2 p = this.ranges.get(this.ranges.size()-1);
			for (int j = p.x; j<=p.y; j++)
			{
				if (this.segments.size()>0)
				{
	        		{
						// Segments are removed from the end of the list, one per index in the
						// range, not by their index.
						Double4 dTmp = this.segments.get(this.segments.size()-1);
						int x1 = (int)(dTmp.x/scale_x);
						int y1 = (int)(dTmp.y/scale_y);
						int x2 = (int)(dTmp.z/scale_x);
						int y2 = (int)(dTmp.w/scale_y);
						
						if(x1 == x2 && y1 == y2)  //为一个点
						{
							// A segment whose ends round to the same cell is undone as a dot.
							this.fillCircle(x1, y1, (int)(width/scale_x),
									(int)(height/scale_y), -1);
						}
						else
						{
							// The result is a flat list of x,y pairs.
							int[] ptResSet = LibImgFun.Bresenham(x1, y1, x2, y2, radius);
							if(ptResSet.length>1)
							{
								//画刷每个点填充
								int maxWidth = (int)(width/scale_x);
								int maxHeight = (int)(height/scale_y);
								for (int i = 0; i < ptResSet.length; i+=2) if(ptResSet[i]>=0 
										&& ptResSet[i]<maxWidth 
										&& ptResSet[i+1]>=0 && ptResSet[i+1]<maxHeight)
								{
									this.mask[ptResSet[i]][ptResSet[i+1]] = -1;  						
								}
							}
							else
								return;
						}
						
						// Each segment is dropped only after its cells are cleared, keeping colors
						// and segments the same length.
						this.colors.remove(this.colors.size()-1);
						this.segments.remove(this.segments.size()-1);
	        		}	
				}			
			}
			// Cells the undone stroke shared with kept segments were cleared too: paint the kept
			// segments again, in order, and drop the copies that addSegment appends.
			int kept = this.segments.size();
			for (int k = 0; k < kept; k++)
				this.addSegment(this.segments.get(k), this.colors.get(k), scale_x, scale_y, width, height);
			this.segments.subList(kept, this.segments.size()).clear();
			this.colors.subList(kept, this.colors.size()).clear();
			// The range goes last, after its segments are gone and the rest has been repainted.
			this.ranges.remove(this.ranges.size()-1);
		}		
	}
	
	//添加线段和颜色
	public void addSegment(Double4 seg,int colorId,double scale_x,double scale_y,int width,int height)
	{
		Double4 segTmp = new Double4(seg.x,seg.y,seg.z,seg.w);
		
		this.segments.add(segTmp);
		this.colors.add(colorId);
		
		// View coordinates are divided by the scales to get mask cells, so (400,300) to (420,300)
		// with scale 2 becomes (200,150) to (210,150).
		int x1 = (int)(segTmp.x/scale_x);
		int y1 = (int)(segTmp.y/scale_y);
		int x2 = (int)(segTmp.z/scale_x);
		int y2 = (int)(segTmp.w/scale_y);
		
		if(x1 == x2 && y1 == y2)  //为一个点
		{
			this.fillCircle((int)(segTmp.x/scale_x), (int)(segTmp.y/scale_y),
					(int)(width/scale_x), (int)(height/scale_y), colorId);
		}
		else
		{
			int[] ptResSet = LibImgFun.Bresenham(x1, y1, x2, y2, radius);
			if(ptResSet.length>1)
			{
				//画刷每个点填充
				int maxWidth = (int)(width/scale_x);
				int maxHeight = (int)(height/scale_y);
				for (int i = 0; i < ptResSet.length; i+=2) if(ptResSet[i]>=0 
						&& ptResSet[i]<maxWidth 
						&& ptResSet[i+1]>=0 && ptResSet[i+1]<maxHeight)
				{
					this.mask[ptResSet[i]][ptResSet[i+1]] = colorId;  						
				}
			}	
		}
	}
	
	public void addRange(Int2 range)
	{
		this.ranges.add(range);
	}
	
	public List<Integer> getColors() {return colors;}
	
	public int getRangeCount() {return this.ranges.size();}
	
	public int[][] getMask(){return this.mask;}
	
}
