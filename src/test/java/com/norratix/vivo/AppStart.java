/*
 * Each screen is opened from the intent the previous one started, so the walk follows the app's
 * own hand-offs from splash to native splash to game; after that, the game's calls for ads, login
 * and payment run in order. The show list includes YK_vivo and all four rates are 100, so the
 * gates let each ad through. Each step waits for its outcome before plugInLog prints that step's
 * lines.
 */
package com.norratix.vivo;

import static com.norratix.vivo.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norratix.constants.Constants;
import com.unity3d.player.UnityPlayer;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The start: runs the app as Android would (Robolectric is the host) and plays the game's part
 * through the plug-in's static methods, printing each screen and each message to the game.
 * Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void say(String text) {
        System.out.println(text);
    }

    /** Prints what the plug-in logged since the last call. */
    private static void plugInLog() {
        // Clearing after printing keeps each batch to the step that produced it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Constants.TAG)) say("    plug-in: " + item.msg);
        ShadowLog.clear();
    }

    /** Starts the screen that the intent names, as Android does. */
    private static Activity open(Intent intent) throws Exception {
        // The screen class comes from the intent's component name; asSubclass fails if it is not
        // an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        say("Screen opens: " + screen.getSimpleName());
        // The intent is handed to buildActivity so the screen gets it as its starting intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, String id) {
        View view = view(activity, id);
        // Hidden views, and views that are not TextViews, print as (hidden).
        return view.getVisibility() == View.VISIBLE && view instanceof TextView ? ((TextView) view).getText().toString() : "(hidden)";
    }

    @Test
    public void start() throws Exception {
        StandInServer server = configServer("1001," + Constants.Channel_YK_ID, "100,100,100,100");
        say("Config server stand-in at " + server.url("/"));
        say("App started: union SDK app id " + VivoUnionSDK.appId + ", ads app id " + VivoAdManager.getInstance().appId);
        grantAll();
        say("User granted phone state, storage, calendar and location");

        Activity splash = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The splash starts the config fetch; both values must be in before they are printed.
        waitFor(() -> Constants.canShowChannelAds && Constants.YK_Ads_Control_Rates != null);
        say("  splash ad \"" + VivoSplashAd.lastParams.title + "\"; show list " + String.join(",", Constants.ShowIDs)
                + ", rates " + String.join(",", Constants.YK_Ads_Control_Rates));
        plugInLog();
        open(shadowOf(splash).getNextStartedActivity());

        // Queued before the native splash opens, so its ad request gets this type-2 response,
        // which fills the app panel.
        VivoNativeAd.RESPONSES.add(new NativeResponse(2, "Tower Quest", "A new tower game", "http://127.0.0.1:9/ad.png",
                "http://127.0.0.1:9/icon.png", 0));
        NativeSplashActivity.setMaxTimeDown(3);
        Activity nativeSplash = open(new Intent(RuntimeEnvironment.getApplication(), NativeSplashActivity.class));
        idle();
        say("  native ad: title " + text(nativeSplash, "app_title_view") + ", description " + text(nativeSplash, "app_desc_view")
                + ", countdown " + text(nativeSplash, "timeTv"));
        // A one-slot array lets the lambda hand out the intent it found, since lambdas capture
        // only effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(nativeSplash).getNextStartedActivity()) != null);
        plugInLog();
        open(next[0]);

        say("Game: showBanner(0), loadInterstitial(1), showRewardVideoAD1(2)");
        VivoAdControl.showBanner(0, "banner");
        VivoAdControl.loadInterstitial(1, "interstitial");
        VivoAdControl.showRewardVideoAD1(2);
        // The reward video's message to Unity marks the end of the ad calls.
        waitFor(() -> !UnityPlayer.MESSAGES.isEmpty());
        plugInLog();

        say("Game: loginVivo(), pay(\"1\")");
        VivoPayControl.loginVivo();
        // Payment starts only once login has completed.
        waitFor(() -> VivoPayControl.isLogin);
        VivoPayControl.pay("1");
        waitFor(() -> logged("支付取消"));
        plugInLog();
        say("Messages the game received: " + UnityPlayer.MESSAGES);
        server.stop();
    }
}
