/*
 * Decodes each named image on the calling thread at a power-of-two sample size, and reuses it from
 * the cache until it is recycled; clearCache recycles and forgets all of them.
 */
package com.solvara.fruitcoloringbook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows thumbnails of artworks (from the assets) and saved pages (from files), decoded small and
 * kept in a cache.
 */
public class ImageLoader {

	private static final int THUMBNAIL_SIZE = 128;
	private final Context mContext;
	private final Map<String, Bitmap> mCache = new HashMap<String, Bitmap>();

	public ImageLoader(Context context) {
		mContext = context;
	}

	/**
	 * An image that can't be read leaves the view empty.
	 */
	public void DisplayImage(String name, ImageView imageView, boolean fromAssets) {
		Bitmap bitmap = mCache.get(name);
		// A failed decode isn't cached, so it is tried again on the next call.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = decode(name, fromAssets);
			if (bitmap != null)
				mCache.put(name, bitmap);
		}
		imageView.setImageBitmap(bitmap);
	}

	private Bitmap decode(String name, boolean fromAssets) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			// Only outWidth and outHeight are filled; no pixels are decoded.
			decode(name, fromAssets, bounds);
			int sampleSize = 1;
			// Doubles while one more halving keeps both sides at 128 or more: 1024 by 600 stops at
			// 4, giving 256 by 150.
			while (bounds.outWidth / (sampleSize * 2) >= THUMBNAIL_SIZE && bounds.outHeight / (sampleSize * 2) >= THUMBNAIL_SIZE)
				sampleSize *= 2;
			return decode(name, fromAssets, ImageUtil.getBitmapOptions(sampleSize));
		} catch (Exception e) {
			// Any failure, such as a missing file or asset, leaves null.
			return null;
		}
	}

	private Bitmap decode(String name, boolean fromAssets, BitmapFactory.Options options) throws IOException {
		if (!fromAssets)
			return BitmapFactory.decodeFile(name, options);
		// The asset is opened anew for each of the two passes.
		InputStream in = mContext.getAssets().open(name);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	public void clearCache() {
		for (Bitmap bitmap : mCache.values())
			bitmap.recycle();
		mCache.clear();
	}
}
