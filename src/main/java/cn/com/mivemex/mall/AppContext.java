/*
 * Keeps one process-wide object, from getInstance, that reads and writes stored choices through
 * shared preferences and holds session values in memory. Every stored getter and setter goes
 * through prefs, which loads the preferences on first use, so callers need no setup order. The
 * member, cities, ads, buy mode and cart type live only in fields and are lost with the process.
 * The current city is worked out on each call from the stored id and the in-memory city list.
 * NetworkHelper writes the network flag here whenever it checks.
 */
package cn.com.mivemex.mall;

import android.content.SharedPreferences;

import cn.com.mivemex.mall.model.CityRepository;
import cn.com.mivemex.mall.model.Member;
import cn.com.mivemex.mall.service.NotificationScheduler;

import com.quadevo.net.app.MyApp;
import com.syledex.common.core.app.BaseSettings;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The older body's settings and session: stored choices (section, guides, remembered login, the
 * city) in shared preferences, the logged-in member, the city list and the network state.
 */
public class AppContext extends BaseSettings {

	/**
	 * Created lazily under the class lock in getInstance, so there is one per process.
	 */
	private static AppContext instance;

	private Member member;

	/**
	 * Raw list of CityRepository objects; getCurrentCity casts each element, so any other type
	 * here throws ClassCastException.
	 */
	private List cities = new ArrayList();

	/**
	 * Starts true until NetworkHelper reports a check through setNetworkState.
	 */
	private boolean networkAvailable = true;

	private int tabIndex;

	/**
	 * Held only in memory, so it is back to 1 after a restart; cartType below works the same way.
	 */
	private int buyMode = 1;

	private int cartType = 1;

	private List ads = new ArrayList();

	private BitmapDisplayConfig displayOptions = new BitmapDisplayConfig();

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	/**
	 * When the inherited preferences field is still null, this calls the inherited load with the
	 * application object before returning the field. Every stored getter and setter goes through
	 * here, and the methods that read context call it first for the same reason.
	 */
	private SharedPreferences prefs() {
		if (preferences == null) {
			load(MyApp.getInstance());
		}
		return preferences;
	}

	/**
	 * Chooses the editor call by runtime type: Boolean and Integer use their typed puts, and
	 * anything else is cast to String, so passing another type throws ClassCastException. commit
	 * writes before it returns, so a read right after sees the new value.
	 */
	private void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs().edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	/**
	 * Makes sure the map folder exists.
	 */
	public void initialize() {
		// mkdirs also creates missing parent folders and returns false, without failing, when the
		// folder already exists.
		new File(getMapDirectory()).mkdirs();
	}

	/**
	 * Starts the notification schedule when notifications are on.
	 */
	public void setup() {
		if (isNotifyEnabled()) {
			NotificationScheduler.getInstance().schedule(context, this);
		}
	}

	public String getMapDirectory() {
		// Called only for its side effect, so that load has run before context is read.
		prefs();
		return context.getFilesDir().getAbsolutePath() + "/map";
	}

	public boolean isFirstLaunch() {
		return prefs().getBoolean("first_launch", true);
	}

	public void setFirstLaunch(boolean firstLaunch) {
		put("first_launch", firstLaunch);
	}

	/**
	 * 1 opens the map at start, 2 the mall home.
	 */
	public int getSection() {
		// Default 0 when nothing was stored, which is neither of the two sections.
		return prefs().getInt("section", 0);
	}

	public void setSection(int section) {
		put("section", section);
	}

	public int getBootPageType() {
		return getSection();
	}

	public void setBootPageType(int type) {
		setSection(type);
	}

	public void setCategoryIndex(int index) {
		put("category_index", index);
	}

	public boolean isGuideHidden() {
		return prefs().getBoolean("guide_hidden", false);
	}

	public void setGuideHidden(boolean hidden) {
		put("guide_hidden", hidden);
	}

	public boolean isListGuideShown() {
		return prefs().getBoolean("list_guide_shown", false);
	}

