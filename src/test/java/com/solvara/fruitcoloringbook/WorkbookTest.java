/*
 * Checks WorkbookActivity against saved PNG pages in the workbook folder. Each test starts with
 * two pages written before the screen is built, and those pages appear in the cover flow in name
 * order. Delete and camera-roll export go through a keypad dialog. A wrong code closes the keypad.
 * The code shown as number words on the keypad runs the delete that was asked for, and the code
 * typed in the export test copies the selected page to the external folder. Email and share then
 * attach the exported file. The controller is destroyed after each test so no activity carries
 * over.
 */
package com.solvara.fruitcoloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.solvara.fruitcoloringbook.util.ColoringConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The saved pages behind the keypad code. */
public class WorkbookTest extends AppTestBase {

	private File first;
	private File second;
	private ActivityController<WorkbookActivity> controller;
	private WorkbookActivity activity;

	/**
	 * Writes a solid 60x40 PNG under the given name and returns the file.
	 */
	static File savePage(String name, int color) throws Exception {
		File file = new File(ColoringConfig.getWorkBookPath(), name);
		Bitmap page = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		page.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			page.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Before
	public void twoSavedPages() throws Exception {
		// The page whose name sorts later is written first, so the list order checked below
		// follows the names, not the write order.
		second = savePage("20260102_203000.png", Color.BLUE);
		first = savePage("20260101_101500.png", Color.RED);
	}

	private void open() {
		controller = Robolectric.buildActivity(WorkbookActivity.class).setup();
		activity = controller.get();
		idle();
	}

	@After
	public void close() {
		// open() may not have run, so the controller can still be null.
		if (controller != null)
			controller.destroy();
	}

	private void clickAction(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Types the code on the keypad dialog that is showing. */
	static void enterCode(Activity activity, String code) {
		Dialog keypad = dialog();
		for (char digit : code.toCharArray())
			click(keypad, activity.getResources().getIdentifier("key_" + digit + "_btn", "id", activity.getPackageName()));
	}

	@Test
	public void savedPagesAreListedWithDateAndTime() {
		open();
		FancyCoverFlow flow = activity.findViewById(R.id.coverflow);
		assertEquals(2, flow.getAdapter().getCount());
		// The page whose name sorts first is selected at start.
		assertEquals(0, flow.getSelectedItemPosition());
		String shown = texts(flow.getSelectedView());
		// Its label shows the date and time read from the file name, with dots in the date and a
		// colon in the time.
		assertTrue(shown, shown.contains("2026.01.01") && shown.contains("10:15"));

		// the second page, still selected when the screen is built again
		flow.setSelection(1);
		// recreate() rebuilds the activity, and the selected position survives it.
		activity = controller.recreate().get();
		flow = activity.findViewById(R.id.coverflow);
		assertEquals(1, flow.getSelectedItemPosition());
		shown = texts(flow.getSelectedView());
		assertTrue(shown, shown.contains("2026.01.02"));

		// Clicking the selected item opens a detail dialog with the page image, and its close
		// button dismisses it.
		flow.performItemClick(flow.getSelectedView(), 1, 1);
		Dialog detail = dialog();
		assertNotNull(((ImageView) detail.findViewById(R.id.workbook_detail_image)).getDrawable());
		click(detail, R.id.workbook_detail_close);
		assertFalse(detail.isShowing());

		clickAction(R.id.close_wrokbook);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongCodeShakesAndClosesTheKeypad() {
		open();
		clickAction(R.id.delete_wrokbook);
		Dialog keypad = dialog();
		enterCode(activity, "1234");
		// The keypad closes only after its shake, so looper time is advanced first.
		idleFor(1000);

		assertFalse(keypad.isShowing());
		// A wrong code deletes nothing.
		assertTrue(first.exists());
		clickAction(R.id.delete_wrokbook);
		// The next delete opens a new keypad dialog rather than the closed one.
		assertTrue(dialog() != keypad && dialog().findViewById(R.id.keypad_layout) != null);
	}

	@Test
	public void rightCodeShownInWordsRunsTheDeleteAskedFor() {
		open();
		clickAction(R.id.delete_wrokbook);
		List<String> words = Arrays.asList("zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine");
		StringBuilder code = new StringBuilder();
		// keypad_text_3 shows the code as space-separated number words, and each word's index in
		// the list is its digit.
		for (String word : text(dialog(), R.id.keypad_text_3).split(" "))
			code.append(words.indexOf(word));
		enterCode(activity, code.toString());
		// The right code opens the delete confirmation.
		assertEquals(activity.getString(R.string.delete_workbook_1), text(dialog(), R.id.delete_text_1));
		click(dialog(), R.id.deletealll_ok);

		// Only the selected page is deleted, and the list shrinks to one.
		assertFalse(first.exists());
		assertTrue(second.exists());
		assertEquals(1, ((FancyCoverFlow) activity.findViewById(R.id.coverflow)).getAdapter().getCount());
	}

	@Test
	public void emptyWorkbookShowsItsNotice() {
		first.delete();
		second.delete();
		open();
		// With no saved pages, share shows the empty-workbook notice instead of a share screen.
		clickAction(R.id.share_wrokbook);

		assertEquals(activity.getString(R.string.workbook_empty), text(dialog(), R.id.signin_fail_text1));
	}

	@Test
	public void galleryExportThenEmailAndShareAttachTheExportedFile() {
		open();
		clickAction(R.id.camera_roll_wrokbook);
		// This code runs the export the camera-roll button asked for.
		enterCode(activity, "7592");
		File exported = new File(ColoringConfig.getExWorkBookPath(), first.getName());
		assertTrue(exported.exists());
		// The selected page is copied byte for byte into the external workbook path under the same
		// name.
		assertEquals(first.length(), exported.length());
		assertEquals(activity.getString(R.string.workbook_gallery), text(dialog(), R.id.signin_fail_text1));
		// The export broadcasts a media scan for the copied file.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
		assertEquals(Uri.fromFile(exported), scan.getData());

		// Email and share each wrap an ACTION_SEND in a chooser, and both attach the exported copy
		// as EXTRA_STREAM.
		for (int button : new int[] { R.id.email_wrokbook, R.id.share_wrokbook }) {
			clickAction(button);
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(Uri.fromFile(exported), send.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}
}
