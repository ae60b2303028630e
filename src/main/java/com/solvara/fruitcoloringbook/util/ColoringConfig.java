/*
 * Holds app-wide constants and shared mutable static state: timing values, artwork and sound file
 * names, preference keys, color palettes with their parallel lists, mode flags, and helpers that
 * build workbook directory paths. Many fields are public static and non-final, so every class
 * reads and writes the same values. getWorkBookPath needs setContext to have run first;
 * getExWorkBookPath needs no context because it uses the external storage root.
 */
package com.solvara.fruitcoloringbook.util;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.solvara.fruitcoloringbook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

public class ColoringConfig {
	/**
	 * ARGB_4444 uses 16 bits per pixel and is the format CircleItem uses for its swatch bitmaps.
	 */
	public static final Bitmap.Config BITMAP_TYPE = Bitmap.Config.ARGB_4444;

	public static final int CONNECTION_TIMEOUT = 8*1000; //milliseconds
	public static final int CONNECT_TIMEOUT = 2*1000; //milliseconds
	public static final int BLE_SCAN_TRIGGER_TIME = 2*1000; //milliseconds
	public static final int BLE_CONNECT_RETRY = 10*1000; //milliseconds
	public static final int BLE_CONNECT_SUCCESS = 1500; //milliseconds
	public static final int BLE_BATTERY_SYNC_TIME = 5*1000; //milliseconds
	public static final int CIRCLE_COLOR_SHIFT_TIME = 500; //milliseconds
	public static final String DATE_TIME_FORMAT = "yyyyMMdd_HHmmss";
	public static BluetoothGattCharacteristic RGB_GATT_CHARACTERISTIC;
	/**
	 * ARTWORK_FILES, SOUND_FILES and COLOR_INDEX each have 21 entries in the same fruit order.
	 * Slot 0 is a placeholder, and the twenty fruits take indices 1 to 20.
	 */
	public static final String[] ARTWORK_FILES = { "", "apple.webp", "banana.webp", "berry.webp", "cherry.webp", "coconut.webp", "grape.webp", "guava.webp", "kiwi.webp", "lemon.webp", "lime.webp", "lychee.webp", "mango.webp", "melon.webp", "orange.webp", "papaya.webp",
			"peach.webp", "pear.webp", "plum.webp", "pumpkin.webp", "tomato.webp"};
	public static final String[] SOUND_FILES = { "", "apple.mp3", "banana.mp3", "berry.mp3", "cherry.mp3", "coconut.mp3", "grape.mp3", "guava.mp3", "kiwi.mp3", "lemon.mp3", "lime.mp3", "lychee.mp3", "mango.mp3", "melon.mp3", "orange.mp3", "papaya.mp3",
			"peach.mp3", "pear.mp3", "plum.mp3", "pumpkin.mp3", "tomato.mp3"};

	public static final String SHAREPREFERENCE_NAME = "FRUIT_MOZBII_SHARE_DATA";
	public static final String COLOR_KEYS = "COLORING_KEYS";
	public static final String FIRSTENTER_KEYS = "FIRSTENTER_KEYS";

	public static final int[] COLOR_INDEX = { R.array.empty, R.array.apple, R.array.banana, R.array.berry, R.array.cherry, R.array.coconut, R.array.grape, R.array.guava, R.array.kiwi, R.array.lemon, R.array.lime, R.array.lychee, R.array.mango, R.array.melon, R.array.orange,
			R.array.papaya, R.array.peach, R.array.pear, R.array.plum, R.array.pumpkin, R.array.tomato };

	/**
	 * A shared FIFO of byte arrays: offer adds at the tail and poll takes from the head.
	 */
	public static Queue<byte[]> BLE_WRITE = new LinkedList<byte[]>();

	public static final String USEREMAIL_KEYS = "USEREMAIL_KEYS";
	public static final String USEREPWD_KEYS = "USEREPWD_KEYS";
	public static final String SIGNINTOKEN_KEYS = "SIGNINTOKEN_KEYS";
	
	public static final String INTENT_FROMCHOOSE = "INTENT_FROMCHOOSE";
	public static final String INTENT_FROMSETTINGS = "INTENT_FROMSETTINGS";
	
	public static final String BUY_MOZBII = "http://www.shop.example";
	
	public static final String FACEBOOK_FAN_PAGE = "https://www.fanpage.example/pages/ColoringBook/0000000000000000";

	/**
	 * Returns a copy, so edits to CURRENT_COLOR leave color_default_1 untouched.
	 */
	private static int[] getCurrentColor() {
		return color_default_1.clone();
	}

	private static int[] color_default_1 = { 0xff111014, 0xffea1d25, 0xfff15823, 0xfff5e202, 0xff1db24b, 0xff292a76, 0xff06a1da, 0xff6a2c8b, 0xffed1b67, 0xfffffaee, 0xff00eaff, 0xffc6ff00 };
	/**
	 * Static fields initialize in textual order, so this line must stay below color_default_1 or
	 * the clone would run on null.
	 */
	public static int[] CURRENT_COLOR = getCurrentColor();

	public static ArrayList<int[]> COLOR_ADDED = new ArrayList<int[]>();
	/**
	 * Arrays.asList on an int[] yields a one-element list holding that very array, so
	 * COLOR_LIST.get(0) is color_default_1 itself.
	 */
	public static ArrayList<int[]> COLOR_LIST = new ArrayList<int[]>(Arrays.asList(color_default_1));
	/**
	 * COLOR_LOCKED and COLOR_DELETABLE each start with one false, matching the single palette in
	 * COLOR_LIST.
	 */
	public static ArrayList<Boolean> COLOR_LOCKED = new ArrayList<Boolean>(Arrays.asList(false));
	public static ArrayList<Boolean> COLOR_DELETABLE = new ArrayList<Boolean>(Arrays.asList(false)); //first time, cannot delete any
	
	//index begin from 0
	public static int CurrentColorIndex = 4;
	public static int CurrentMozbiiIndex = 0;

	public static boolean mIsPenMode = false;
	public static boolean mFirstEnter = true;

	/**
	 * Set through setContext; getWorkBookPath dereferences it.
	 */
	private static Context mContext;

	public static String mBlueToothName = "Mozbii";

	private static final String WORKBOOK_PATH = "/FruitMozbii/WorkBook/";

	/**
	 * Builds filesDir plus WORKBOOK_PATH, creates the directories if they are missing, and returns
	 * the string with a trailing slash. The mkdirs result is not checked.
	 */
	public static String getWorkBookPath() {
		File fileDir = mContext.getFilesDir();
		File filePath = new File(fileDir.getPath() + WORKBOOK_PATH);

		if (!filePath.exists())
			filePath.mkdirs();

		return fileDir + WORKBOOK_PATH;
	}

	public static String getExWorkBookPath() {
		// Works the same way as getWorkBookPath, but under the external storage root.
		File sdCardRoot = Environment.getExternalStorageDirectory().getAbsoluteFile();
		File filePath = new File(sdCardRoot + WORKBOOK_PATH);

		if (!filePath.exists())
			filePath.mkdirs();

		return sdCardRoot + WORKBOOK_PATH;
	}

	public static void setContext(Context context) {
		mContext = context;
	}

	public static int BUCKET_DEFAULT_TOLERANCE = 0;
	/**
	 * These three tolerances are non-final: the picture one starts at 10, the other two at 0.
	 */
	public static int BUCKET_PICTURE_TOLERANCE = 10;
	public static int BUCKET_ARTWORK_TOLERANCE = 0;

}
