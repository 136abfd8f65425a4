/*
 * Wraps a LocationClient subclass whose onReceiveLocation passes each fix to every registered
 * LocationListener. start and stop go straight to the client.
 */
package cn.com.mivemex.mall.util;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position through the Baidu location client: once started, each fix goes to the
 * listeners.
 */
public class LocationHelper {

	private List listeners = new ArrayList();

	private LocationClient client;

	public LocationHelper(Context context) {
		client = new LocationClient(context) {
			public void onReceiveLocation(a_2 location) {
				// Iterates over a copy so a listener can add or remove listeners while being
				// notified without a ConcurrentModificationException.
				for (Object listener : new ArrayList(listeners)) {
					((LocationListener) listener).onLocationChanged(location);
				}
			}
		};
	}

	public void addListener(LocationListener listener) {
		// A listener already registered is not added again, so it hears each fix once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(LocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
