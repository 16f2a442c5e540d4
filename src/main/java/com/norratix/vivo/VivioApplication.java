/*
 * Application subclass whose onCreate runs before any activity, initializing the vivo union SDK
 * and the vivo ad manager with app IDs from Constants.
 */
package com.norratix.vivo;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.norratix.constants.Constants;

/**
 * 功能：vivo启用Application，初始化vivo所有SDK
 */
public class VivioApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        VivoUnionSDK.initSdk(this, Constants.VIVO_APP_ID, false);//游戏登陆

        VivoAdManager.getInstance().init(this, Constants.VIVO_ADS_APP_ID);//广告
    }
}
