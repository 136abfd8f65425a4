/*
 * Holds app-wide resources and stored values: a SharedPreferences file, a SQLite database copied
 * from a raw resource into external storage, the FinalHttp client, the FinalBitmap image loader,
 * package info and a location service. The constructor must run createFiles before opening the
 * database, because the database is opened read-write without a create flag and depends on the
 * copied file. Most other methods read and write preference entries; the writers call commit,
 * which saves synchronously, and key prefixes keep the cache, map and balance entries apart.
 * Cookies are copied between a PreferencesCookieStore and the HTTP client's own store.
 */
package com.quadevo.net.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.telephony.TelephonyManager;

import cn.com.mivemex.mall.R;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.main.entity.GetProCityDisEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LocationSvc;
import com.quadevo.net.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.PreferencesCookieStore;

import org.apache.http.client.CookieStore;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class Setting {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "hands_net.db";
    /**
     * Every directory sits under external storage, so these writes need that storage to be mounted
     * and writable.
     */
    public static final String DIR_MAIN = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/hands_net";
    public static final String DIR_DATA = DIR_MAIN + "/data";
    public static final String DIR_UPDATE = DIR_MAIN + "/update";
    public static final String DIR_IMAGE = DIR_MAIN + "/image";
    public static final String DIR_IMAGE_TEMP = DIR_IMAGE + "/temp";
    public static final String DIR_DOCUMENTS = DIR_MAIN + "/documents";
    public static final String DIT_MEDIA = DIR_MAIN + "/media";
    public static final String DIR_LOG = DIR_MAIN + "/logs";//日志文件
    private static String SETTINGS_NAME = "hands_net";
    public TelephonyManager TelephonyMgr;
    public PackageInfo packageInfo;
    public FinalBitmap fb;
    public FinalHttp fh;
    public LocationSvc locationSvc;
    private Context context;
    private SharedPreferences sp;
    private SQLiteDatabase db;
    private PackageManager packageManager;

    public Setting(Context context) {
        this.context = context;
        sp = this.context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        createFiles();
        // Runs only after createFiles has placed the file. OPEN_READWRITE does not create a
        // missing database, so if the copy failed this call throws.
        db = SQLiteDatabase.openDatabase(DIR_DATA + "/" + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        fh = new FinalHttp();
        // Timeout in milliseconds, 30 seconds.
        fh.configTimeout(30000);
        fb = FinalBitmap.create(context);
        packageManager = context.getPackageManager();
        // Both catch clauses cover the whole block. If a step throws, every later step, including
        // starting the location service and initialising push, is skipped, and the fields those
        // steps would set stay null.
        try {
            // Empties the client's cookie store and adds the first cookie saved by
            // PreferencesCookieStore, so a saved session carries over into new requests.
            DefaultHttpClient client = (DefaultHttpClient) fh.getHttpClient();
            CookieStore oldCookie = client.getCookieStore();
            oldCookie.clear();
            oldCookie.addCookie(getCookieStore());
            client.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
            TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_RECEIVERS);
            locationSvc = new LocationSvc(context);
            locationSvc.startSercvice();
            StringUtil.copyAssetsToSD(context, "logo.png", DIR_IMAGE);
            //极光推送
            JPushInterface.init(context.getApplicationContext());

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取程序配置
     *
     * @return 程序配置
     */
    public SharedPreferences getSharedPreferences() {
        return sp;
    }

    /**
     * 获取数据库
     *
     * @return 数据库
     */
    public SQLiteDatabase getSQLiteDatabase() {
        return db;
    }

    /**
     * Closes any current handle, sending a close failure to HsitException instead of stopping,
     * then reopens the same file so that callers get a fresh handle.
     */
    public void openDatabase() {
        try {
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            HsitException.getInstance().dealException(e);
        }
        db = SQLiteDatabase.openDatabase(DIR_DATA + "/" + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        // Nulling the field makes getSQLiteDatabase return null until openDatabase runs again, and
        // turns a second call into a no-op.
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * 创建文件
     */
    public void createFiles() {
        try {
            File file = new File(DIR_MAIN);
            // mkdirs creates missing parents and leaves existing directories alone; its result is
            // not checked here or below.
            file.mkdirs();
            //创建说明文件
            try {
                // The notice file is rewritten on every call. A failure here is reported and the
                // rest of the setup still runs.
                FileOutputStream stream = new FileOutputStream(DIR_MAIN + "/说明.txt");
                String str = "本文件夹为《手礼网》系统文件夹，请勿删除！";
                try {
                    stream.write(str.getBytes("UTF-8"));
                } finally {
                    stream.close();
                }
            } catch (Exception e) {
                HsitException.getInstance().dealException(e);
            }
            file = new File(DIR_DATA);
            file.mkdirs();
            file = new File(DIR_UPDATE);
            file.mkdirs();
           /*删除旧的安装包*/
            File[] files = file.listFiles();
            // Deletes every file in the update directory except hands_<current versionName>.apk,
            // compared without regard to case; with versionName 2.1, hands_2.1.apk stays and
            // hands_2.0.apk is removed. If the version lookup fails, versionName stays empty and
            // only hands_.apk would be kept.
            for (File fi : files != null ? files : new File[0]) {
                String versionName = "";
                try {
                    versionName = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionName;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (fi.getName().equalsIgnoreCase("hands_" + versionName + ".apk")) {

                } else {
                    fi.delete();//删除
                }
            }
            file = new File(DIR_IMAGE);
            file.mkdirs();
            file = new File(DIR_IMAGE_TEMP);
            file.mkdirs();
            file = new File(DIR_DOCUMENTS);
            file.mkdirs();
            file = new File(DIR_LOG);
            file.mkdirs();
            file = new File(DIT_MEDIA);
            file.mkdirs();
            //检查数据库版本
            int version = readDatabaseVersion();
            file = new File(DIR_DATA + "/" + DATABASE_NAME);
            if (!file.exists() || version != DATABASE_VERSION) {
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    InputStream is = context.getResources().openRawResource(R.raw.hands_net);
                    try {
                        // Copies the raw resource in 8 KB chunks; the finally blocks close both
                        // streams even when a read or write fails.
                        byte buffer[] = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            stream.write(buffer, 0, len);
                        }
                    } finally {
                        is.close();
                    }
                } finally {
                    stream.close();
                }
                // Written only after the copy completes; if the copy throws, the stored version is
                // left unchanged.
                writeDatabaseVersion(DATABASE_VERSION);
            }
        } catch (Exception e) {
            HsitException.getInstance().dealException(e);
        }
    }

    /**
     * 写入数据库版本
     *
     * @param version 数据库版本
     */
    public void writeDatabaseVersion(int version) {
        SharedPreferences.Editor se = sp.edit();
        se.putInt("database_version", version);
        se.commit();
    }

    /**
     * 获取数据库版本
     *
     * @return 数据库版本
     */
    public int readDatabaseVersion() {
        // Returns 0 when no version has been written yet.
        return sp.getInt("database_version", 0);
    }

    public void setAdmin(String admin, String apwd) {
        SharedPreferences.Editor se = sp.edit();
        se.putString("admin", admin);
        se.putString("pwd", apwd);
        se.commit();
    }

    public String getAdmin() {
        String key = sp.getString("admin", "");
        return key;
    }

    public String getPWD() {
        String key = sp.getString("pwd", "");
        return key;
    }

    /**
     * 写入版本号
     *
     * @param versionCode 软件版本号
     */
    public void writeVersionCode(int versionCode) {
        SharedPreferences.Editor se = sp.edit();
        se.putInt("versionCode", versionCode);
        se.commit();
    }

    /**
     * 读取版本号
     *
     * @return 软件版本号
     */
    public int readVersionCode() {
        // Returns 0 when no version code has been written.
        return sp.getInt("versionCode", 0);
    }

    /**
     * 写入用户信息到配置表
     */
    public void writeAccount(UserInfo person) {
        SharedPreferences.Editor se = sp.edit();
        // The whole UserInfo is stored as one JSON string under ACCOUNT_JSON, and readAccount
        // parses it back through GsonUtils.
        String jSon = GsonUtils.toJson(person);
        se.putString("ACCOUNT_JSON", jSon);
        se.commit();
    }

    /**
     * 获取用户信息
     */
    public UserInfo readAccount() {
        String jSon = sp.getString("ACCOUNT_JSON", "");
        if (jSon != null) {
            return GsonUtils.getSingleBean(jSon, UserInfo.class);
        } else {
            return null;
        }
    }

    /**
     * 设置信息
     */
    public void writeCache(String key, String value) {
        SharedPreferences.Editor se = sp.edit();
        // The CACHE_ prefix keeps cache entries apart from fixed keys such as admin or PRO_JSON.
        se.putString("CACHE_" + key, value);
        se.commit();
    }

    /**
     * 获取设置信息
     */
    public String getCache(String key) {
        return sp.getString("CACHE_" + key, "");
    }

    /**
     * 设置地址信息
     */
    public void writeMap(String key, String value) {
        SharedPreferences.Editor se = sp.edit();
        se.putString("Map_" + key, value);
        se.commit();
    }

    /**
     * 获取地址信息
     */
    public String getMap(String key) {
        return sp.getString("Map_" + key, "");
    }

    /**
     * 设置地址信息
     */
    public void writeAddress(String key, String value) {
        SharedPreferences.Editor se = sp.edit();
        // Uses the same CACHE_ prefix as writeCache, so writeAddress(k, v) and writeCache(k, v)
        // write the same entry, and getAddress and getCache read it back alike.
        se.putString("CACHE_" + key, value);
        se.commit();
    }

    /**
     * 获取地址信息
     */
    public String getAddress(String key) {
        return sp.getString("CACHE_" + key, "");
    }

    /**
     * 设置是否是平分余额支付
     */
    public void writeIsBlance(String key, String value) {
        SharedPreferences.Editor se = sp.edit();
        se.putString("isBlance_" + key, value);
        se.commit();
    }

    /**
     * 获取是否是平分余额支付
     */
    public String getIsBlance(String key) {
        return sp.getString("isBlance_" + key, "");
    }

    /**
     * 获取cookie
     */
    public Cookie getCookieStore() {
        // Returns only the first saved cookie, or null when the store is empty; the constructor
        // installs this single cookie on the HTTP client.
        PreferencesCookieStore store = new PreferencesCookieStore(context);
        Cookie cookie = null;
        if (store.getCookies() != null && !store.getCookies().isEmpty()) {
            cookie = store.getCookies().get(0);
        }
        return cookie;
    }

    /**
     * 写入新的cookie
     */
    public void setCookieStore(CookieStore cookie) {
        if (cookie != null) {
            PreferencesCookieStore store = new PreferencesCookieStore(context);
            // Copies each cookie of the given store into the saved store, which is not cleared
            // first.
            for (int i = 0; i < cookie.getCookies().size(); i++) {
                store.addCookie(cookie.getCookies().get(i));
            }
        }
    }

    /**
     * 清除cookie
     */
    public void clearCookieStore() {
        // Clears both the saved cookies and the live client's store, so the next request is sent
        // with no stored cookie until one is set again.
        PreferencesCookieStore store = new PreferencesCookieStore(context);
        store.clear();

        DefaultHttpClient client = (DefaultHttpClient) fh.getHttpClient();
        CookieStore oldCookie = client.getCookieStore();
        oldCookie.clear();
    }

    /**
     * 写入Province
     */
    public void setProvinceList(List<GetProCityDisEntity> proSelect) {
        SharedPreferences.Editor se = sp.edit();
        String jSon = GsonUtils.toJson(proSelect);
        // The province list is stored as serialized JSON under the fixed key PRO_JSON, while city
        // and district lists use a key chosen by the caller.
        se.putString("PRO_JSON", jSon);
        se.commit();
    }

    /**
     * 获取Province列表参数
     */
    public List<GetProCityDisEntity> getProvinceList() {
        String jSon = sp.getString("PRO_JSON", "");
        if (jSon != null) {
            return (List<GetProCityDisEntity>) GsonUtils.getMutileBean(jSon,
                    new TypeToken<List<GetProCityDisEntity>>() {
                    }.getType());
        } else {
            return null;
        }
    }

    /**
     * 写入City
     */
    public void setCityList(String key, String CityList) {
        SharedPreferences.Editor se = sp.edit();
        // The string is stored exactly as given, so callers pass the raw response text that
        // getCityList later parses as a BaseResponse.
        String jSon = CityList;
        se.putString(key, jSon);
        se.commit();
    }

    /**
     * 获取市列表
     */
    public List<GetProCityDisEntity> getCityList(String key) {
        String jSon = sp.getString(key, "");
        BaseResponse<List<GetProCityDisEntity>> response;
        // Returns null for an empty or missing entry; otherwise parses the stored text as a
        // BaseResponse that wraps the list and returns only its data.
        if (jSon != null && !"".equals(jSon)) {
            response = (BaseResponse<List<GetProCityDisEntity>>) GsonUtils.getMutileBeanXML(jSon,
                    new TypeToken<BaseResponse<List<GetProCityDisEntity>>>() {
                    }.getType());
        } else {
            return null;
        }
        return response.getData();
    }

    /**
     * 写入District
     */
    public void setDistrictList(String key, String districtList) {
        SharedPreferences.Editor se = sp.edit();
        // As in setCityList, the key has no prefix, so a district key equal to a city key
        // overwrites that city entry.
        String jSon = districtList;
        se.putString(key, jSon);
        se.commit();
    }

    /**
     * 获取区列表
     */
    public List<GetProCityDisEntity> getDistrictList(String key) {
        String jSon = sp.getString(key, "");
        BaseResponse<List<GetProCityDisEntity>> response;
        // Parses the same way as getCityList and returns null when nothing is stored for the key.
        if (jSon != null && !"".equals(jSon)) {
            response = (BaseResponse<List<GetProCityDisEntity>>) GsonUtils.getMutileBeanXML(jSon,
                    new TypeToken<BaseResponse<List<GetProCityDisEntity>>>() {
                    }.getType());
        } else {
            return null;
        }
        return response.getData();

    }


}
