/*
 * String constants for analytics events, grouped as category, action and label names.
 * LABEL_ARTWORK ends with a space, so a value appended to it reads as a separate word.
 */
package com.solvara.fruitcoloringbook.util;

public class GATag {
	public static final String CATEGORY_SETTING = "Setting";
	public static final String LABEL_BUY_MOZBII = "BuyMozbii";
	public static final String CATEGORY_CHOOSE_MODE = "ChooseMode";
	public static final String LABEL_PEN_MODE = "PenMode";
	public static final String LABEL_HAND_MODE = "HandMode";
	
	public static final String CATEGORY_PEN_MANAGE = "PenManage";
	
	public static final String CATEGORY_ARTWORKS = "ArtWorks";
	public static final String ACTION_CLICK = "Click";
	
	// goole analytics tag
	public static final String LABEL_ARTWORK = "Artwork ";
}
