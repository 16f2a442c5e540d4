/* Stand-in for the vivo ads SDK, which is not served: the splash ad's callbacks. */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();
}
