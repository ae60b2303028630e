package com.solvara.fruitcoloringbook;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.solvara.fruitcoloringbook.util.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * ImageAdapter class to deal with the ListAdapter in Gallery display, cover
 * flow effect need to extends this class.
 */
public class ImageAdapter extends FancyCoverFlowAdapter implements ListAdapter {

	private static List<File>mImageList = new ArrayList<File>();
	//Context instance to get image of each item.
	private Context context;
	//one item per position, as the gallery builds them, in any order
	private static SparseArray<WorkBookItem> mWorkBookList = new SparseArray<WorkBookItem>();
	//Instance for managing image catches.
	public ImageLoader imageLoader;
	
	/**
	 * Constructor to get context.
	 * @param context
	 */
	public ImageAdapter(Context context) {
		this.context = context;
		this.imageLoader = new ImageLoader(context);
	}

	/**
	 * Call back function for getting number of images in the list.
	 */
	@Override
	public int getCount() {

		return mImageList.size();
	}

	/**
	 * SetData for image file list.
	 * @param files
	 */
	public void setImageList(List<File> files)
	{
		mImageList = files;
	}

	/**
	 * Call back function for getting item object of position.
	 * @param position
	 * 			The position of image file.
	 */
	@Override
	public Object getItem(int position) {
		return mImageList.get(position);
	}
	
	/**
	 * Get WorkBookItem instance of position.
	 * @param position
	 * 			The position of image file.
	 */
	public WorkBookItem getWorkBookItem(int position) {
		return mWorkBookList.get(position);
	}
	
	/**
	 * Get file image path of defined position.
	 * @param position
	 * 			The position of image file.
	 */
	public File getImagePath(int position)
	{
		return mImageList.get(position);
	}
	
	/**
	 * Call back function for getting id of image file.
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}
	
	/**
	 * Load a drawable from the given URL.
	 * @param filePath
	 * 			The URL of the image.
	 */
	private Drawable LoadImageFromURL(String filePath) 
	{
		Drawable drawable = null;
		try {
			drawable = Drawable.createFromStream(
					(  InputStream)new URL(filePath).getContent(), "src");
		} catch (Exception e) {
			System.out.println(e);
		}
		return drawable;
	}
	
	/**
	 * Function for generating view for display, if exist the view just return the image.
	 * @param position position of the drawable.
	 * @param view view for the image.
	 * @param parent parent of the view.
	 */
	@Override
	public View getCoverFlowItem(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = new WorkBookItem(context);
			view.setLayoutParams(new Gallery.LayoutParams((int)view.getResources().getDimension(R.dimen.workbook_item_width), (int)view.getResources().getDimension(R.dimen.workbook_item_height)));
			((WorkBookItem) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.DisplayImage(mImageList.get(position).getAbsolutePath(), ((WorkBookItem)view).getImageView(), false); 
			((WorkBookItem) view).setBitmap();
			String name = mImageList.get(position).getName();
			int posDot = name.lastIndexOf(".");
			if(posDot > 0)
				name = name.substring(0, posDot);
			((WorkBookItem) view).setDateTime(name);
		}
		
		//an item built again replaces the one there
		mWorkBookList.put(position, (WorkBookItem) view);
		return view;
	}

	/**
	 * Remove the image file at the given position.
	 * @param position position of the drawable
	 */
	public void removeView(int position) {

		if (mImageList != null)
			mImageList.remove(position);
	}
	
	/**
	 * Remove the file that the given item view shows from the image file list.
	 * @param view view for the image.
	 */
	public void removeView(View view) {

		int item = mWorkBookList.indexOfValue((WorkBookItem) view);
		if (mImageList != null && item >= 0)
			mImageList.remove(mWorkBookList.keyAt(item));
	}	
	
	/**
	 * Release the bitmaps shown by the items built so far.
	 */
	public void recycleBitmaps()
	{
		for (int i = 0; i < mWorkBookList.size(); i++)
			mWorkBookList.valueAt(i).getImageView().setImageBitmap(null);
	}

	/**
	 * Clear the catches of bitmaps.
	 */
	public void clearBitmap()
	{
		imageLoader.clearCache();
		if(mWorkBookList != null)
		{
			for(int i=0;i<mWorkBookList.size();i++)				
				mWorkBookList.valueAt(i).recycleBitmap();
			mWorkBookList.clear();
		}
	}
}
