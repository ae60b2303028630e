/*
 * Keeps a transparent painting bitmap the size of the view and changes it from touches according
 * to the tool. Pen and eraser stroke it through one shared Paint, whose xfermode decides whether
 * pixels get color or are cleared. The bucket floods pixel arrays and writes them back in one
 * step. Before each stroke and each fill that changes pixels, a copy goes onto a bounded undo
 * list, which undo pops and which resizing or cleaning empties.
 */
package com.solvara.fruitcoloringbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.solvara.fruitcoloringbook.util.ColoringConfig;

import java.util.ArrayDeque;
import java.util.LinkedList;

/**
 * The canvas: a painting bitmap of the view's size that the pen draws on, the eraser clears and
 * the bucket floods. The line background gives the fill borders; a photo is also drawn under the
 * painting.
 */
public class ColoringArea extends View {

	private static final int UNDO_STEPS = 5;

	private enum Tool {
		PEN, ERASER, BUCKET
	}

	private Tool mTool = Tool.PEN;
	private Bitmap mPainting;
	private Canvas mCanvas;
	private Bitmap mLineBackGround;
	/**
	 * True for a photo background: it is drawn under the painting and is never a fill border.
	 */
	private boolean mIsPicture = false;
	private final Paint mPaint = new Paint();
	private float mLastX;
	private float mLastY;
	private boolean mStable = true;
	/**
	 * Oldest first; each entry is a copy that this class owns and recycles when it drops it.
	 */
	private final LinkedList<Bitmap> mUndoList = new LinkedList<Bitmap>();