	public void setListGuideShown(boolean shown) {
		put("list_guide_shown", shown);
	}

	public boolean isEditGuideShown() {
		return prefs().getBoolean("edit_guide_shown", false);
	}

	public void setEditGuideShown(boolean shown) {
		put("edit_guide_shown", shown);
	}

	public boolean isNotifyEnabled() {
		return prefs().getBoolean("notify_enabled", true);
	}

	public void setNotifyEnabled(boolean enabled) {
		put("notify_enabled", enabled);
	}

	public boolean isAutoDownload() {
		return prefs().getBoolean("auto_download", true);
	}

	public boolean isNetworkAvailable() {
		return networkAvailable;
	}

	public void setNetworkState(boolean available) {
		networkAvailable = available;
	}

	public List getCities() {
		return cities;
	}

	public void setCities(List cities) {
		this.cities = cities;
	}

	/**
	 * The stored city, else the first one known; null while no city list is loaded.
	 */
	public CityRepository getCurrentCity() {
		// Example: stored id 5 with cities of ids 3 and 5 returns the second. A stored id of 7, or
		// the default 0 with no such city, falls back to the city with id 3.
		int id = prefs().getInt("city_id", 0);
		for (Object city : cities) {
			if (((CityRepository) city).getId() == id) {
				return (CityRepository) city;
			}
		}
		return cities.isEmpty() ? null : (CityRepository) cities.get(0);
	}

	public void setCurrentCity(CityRepository city) {
		// Only the id is stored, so the city must not be null, and it must appear in the list
		// loaded later for getCurrentCity to find it again.
		put("city_id", city.getId());
	}

	public CityRepository getCityRepository() {
		return getCurrentCity();
	}

	public String getCityName() {
		CityRepository city = getCurrentCity();
		return city != null ? city.getName() : "";
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public Member getMemberInfo() {
		return member;
	}

	public Integer getUserId() {
		// Boxed so that having no member gives null rather than a number.
		return member != null ? member.getId() : null;
	}

	public boolean isLoggedIn() {
		return member != null;
	}

	public boolean canShare() {
		return isLoggedIn();
	}

	public String getUsername() {
		return prefs().getString("username", "");
	}

	public void setUsername(String username) {
		put("username", username);
	}

	public String getPassword() {
		return prefs().getString("password", "");
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public boolean isRememberUsername() {
		return prefs().getBoolean("remember_username", false);
	}

	public void setRememberUsername(boolean remember) {
		put("remember_username", remember);
	}

	public boolean isRememberPassword() {
		return prefs().getBoolean("remember_password", false);
	}

	public void setRememberPassword(boolean remember) {
		put("remember_password", remember);
	}

	public boolean isAutoLogin() {
		return prefs().getBoolean("auto_login", false);
	}

	public void setAutoLogin(boolean autoLogin) {
		put("auto_login", autoLogin);
	}

	public String getBrowseHistory() {
		return prefs().getString("browse_history", "");
	}

	public void setBrowseHistory(String history) {
		put("browse_history", history);
	}

	public int getBuyMode() {
		return buyMode;
	}

	public void setBuyMode(int buyMode) {
		this.buyMode = buyMode;
	}

	public int getCartType() {
		return cartType;
	}

	public void setCartType(int cartType) {
		this.cartType = cartType;
	}

	/**
	 * The banner ads loaded at start, for the mall home.
	 */
	public List getAds() {
		return ads;
	}

	public void setAds(List ads) {
		this.ads = ads;
	}

	public void setTabIndex(int index) {
		tabIndex = index;
	}

	public BitmapDisplayConfig getDisplayOptions() {
		return displayOptions;
	}

	public BitmapDisplayConfig getImageConfig() {
		return displayOptions;
	}

	public BitmapDisplayConfig getImageOption() {
		return displayOptions;
	}

	public FinalBitmap getImageLoader() {
		prefs();
		// Asks FinalBitmap for a handle on each call, after prefs has made context available.
		return FinalBitmap.create(context);
	}
}
