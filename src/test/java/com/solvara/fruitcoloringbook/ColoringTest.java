/*
 * Drives the coloring screen in Robolectric and checks its results by reading pixels back from the
 * drawing surface. Each test builds a fresh ColoringActivity and takes the first child of the
 * coloring area as that surface. It drives the surface with the taps, drags and touches from
 * AppTestBase and with button clicks that flush the looper after each action. The static helpers
 * openArtworkPage and pickArtwork slide the artwork page out and back by advancing looper time,
 * and other test classes in the package can call them too. Tests read and write static state in
 * ColorManager.CurrentColor and ColoringConfig, so one test's settings stay visible to later ones.
 * MediaStoreProvider answers the media store calls that the photo tests trigger.
 */
package com.solvara.fruitcoloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.solvara.fruitcoloringbook.util.ColoringConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** The tools and the artwork page of the coloring page. */
public class ColoringTest extends AppTestBase {

	/**
	 * Rebuilt before each test, so no test sees another's activity instance.
	 */
	private ColoringActivity activity;
	/**
	 * The view that receives strokes and bucket taps; pixels(area) captures what it currently
	 * shows.
	 */
	private View area;

	@Before
	public void openColoringPage() {
		// setup() takes the activity through create, start and resume, and idle() then runs posted
		// work so the layout has sizes before the surface is fetched.
		activity = Robolectric.buildActivity(ColoringActivity.class).setup().get();
		idle();
		// Assumes the coloring area has already been given its drawing view as child 0.
		area = ((FrameLayout) activity.findViewById(R.id.coloring_area)).getChildAt(0);
	}

	/**
	 * Flushes the looper after the click so that visibility changes and redraws posted by the
	 * handler happen before the caller asserts.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** How many pixels of the column at x are painted. */
	private static int paintedHeight(Bitmap bitmap, int x) {
		int count = 0;
		// Only pixels with alpha above 128 count, so faint anti-aliased edges are left out. For a
		// horizontal stroke the count is its thickness at x.
		for (int y = 0; y < bitmap.getHeight(); y++)
			if (Color.alpha(bitmap.getPixel(x, y)) > 128)
				count++;
		return count;
	}

