/**
 * Stand-in for the Baidu location SDK's client (the location service can't be had here):
 * positions come from Android's LocationManager (the last known fix first, then updates on the
 * main looper) and addresses from Android's Geocoder. Listeners are called on the main thread.
 */
package com.baidu.location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LocationClient {

	private static final String TAG = "LocationClient";

	private final Context context;
	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** A single-fix request (scan span below 1000) has been answered. */
	private boolean answered;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			onFix(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public boolean isStarted() {
		return started;
	}

	/** Starts locating: the last known fix is posted at once, later fixes follow as they come. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		answered = false;
		final Location last = lastKnownLocation();
		if (last != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					onFix(last);
				}
			});
		}
		if (last != null && !isPeriodic()) {
			return;
		}
		if (locationManager == null) {
			return;
		}
		long interval = isPeriodic() ? option.getScanSpan() : 0;
		for (String provider : providers()) {
			try {
				locationManager.requestLocationUpdates(provider, interval, 0f, updates, Looper.getMainLooper());
			} catch (SecurityException e) {
				Log.w(TAG, "no permission for " + provider, e);
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "no provider " + provider, e);
			}
		}
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacksAndMessages(null);
		if (locationManager != null) {
			try {
				locationManager.removeUpdates(updates);
			} catch (SecurityException e) {
				Log.w(TAG, "removeUpdates", e);
			}
		}
	}

	private boolean isPeriodic() {
		return option.getScanSpan() >= 1000;
	}

	private List<String> providers() {
		List<String> providers = new ArrayList<String>();
		if (option.isOpenGps()) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		return providers;
	}

	/** The newest last known fix among the providers, or null. */
	private Location lastKnownLocation() {
		if (locationManager == null) {
			return null;
		}
		Location best = null;
		for (String provider : providers()) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				Log.w(TAG, "no permission for " + provider, e);
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "no provider " + provider, e);
			}
		}
		return best;
	}

	/** Runs on the main thread: turns the fix into a BDLocation and hands it to the listeners. */
	private void onFix(Location location) {
		if (!started || answered || location == null) {
			return;
		}
		if (!isPeriodic()) {
			answered = true;
			if (locationManager != null) {
				locationManager.removeUpdates(updates);
			}
		}
		// Only 61 or 161 is ever given, and no fix means no callback at all, unlike Baidu's
		// client, which reports failures to the listener with other loc types.
		int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		BDLocation result = new BDLocation(location.getLatitude(), location.getLongitude(), type);
		if (option.isNeedAddress()) {
			lookUpAddress(result);
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(result);
		}
	}

	private void lookUpAddress(BDLocation result) {
		if (!Geocoder.isPresent()) {
			return;
		}
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(result.getLatitude(),
					result.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				return;
			}
			Address address = addresses.get(0);
			String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
			String district = address.getSubLocality() != null ? address.getSubLocality() : address.getSubAdminArea();
			result.setAddress(line, address.getLocality(), district);
		} catch (IOException e) {
			Log.w(TAG, "address lookup failed", e);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "address lookup failed", e);
		}
	}
}
