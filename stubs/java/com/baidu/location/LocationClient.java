// Stand-in for the Baidu location client (a device): it has no fix of its own; a fix handed to setLocation goes to each started client, then and whenever one starts.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static a_2 location;
	private static final List<LocationClient> started = new ArrayList<LocationClient>();

	public LocationClient(Context context) {
	}

	public static void setLocation(a_2 fix) {
		location = fix;
		for (LocationClient client : new ArrayList<LocationClient>(started)) {
			client.start();
		}
	}

	public void start() {
		if (!started.contains(this)) {
			started.add(this);
		}
		if (location != null) {
			onReceiveLocation(location);
		}
	}

	public void stop() {
		started.remove(this);
	}

	public void onReceiveLocation(a_2 fix) {
	}
}
