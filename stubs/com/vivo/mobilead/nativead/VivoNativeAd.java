/*
 * Stand-in for the vivo ads SDK, which is not served: no ad service is reached. loadAd hands the
 * listener the ads that a caller has put into RESPONSES, or onNoAD when there are none, on the
 * main looper.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAd {
    public static final List<NativeResponse> RESPONSES = new ArrayList<NativeResponse>();

    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final List<NativeResponse> ads = new ArrayList<NativeResponse>(RESPONSES);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    listener.onNoAD(new AdError(40218, "no ad"));
                } else {
                    listener.onADLoaded(ads);
                }
            }
        });
    }
}
