/*
 * Stand-in for the vivo ads SDK, which is not served: no ad service is reached. Creating the
 * splash presents it (onADPresent) and then dismisses it (onADDismissed), both on the main looper.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.splash.SplashADListener;

public class VivoSplashAd {
    public static SplashAdParams lastParams;

    public VivoSplashAd(Activity activity, String posId, final SplashADListener listener, SplashAdParams params) {
        lastParams = params;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADDismissed();
            }
        });
    }
}
