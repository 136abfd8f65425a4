/*
 * Start-up screen that prepares AppContext, analytics and the two Weibo sign-in registrations,
 * then queues five load tasks and starts loading them through the LoadingActivity base. The tasks
 * fetch cities, shop config, an automatic login, ads and the latest version. Each task's onSuccess
 * writes its result into the shared AppContext settings, where later screens read it. When the
 * base calls onLoadComplete, the app moves to the guide on first launch or to the main tab screen
 * otherwise, and the splash screen closes itself. The per-item loaded and failed callbacks do
 * nothing.
 */
package cn.com.mivemex.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mivemex.mall.activity.GuideActivity;
import cn.com.mivemex.mall.activity.MainActivity;
import cn.com.mivemex.mall.model.Member;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.CartService;
import cn.com.mivemex.mall.service.MemberService;
import cn.com.mivemex.mall.service.SessionService;
import cn.com.mivemex.mall.util.ListSerializer;

import com.analytics.agent.AnalyticsAgent;
import com.baidu.location.BDLocation;
import com.syledex.android.app.LoadingActivity;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.android.task.load.LoadTask;
import com.syledex.core.common.log.Logger;
import com.syledex.snsservice.SnsService;

import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class SplashActivity extends LoadingActivity {

    SessionService sessionService;

    private SnsService snsService;

    TextView statusText;

    /**
     * Shared singleton: every task's onSuccess stores its result here, and onCreate reads the
     * first-launch flag from it.
     */
    AppContext settings = AppContext.getInstance();

    /**
     * Read once in onCreate; startNextActivity uses it to choose between the guide and the tab
     * screen.
     */
    boolean firstLaunch = false;

    CartService dataLoader = new CartService();

    ShoppingCart cityManager = ShoppingCart.getInstance();

    private BDLocation locationClient;

    /**
     * Each task is built when the activity is constructed and bound to it; onCreate queues them
     * all before loading starts.
     */
    private LoadTask cityLoadListener = new CityLoadListener(this);

    private LoadTask configListener = new ConfigListener(this);

    private LoadTask userListener = new UserListener(this);

    private LoadTask adListener = new AdListener(this);

    private LoadTask versionListener = new VersionListener(this);

    private void startNextActivity() {
        prepare();

        Intent intent;
        // On first launch GuideActivity is shown. It clears the flag and opens MainActivity
        // itself.
        if (firstLaunch) {
            intent = new Intent(this, GuideActivity.class);
        } else {
            // the tab host opens the saved section's tab
            intent = new Intent(this, MainActivity.class);
            // GuideActivity puts the same extra on its own intent to MainActivity.
            intent.putExtra("root_activity", true);
        }
        
        // Only logs the location when one is set; otherwise the next screen opens without it.
        if (locationClient != null) {
        	Logger.debug("", "location.latitude = " + locationClient.getLatitude() +
        			", location.longitude = " + locationClient.getLongitude() + 
        			", city = " + locationClient.getCity() + 
        			", cityCode = " + locationClient.getCityCode());
        }

        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back from the next screen
        // does not return here.
        finish();
    }

    private void prepare() {
    }

    @Override
    protected void onLoadComplete() {
        // The only route out of this screen: the next screen opens once the base reports that
        // loading is complete.
        startNextActivity();
    }

    @Override
    protected void onItemLoaded(LoadTask item) {
    }

    @Override
    protected void onItemFailed(LoadTask item) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sessionService = new SessionService(this);

        statusText = (TextView) findViewById(R.id.status);

        // Runs before isFirstLaunch is read and before any task writes into settings.
        settings.initialize();

        AnalyticsAgent.init(this);

        firstLaunch = settings.isFirstLaunch();
        snsService = SnsService.getInstance(this);
        snsService.registerSinaWeibo(getString(R.string.sina_weibo_app_key),
                getString(R.string.sina_weibo_app_secret),
                getString(R.string.sina_weibo_callback_url));

        snsService.registerTencentWeibo(getString(R.string.tencent_weibo_consumer_key),
                getString(R.string.tencent_weibo_consumer_secret),
                getString(R.string.tencent_weibo_callback_url));

        // Runs after both sign-in registrations and before the tasks are queued.
        settings.setup();

        ListSerializer.load(this);

        // All five tasks are queued first; startLoading runs them only after the last one is
        // added.
        addLoadTask(cityLoadListener);
        addLoadTask(configListener);
        addLoadTask(userListener);
        addLoadTask(adListener);
        addLoadTask(versionListener);
        
        startLoading();
    }

    private class CityLoadListener extends LoadTask {

        CityLoadListener(SplashActivity activity) {
            super(activity);
        }

        @Override
        protected long execute(ServiceClient client) throws Exception {
            return sessionService.loadCities(client);
        }

        @Override
        protected void onSuccess(long requestId, Message result) {
            // The response carries the city list under "cities"; ChangeCityActivity later lists it
            // from settings.
            settings.setCities((List) result.get("cities"));
        }
    }

    private class ConfigListener extends LoadTask {

        ConfigListener(SplashActivity activity) {
            super(activity);
        }

        @Override
        protected long execute(ServiceClient client) throws Exception {
            return sessionService.loadConfig(client);
        }

        @Override
        protected void onSuccess(long requestId, Message result) {
            // The config arrives as a map, and its "buyMode" and "cartType" entries are cast to
            // Integer before they are stored.
            Map config = (Map) result.get("config");
            settings.setBuyMode((Integer) config.get("buyMode"));
            settings.setCartType((Integer) config.get("cartType"));
        }
    }

    /**
     * With auto login on, logs the remembered member in and reads the member's cart back.
     */
    private class UserListener extends LoadTask {

        UserListener(SplashActivity activity) {
            super(activity);
        }

        @Override
        protected long execute(ServiceClient client) throws Exception {
            // With auto login off, no request is made and 0 is returned in place of a request id.
            if (!settings.isAutoLogin()) {
                return 0;
            }
            long requestId = new MemberService().login(settings.getUsername(), settings.getPassword(), client);
            // The cart count query is issued right after the login request goes out, with a null
            // argument, not after the login result arrives.
            dataLoader.queryCartCount(null);
            return requestId;
        }

        @Override
        protected void onSuccess(long requestId, Message result) {
            Member member = (Member) result.get("member");
            if (member != null) {
                // The saved password is set on the returned member before it becomes the current
                // member in settings.
                member.setPassword(settings.getPassword());
                settings.setMember(member);
            }
        }
    }

    private class AdListener extends LoadTask {

        AdListener(SplashActivity activity) {
            super(activity);
        }

        @Override
        protected long execute(ServiceClient client) throws Exception {
            return sessionService.loadAds(client);
        }

        @Override
        protected void onSuccess(long requestId, Message result) {
            settings.setAds((List) result.get("ads"));
        }
    }

    /**
     * Tells the user when the server offers another version than this one.
     */
    private class VersionListener extends LoadTask {

        VersionListener(SplashActivity activity) {
            super(activity);
        }

        @Override
        protected long execute(ServiceClient client) throws Exception {
            return sessionService.checkVersion(client);
        }

        @Override
        protected void onSuccess(long requestId, Message result) {
            // The response nests the number: a "version" map holding a "version" string. Any
            // mismatch with the local version name shows the toast, whether the server's version
            // is newer or older.
            String latest = (String) ((Map) result.get("version")).get("version");
            if (!latest.equals(ListSerializer.getVersionName())) {
                Toast.makeText(SplashActivity.this, getString(R.string.new_version_found, latest), Toast.LENGTH_LONG).show();
            }
        }
    }
}
