/*
 * Application subclass that builds the shared Setting and the Baidu map manager in onCreate and
 * exposes them through a static instance. getInstance returns null until onCreate has run, and
 * getBMapManager returns null after destroyBMap. onTerminate closes the Setting's database.
 */
package com.quadevo.net.app;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.quadevo.net.util.HsitException;

public class MyApp extends Application {
    private static MyApp app = null;
    private Setting setting = null;
    private BMapManager bManage;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before Setting is built, so code run from the Setting constructor can already
        // reach the instance, but getSetting still returns null at that point.
        app = this;
        setting = new Setting(getApplicationContext());

        HsitException.getInstance().init(getApplicationContext());

        bManage = new BMapManager(this);
        bManage.init(null);

    }

    /**
     * 获得程序实例
     *
     * @return 程序实例
     */
    public static MyApp getInstance() {
        return app;
    }

    /**
     * 获得程序设置
     *
     * @return 程序设置
     */
    public Setting getSetting() {
        return setting;
    }

    /**
     * 获得百度地图管理器
     *
     * @return 百度地图管理器
     */
    public BMapManager getBMapManager() {
        return bManage;
    }

    /**
     * 停止百度地图
     */
    public void destroyBMap() {
        bManage.destroy();
        bManage = null;
    }

    @Override
    public void onTerminate() {
        setting.closeDatabase();
        super.onTerminate();
    }
}
