package com.privatia.mall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.privatia.mall.app.AppContext;

import java.util.Locale;

/**
 * The older screens' location: one Baidu location client for the app, and navigation to a point
 * in the device's map app.
 */
public class AppLocationManager {

	private static AppLocationManager instance;

	private final LocationClient client;

	private AppLocationManager() {
		client = new LocationClient(AppContext.getInstance());
	}

	public static synchronized AppLocationManager getInstance() {
		if (instance == null)
			instance = new AppLocationManager();
		return instance;
	}

	public LocationClient getClient() {
		return client;
	}

	/** Opens the map app on the point (geo: URI); a toast when there is none. */
	public void navigate(Activity activity, double latitude, double longitude) {
		String point = String.format(Locale.US, "%f,%f", latitude, longitude);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.location_no_map_app, Toast.LENGTH_SHORT).show();
		}
	}
}
