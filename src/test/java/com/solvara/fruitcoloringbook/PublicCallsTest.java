/*
 * Checks ColorManager's palette storage and encoding, plus the reusable views (IconButton,
 * ColorCircleView, CircleItem, CirculeAdapter, PenIndicator), on a plain Activity. The palette
 * tests replace and reload the static ColoringConfig lists to imitate a restart, where only the
 * defaults are in memory and added palettes come from SharedPreferences. Copies of those lists are
 * taken when the test instance is built and assigned back after each test. The view tests inflate
 * or construct a view and check its children, layout params or drawn pixels.
 */
package com.solvara.fruitcoloringbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvara.fruitcoloringbook.halfcircle.CircleItem;
import com.solvara.fruitcoloringbook.halfcircle.CirculeAdapter;
import com.solvara.fruitcoloringbook.halfcircle.PenIndicator;
import com.solvara.fruitcoloringbook.util.ColoringConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** ColorManager and the views that other screens can use. */
public class PublicCallsTest extends AppTestBase {

	private Activity activity;
	/**
	 * Shallow copies made at construction. restorePalettes assigns them back, while the int arrays
	 * inside stay shared.
	 */
	private final ArrayList<int[]> list = new ArrayList<>(ColoringConfig.COLOR_LIST);
	private final ArrayList<int[]> added = new ArrayList<>(ColoringConfig.COLOR_ADDED);
	private final ArrayList<Boolean> deletable = new ArrayList<>(ColoringConfig.COLOR_DELETABLE);

	@Before
	public void openScreen() {
		// A bare Activity, so no app screen logic runs around the views under test.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void restorePalettes() {
		ColoringConfig.COLOR_LIST = list;
		ColoringConfig.COLOR_ADDED = added;
		ColoringConfig.COLOR_DELETABLE = deletable;
	}

