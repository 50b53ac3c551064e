package com.zhy.imageloader;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside image browser that the Portfolio button opens, which no registry
 * serves here: a grid of thumbnails of the png and jpg pictures found under external storage.
 */
public class MainActivity extends Activity
{
	private final List<File> pictures = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		findPictures(Environment.getExternalStorageDirectory());
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new ArrayAdapter<File>(this, 0, pictures)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ImageView thumbnail = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				thumbnail.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 120));
				thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				thumbnail.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
				return thumbnail;
			}
		});
		setContentView(grid);
	}

	private void findPictures(File folder)
	{
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files)
		{
			String name = file.getName().toLowerCase();
			if (file.isDirectory())
				findPictures(file);
			else if (name.endsWith(".png") || name.endsWith(".jpg"))
				pictures.add(file);
		}
	}
}
