/*
 * Listener for the events the BLE wrapper reports: connect and disconnect, the color table, the
 * selected slot index, the battery level and the current color.
 */
package com.solvara.android.mozbiisdk;

public interface MozbiiBleCallBack {

	public void onMozbiiConnected();

	public void onMozbiiDisconnected();

	public void onMozbiiColorArrayChanged(int[] colors);

	public void onMozbiiColorIndexChanged(int index);
	
	public void onMozbiiBatteryStatusChanged(int percent);
	
	public void onMozbiiColorChanged(int color);
	
	/**
	 * Do-nothing listener that the wrapper uses when it is given none, so it can send every event
	 * without a null check.
	 */
	static class Null implements MozbiiBleCallBack {
		public void onMozbiiConnected(){};
		public void onMozbiiDisconnected(){};
		public void onMozbiiColorArrayChanged(int[] colors) {};
		public void onMozbiiColorIndexChanged(int index) {};
		public void onMozbiiBatteryStatusChanged(int percent) {};
		public void onMozbiiColorChanged(int color) {};
	}

}
