// Stand-in for the Baidu location SDK's LocationClient: reports the position given by system properties instead of a device fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() reports one fix, on the main thread, to every registered listener: latitude and
 * longitude from the system properties miaohui.latitude and miaohui.longitude, city and district
 * from miaohui.city and miaohui.district (may be unset). Without both coordinates it reports nothing.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		String latitude = System.getProperty("miaohui.latitude");
		String longitude = System.getProperty("miaohui.longitude");
		if (latitude == null || longitude == null) {
			return;
		}
		final BDLocation location = new BDLocation(Double.parseDouble(latitude),
				Double.parseDouble(longitude), System.getProperty("miaohui.city"),
				System.getProperty("miaohui.district"));
		final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
