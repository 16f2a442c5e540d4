/* Stand-in for the vivo ads SDK, which is not served: banner and interstitial callbacks. */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener {
    void onAdShow();

    void onAdFailed(VivoAdError vivoAdError);

    void onAdReady();

    void onAdClick();

    void onAdClosed();
}
