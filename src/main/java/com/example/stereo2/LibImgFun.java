/*
 * Two static image helpers. Bresenham lists the cells that a round brush covers along a line.
 * sobel turns a picture and a line mask into a shaded relief and writes it to a fixed PNG path.
 */
package com.example.stereo2;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 图像处理函数：画刷线条和3D浮雕
 */
class LibImgFun
{
	/**
	 * 用半径为radius的圆形画刷画出(x1,y1)到(x2,y2)的线段
	 * @return 覆盖到的点，按x,y依次排列
	 */
	static int[] Bresenham(int x1, int y1, int x2, int y2, int radius)
	{
		// The set drops cells where neighbouring discs overlap but keeps insertion order, so the
		// points come out in drawing order from (x1,y1); x goes in the high 32 bits and unsigned y
		// in the low ones, so negative coordinates stay distinct.
		Set<Long> cells=new LinkedHashSet<Long>();
		// dy is kept negative so that one error term handles every direction of the line.
		int dx=Math.abs(x2-x1), dy=-Math.abs(y2-y1);
		int sx=x1<x2?1:-1, sy=y1<y2?1:-1;
		int err=dx+dy;
		int x=x1, y=y1;
		while(true)
		{
			// Each step adds the disc i*i+j*j<=radius*radius, which is 13 cells for radius 2 and
			// only the centre for radius 0; cells can fall outside the picture, for example x=-2
			// when x1=0.
			for(int i=-radius; i<=radius; i++)
				for(int j=-radius; j<=radius; j++)
					if(i*i+j*j<=radius*radius)
						cells.add(((long)(x+i)<<32)|((y+j)&0xffffffffL));
			if(x==x2 && y==y2)
				break;
			int e2=2*err;
			// When both tests pass in one step, x and y move together, which gives a diagonal
			// step.
			if(e2>=dy) { err+=dy; x+=sx; }
			if(e2<=dx) { err+=dx; y+=sy; }
		}
		int[] points=new int[cells.size()*2];
		int k=0;
		for(long cell : cells)
		{
			// The arithmetic shift returns the signed x, and the int cast of the low word returns
			// the signed y.
			points[k++]=(int)(cell>>32);
			points[k++]=(int)cell;
		}
		return points;
	}
	
	/**
	 * 生成3D浮雕图：高度取灰度，线条上取85*画笔编号，Sobel梯度按左上方光照加到每个颜色通道，
	 * 结果存为FinalTmp2.png
	 * @param scale 以万分之一为单位
	 * @param mask [x][y]，-1为无线条，否则为画笔编号
	 */
	static void sobel(int[] pixels, int width, int height, int scale, int[][] mask)
	{
		// Line cells get a height of 85 times the pen number (85, 170 or 255 for pens 1 to 3), and
		// other cells get their average grey from 0 to 255; mask is indexed [x][y].
		int[] heights=new int[width*height];
		for(int y=0; y<height; y++)
			for(int x=0; x<width; x++)
			{
				int p=pixels[y*width+x];
				heights[y*width+x]=mask[x][y]!=-1?85*mask[x][y]
						:(Color.red(p)+Color.green(p)+Color.blue(p))/3;
			}
		for(int y=0; y<height; y++)
			for(int x=0; x<width; x++)
			{
				// Neighbours past the border are clamped to the border cell, so a flat edge has a
				// gradient of 0.
				int l=Math.max(x-1,0), r=Math.min(x+1,width-1);
				int t=Math.max(y-1,0)*width, b=Math.min(y+1,height-1)*width, c=y*width;
				// gx grows when the right column is higher and gy grows when the lower row is
				// higher, so cells on the upper-left slope of a ridge get a positive shade.
				int gx=heights[t+r]+2*heights[c+r]+heights[b+r]-heights[t+l]-2*heights[c+l]-heights[b+l];
				int gy=heights[b+l]+2*heights[b+x]+heights[b+r]-heights[t+l]-2*heights[t+x]-heights[t+r];
				// scale 10000 means 1.0, which makes shade (gx+gy)/4; for a pen-3 cell on grey 100
				// the cell to its left has gx=310 and shade 77, since the division truncates;
				// |gx+gy| is at most 2040, so the product fits in an int for scale up to about a
				// million.
				int shade=(gx+gy)*scale/40000;
				int p=pixels[c+x];
				// Shades are computed from heights and not from pixels, so rewriting pixels in
				// place does not change the neighbours that are read later.
				pixels[c+x]=Color.argb(Color.alpha(p), clamp(Color.red(p)+shade),
						clamp(Color.green(p)+shade), clamp(Color.blue(p)+shade));
			}
		Bitmap bmp=Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		try {
			// If the folder is missing, opening the file throws; the exception is caught and
			// printed and sobel returns normally with no file written.
			FileOutputStream fos=new FileOutputStream("/mnt/sdcard/Sterero/TheInitialPicture/FinalTmp2.png");
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static int clamp(int value)
	{
		return Math.max(0, Math.min(255, value));
	}
}
