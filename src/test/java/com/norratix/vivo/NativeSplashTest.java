/*
 * Robolectric tests of NativeSplashActivity: which layout each canned native response fills, the
 * countdown and skip hand-offs to MainActivity, the no-ad retry, the rate gate and the permission
 * request. VivoNativeAd.RESPONSES holds what the ad SDK returns in these tests. setUp empties it
 * and sets the countdown to 1, and open sets the channel switch and one rate directly before
 * building the activity.
 */
package com.norratix.vivo;

import static com.norratix.vivo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratix.channel.sdk.MainActivity;
import com.norratix.constants.Constants;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NativeSplashTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        VivoNativeAd.RESPONSES.clear();
        NativeSplashActivity.setMaxTimeDown(1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The config arrives before the ad, as on a later start of the app. */
    private NativeSplashActivity open(String rate, NativeResponse... ads) throws Exception {
        server = configServer(Constants.Channel_YK_ID, rate);
        // There is a single rate entry, so "0" makes the splash skip its ad.
        Constants.canShowChannelAds = true;
        Constants.YK_Ads_Control_Rates = new String[] {rate};
        // Responses must be queued before the activity is built, since its ad request runs during
        // setup.
        for (NativeResponse ad : ads) VivoNativeAd.RESPONSES.add(ad);
        grantAll();
        return Robolectric.buildActivity(NativeSplashActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each true result means a fresh
     * start of the game.
     */
    private static boolean opensGame(NativeSplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    @Test
    public void websiteAdShowsImageThenCountdownOpensGame() throws Exception {
        // Type 1 with an image shows the image container and hides the app panel.
        NativeSplashActivity activity = open("100", new NativeResponse(1, "t", "d", "http://127.0.0.1:9/a.png", null, 0));
        assertEquals(View.VISIBLE, view(activity, "adwebViewContainer").getVisibility());
        assertEquals(View.GONE, view(activity, "app_layout").getVisibility());
        assertEquals(2, ((ViewGroup) view(activity, "adwebViewContainer")).getChildCount());
        waitFor(() -> opensGame(activity));
        // After the hand-off the countdown text still ends in "s".
        assertTrue(((TextView) view(activity, "timeTv")).getText().toString().endsWith("s"));
        assertTrue(activity.isFinishing());
        // A second splash in the same process counts down in full again.
        NativeSplashActivity again = Robolectric.buildActivity(NativeSplashActivity.class).setup().get();
        // By this point, a countdown that began from its finished value would already have opened
        // the game.
        Thread.sleep(300);
        idle();
        assertFalse(opensGame(again));
        waitFor(() -> opensGame(again));
    }

    @Test
    public void appAdShowsPanelAndSkipOpensGameOnce() throws Exception {
        // Type 2 with image and icon fills the app panel from the response's title and
        // description.
        NativeSplashActivity activity = open("100", new NativeResponse(2, "Game", "Fun", "http://127.0.0.1:9/a.png", "http://127.0.0.1:9/i.png", 1));
        assertEquals(View.VISIBLE, view(activity, "app_layout").getVisibility());
        assertEquals("Game", ((TextView) view(activity, "app_title_view")).getText().toString());
        assertEquals("Fun", ((TextView) view(activity, "app_desc_view")).getText().toString());
        // The install button shows the SDK's detail-button drawable for this response.
        assertEquals(activity.getResources().getIdentifier("vivo_module_biz_ui_interstitial_detail_bn_normal", "drawable", activity.getPackageName()),
                shadowOf(((ImageView) view(activity, "install_btn")).getDrawable()).getCreatedFromResId());
        // Skip opens the game at once.
        view(activity, "close_iv").performClick();
        assertTrue(opensGame(activity));
        // Waiting past the 1-count countdown yields no second intent, so skip also stops the
        // countdown.
        Thread.sleep(1500);
        idle();
        assertFalse(opensGame(activity));
    }

    @Test
    public void appAdWithoutImageFallsBackToOwnIconAndTitle() throws Exception {
        // With an empty image URL, the panel falls back to the app's own title and install
        // drawable and hides the description.
        NativeSplashActivity activity = open("100", new NativeResponse(2, "Game", "Fun", "", "http://127.0.0.1:9/i.png", 0));
        assertEquals("火柴人射手", ((TextView) view(activity, "app_title_view")).getText().toString());
        assertEquals(View.GONE, view(activity, "app_desc_view").getVisibility());
        assertEquals(activity.getResources().getIdentifier("install_bn_normal_bg_img", "drawable", activity.getPackageName()),
                shadowOf(((ImageView) view(activity, "install_btn")).getDrawable()).getCreatedFromResId());
        // The countdown still ends in the game.
        waitFor(() -> opensGame(activity));
    }

    @Test
    public void noAdRetriesOnceThenOpensGame() throws Exception {
        NativeSplashActivity activity = open("100");
        // The game does not open at once, since the splash asks again before giving up.
        assertFalse(opensGame(activity));
        waitFor(() -> opensGame(activity));
    }

    @Test
    public void emptyListToastsAndOpensGame() throws Exception {
        NativeSplashActivity activity = open("0", new NativeResponse(1, "t", "d", "", null, 0));
        // Rate 0 sends the game start during setup even though a response is queued.
        assertTrue(opensGame(activity));
        // The listener is called directly with an empty list to reach the no-ad branch.
        activity.mNativeAdListener.onADLoaded(new ArrayList<NativeResponse>());
        assertEquals("没有广告资源返回", ShadowToast.getTextOfLatestToast());
        // The first intent was consumed above, so this one is a second game start.
        assertTrue(opensGame(activity));
    }

    @Test
    public void fetchesWhenPermissionsAreGrantedElseOpensGame() throws Exception {
        server = configServer(Constants.Channel_YK_ID, "0");
        Constants.canShowChannelAds = true;
        Constants.YK_Ads_Control_Rates = new String[] {"0"};
        VivoNativeAd.RESPONSES.add(new NativeResponse(1, "t", "d", "", null, 0));
        NativeSplashActivity activity = Robolectric.buildActivity(NativeSplashActivity.class).setup().get();
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        // VivoAdControl asked first, so Android cancels this request with empty results, which the
        // splash takes as granted: that fetch already went on to the game.
        assertTrue(opensGame(activity));
        // A denial opens the game.
        activity.onRequestPermissionsResult(1024, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(opensGame(activity));
        // A grant fetches again, and rate 0 keeps the image container hidden while the game opens.
        activity.onRequestPermissionsResult(1024, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(View.GONE, view(activity, "adwebViewContainer").getVisibility());
        assertTrue(opensGame(activity));
    }
}
