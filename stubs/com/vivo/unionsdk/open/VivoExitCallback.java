/* Stand-in for vivo's union SDK (sign-in and billing), which is not served: the exit dialog's buttons. */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