	@Test
	public void palettesAreStoredReloadedAndDeleted() {
		// Cloned because addColor stores the current palette, and the array may change later.
		int[] saved = ColoringConfig.CURRENT_COLOR.clone();
		// Adds the current colors as palette 1 after the single default, and the store's key list
		// records "[1]".
		ColorManager.addColor(activity);
		assertEquals(2, ColorManager.getCount());
		SharedPreferences store = activity.getSharedPreferences(ColoringConfig.SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		assertEquals("[1]", store.getString(ColoringConfig.COLOR_KEYS, ""));

		// A later start: only the defaults are in memory, the added palette comes from the store.
		ColoringConfig.COLOR_LIST = new ArrayList<>(list);
		ColoringConfig.COLOR_ADDED = new ArrayList<>();
		// Palette 1 is absent from memory here, so the lookup must load it from the store.
		assertArrayEquals(saved, ColorManager.getColorsFromIndex(1, activity));
		// The default palette is neither locked nor deletable. Added indexes are deletable, and so
		// is 9, past the end.
		assertFalse(ColorManager.checkLockedFromIndex(0));
		assertFalse(ColorManager.checkDeletableFromIndex(0));
		assertTrue(ColorManager.checkDeletableFromIndex(1));
		assertTrue(ColorManager.checkDeletableFromIndex(9));

		ColorManager.deleteFromIndex(1, activity);
		assertEquals(1, ColorManager.getCount());
		// Deleting the only added palette leaves an empty key list and removes its stored "1_0"
		// entry.
		assertEquals("", store.getString(ColoringConfig.COLOR_KEYS, null));
		assertFalse(store.contains("1_0"));
	}

	private void addPalette(int firstColor) {
		int[] current = ColoringConfig.CURRENT_COLOR.clone();
		// Changing the first color keeps each added palette apart. The saved clone is then put
		// back as CURRENT_COLOR.
		ColoringConfig.CURRENT_COLOR[0] = firstColor;
		ColorManager.addColor(activity);
		ColoringConfig.CURRENT_COLOR = current;
	}

	/** A later start: only the defaults are in memory, the added palettes come from the store. */
	private void restart() {
		ColoringConfig.COLOR_LIST = new ArrayList<>(list);
		ColoringConfig.COLOR_ADDED = new ArrayList<>();
		ColoringConfig.COLOR_DELETABLE = new ArrayList<>(deletable);
		// Loading index 0 triggers the reload of stored palettes into the fresh lists.
		ColorManager.getColorsFromIndex(0, activity);
	}

	@Test
	public void eachPaletteKeepsItsOwnStoreThroughDeletesAndAdds() {
		// Trace: adds red, green and blue as palettes 1 to 3. After the restart, deleting index 1
		// leaves green and blue, adding yellow gives green, blue and yellow, and deleting index 1
		// again leaves blue and yellow.
		addPalette(Color.RED);
		addPalette(Color.GREEN);
		addPalette(Color.BLUE);
		restart();
		ColorManager.deleteFromIndex(1, activity);
		addPalette(Color.YELLOW);
		ColorManager.deleteFromIndex(1, activity);

		restart();
		// The default plus blue and yellow make 3. This shows that the stored keys follow the
		// deletes and adds across restarts.
		assertEquals(3, ColorManager.getCount());
		assertEquals(Color.BLUE, ColorManager.getColorsFromIndex(1, activity)[0]);
		assertEquals(Color.YELLOW, ColorManager.getColorsFromIndex(2, activity)[0]);
	}

	@Test
	public void coloursAreEncodedForThePen() {
		// The index byte comes first, then red, green and blue. Alpha is dropped, so 0xFF10A0FF
		// becomes 3, 0x10, 0xA0, 0xFF.
		assertArrayEquals(new byte[] { 3, 0x10, (byte) 0xA0, (byte) 0xFF }, ColorManager.convertColorToByte(3, 0xFF10A0FF));
		// The arrays are paired, giving four bytes per color: index 1 with black gives 1, 0, 0, 0,
		// and index 12 with 0xFFFF0801 gives 12, 0xFF, 0x08, 0x01.
		assertArrayEquals(new byte[] { 1, 0, 0, 0, 12, (byte) 0xFF, 0x08, 0x01 },
				ColorManager.convertColorToByte(new int[] { 1, 12 }, new int[] { Color.BLACK, 0xFFFF0801 }));
		// Each two hex digits become one signed byte: "0a" is 10, "10" is 16 and "ff" is -1.
		assertArrayEquals(new byte[] { 10, 16, -1 }, ColorManager.hexColorStringToByteArray("0a10ff"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void iconButtonShowsItsIconAndTextAndPassesTouches() {
		View settings = LayoutInflater.from(activity).inflate(R.layout.activity_settings, null);
		activity.setContentView(settings);
		IconButton manual = settings.findViewById(R.id.manual_button);
		// The IconButton holds the icon Button at child 0 and the label at child 1.
		Button icon = (Button) manual.getChildAt(0);
		TextView text = (TextView) manual.getChildAt(1);
		assertEquals(R.drawable.manual_btn_selector, shadowOf(icon.getBackground()).getCreatedFromResId());
		assertEquals(activity.getString(R.string.manual), text.getText().toString());
		// Text size is compared in pixels at xhdpi, within half a pixel.
		assertEquals(activity.getResources().getDimension(R.dimen.text_size), text.getTextSize(), 0.5f);
		assertEquals(null, manual.getBackground());

		boolean[] clicked = { false };
		manual.setOnClickListener(v -> clicked[0] = true);
		// A touch on the inner button must reach the listener set on the IconButton itself.
		touch(icon, MotionEvent.ACTION_DOWN, 1, 1);
		touch(icon, MotionEvent.ACTION_UP, 1, 1);
		idle();
		assertTrue(clicked[0]);
	}

	private static int centre(ImageView view) {
		// Assumes the view shows a BitmapDrawable, and reads its middle pixel.
		Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void colorCircleDrawsItsColourWithItsMargin() {
		ColorCircleView circle = new ColorCircleView(activity);
		// The top margin comes out as three times color_circle_margin.
		circle.init(20, Color.RED, true);
		int margin = (int) activity.getResources().getDimension(R.dimen.color_circle_margin);
		assertEquals(3 * margin, ((LinearLayout.LayoutParams) circle.getLayoutParams()).topMargin);
		circle.setColor(Color.BLUE);

		assertEquals(Color.BLUE, circle.getColor());
		assertEquals(Color.BLUE, centre(circle));
		// The corner pixel is transparent, which shows the colour is drawn as a circle inside the
		// bitmap rather than filling it.
		assertEquals(0, Color.alpha(((android.graphics.drawable.BitmapDrawable) circle.getDrawable()).getBitmap().getPixel(0, 0)));
	}

	@Test
	public void circleItemFollowsTheHalfCircleCurve() {
		CircleItem item = new CircleItem(activity);
		// Sets the curve's vertex directly to y=400 through reflection.
		ReflectionHelpers.setField(item, "y_vertex", 400f);
		float indent = activity.getResources().getDimension(R.dimen.halfcircle_max_indent);

		// Scale is 0.5 at y=0 and 1 at the vertex. y=600 is 200 from the vertex and gets 0.75, the
		// value halfway between the two.
		assertEquals(0.5f, item.getscale(0), 1e-4);
		assertEquals(1f, item.getscale(400), 1e-4);
		assertEquals(0.75f, item.getscale(600), 1e-4);
		// At the vertex the indent is 1.1 times halfcircle_max_indent, and at y=0 it is zero.
		assertEquals(indent * 1.1f, item.getIndent(400), 1e-3);
		assertEquals(0f, item.getIndent(0), 1e-3);
		item.setColor(Color.GREEN);
		assertEquals(Color.GREEN, centre(item));
	}

	@Test
	public void circuleAdapterWrapsWithoutEnd() {
		View[] items = { new View(activity), new View(activity), new View(activity) };
		items[2].setId(7);
		CirculeAdapter adapter = new CirculeAdapter(activity);
		adapter.setCircleItems(items);

		// Count is Integer.MAX_VALUE and positions wrap modulo the 3 items: 5 gives item 2, 4
		// gives item 1, and 8 gives item 2, whose id is 7.
		assertEquals(Integer.MAX_VALUE, adapter.getCount());
		assertSame(items[2], adapter.getItem(5));
		assertSame(items[1], adapter.getView(4, null, null));
		assertEquals(7, adapter.getItemId(8));
	}

	@Test
	public void penIndicatorShowsItsColourAndMovesItWhenHidden() {
		PenIndicator pen = new PenIndicator(activity);
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(pen, new FrameLayout.LayoutParams(100, 40));
		activity.setContentView(frame);
		pen.setColor(Color.BLUE);
		idle();
		// A point inside the colour mark of a pen laid out at 100x40.
		int cx = 36;
		int cy = 11;
		assertEquals(Color.BLUE, pixels(pen).getPixel(cx, cy));

		pen.hidePen();
		idle();
		int shift = (int) activity.getResources().getDimension(R.dimen.color_circle_left_margin);
		// Hiding moves the mark right by color_circle_left_margin plus 6 pixels, and the pen icon
		// becomes the normal drawable.
		assertEquals(Color.BLUE, pixels(pen).getPixel(cx + shift + 6, cy));
		assertEquals(R.drawable.btn_pen_normal,
				shadowOf(((ImageView) pen.getChildAt(0)).getDrawable()).getCreatedFromResId());
		pen.showPen();
		assertEquals(R.drawable.btn_pen_selected,
				shadowOf(((ImageView) pen.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}
}
