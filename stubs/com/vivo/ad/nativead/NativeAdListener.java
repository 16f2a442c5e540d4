/* Stand-in for the vivo ads SDK, which is not served: the native ad's callbacks. */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onNoAD(AdError error);

    void onADLoaded(List<NativeResponse> list);
}
