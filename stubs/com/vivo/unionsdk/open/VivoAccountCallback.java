/* Stand-in for vivo's union SDK (sign-in and billing), which is not served: account callbacks. */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String authToken, String nickName);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
