/* Stand-in for vivo's union SDK (sign-in and billing), which is not served: the payment's result. */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(String transNo, boolean isSuccess, String msg);
}
