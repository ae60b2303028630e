/*
 * Asks for the system bar to be hidden or shown by broadcast. Each call sends an Intent that
 * carries only the action, with no extras or target, so any receiver registered for that action
 * gets it.
 */
package com.taltario.qic.kp2e.launcher;

import android.content.Context;
import android.content.Intent;

public class ControlSystembarAPI {
	public final static String ACTION_HIDE_SYSTEMBAR = "com.taltario.qic.kp2e.systembar.hide_systembar";
	public final static String ACTION_SHOW_SYSTEMBAR = "com.taltario.qic.kp2e.systembar.show_systembar";
	
	public static void HideSystembar(Context context){
		Intent intent = new Intent();
		intent.setAction(ACTION_HIDE_SYSTEMBAR);
		context.sendBroadcast(intent);
	}
	
	public static void ShowSystembar(Context context){
		Intent intent = new Intent();
		intent.setAction(ACTION_SHOW_SYSTEMBAR);
		context.sendBroadcast(intent);
	}
}
