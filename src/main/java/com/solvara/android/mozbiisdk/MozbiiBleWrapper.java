/*
 * Wraps Android's BLE API to find a pen device, connect to it, and report its colors and battery
 * through a MozbiiBleCallBack. After initialize() fetches the adapter, the first scan result whose
 * name contains MOZBII calls startConnect, which stops scanning and connects on the UI thread. The
 * GATT callback then starts service discovery, enables notifications and polls RSSI through a
 * Handler. Notifications on the INDEX, RGB_COLOR and CUR_RGB_COLOR characteristics become a slot
 * index, a color array and a current color. Public methods and the scan and GATT callbacks share
 * the connection flags and characteristic references, and a disconnect clears them through
 * resetConfigs.
 */
package com.solvara.android.mozbiisdk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MozbiiBleWrapper {
	private final String TAG = MozbiiBleWrapper.class.getSimpleName();
	/**
	 * Substring that a scanned device's name must contain for the device to be considered.
	 */
	public static final String MOZBII = "Mozbii_";
	/**
	 * Delay in milliseconds between RSSI reads, passed to Handler.postDelayed.
	 */
	private static final int RSSI_UPDATE_TIME_INTERVAL = 1500; 
	/**
	 * Size of the color table; RGB_COLOR slots 1 to 12 map to indexes 0 to 11.
	 */
	private static final int COLOR_MAX_SIZE = 12; 
	/**
	 * Set by startConnect once it has picked a device; while it is true, scan results are ignored.
	 * resetConfigs clears it.
	 */
	private boolean mIsConnecting = false;
	/**
	 * Scan results so far, keyed by address, with their RSSI. It is null before the first match,
	 * after each connect attempt and after any connection state change.
	 */
	private Hashtable<String, Integer> mBLERSSI = null;
	/**
	 * Static, so every instance shares one color table; resetConfigs replaces it with a zeroed
	 * array.
	 */
	private static int[] mColors = new int[COLOR_MAX_SIZE];
    private static final MozbiiBleCallBack NULL_CALLBACK = new MozbiiBleCallBack.Null();	

    private MozbiiBleCallBack mMozbiiCallback = null;


	/**
	 * A null callback is swapped for the do-nothing one. The field mTimerHandler is built with new
	 * Handler(), which binds to the constructing thread's looper, so construct this on a looper
	 * thread such as the UI thread.
	 */
	public MozbiiBleWrapper(Activity parent, MozbiiBleCallBack mozbiiCallback) {
		mParent = parent;
		mMozbiiCallback = mozbiiCallback;
		if(mMozbiiCallback == null)
			mMozbiiCallback = NULL_CALLBACK;
	}
    public boolean isConnected(){ return mConnected; }

	/**
	 * True only if the Bluetooth service, an adapter and the BLE system feature all exist; it does
	 * not check whether Bluetooth is on.
	 */
	public boolean checkBleHardwareAvailable() {
		final BluetoothManager bluetoothManager = (BluetoothManager) mParent.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
			if (bluetoothAdapter != null)
				return mParent.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		}
		return false;
	}

	/**
	 * When the adapter is off, this asks it to turn on and returns enable()'s result, which means
	 * the request started, not that the adapter is on yet.
	 */
	public boolean isBtEnabled() {
        final BluetoothManager bluetoothManager = (BluetoothManager) mParent.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter != null) {
                if (!bluetoothAdapter.isEnabled()) {
                    return bluetoothAdapter.enable();
                } else {
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * Needs mBluetoothAdapter set by initialize(); results arrive in mDeviceFoundCallback.
	 */
	public void startScanning() {
		mBluetoothAdapter.startLeScan(mDeviceFoundCallback);
	}

	/**
	 * Exceptions from stopLeScan are printed and swallowed, so a failure here never reaches the
	 * caller.
	 */
	public void stopScanning() {
		if (mBluetoothAdapter != null) {
			try {
				mBluetoothAdapter.stopLeScan(mDeviceFoundCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the manager and adapter only when they are missing, so repeated calls reuse them.
	 * Returns false if either is unavailable.
	 */
	public boolean initialize() {
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) mParent.getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null)
				return false;
		}
		if (mBluetoothAdapter == null)
			mBluetoothAdapter = mBluetoothManager.getAdapter();
		return mBluetoothAdapter != null;
	}

	/**
	 * True means an attempt started; the outcome arrives in onConnectionStateChange. A GATT client
	 * already bound to this address is reused via connect(). Otherwise a new client is opened with
	 * autoConnect false.
	 */
	public boolean connect(String deviceAddress) {
		boolean ret = false;
		if ((mBluetoothAdapter == null) || (deviceAddress == null)) {
			return ret;
		}

		mDeviceAddress = deviceAddress;
		if ((mBluetoothGatt != null) 
				&& (mBluetoothGatt.getDevice().getAddress().equals(deviceAddress))){
			ret = mBluetoothGatt.connect();
		} else { // try connecting
			mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
			if (mBluetoothDevice != null) {
				mBluetoothGatt = mBluetoothDevice.connectGatt(mParent, false, mBleCallback);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * The result arrives as STATE_DISCONNECTED in onConnectionStateChange, which then runs
	 * resetConfigs and closes the client.
	 */
	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	/**
	 * Drops all per-connection state and closes the GATT client. It then calls initialize() to
	 * fetch the manager and adapter again, so a later scan or connect still has an adapter.
	 */
	private void resetConfigs() {
		mIsNotificationINDEX = false;
		mIsNotificationRGB = false;
		mIsNotificationCUR_RGB = false;
		mINDEXCharGatt = null;
		mRGBCharGatt = null;
		mIsConnecting = false;
		mBLERSSI = null;
		mColors = new int[COLOR_MAX_SIZE];
		mBluetoothManager = null; 
		mBluetoothAdapter = null;
		mBluetoothDevice = null;
		if (mBluetoothGatt != null)
			mBluetoothGatt.close();
		mBluetoothGatt = null;
		// Manager and adapter were nulled just above, so this fetches them again.
		initialize();
	}
	
	/**
	 * repeat is kept in mTimerEnabled. While it is true and the connection is live, a read is
	 * posted every 1500 ms, and each tick calls this method again to form a chain. Passing false
	 * ends the chain, but a tick already posted still does one more read before stopping.
	 */
	public void readPeriodicallyRssiValue(final boolean repeat) {
		mTimerEnabled = repeat;
		// check if we should stop checking RSSI value
		if (mConnected == false || mBluetoothGatt == null || mTimerEnabled == false) {
			mTimerEnabled = false;
			return;
		}

		mTimerHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The connection can drop between posting and running, so each tick checks again
				// before it uses the GATT client.
				if ((mBluetoothGatt == null) ||
                        (mBluetoothAdapter == null) ||
                        (mConnected == false)) {
					mTimerEnabled = false;
					return;
				}
				mBluetoothGatt.readRemoteRssi();
				readPeriodicallyRssiValue(mTimerEnabled);
			}
		}, RSSI_UPDATE_TIME_INTERVAL);
	}

	public void startMonitoringRssiValue() {
		readPeriodicallyRssiValue(true);
	}

	public void stopMonitoringRssiValue() {
		readPeriodicallyRssiValue(false);
	}

	/**
	 * The result arrives in onServicesDiscovered.
	 */
	public void startServicesDiscovery() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.discoverServices();
		}
	}

	/**
	 * Runs after discovery succeeds. It replaces the cached list with the client's services. For
	 * each COLOR_PEN service it stores the characteristics and sets the three notification flags
	 * to false for the new connection.
	 */
	public void getSupportedServices() {
		// Clear any existing services.
		if (mBluetoothGattServices != null && mBluetoothGattServices.size() > 0) {
			mBluetoothGattServices.clear();
		}

		if (mBluetoothGatt != null) {
			mBluetoothGattServices = mBluetoothGatt.getServices();
		}
		for (BluetoothGattService service : mBluetoothGattServices) {

			if(service.getUuid().equals(MozbiiBleUUIDs.Service.COLOR_PEN)){
				// getCharacteristics
				getCharacteristicsForService(service);
				mIsNotificationRGB = false;
				mIsNotificationINDEX = false;
				mIsNotificationCUR_RGB = false;
			}

		}
	}

	/**
	 * Each flag turns true when the first notification for its characteristic arrives. Until then,
	 * every INDEX notification sends the enable request again for RGB_COLOR and CUR_RGB_COLOR.
	 */
	private boolean mIsNotificationINDEX;
	private boolean mIsNotificationRGB;
	private boolean mIsNotificationCUR_RGB;
	private BluetoothGattCharacteristic mINDEXCharGatt;
	private BluetoothGattCharacteristic mRGBCharGatt;
	private BluetoothGattCharacteristic mCUR_RGBCharGatt;
	/**
	 * Keeps references to the INDEX and RGB_COLOR characteristics for later notification setup; if
	 * several share a UUID, the last one wins.
	 */
	public void getCharacteristicsForService(BluetoothGattService service) {
		if (service == null) return;

		for (BluetoothGattCharacteristic gattchar : service.getCharacteristics()) {
			if (gattchar.getUuid().equals(MozbiiBleUUIDs.Characteristic.INDEX))
				mINDEXCharGatt = gattchar;
			if (gattchar.getUuid().equals(MozbiiBleUUIDs.Characteristic.RGB_COLOR))
				mRGBCharGatt = gattchar;
			// only the current-color characteristic gets notifications here
			if (!gattchar.getUuid().equals(MozbiiBleUUIDs.Characteristic.INDEX)
					&& !gattchar.getUuid().equals(MozbiiBleUUIDs.Characteristic.RGB_COLOR)
					&& gattchar.getUuid().equals(MozbiiBleUUIDs.Characteristic.CUR_RGB_COLOR)) {
				Log.v(TAG, "setNotificationForCharacteristic: mCUR_RGBCharGatt");
				mCUR_RGBCharGatt = gattchar;
				setNotificationForCharacteristic(mCUR_RGBCharGatt, true);
			}
		}
	}

	////////////////////////////////////////////
	/* BLE callback API
	 */
	private BluetoothAdapter.LeScanCallback mDeviceFoundCallback =
			new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			String btName = device.getName();
			if(null!= btName)
			{
				if(!mIsConnecting){
					if(btName.contains(MOZBII)){
						if(mBLERSSI == null)
							mBLERSSI = new Hashtable<String,Integer>();

						if(mBLERSSI.containsKey(device.getAddress()) == false){
							mBLERSSI.put(device.getAddress(), rssi);
							startConnect();
						}		
					}
				}
			}
		}
	};

	private String mMaxAddress = "";
	/**
	 * Stops scanning, then picks the recorded address with the highest RSSI; for example, -70
	 * beats -85. The start value is below any real RSSI, so the first entry always wins its
	 * comparison. The table is then cleared, connect is posted to the UI thread, and mIsConnecting
	 * blocks further scan results.
	 */
	private void startConnect(){
		if(mIsConnecting == false){
			stopScanning();	

			int max_rssi = -100000000;
			if(mBLERSSI != null){
				Set<String> keys = mBLERSSI.keySet();
				for(String address : keys){
					int rssi = mBLERSSI.get(address);
					if(rssi > max_rssi){
						max_rssi = rssi;
						mMaxAddress = address;
					}
				}	
			}
			mBLERSSI = null;

			mParent.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					connect(mMaxAddress);
				}
			});
			mIsConnecting = true;
		}
	}

	private final BluetoothGattCallback mBleCallback =
			new BluetoothGattCallback() {

		
		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt, final int status,final int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mConnected = true;
				mMozbiiCallback.onMozbiiConnected();
				updateBattery();
				mBluetoothGatt.readRemoteRssi();
				startServicesDiscovery();
				startMonitoringRssiValue();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mConnected = false;
				resetConfigs();
				mMozbiiCallback.onMozbiiDisconnected();
			}
			mBLERSSI = null;
		}

		@Override
		public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				getSupportedServices();
				// The battery service is known only now.
				updateBattery();
			}
		}

		@Override
		public void onCharacteristicRead(final BluetoothGatt gatt,
				final BluetoothGattCharacteristic characteristic, final int status) {
			// Successful reads go to getCharacteristicValue, which handles INDEX. The battery
			// check below runs whatever the status and passes the first byte as the percent.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				getCharacteristicValue(characteristic);
			}

			if (characteristic != null) {
				if (MozbiiBleUUIDs.Characteristic.BATTERY_LEVEL.equals(characteristic.getUuid())) {
					byte[] percent = characteristic.getValue();
					if (percent != null && percent.length > 0) {
						mMozbiiCallback.onMozbiiBatteryStatusChanged(percent[0]);
					}
				}
			}
		}

		@Override
		public void onCharacteristicChanged(final BluetoothGatt gatt,
				final BluetoothGattCharacteristic characteristic) {
			// Empty values are ignored. The first byte is made zero-based, so 1 becomes 0; only
			// the INDEX branch uses it.
			byte[] rawValue = characteristic.getValue();
			if (rawValue == null || rawValue.length == 0) {
				return;
			}

			int index = rawValue[0] - 1;
			if (characteristic.getUuid().equals(MozbiiBleUUIDs.Characteristic.INDEX)) {
				Log.v(TAG, "onCharacteristicChanged: INDEX");
				if (mIsNotificationINDEX == false) {
					mIsNotificationINDEX = true;
				}
				if (mRGBCharGatt != null) {
					if (mIsNotificationRGB == false){
						setNotificationForCharacteristic(mRGBCharGatt, true);
					}
				}
				if (mCUR_RGBCharGatt != null) {
					if (mIsNotificationCUR_RGB == false){
						Log.v(TAG, "setNotificationForCharacteristic: mCUR_RGBCharGatt");
						setNotificationForCharacteristic(mCUR_RGBCharGatt, true);
					}
				}
				mMozbiiCallback.onMozbiiColorIndexChanged(index);
			}
			else if (characteristic.getUuid().equals(MozbiiBleUUIDs.Characteristic.RGB_COLOR)) {
				Log.v(TAG, "onCharacteristicChanged: RGB_COLOR");
				if (mIsNotificationRGB == false){
					mIsNotificationRGB = true;
				}
				if ((mINDEXCharGatt != null)
						&& (mIsNotificationINDEX == false)) 
					setNotificationForCharacteristic(mINDEXCharGatt, true);
				// Each 4-byte group is slot, red, green, blue, and slot n is stored at mColors[n -
				// 1]. For example, bytes 3, 255, 0, 128 set mColors[2] to Color.rgb(255, 0, 128).
				// Slots of zero or below are skipped; bytes are signed, so 128 and up count as
				// negative. Leftover bytes short of a group are ignored. A slot above 12 throws
				// inside the try and is dropped.
				for (int i = 0; i < rawValue.length/4; i++) {
					if(rawValue[i*4] > 0){
						int red = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, i*4 + 1);
						int green = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, i*4 + 2);
						int blue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, i*4 + 3);

						try{
							int color = Color.rgb(red, green, blue);
							mColors[rawValue[i*4] - 1] = color;
						}catch(Exception e){}
					}
				}
				// The listener receives the static array itself, not a copy, and later RGB
				// notifications write into it.
				mMozbiiCallback.onMozbiiColorArrayChanged(mColors);
			} 
			else if (characteristic.getUuid().equals(MozbiiBleUUIDs.Characteristic.CUR_RGB_COLOR)) {
				Log.v(TAG, "onCharacteristicChanged: CUR_RGB_COLOR");
				if (mIsNotificationCUR_RGB == false){
					mIsNotificationCUR_RGB = true;
				}
				// getIntValue returns null when the offset is past the end of the value, so values
				// shorter than 4 bytes are dropped; byte 0 is not read.
				Integer r = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
				Integer g = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
				Integer b = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3);
				if (r == null || g == null || b == null) {
					return;
				}
				int color = Color.rgb(r, g, b);
				mMozbiiCallback.onMozbiiColorChanged(color);
			}
		}
	};
	////////////////////////////////////////////////////////////////////////////////////////////////
	class AsyncScanning extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Turns Bluetooth on, if needed, off the UI thread, then starts the LE scan in
		 * onPostExecute; mBluetoothAdapter must already be set by initialize().
		 */
		@Override
		protected Boolean doInBackground(Void... arg0) {
			return isBtEnabled();
		}

		@Override
		protected void onPostExecute(Boolean enable) {
			super.onPostExecute(enable);
			if (enable) {
				mBluetoothAdapter.startLeScan(mDeviceFoundCallback);
			}
		}
	}
	////////////////////////////////////////////////////////////////////////////////////////////////

	private Activity mParent = null;
	/**
	 * Set and cleared only in onConnectionStateChange; RSSI polling stops while it is false.
	 */
	private boolean mConnected = false;
	private String mDeviceAddress = "";

	private BluetoothManager mBluetoothManager = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothDevice mBluetoothDevice = null;
	private BluetoothGatt mBluetoothGatt = null;
	/**
	 * Refilled by getSupportedServices after each successful discovery.
	 */
	private List<BluetoothGattService> mBluetoothGattServices = null;

	//timer related (RSSI polling)
	private Handler mTimerHandler = new Handler();
	/**
	 * Each RSSI tick reads this flag to decide whether to schedule the next one.
	 */
	private boolean mTimerEnabled = false;

	/**
	 * Tests the property bits against each mask in turn and returns the format for the first
	 * match, or 0 if none matches.
	 */
	public int getValueFormat(BluetoothGattCharacteristic ch)
	{
		int properties = ch.getProperties();
		return  ((properties & 0x34) != 0) ? BluetoothGattCharacteristic.FORMAT_FLOAT :	
			((properties & 0x32) != 0) ? BluetoothGattCharacteristic.FORMAT_SFLOAT : 
				((properties & 0x22) != 0) ? BluetoothGattCharacteristic.FORMAT_SINT16 : 
					((properties & 0x24) != 0) ? BluetoothGattCharacteristic.FORMAT_SINT32 : 
						((properties & 0x21) != 0) ? BluetoothGattCharacteristic.FORMAT_SINT8 : 
							((properties & 0x12) != 0) ? BluetoothGattCharacteristic.FORMAT_UINT16 : 
								((properties & 0x14) != 0) ? BluetoothGattCharacteristic.FORMAT_UINT32 : 
									((properties & 0x11) != 0) ? BluetoothGattCharacteristic.FORMAT_UINT8 : 
										0;
	}

	/**
	 * readCharacteristic only queues the read, and its result arrives in onCharacteristicRead. The
	 * battery check here reports whatever value the characteristic object already holds at call
	 * time, if any.
	 */
	public void requestCharacteristicValue(BluetoothGattCharacteristic ch) {

		if ((mBluetoothAdapter == null) || (mBluetoothGatt == null)) {
			return;
		}
		mBluetoothGatt.readCharacteristic(ch);

		if (ch != null) {
			if (MozbiiBleUUIDs.Characteristic.BATTERY_LEVEL.equals(ch.getUuid())) {
				byte[] percent = ch.getValue();
				if (percent != null && percent.length > 0) {
					mMozbiiCallback.onMozbiiBatteryStatusChanged(percent[0]);
				}
			}
		}
	}

	/**
	 * Reads the value cached on the characteristic and reports only INDEX, as its first byte minus
	 * one; other characteristics are ignored.
	 */
	public void getCharacteristicValue(BluetoothGattCharacteristic ch) {
		if ((mBluetoothAdapter == null) 
				|| (mBluetoothGatt == null)
				|| (ch == null)) {		
			return;
		}

		byte[] rawValue = ch.getValue();
		if (rawValue == null || rawValue.length == 0) {
			return;
		}
		int index = rawValue[0] - 1;
		if (ch.getUuid().equals(MozbiiBleUUIDs.Characteristic.INDEX)) {
			if (mIsNotificationINDEX == false) {
				mIsNotificationINDEX = true;
			}
			mMozbiiCallback.onMozbiiColorIndexChanged(index);
		}
	}



	/**
	 * setCharacteristicNotification only changes the local setting; the device starts sending once
	 * this standard configuration descriptor is written. A characteristic without the descriptor
	 * gets only the local change.
	 */
	public void setNotificationForCharacteristic(BluetoothGattCharacteristic ch, boolean enabled) {
		if ((mBluetoothAdapter == null) || (mBluetoothGatt == null)) {
			return;
		}

		mBluetoothGatt.setCharacteristicNotification(ch, enabled);
		// Client Characteristic Configuration descriptor
		BluetoothGattDescriptor descriptor = ch.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		if (descriptor != null) {
			byte[] val = enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
			descriptor.setValue(val);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}
	
	/**
	 * Requests the battery level when the battery service is present; the value comes back through
	 * onCharacteristicRead.
	 */
	public void updateBattery() {
		if (mBluetoothGatt != null) {
			BluetoothGattService batteryService = mBluetoothGatt.getService(MozbiiBleUUIDs.Service.BATTERY_SERVICE_UUID);
			if (batteryService != null) {
				BluetoothGattCharacteristic batteryLevel = batteryService.getCharacteristic(MozbiiBleUUIDs.Characteristic.BATTERY_LEVEL);
				if (batteryLevel != null) {
					requestCharacteristicValue(batteryLevel);
					mBluetoothGatt.readCharacteristic(batteryLevel);
				}
			}
		}
	}
}
