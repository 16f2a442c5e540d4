/* Stand-in for the vivo ads SDK, which is not served: the reward video's callbacks. */
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad(VideoADResponse videoADResponse);

    void onAdFailed(String msg);

    void onVideoClose(int closeType);

    void onVideoCloseAfterComplete();

    void onVideoStart();

    void onVideoCompletion();

    void onVideoError(String msg);

    void onFrequency();

    void onNetError(String netErrorMsg);
}