	public ColoringArea(Context context) {
		super(context);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		setStrokeNormal();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// createBitmap throws for a zero side, as before layout, so the old painting is kept until
		// the view has a real size.
		if (w <= 0 || h <= 0)
			return;
		Bitmap painting = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(painting);
		if (mPainting != null)
			canvas.drawBitmap(mPainting, 0, 0, null);
		mPainting = painting;
		mCanvas = canvas;
		clearUndo();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mIsPicture && mLineBackGround != null)
			canvas.drawBitmap(mLineBackGround, 0, 0, null);
		if (mPainting != null)
			canvas.drawBitmap(mPainting, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mPainting == null)
			return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStable = false;
			// The bucket acts once, on the down point, so the view is stable again right after the
			// fill.
			if (mTool == Tool.BUCKET) {
				fill((int) x, (int) y);
				mStable = true;
			} else {
				// Saved before the first dot, so one undo removes the whole stroke.
				saveUndo();
				mCanvas.drawPoint(x, y, mPaint);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTool != Tool.BUCKET)
				mCanvas.drawLine(mLastX, mLastY, x, y, mPaint);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mTool != Tool.BUCKET)
				mCanvas.drawLine(mLastX, mLastY, x, y, mPaint);
			mStable = true;
			break;
		}
		mLastX = x;
		mLastY = y;
		invalidate();
		return true;
	}

	/**
	 * Floods the region around (x, y) with the current color. The region ends at the lines of
	 * the line background and where the page's color differs from the touched one by more than
	 * the bucket tolerance. An undo step is stored only when the painting changes.
	 */
	private void fill(int x, int y) {
		int w = mPainting.getWidth();
		int h = mPainting.getHeight();
		if (x < 0 || y < 0 || x >= w || y >= h)
			return;
		int[] painting = new int[w * h];
		mPainting.getPixels(painting, 0, w, 0, 0, w, h);
		int[] lines = null;
		// Borders are read only when the background has the painting's size, since both arrays
		// share indices; without them the fill has no borders.
		if (mLineBackGround != null && mLineBackGround.getWidth() == w && mLineBackGround.getHeight() == h) {
			lines = new int[w * h];
			mLineBackGround.getPixels(lines, 0, w, 0, 0, w, h);
		}
		// Row-major index: (3, 2) in a bitmap 10 wide is 23.
		int seed = y * w + x;
		if (isLine(lines, seed))
			return;
		// The target is the shown color, so unpainted pixels over a photo are compared by the
		// photo's color.
		int target = pageColor(painting, lines, seed);
		int color = mPaint.getColor();
		int tolerance = ColoringConfig.BUCKET_DEFAULT_TOLERANCE;
		boolean changed = false;
		// Each pixel is tested once, so the loop ends even when the new color lies within the
		// tolerance of the target.
		boolean[] visited = new boolean[w * h];
		ArrayDeque<Integer> stack = new ArrayDeque<Integer>();
		stack.push(seed);
		visited[seed] = true;
		while (!stack.isEmpty()) {
			int i = stack.pop();
			// Stays false when every reached pixel already had the color, e.g. red filled on red,
			// and then no undo step is stored.
			changed |= painting[i] != color;
			painting[i] = color;
			int px = i % w;
			// Left and right are -1 at a row's edge, so the fill doesn't wrap; up and down leave
			// the array at the top or bottom row. With w = 10 and i = 20 this gives -1, 21, 10 and
			// 30.
			int[] next = { px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1, i - w, i + w };
			for (int n : next) {
				if (n < 0 || n >= w * h || visited[n])
					continue;
				visited[n] = true;
				if (!isLine(lines, n) && colorDistance(pageColor(painting, lines, n), target) <= tolerance)
					stack.push(n);
			}
		}
		if (!changed)
			return;
		// The copy is taken before setPixels, so undo restores the page as it was before the fill.
		saveUndo();
		mPainting.setPixels(painting, 0, w, 0, 0, w, h);
	}

	private boolean isLine(int[] lines, int i) {
		return !mIsPicture && lines != null && Color.alpha(lines[i]) != 0;
	}

	/**
	 * The color shown at a pixel: the painting where painted, else the photo or the white page.
	 */
	private int pageColor(int[] painting, int[] lines, int i) {
		if (Color.alpha(painting[i]) != 0)
			return painting[i];
		if (mIsPicture && lines != null)
			return lines[i];
		return Color.WHITE;
	}

	private static int colorDistance(int a, int b) {
		// The largest channel difference, from 0 to 255, with alpha ignored: (200, 10, 10) against
		// (190, 30, 10) gives 20.
		return Math.max(Math.abs(Color.red(a) - Color.red(b)),
				Math.max(Math.abs(Color.green(a) - Color.green(b)), Math.abs(Color.blue(a) - Color.blue(b))));
	}

	private void saveUndo() {
		mUndoList.addLast(mPainting.copy(Bitmap.Config.ARGB_8888, true));
		if (mUndoList.size() > UNDO_STEPS)
			mUndoList.removeFirst().recycle();
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}

	public void enable() {
		setEnabled(true);
	}

	public void setPen() {
		mTool = Tool.PEN;
		mPaint.setXfermode(null);
	}

	public void setEraser() {
		mTool = Tool.ERASER;
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void setBucket() {
		mTool = Tool.BUCKET;
		mPaint.setXfermode(null);
	}

	public void setStrokeSmall() {
		mPaint.setStrokeWidth(getResources().getDimension(R.dimen.pen_stroke_small));
	}

	public void setStrokeNormal() {
		mPaint.setStrokeWidth(getResources().getDimension(R.dimen.pen_stroke_normal));
	}

	public void setStrokeLarge() {
		mPaint.setStrokeWidth(getResources().getDimension(R.dimen.pen_stroke_large));
	}

	public boolean isStable() {
		return mStable;
	}

	public void undo() {
		if (mUndoList.isEmpty() || mPainting == null)
			return;
		Bitmap last = mUndoList.removeLast();
		// Erased first, because drawing the copy over the current painting would blend it and
		// leave newer strokes where the copy is transparent.
		mPainting.eraseColor(Color.TRANSPARENT);
		mCanvas.drawBitmap(last, 0, 0, null);
		last.recycle();
		invalidate();
	}

	public void clearUndo() {
		for (Bitmap bitmap : mUndoList)
			bitmap.recycle();
		mUndoList.clear();
	}

	/**
	 * Clears the painting; a cleaned painting starts a fresh undo history.
	 */
	public void clean() {
		if (mPainting != null)
			mPainting.eraseColor(Color.TRANSPARENT);
		clearUndo();
		postInvalidate();
	}

	public void setLineBackGround(Bitmap bitmap) {
		setLineBackGround(bitmap, false);
	}

	/**
	 * A picture is drawn under the painting and filled with the picture tolerance.
	 */
	public void setLineBackGround(Bitmap bitmap, boolean isPicture) {
		mLineBackGround = bitmap;
		mIsPicture = isPicture;
		if (isPicture)
			ColoringConfig.BUCKET_DEFAULT_TOLERANCE = ColoringConfig.BUCKET_PICTURE_TOLERANCE;
		invalidate();
	}
}
