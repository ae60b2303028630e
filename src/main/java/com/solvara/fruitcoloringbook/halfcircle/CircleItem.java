/*
 * A round color swatch that draws itself as a white disc with a smaller colored disc inside, and
 * that shrinks and shifts sideways according to its parent's vertical position, so a column of
 * swatches seems to bend along a curve. setColor builds the bitmap once per color. Each onDraw
 * reads the parent's Y and passes it to getscale for the size and to getIndent for the horizontal
 * offset. Both methods measure against y_vertex, which is taken as half the grandparent's height
 * on the first draw.
 */
package com.solvara.fruitcoloringbook.halfcircle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.solvara.fruitcoloringbook.R;
import com.solvara.fruitcoloringbook.util.ColoringConfig;

public class CircleItem extends ImageView {
    /**
     * Static, so every instance's init writes the same dimension into it, and all items share one
     * value.
     */
    private static int MAX_INDENT = 0;
    private static final float mFactor = 0.5f;
    private int mColor;
    /**
     * A negative value means not measured yet; onDraw sets it once and then keeps it.
     */
    private float y_vertex = -1f;
    private int mWidth = 0;

    public CircleItem(Context context) {
        super(context);
        init();
    }

    public CircleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mWidth = (int) getResources().getDimension(R.dimen.color_circle_width);
        MAX_INDENT = (int) getResources().getDimension(R.dimen.halfcircle_max_indent);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        try {
            // The bitmap is square, mWidth on each side; if it runs out of memory, mColor has
            // already changed but the old image stays.
            Bitmap bmp = Bitmap.createBitmap(mWidth, mWidth, ColoringConfig.BITMAP_TYPE);
            Canvas c = new Canvas(bmp);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            Paint paintBg = new Paint();
            paintBg.setStyle(Paint.Style.FILL);
            paintBg.setColor(Color.WHITE);
            paintBg.setFlags(Paint.ANTI_ALIAS_FLAG);

            c.drawCircle(mWidth / 2, mWidth / 2, mWidth / 2, paintBg);
            // The colored disc has 0.8 of the white radius, leaving a white ring; with mWidth 100
            // the radii are 50 and 40, so the ring is 10 px wide.
            c.drawCircle(mWidth / 2, mWidth / 2, mWidth * 0.8f / 2, paint);

            setImageBitmap(bmp);

        } catch (OutOfMemoryError e) {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        if (y_vertex < 0) {
            // Half the grandparent's height becomes the Y at which items are largest and indented
            // most.
            y_vertex = ((View) ((View) getParent()).getParent()).getHeight() / 2;
        }

        int[] loc = new int[2];
        getLocationOnScreen(loc);
        float y = ((View) getParent()).getY();

        float scale = getscale(y);
        canvas.scale(scale, scale);

        float indent = getIndent(y);

        // Adds half the width lost to scaling, for example width 100 at scale 0.75 adds 12.5.
        indent += (getWidth() * (1 - scale)) * mFactor;

        canvas.translate(indent, 0);

        super.onDraw(canvas);

        canvas.restore();
    }

    /**
     * Scale rises linearly from 0.5 at distance 0 to 1.0 at y_vertex; beyond that the modulo folds
     * the distance back. With y_vertex 400, distance 200 gives 0.75, and distance 600 folds to 200
     * and also gives 0.75.
     */
    public float getscale(float distance) {
        float index = distance;

        if (index > y_vertex) {
            index = y_vertex - (index % y_vertex);
        }

        return mFactor * index / y_vertex + (1 - mFactor);

    }

    /**
     * A parabola in the item's center f, peaking at MAX_INDENT when f equals y_vertex and reaching
     * 0 at f = 0 and f = 2*y_vertex. With MAX_INDENT 60 and y_vertex 400, f = 200 gives 45, and
     * the method returns 49.5.
     */
    public float getIndent(float distance) {
        // y = a(x - y_vertex) ^ 2 + MAX_INDENT
        // a = (0 - MAX_INDENT) / (0 - y_vertex) ^ 2

        float f = distance + getHeight() / 2;

        double a = (0 - MAX_INDENT) / Math.pow(0 - y_vertex, 2);
        float indent = (float) (a * Math.pow(f - y_vertex, 2) + MAX_INDENT);

        return indent * 1.1F;
    }
}
