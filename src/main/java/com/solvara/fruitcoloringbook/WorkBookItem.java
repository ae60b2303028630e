package com.solvara.fruitcoloringbook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvara.fruitcoloringbook.util.ColoringConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Work book item view instance, inherit from RelativeLayout to layout the item
 * layout.
 */
public class WorkBookItem extends RelativeLayout {

	private ImageView mImages;
	private TextView mDate;
	private TextView mTime;
	private String mDateTimeString = "";
	private Bitmap mBitmap = null;
	private String mImagePath;
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int RESULT_CAMERA_IMAGE = 2;

	private Context mContext;

	/**
	 * Constructor with context to initialize the items.
	 * 
	 * @param context
	 *            Initialize data description
	 */
	public WorkBookItem(Context context) {
		super(context);
		mContext = context;

		setBackgroundResource(R.drawable.artwork_frame_big);
		setLayoutParams(new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.workbook_item_width),
				(int) getResources().getDimension(R.dimen.workbook_item_height)));

		// Image holder
		mImages = new ImageView(context);
		LayoutParams imageParams = new LayoutParams((int) getResources().getDimension(R.dimen.workbook_item_image_width),
				(int) getResources().getDimension(R.dimen.workbook_item_image_height));
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		imageParams.topMargin = (int) getResources().getDimension(R.dimen.workbook_item_topmargin);
		mImages.setLayoutParams(imageParams);

		
		mDate = new TextView(context);
		LayoutParams dateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		dateParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		dateParams.topMargin = 10;
		dateParams.leftMargin = 24;
		mDate.setLayoutParams(dateParams);
		mDate.setTextColor(0xFFB5B5B6);
		mDate.setTextSize(16.0f);
		mDate.setTypeface(null, Typeface.BOLD);
		mDate.setVisibility(View.GONE);
		mDate.setId(1);

		//Time layout parameters.
		mTime = new TextView(context);
		LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		timeParams.addRule(RelativeLayout.BELOW, 1);
		timeParams.leftMargin = 24;
		mTime.setLayoutParams(timeParams);
		mTime.setTextColor(0xFFB5B5B6);
		mTime.setTextSize(16.0f);
		mTime.setTypeface(null, Typeface.BOLD);
		mTime.setVisibility(View.GONE);
		

		// Linear layout holder
		LayoutParams linearParams = new LayoutParams((int) getResources().getDimension(R.dimen.workbook_item_width),(int) getResources().getDimension(R.dimen.workbook_item_height));
		linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		linearParams.topMargin = (int) getResources().getDimension(R.dimen.workbook_item_topmargin);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(linearParams);
		linearLayout.setGravity(Gravity.CENTER);
	
		// Add all layout to the view.
		this.addView(mImages);
		this.addView(mTime);
		this.addView(mDate);
		this.addView(linearLayout);
	}

	/**
	 * Get bitmap options
	 * 
	 * @param scale
	 *            sample size of the decoded bitmap
	 * @return BitmapFactory.Options describe buttap`s options
	 */
	private BitmapFactory.Options getBitmapOptions(int scale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = scale;

		return options;
	}

	/**
	 * Set Image of views.
	 * 
	 * @param filedir
	 *            Image file dir
	 */
	public void setImage(String filedir) {
		mImagePath = filedir;
		Bitmap bitmap = null;
		BitmapFactory.Options options = getBitmapOptions(3);
		options.inPreferredConfig = ColoringConfig.BITMAP_TYPE;
		try {
			bitmap = BitmapFactory.decodeFile(filedir, options);
			mBitmap = bitmap;
		} catch (OutOfMemoryError e) {
			System.gc();
			System.runFinalization();
		}
		mImages.setImageBitmap(bitmap);
	}

	/**
	 * Make the image view visible.
	 */
	public void setBitmap() {
		if (mImages.getVisibility() == View.GONE)
			mImages.setVisibility(VISIBLE);

	}

	/**
	 * Set bitmap.
	 * @param bitmap
	 */
	public void setBitmap(Bitmap bitmap)
	{
		if (mImages.getVisibility() == View.GONE)
			mImages.setVisibility(VISIBLE);

		mBitmap = bitmap;
		mImages.setImageBitmap(bitmap);
	}
	
	/**
	 * Hide the image view.
	 * 
	 * @param activity
	 *            Display activity
	 */
	public void setCameraIcon(Activity activity) {
		if (mImages.getVisibility() == View.VISIBLE)
			mImages.setVisibility(GONE);
	}

	/**
	 * Set image view`s scale type.
	 * 
	 * @param scaleType scale type of the image view.
	 */
	public void setScaleType(ImageView.ScaleType scaleType) {
		mImages.setScaleType(scaleType);
	}

	/**
	 * Set date and time text.
	 * 
	 * @param datetime
	 *            String datetime describe for the date time object.
	 */
	public void setDateTime(String datetime) {

		mDateTimeString = datetime;
		SimpleDateFormat format = new SimpleDateFormat(ColoringConfig.DATE_TIME_FORMAT);
		try {
			Date date = format.parse(datetime);
			// Set time
			SimpleDateFormat timeFormater = new SimpleDateFormat("HH:mm");
			mTime.setText(timeFormater.format(date));
			mTime.setVisibility(View.VISIBLE);
			// Set date
			SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy.MM.dd");
			mDate.setText(dateFormater.format(date));
			mDate.setVisibility(View.VISIBLE);

		} catch (ParseException e) {

		}
	}

	/**
	 * Get ImageView instance of items.
	 */
	public ImageView getImageView() {
		return mImages;
	}

	/**
	 * Get image path of each image file.
	 * 
	 * @return Image path
	 */
	public String getImagePath() {
		return mImagePath;
	}

	/**
	 * recycle bitmap of the item and set null.
	 */
	public void recycleBitmap() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * get datetime information of the item.
	 */
	public String getDateTimeString() {
		return mDateTimeString;
	}
	
	public Bitmap getBitmap()
	{
		return mBitmap;
	}

}
