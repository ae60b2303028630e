/*
 * Supplies list or grid cells that each show one artwork image. getView builds a new WorkBookItem
 * for every call, sizes and frames it from resources, and has the ImageLoader fill its inner image
 * view from ColoringConfig.ARTWORK_FILES at the same position. The number of cells comes from the
 * array passed to setImageList. clearBitmap empties the loader cache and recycles the bitmaps of
 * any items in the static workbook list.
 */
package com.solvara.fruitcoloringbook;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.solvara.fruitcoloringbook.util.ColoringConfig;
import com.solvara.fruitcoloringbook.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ArtworksAdapter extends BaseAdapter implements ListAdapter {

	private Context context;
	/**
	 * Both lists are static, so a list set through one adapter is seen by every instance.
	 */
	private static String[] mImageList = {};
	private static List<WorkBookItem> mWorkBookList = new ArrayList<WorkBookItem>();
	public ImageLoader imageLoader;

	public ArtworksAdapter(Context context) {
		this.context = context;
		imageLoader = new ImageLoader(context);
	}

	
	public void setImageList(String[] images, Activity activity) {
		mImageList = images;
	}
	
	public void clearBitmap(){
		imageLoader.clearCache();
		if(mWorkBookList != null){
			for(int i=0;i<mWorkBookList.size();i++){
				mWorkBookList.get(i).recycleBitmap();
			}
			mWorkBookList.clear();
		}
		System.gc();
	}
	@Override
	public int getCount() {
		// A null image list counts as no items.
		return mImageList == null ? 0 : mImageList.length;
	}

	@Override
	public Object getItem(int position) {
		return mImageList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		WorkBookItem imageView = null;
	
		// If building the item runs out of memory or throws, imageView stays null and getView
		// returns null; the two calls only ask the VM to reclaim memory.
		try{
			imageView = new WorkBookItem(context);
		} catch (OutOfMemoryError oom) {
			System.gc();
			System.runFinalization(); 

		} catch (Exception e) {
		}
		 
		
		if(imageView != null){
			imageView.setBackgroundResource(R.drawable.artwork_frame_big) ;
			imageView.setLayoutParams(new AbsListView.LayoutParams((int)imageView.getResources().getDimension(R.dimen.workbook_item_width), (int)imageView.getResources().getDimension(R.dimen.workbook_item_height)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The file comes from ARTWORK_FILES, not mImageList, so that array needs at least
			// getCount() entries for every position to resolve.
			imageLoader.DisplayImage(ColoringConfig.ARTWORK_FILES[position], imageView.getImageView(), true); 
			imageView.setBitmap();
		 	
			
		}

		return imageView;
		
	}
}
