/*
 * Stand-in for the vivo ads SDK, which is not served: no ad service is reached. getAdView gives a
 * plain view and reports ready and shown on the main looper; destroy takes the view off its parent.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;

public class VivoBannerAd {
    private final Activity activity;
    private final IAdListener listener;
    private View adView;

    public VivoBannerAd(Activity activity, String posId, IAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setShowClose(boolean showClose) {
    }

    public void setRefresh(int seconds) {
    }

    public View getAdView() {
        TextView view = new TextView(activity);
        view.setText("Banner");
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        adView = view;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
                listener.onAdShow();
            }
        });
        return adView;
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
