/*
 * Sends error-level messages to Android's log under Constants.TAG.
 */
package com.norratix.vivo;

import android.util.Log;

import com.norratix.constants.Constants;

public class LogUtil {

    public static void LogError(String msg) {
        Log.e(Constants.TAG, msg);
    }
}
