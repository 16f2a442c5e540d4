package com.norratix.vivo;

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
        // showBanner posts its work to the UI thread, so the Timer thread is free again at once.
        VivoAdControl.showBanner(nodeIndex, adsId);
    }
}