	@Test
	public void penDrawsInTheCurrentColorWithTheChosenStroke() {
		// Opening the pen shows the stroke-size row, and picking a size hides it again.
		click(R.id.pen);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pen_stroke_layout).getVisibility());
		tap(activity.findViewById(R.id.pen_s));
		assertEquals(View.GONE, activity.findViewById(R.id.pen_stroke_layout).getVisibility());
		// Horizontal stroke at y=100 from x=20 to x=200, so x=110 lies inside it.
		drag(area, 20, 100, 200, 100);
		int small = paintedHeight(pixels(area), 110);

		click(R.id.pen);
		tap(activity.findViewById(R.id.pen_l));
		area.invalidate();
		// The capture below holds both strokes, and column 110 crosses each of them.
		drag(area, 20, 300, 200, 300);
		Bitmap painted = pixels(area);

		// A point on the first stroke carries the exact current color.
		assertEquals(ColorManager.CurrentColor, painted.getPixel(110, 100));
		// The small stroke is between 1 and 7 pixels thick.
		assertTrue(small > 0 && small < 8);
		// Column 110 counts the small stroke plus the large one, so subtracting small leaves the
		// large stroke's height, which must exceed 16.
		assertTrue(paintedHeight(painted, 110) - small > 16);
		// y=200 lies between the strokes at 100 and 300 and stays transparent.
		assertEquals(0, Color.alpha(painted.getPixel(110, 200)));
	}

	@Test
	public void eraserClearsPaintedPixels() {
		// Paints a line at y=100 with the default pen before the eraser is chosen.
		drag(area, 20, 100, 200, 100);
		click(R.id.erase);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.erase_stroke_layout).getVisibility());
		tap(activity.findViewById(R.id.erase_l));
		assertEquals(View.GONE, activity.findViewById(R.id.erase_stroke_layout).getVisibility());
		// A vertical erase from y=60 to y=140 at x=100 crosses the painted line at (100, 100).
		drag(area, 100, 60, 100, 140);

		Bitmap painted = pixels(area);
		// Erased pixels become fully transparent rather than a background color, while x=180 on
		// the same line keeps its paint.
		assertEquals(0, Color.alpha(painted.getPixel(100, 100)));
		assertEquals(ColorManager.CurrentColor, painted.getPixel(180, 100));
	}

	/** Opens the artwork page and waits until the coloring page has slid out. */
	static void openArtworkPage(ColoringActivity activity) {
		activity.findViewById(R.id.artwork).performClick();
		// idleFor moves the looper clock 1000 ms ahead, so the slide has to finish within that
		// time for later checks to hold.
		idleFor(1000);
	}

	/** Picks an artwork from the artwork page and waits until the page has slid back. */
	static void pickArtwork(ColoringActivity activity, int position) {
		openArtworkPage(activity);
		GridView grid = activity.findViewById(R.id.artworks);
		// No item view is passed, and the position doubles as the id.
		grid.performItemClick(null, position, position);
		idleFor(1000);
	}

	private static Bitmap thumbnail(GridView grid, int position) {
		// getChildAt counts visible children, so a position only matches its item while the grid
		// shows items from the first one onward. The drawable must be a BitmapDrawable.
		return ((BitmapDrawable) ((WorkBookItem) grid.getChildAt(position)).getImageView().getDrawable()).getBitmap();
	}

	@Test
	public void artworkPageLoadsThePickedArtwork() {
		openArtworkPage(activity);
		GridView grid = activity.findViewById(R.id.artworks);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.artwork_page).getVisibility());
		// The grid offers 21 artworks. The first entry's drawable has no bitmap, while the
		// second's has one.
		assertEquals(21, grid.getAdapter().getCount());
		assertNull(thumbnail(grid, 0));
		assertNotNull(thumbnail(grid, 1));

		// Setting 99 first means the next assertion only passes if picking an artwork reassigns
		// the default tolerance.
		ColoringConfig.BUCKET_DEFAULT_TOLERANCE = 99;
		grid.performItemClick(null, 2, 2);
		idleFor(1000);

		// Picking an artwork shows the outline mask over the surface with an image as its
		// background.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mask).getVisibility());
		assertNotNull(activity.findViewById(R.id.mask).getBackground());
		assertEquals(ColoringConfig.BUCKET_ARTWORK_TOLERANCE, ColoringConfig.BUCKET_DEFAULT_TOLERANCE);
		assertEquals(View.GONE, activity.findViewById(R.id.artwork_page).getVisibility());
		// x of 0 means the coloring page has slid fully back into place.
		assertEquals(0f, activity.findViewById(R.id.coloring_page).getX(), 0f);
		// After picking position 2 the color circles hold the banana palette, and circle color_4
		// maps to index 3.
		click(R.id.color_4);
		assertEquals(activity.getResources().getIntArray(R.array.banana)[3], ColorManager.CurrentColor);
	}

	@Test
	public void overlayTapSlidesThePageBack() {
		openArtworkPage(activity);
		// While the artwork page is out, the bucket on the coloring view is disabled.
		assertFalse(activity.findViewById(R.id.coloring_view).findViewById(R.id.bucket).isEnabled());

		// A single ACTION_DOWN on the overlay is enough to slide the page back and re-enable the
		// tools.
		touch(activity.findViewById(R.id.disable_canvas), MotionEvent.ACTION_DOWN, 10, 10);
		idleFor(1000);

		assertEquals(0f, activity.findViewById(R.id.coloring_page).getX(), 0f);
		assertEquals(View.GONE, activity.findViewById(R.id.disable_canvas).getVisibility());
		assertTrue(activity.findViewById(R.id.bucket).isEnabled());
	}

	@Test
	public void playSoundPlaysThePickedArtworksSound() throws Exception {
		// The transform ignores the descriptor and keeps only the offset, so data sources match by
		// offset alone.
		DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
		// Each media source reports a 250 ms length so that prepare and start can proceed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// With no artwork picked, the sound button creates no player.
		click(R.id.sound);
		assertTrue(players.isEmpty());

		pickArtwork(activity, 3);
		click(R.id.sound);

		// Sound files are indexed like artwork positions, so picking artwork 3 plays
		// SOUND_FILES[3], identified by its start offset in the asset file.
		try (AssetFileDescriptor expected = activity.getAssets().openFd(ColoringConfig.SOUND_FILES[3])) {
			assertEquals(DataSource.toDataSource(null, expected.getStartOffset(), 0), players.get(0).getDataSource());
		}
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void getOneOpensTheShopOnlyWhileTheArtworkPageIsOut() {
		// While the coloring page is in place the handler starts nothing, even with a null view.
		activity.getOne(null);
		assertNull(shadowOf(activity).getNextStartedActivity());

		openArtworkPage(activity);
		activity.getOne(null);

		// Once the artwork page is out, the same call starts an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void bucketFillsInsideTheArtworkOutlineOnly() {
		pickArtwork(activity, 1);
		click(R.id.bucket);
		// A down and an up at the centre of the surface, inside artwork 1's outline.
		touch(area, MotionEvent.ACTION_DOWN, area.getWidth() / 2, area.getHeight() / 2);
		touch(area, MotionEvent.ACTION_UP, area.getWidth() / 2, area.getHeight() / 2);

		Bitmap painted = pixels(area);
		// A point a quarter of the height down plus 30 pixels has been filled, while the corner at
		// (3, 3) outside the outline stays transparent.
		assertEquals(ColorManager.CurrentColor, painted.getPixel(area.getWidth() / 2, area.getHeight() / 4 + 30));
		assertEquals(0, Color.alpha(painted.getPixel(3, 3)));
	}

	@Test
	public void bucketStopsWhereTheColorDiffersByMoreThanTheTolerance() {
		click(R.id.color_1);
		// A full-width line at y=100 in palette color 1 splits the blank page into an upper and a
		// lower region.
		drag(area, 0, 100, area.getWidth(), 100);
		click(R.id.color_2);
		click(R.id.bucket);
		// A bucket tap at (10, 10) in color 2 spreads through the transparent upper region.
		touch(area, MotionEvent.ACTION_DOWN, 10, 10);

		Bitmap painted = pixels(area);
		// The fill reaches y=60, but the line at y=100 differs by more than the tolerance and
		// keeps its own color, so y=200 below it is never reached.
		assertEquals(ColorManager.CurrentColor, painted.getPixel(10, 60));
		assertNotEquals(ColorManager.CurrentColor, painted.getPixel(10, 100));
		assertEquals(0, Color.alpha(painted.getPixel(10, 200)));
	}

	@Test
	public void undoTakesBackTheLastChangeAndClearAllStartsAfresh() {
		pickArtwork(activity, 1);
		drag(area, 20, 100, 200, 100);
		drag(area, 20, 200, 200, 200);
		click(R.id.bucket);
		// The mask's background holds the artwork outline.
		Bitmap lines = ((BitmapDrawable) activity.findViewById(R.id.mask).getBackground()).getBitmap();
		// Walks the row at half height from x=0 until the first non-transparent mask pixel, which
		// is the first outline pixel met from the left.
		int lineX = 0;
		while (Color.alpha(lines.getPixel(lineX, area.getHeight() / 2)) == 0)
			lineX++;
		// a bucket tap on a line changes nothing, so the undo after it takes back the last stroke
		touch(area, MotionEvent.ACTION_DOWN, lineX, area.getHeight() / 2);
		// The tap on the line added nothing, so this undo removes the stroke at y=200 and leaves
		// the one at y=100.
		click(R.id.undo);
		Bitmap painted = pixels(area);
		assertEquals(ColorManager.CurrentColor, painted.getPixel(110, 100));
		assertEquals(0, Color.alpha(painted.getPixel(110, 200)));

		// A real fill, so the history holds one more change before the clear.
		touch(area, MotionEvent.ACTION_DOWN, area.getWidth() / 2, area.getHeight() / 2);

		View clean = activity.findViewById(R.id.clean);
		// The clean button is driven by a down and an up touch rather than performClick, and its
		// dialog must then be confirmed.
		touch(clean, MotionEvent.ACTION_DOWN, 1, 1);
		touch(clean, MotionEvent.ACTION_UP, 1, 1);
		click(dialog(), R.id.deletealll_ok);
		assertEquals(0, Color.alpha(pixels(area).getPixel(110, 100)));
		// After clear-all the strokes are still gone following an undo, so the clear leaves
		// nothing for undo to bring back.
		click(R.id.undo);
		assertEquals(0, Color.alpha(pixels(area).getPixel(110, 100)));
	}

	@Test
	public void exitAsksAndThenEndsTheApp() {
		click(R.id.leave);
		// Cancelling the exit dialog leaves the activity running.
		click(dialog(), R.id.exitapp_cancel);
		assertTrue(!activity.isFinishing());

		click(R.id.leave);
		SecurityManager before = System.getSecurityManager();
		// checkExit turns System.exit into a SecurityException carrying the status, so the test
		// JVM keeps running. The empty checkPermission lets every other check pass, including the
		// later call that puts the previous manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		});
		try {
			dialog().findViewById(R.id.exitapp_ok).performClick();
			// Reached only if the click returned without calling exit.
			throw new AssertionError("the app did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Put back in finally so later tests run under the previous manager whatever happened.
			System.setSecurityManager(before);
		}
		// The activity was set to finish before exit was called.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void colorCirclesSetTheCurrentColor() {
		// With no artwork picked the circles use the empty palette, and color_3 maps to index 2.
		int[] palette = activity.getResources().getIntArray(R.array.empty);
		click(R.id.color_3);
		drag(area, 20, 100, 200, 100);

		assertEquals(palette[2], ColorManager.CurrentColor);
		assertEquals(palette[2], pixels(area).getPixel(110, 100));
	}

	/** The device's media store, as far as the photo start uses it: a picked photo's DATA path. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static because the framework creates the provider. startPhoto sets it before the app
		 * queries.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query gets one row with only the DATA column, whatever uri or projection is
			// asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Any call method returns a bundle whose EXTRA_STREAM points at a media image uri.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the artwork page, starts the photo pick with the button's handler and returns it. */
	private Intent startPhoto(String handler, File photoFile) throws Exception {
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
		// The photo's path is known before the file exists, so queries will return it once the
		// file is written below.
		MediaStoreProvider.path = photoFile.getPath();
		openArtworkPage(activity);
		// A solid 40x30 red photo, written as a JPEG before the handler runs so that the result
		// can load it.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 40, 40));
		try (FileOutputStream out = new FileOutputStream(photoFile)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// Calls the public click handler named by the caller through reflection, passing a null
		// view.
		ColoringActivity.class.getMethod(handler, View.class).invoke(activity, (View) null);
		// The handler is expected to start an activity for a result. Its intent is returned so the
		// test can send a result back.
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private void assertPhotoIsThePage() {
		// The pixel near the bottom-right corner is checked with loose bounds, since JPEG can
		// shift rgb(200, 40, 40): red must stay above 180 and green below 70.
		int shown = pixels(area).getPixel(area.getWidth() - 2, area.getHeight() - 2);
		assertTrue(Color.red(shown) > 180 && Color.green(shown) < 70);
		// A photo switches the bucket to the picture tolerance and hides the outline mask.
		assertEquals(ColoringConfig.BUCKET_PICTURE_TOLERANCE, ColoringConfig.BUCKET_DEFAULT_TOLERANCE);
		assertEquals(View.GONE, activity.findViewById(R.id.mask).getVisibility());
		assertEquals(0f, activity.findViewById(R.id.coloring_page).getX(), 0f);
	}

	@Test
	public void cameraPictureBecomesThePage() throws Exception {
		Intent camera = startPhoto("takeCameraImage", new File(ColoringConfig.getExWorkBookPath(), "temp.jpg"));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The result intent is empty, so the app must read the temp.jpg file it chose for the
		// camera.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
		idleFor(1000);

		assertPhotoIsThePage();
	}

	@Test
	public void galleryPhotoBecomesThePage() throws Exception {
		Intent pick = startPhoto("pickGalleryImage", new File(activity.getCacheDir(), "picked.jpg"));
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The result carries a media uri, and the provider's query resolves it to the picked.jpg
		// path.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		idleFor(1000);

		assertPhotoIsThePage();
	}

	@Test
	public void saveWritesThePaintingAsADateTimePng() throws Exception {
		drag(area, 20, 100, 200, 100);
		click(R.id.save);

		// Expects the workbook folder to hold only this one saved file.
		File[] saved = new File(ColoringConfig.getWorkBookPath()).listFiles();
		assertEquals(1, saved.length);
		String name = saved[0].getName();
		assertTrue(name.endsWith(".png"));
		// The file name without .png must parse with DATE_TIME_FORMAT.
		assertNotNull(new SimpleDateFormat(ColoringConfig.DATE_TIME_FORMAT).parse(name.replace(".png", "")));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(area.getWidth(), png.getWidth());
		assertEquals(ColorManager.CurrentColor, png.getPixel(110, 100));
		// Unpainted areas come out white in the PNG, even though they show as transparent on
		// screen.
		assertEquals(Color.WHITE, png.getPixel(110, 200));
		assertNotNull(dialog().findViewById(R.id.save_text_1));
	}
}
