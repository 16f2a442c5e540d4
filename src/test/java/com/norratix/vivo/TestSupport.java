package com.norratix.vivo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.norratix.constants.Constants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Shared by the tests and the start: the host's part, as Android and a user would play it. */
class TestSupport {

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) return;
            idle();
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Whether the plug-in logged this text. */
    static boolean logged(String text) {
        return ShadowLog.getLogsForTag(Constants.TAG).stream().anyMatch(l -> l.msg.equals(text));
    }

    /** The view that the layout names, looked up by name as the app does. */
    static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the config server stand-in and points the app's settings at it. */
    static StandInServer configServer(String showIds, String rates) throws Exception {
        StandInServer server = new StandInServer(showIds, rates);
        Constants.MoreGame_URL = server.url("/moregame/");
        Constants.ADS_Control_URL = server.url("/adscontrol");
        Constants.VIVO_TRADE_URL = server.url("/vcoin/trade");
        Constants.ShowIDs = null;
        Constants.YK_Ads_Control_Rates = null;
        Constants.canShowChannelAds = false;
        return server;
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** What a user grants, with INTERNET, which Android grants at install. */
    static void grantAll() {
        grant(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
