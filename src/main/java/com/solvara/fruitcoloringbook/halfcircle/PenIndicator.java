/*
 * A layered pen marker made of three views: a pen image, a circle bitmap filled with the current
 * color, and a horizontal LinearLayout with a red background. All three are built and added in
 * init during construction. setColor recolors the circle through a color filter rather than
 * redrawing the bitmap. showPen and hidePen swap the pen drawable and move the circle by changing
 * its left margin.
 */
package com.solvara.fruitcoloringbook.halfcircle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvara.fruitcoloringbook.ColorManager;
import com.solvara.fruitcoloringbook.R;

public class PenIndicator extends RelativeLayout {
    private int mColor;
    private ImageView mPenImage;
    private ImageView mCircle;
    private LinearLayout mBatteryLayout;  //电池电量

    private RelativeLayout.LayoutParams mShowParams = null;

    public PenIndicator(Context context) {
        super(context);
        init(context);
    }

    public PenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PenIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The color is read once here; later changes reach the circle only through setColor.
        mColor = ColorManager.CurrentColor;

        //pen
        mPenImage = new ImageView(context);
        mPenImage.setImageResource(R.drawable.btn_pen_selected);
        // These pen dimensions size the circle view and its bitmap; the pen image itself stays
        // wrap_content.
        int width = (int) getResources().getDimension(R.dimen.halfcircle_pen_width);
        int height = (int) getResources().getDimension(R.dimen.halfcircle_pen_height);
        mPenImage.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mPenImage);

        //circle
        mCircle = new ImageView(context);
        mCircle.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mColor);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        int circleWidth = (int) getResources().getDimension(R.dimen.halfcircle_pen_circle_width);
        // Places the circle's right edge as far from the bitmap's right side as its top is from
        // the top edge. With width 120, height 80 and circleWidth 40, the gap is 20 and cx is 80,
        // so the circle is drawn at x 81.2, y 38.4 with radius 20.
        int cx = width - (height - circleWidth) / 2 - circleWidth / 2;
        c.drawCircle(cx * 1.015F, (height / 2) * 0.96F, circleWidth / 2, paint);
        mCircle.setImageBitmap(bmp);

        //battery
        mBatteryLayout = new LinearLayout(context);
        mBatteryLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams battery_lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        battery_lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mBatteryLayout.setLayoutParams(battery_lp);
        mBatteryLayout.setBackgroundColor(Color.RED);


        // Children are added in order pen, circle, battery, so each one draws above the ones added
        // before it.
        addView(mCircle);
        addView(mBatteryLayout);

        if (mShowParams == null) {
            // Stores the same LayoutParams object that showPen and hidePen later change in place.
            mShowParams = (RelativeLayout.LayoutParams) mCircle.getLayoutParams();
        }
    }

    public void setColor(int color) {
        // With a single color, the ImageView filter uses SRC_ATOP, so the opaque circle pixels
        // take the new color and the transparent corners stay clear. postInvalidate may be called
        // from a thread other than the UI thread.
        mCircle.setColorFilter(color);
        this.postInvalidate();
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Callers who set a background resource change the pen drawable instead of this layout's
        // background.
        mPenImage.setImageResource(resid);
    }

    public void showPen() {
        mPenImage.setImageResource(R.drawable.btn_pen_selected);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCircle.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        // The same params object is set again so that the margin change triggers a new layout.
        mCircle.setLayoutParams(params);
    }

    public void hidePen() {
        mPenImage.setImageResource(R.drawable.btn_pen_normal);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCircle.getLayoutParams();
        // The circle is shifted right by the left-margin dimension while the pen shows its normal
        // drawable.
        params.setMargins((int) getResources().getDimension(R.dimen.color_circle_left_margin), 0, 0, 0);
        mCircle.setLayoutParams(params);
    }
}
