/*
 * Shared mutable static strings for the user's email, password and sign-in token.
 */
package com.solvara.fruitcoloringbook.util;

public class UserData {
	public static String mUserEmail = "";
	public static String mUserPwd = "";
	public static String mSigninToken = "";
}
