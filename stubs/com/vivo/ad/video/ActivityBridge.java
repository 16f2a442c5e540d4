/* Stand-in for the vivo ads SDK, which is not served: what a playing video takes from its activity. */
package com.vivo.ad.video;

public interface ActivityBridge {
    boolean onBackPressed();

    void onPause();

    void onResume();
}
