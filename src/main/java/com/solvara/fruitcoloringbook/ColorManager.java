/*
 * Keeps color palettes in ColoringConfig's static lists and mirrors user-added ones in
 * SharedPreferences. A stored palette is a bracketed number in the COLOR_KEYS string plus one int
 * per color under "number_position". getColorsFromIndex loads the stored palettes into the lists
 * the first time it finds COLOR_ADDED empty, and deleteFromIndex removes an entry from both memory
 * and storage. The convert methods pack a slot index and the RGB parts of a color into bytes.
 */
package com.solvara.fruitcoloringbook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.solvara.fruitcoloringbook.util.ColoringConfig;

public class ColorManager {
	/**
	 * Set once when the class loads, so later changes to CurrentColorIndex do not change it.
	 */
	public static int CurrentColor = ColoringConfig.CURRENT_COLOR[ColoringConfig.CurrentColorIndex] ;

	public static void addColor(Activity context) {

		SharedPreferences sharepreference = context.getSharedPreferences(ColoringConfig.SHAREPREFERENCE_NAME,
				Context.MODE_PRIVATE);
		String colorKeys = sharepreference.getString(ColoringConfig.COLOR_KEYS, "");
		
		// The new key is the current list size, or the next number that no stored palette holds.
		// With 8 palettes, this appends "[8]" and writes "8_0" onward.
		int index = ColoringConfig.COLOR_LIST.size();
		while(colorKeys.contains("["+ index + "]"))
			index++;
		colorKeys = colorKeys + "["+ index + "]";
		sharepreference.edit().putString(ColoringConfig.COLOR_KEYS, colorKeys).commit();
		for(int i=0;i < ColoringConfig.CURRENT_COLOR.length; i++){
			String key = index + "_" + i;
			sharepreference.edit().putInt(key, ColoringConfig.CURRENT_COLOR[i]).commit();
		}
		// The copy keeps later edits to CURRENT_COLOR out of the saved palette.
		int[] newColor = ColoringConfig.CURRENT_COLOR.clone();
		ColoringConfig.COLOR_ADDED.add(newColor);
		ColoringConfig.COLOR_LIST.add(newColor);
	}
	
	public static int[] getColorsFromIndex(int index, Activity context){
		// The stored palettes are read only while COLOR_ADDED is empty; after that the in-memory
		// lists are used as they stand.
		if(ColoringConfig.COLOR_ADDED.size() == 0){
			SharedPreferences sharepreference = context.getSharedPreferences(ColoringConfig.SHAREPREFERENCE_NAME,
					Context.MODE_PRIVATE);
			String keysStr = sharepreference.getString(ColoringConfig.COLOR_KEYS, "");
			keysStr = keysStr.replace("[", "");
			// "[2][5]" becomes "2]5]" and splits into "2" and "5"; the empty-string check below is
			// needed because splitting "" gives one empty element.
			String[] keysStrArray = keysStr.split("]");
			if(!keysStr.equals("")){
				for(int i=0;i<keysStrArray.length;i++){
					// Each stored palette is read as 12 colors, and any missing entry reads as 0.
					int[] colors = new int[12];
					for(int j=0;j<12;j++){
						String key = keysStrArray[i]+"_"+j;
						colors[j] = sharepreference.getInt(key, 0);
					}
					ColoringConfig.COLOR_ADDED.add(colors);
					ColoringConfig.COLOR_LIST.add(colors);
					ColoringConfig.COLOR_DELETABLE.add(true);
				}
			}
		}
		return ColoringConfig.COLOR_LIST.get(index);
	}
	
