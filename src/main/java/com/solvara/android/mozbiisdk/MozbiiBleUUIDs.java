package com.solvara.android.mozbiisdk;

import java.util.UUID;

/**
 * GATT UUIDs of the color pen. The battery pair is the standard Battery Service and Battery
 * Level; the pen's own service and characteristics are this app's choice.
 */
public class MozbiiBleUUIDs {

	public static class Service {
		public static final UUID COLOR_PEN = UUID.fromString("5a0c1e00-7d3b-4f6a-9c21-3e8b6f0d4a10");
		public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
	}

	public static class Characteristic {
		public static final UUID INDEX = UUID.fromString("5a0c1e01-7d3b-4f6a-9c21-3e8b6f0d4a10");
		public static final UUID RGB_COLOR = UUID.fromString("5a0c1e02-7d3b-4f6a-9c21-3e8b6f0d4a10");
		public static final UUID CUR_RGB_COLOR = UUID.fromString("5a0c1e03-7d3b-4f6a-9c21-3e8b6f0d4a10");
		public static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
	}
}
