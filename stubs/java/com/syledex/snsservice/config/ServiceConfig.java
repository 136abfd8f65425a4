// Stand-in for the microblog sign-in SDK's service settings; the authorising screen only fetches them.
package com.syledex.snsservice.config;

import android.app.Activity;

public class ServiceConfig {

	public static ServiceConfig from(Activity activity) {
		return new ServiceConfig();
	}
}
