/*
 * Listens for system broadcasts and, on each connectivity change, uses NetworkDetector to check
 * whether the mall site answers, then stores the result in the shared AppContext. Boot-completed
 * broadcasts are only logged.
 */
package cn.com.mivemex.mall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.com.mivemex.mall.AppContext;

import com.syledex.android.framework.core.NetworkDetector;
import com.syledex.core.common.log.Logger;

public class NetworkConnectionDetect extends BroadcastReceiver {
    private String tag = getClass().getName();
    private String bootCompletedAction = Intent.ACTION_BOOT_COMPLETED;
    private String connectivityAction = ConnectivityManager.CONNECTIVITY_ACTION;
    private AppContext connectionHandler;

    public NetworkConnectionDetect() {
        // AppContext is a singleton, so the stored network state is shared across the app.
        connectionHandler = AppContext.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(tag, "NetworkConnectionDetect : handleReceive");
        if (bootCompletedAction.equals(intent.getAction()))
            Logger.info(tag, bootCompletedAction);

        if (connectivityAction.equals(intent.getAction())) {
            NetworkDetector detect = new NetworkDetector(context);
            // The result replaces the stored state on every connectivity broadcast, whether the
            // network came up or went down.
            connectionHandler.setNetworkState(detect.check("http://www.giftmall.example"));
        }
    }
}
