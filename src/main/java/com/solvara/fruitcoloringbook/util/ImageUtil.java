package com.solvara.fruitcoloringbook.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bitmap helpers for the canvas and the workbook.
 */
public class ImageUtil {

	public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static BitmapFactory.Options getBitmapOptions(int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return options;
	}

	/**
	 * Renders the view and writes the region at x, y (screen coordinates) of the given size as a
	 * PNG named by the current date and time.
	 */
	public static void saveView(View view, String folder, int x, int y, int width, int height) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		Bitmap whole = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(whole));
		Bitmap region = Bitmap.createBitmap(whole, x - location[0], y - location[1], width, height);
		File file = new File(folder, new SimpleDateFormat(ColoringConfig.DATE_TIME_FORMAT).format(new Date()) + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				region.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean deleteView(String path) {
		return new File(path).delete();
	}
}
