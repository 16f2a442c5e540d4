/*
 * Stand-in for the vivo ads SDK, which is not served: no ad service is reached. loadAd reports
 * onAdLoad on the main looper; the activity events that it is handed are logged.
 */
package com.vivo.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VideoAD implements ActivityBridge {
    private final String posId;
    private final VideoAdListener listener;

    public VideoAD(Activity activity, String posId, VideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoad(new VideoADResponse(listener));
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        Log.i("VideoAD", posId + " onBackPressed");
        return false;
    }

    @Override
    public void onPause() {
        Log.i("VideoAD", posId + " onPause");
    }

    @Override
    public void onResume() {
        Log.i("VideoAD", posId + " onResume");
    }
}
