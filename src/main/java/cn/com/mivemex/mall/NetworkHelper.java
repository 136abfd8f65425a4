package cn.com.mivemex.mall;

import android.content.Context;

import com.syledex.common.core.app.NetworkHandler;

/**
 * The application's network handler; its answer is what AppContext keeps as the network state.
 */
public class NetworkHelper extends NetworkHandler {

	public NetworkHelper(Context context) {
		super(context);
	}

	@Override
	public boolean isNetworkAvailable() {
		boolean available = super.isNetworkAvailable();
		AppContext.getInstance().setNetworkState(available);
		return available;
	}
}
