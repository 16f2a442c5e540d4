/*
 * Stand-in for the vivo ads SDK, which is not served: a loaded reward video. Playing it reports
 * start, completion and close after completion on the main looper; no video is shown.
 */
package com.vivo.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class VideoADResponse {
    private final VideoAdListener listener;

    VideoADResponse(VideoAdListener listener) {
        this.listener = listener;
    }

    public void playVideoAD(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
                listener.onVideoCompletion();
                listener.onVideoCloseAfterComplete();
            }
        });
    }
}