	public static void deleteFromIndex(int index, Context context) {
		SharedPreferences sharepreference = context.getSharedPreferences(ColoringConfig.SHAREPREFERENCE_NAME,
				Context.MODE_PRIVATE);
		String colorKeys = sharepreference.getString(ColoringConfig.COLOR_KEYS, "");
		// The stored palettes are the last entries of COLOR_LIST, in the order of COLORING_KEYS,
		// so "[1][3]" after 2 others gives list entry 2 the key 1. Stored keys are removed only
		// for such an entry. The COLOR_LIST entry and its deletable flag are removed either way.
		String[] keysStrArray = colorKeys.replace("[", "").split("]");
		int keyIndex = index - (ColoringConfig.COLOR_LIST.size() - keysStrArray.length);
		ColoringConfig.COLOR_LIST.remove(index);
		// The flag list can be shorter than COLOR_LIST, so the flag is removed only when one
		// exists at that index.
		if(index < ColoringConfig.COLOR_DELETABLE.size())
			ColoringConfig.COLOR_DELETABLE.remove(index);
		if(!colorKeys.equals("") && keyIndex >= 0){
			colorKeys = colorKeys.replace("["+ keysStrArray[keyIndex] + "]", "");
			sharepreference.edit().putString(ColoringConfig.COLOR_KEYS, colorKeys).commit();
			for(int i=0;i < 12; i++){
				String key = keysStrArray[keyIndex] + "_" + i;
				sharepreference.edit().remove(key).commit();
			}
		}
	}
	
	public static boolean checkLockedFromIndex(int index){
		return ColoringConfig.COLOR_LOCKED.get(index);
	}
	public static boolean checkDeletableFromIndex(int index){
		// An index past the end of the flag list counts as deletable.
		if(index > ColoringConfig.COLOR_DELETABLE.size()-1){
			return true;
		}else{
			return ColoringConfig.COLOR_DELETABLE.get(index);
		}
	}

	public static int getCount() {

		return ColoringConfig.COLOR_LIST.size();
	}
	
	public static byte[] convertColorToByte(int index,int color){
		return hexStringToByteArray(convertColorToHexString(index, color));
	}
	
	/**
	 * The length of index sets the count, so color needs at least as many entries; each pair adds
	 * four bytes.
	 */
	public static byte[] convertColorToByte(int[] index,int[] color){
		String hexString = "";
		for(int i=0;i<index.length;i++){
			hexString = hexString+convertColorToHexString(index[i], color[i]);
		}
		return hexStringToByteArray(hexString);
	}
	

	private static String convertColorToHexString(int index, int color) {
		// Each field is padded to two hex digits and alpha is dropped: index 3 with color
		// 0xFF10A0FF gives "0310a0ff". An index above 0xff gives three digits and shifts the pairs
		// after it.
		String indexStr = Integer.toHexString(index);
		String r = Integer.toHexString(Color.red(color));
		String g = Integer.toHexString(Color.green(color));
		String b = Integer.toHexString(Color.blue(color));
		
		if(indexStr.length() < 2) indexStr = "0" + indexStr;
		if(r.length() < 2) r = "0" + r;
		if(g.length() < 2) g = "0" + g;
		if(b.length() < 2) b = "0" + b;
		
		return indexStr + r + g + b;
	}


	 private static byte[] hexStringToByteArray(String s) {
	    // Each byte comes from one pair of hex digits; with an odd length the last digit is
	    // ignored.
	    byte[] b = new byte[s.length() / 2];
	    for (int i = 0; i < b.length; i++) {
	      int index = i * 2;
	      int v = Integer.parseInt(s.substring(index, index + 2), 16);
	      // The cast keeps the low 8 bits, so "a0" becomes -96.
	      b[i] = (byte) v;
	    }
	    return b;
	 }
	 
	 public static byte[] hexColorStringToByteArray(String color) {
		   int len = color.length();
		   String log="";
		   byte[] data = new byte[len / 2];

		   // Each pair of characters becomes one byte, high digit first. The loop reads character
		   // i+1, so the string needs an even length, and a non-hex character gives a digit of -1.
		   for (int i = 0; i < len; i += 2) {
		        data[i / 2] = (byte) ((Character.digit(color.charAt(i), 16) << 4)
		        + Character.digit(color.charAt(i+1), 16));
		        // The log lists the bytes as signed decimal numbers with no separator.
		        log+=data[i/2];
		    }
		   Log.d("SetBleWrapper", "log: " + log);
		    return data;
		}
}
