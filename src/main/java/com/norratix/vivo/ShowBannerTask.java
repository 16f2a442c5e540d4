package com.norratix.vivo;

import android.os.Looper;

import java.util.TimerTask;

/** 在定时线程中显示Banner */
class ShowBannerTask extends TimerTask {

    private final int nodeIndex;
    private final String adsId;

    ShowBannerTask(int nodeIndex, String adsId) {
        this.nodeIndex = nodeIndex;
        this.adsId = adsId;
    }

    @Override
    public void run() {
        // Looper.prepare throws if the thread already has a Looper, and loop() does not return, so
        // each Timer thread runs this once.
        Looper.prepare();
        VivoAdControl.showBanner(nodeIndex, adsId);
        Looper.loop();
    }
}
