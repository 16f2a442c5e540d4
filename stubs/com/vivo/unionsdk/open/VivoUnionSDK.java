/*
 * Stand-in for vivo's union SDK, the sign-in and billing service, which is not served and not
 * rebuilt here. login signs in a stand-in account made for that sign-in; getRealNameInfo always
 * fails; pay answers unpaid ("-1") unless a test sets paid; exit shows a plain two-button dialog.
 * Every callback is posted to the main looper.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VivoUnionSDK {
    public static String appId;
    public static VivoRoleInfo roleInfo;
    /** Payments succeed only when a test sets this. */
    public static boolean paid = false;

    public static VivoAccountCallback accountCallback;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.appId = appId;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        final String id = UUID.randomUUID().toString().replace("-", "");
        post(new Runnable() {
            @Override
            public void run() {
                accountCallback.onVivoAccountLogin("open" + id.substring(0, 12), "token" + id, "player" + id.substring(0, 4));
            }
        });
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onGetRealNameInfoFailed();
            }
        });
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    public static void pay(Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
        final boolean success = paid;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(info.transNo, success, success ? "0" : "-1");
            }
        });
    }

    public static void exit(final Activity activity, final VivoExitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("Exit the game?")
                        .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onExitConfirm();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onExitCancel();
                            }
                        })
                        .show();
            }
        });
    }
}
