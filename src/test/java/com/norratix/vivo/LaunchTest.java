/*
 * Robolectric tests of start-up: SDK initialisation, the config fetch made by ServiceData, and
 * SplashActivity's permission, ad and hand-off paths. Tests that need the server start it with
 * configServer, which also resets the shared config fields; the others leave server null, hence
 * the guarded stop.
 */
package com.norratix.vivo;

import static com.norratix.vivo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.norratix.constants.Constants;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void appStartInitialisesBothSdks() {
        // No activity is started here, so both SDKs are already initialised when the application
        // is created.
        assertEquals(Constants.VIVO_APP_ID, VivoUnionSDK.appId);
        assertEquals(Constants.VIVO_ADS_APP_ID, VivoAdManager.getInstance().appId);
    }

    @Test
    public void configFetchSetsShowIdsRatesAndChannelSwitch() throws Exception {
        server = configServer("a," + Constants.Channel_YK_ID, "100,0");
        new ServiceData(Robolectric.setupActivity(Activity.class));
        waitFor(() -> Constants.canShowChannelAds && Constants.YK_Ads_Control_Rates != null);
        // The rates string "100,0" is split on commas.
        assertArrayEquals(new String[] {"100", "0"}, Constants.YK_Ads_Control_Rates);
        // The fetch also gives YcoolUmeng its context.
        assertNotNull(YcoolUmeng.context);

        server.stop();
        server = configServer("a,b", "100");
        // Set true first so the wait proves that the new list, which lacks YK_vivo, cleared it.
        Constants.canShowChannelAds = true;
        new ServiceData(Robolectric.setupActivity(Activity.class));
        waitFor(() -> Constants.ShowIDs != null && !Constants.canShowChannelAds);
    }

    @Test
    public void configFetchOfflineToastsAndOtherStatusRetriesEachRequestOnce() throws Exception {
        server = configServer(Constants.Channel_YK_ID, "100");
        server.status = 500;
        Activity activity = Robolectric.setupActivity(Activity.class);
        // No active network makes ServiceData show its offline toast during construction.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new ServiceData(activity);
        assertEquals("网络未连接...", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        // Both fields stay null while the server answers 500.
        assertNull(Constants.ShowIDs);
        assertNull(Constants.YK_Ads_Control_Rates);
        // Each failed request alone is asked again a minute later.
        server.status = 200;
        // Sleeps past the one-minute retry; the show-list parameters are logged exactly once, so
        // that request was repeated once and not more.
        Thread.sleep(61000);
        assertNotNull(Constants.YK_Ads_Control_Rates);
        assertEquals(1, ShadowLog.getLogsForTag(Constants.TAG).stream().filter(l -> l.msg.equals("参数:YK_vivo,")).count());
    }

    @Test
    public void splashWithPermissionsShowsAdThenOpensGameOnce() throws Exception {
        server = configServer("a," + Constants.Channel_YK_ID, "100");
        grantAll();
        // With every permission granted, the splash goes straight to its ad and the config fetch.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> Constants.canShowChannelAds && Constants.YK_Ads_Control_Rates != null);
        // lastParams records the title the splash passed to the ad SDK.
        assertEquals("火柴人射手", VivoSplashAd.lastParams.title);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        // A second read returns null, so the game was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        // Back is consumed while the splash is showing.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void splashAsksForMissingPermissionsAndGoesOnWhenGranted() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Four permissions are requested under code 100 when none is held.
        assertEquals(4, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // The user's answer arrives later; phone state and storage are enough.
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Empty arrays are passed, so moving on depends on the permissions actually held, not on
        // this result.
        splash.onRequestPermissionsResult(100, new String[0], new int[0]);
        // idle runs the queued work that starts the game.
        idle();
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashDeniedOpensAppSettings() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One denial makes the splash toast the missing permission, open this app's details page
        // in settings and finish.
        splash.onRequestPermissionsResult(100, new String[0], new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("READ_PHONE_STATE"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next.getAction());
        assertEquals("package:com.norratix.vivo", next.getDataString());
        assertTrue(splash.isFinishing());
    }
}
