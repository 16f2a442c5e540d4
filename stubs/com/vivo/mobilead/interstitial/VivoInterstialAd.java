/*
 * Stand-in for the vivo ads SDK, which is not served: no ad service is reached. load reports ready
 * and showAd reports shown, each on the main looper.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.listener.IAdListener;

public class VivoInterstialAd {
    private final IAdListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public VivoInterstialAd(Activity activity, String posId, IAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }
}
