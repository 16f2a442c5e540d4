/*
 * Stand-in for the vivo ads SDK, which is not served: one native ad, carrying what its
 * constructor is given. Exposure and clicks are only logged; it has no ad logo.
 */
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

public class NativeResponse {
    private final int adType;
    private final String title;
    private final String desc;
    private final String imgUrl;
    private final String iconUrl;
    private final int appStatus;

    public NativeResponse(int adType, String title, String desc, String imgUrl, String iconUrl, int appStatus) {
        this.adType = adType;
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.iconUrl = iconUrl;
        this.appStatus = appStatus;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public void onExposured(View view) {
        Log.i("NativeResponse", "exposed: " + title);
    }

    public void onClicked(View view) {
        Log.i("NativeResponse", "clicked: " + title);
    }
}
