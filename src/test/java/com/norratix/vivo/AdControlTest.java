/*
 * Robolectric tests of VivoAdControl inside a started MainActivity: the rate gate, banner
 * placement and replacement, the delayed interstitial, both reward videos, and the activity
 * callbacks. setUp serves show list YK_vivo with rates "100,0", waits until ServiceData has filled
 * the shared static Constants, and only then calls initVivoAds, so position 0 may show and
 * position 1 may not. configServer resets those statics before each test, which matters because
 * rateGate changes them.
 */
package com.norratix.vivo;

import static com.norratix.vivo.TestSupport.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norratix.channel.sdk.MainActivity;
import com.norratix.constants.Constants;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdControlTest {
    private StandInServer server;
    private ActivityController<MainActivity> game;

    /** The rates come from the config server stand-in, as the app gets them. */
    @Before
    public void setUp() throws Exception {
        server = configServer(Constants.Channel_YK_ID, "100,0");
        grantAll();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        // Built only for its effect of fetching the config that the wait below polls for.
        new ServiceData(game.get());
        waitFor(() -> Constants.canShowChannelAds && Constants.YK_Ads_Control_Rates != null);
        VivoAdControl.initVivoAds(game.get());
        // Start-up logs and Unity messages are dropped so each test sees only what it triggers.
        ShadowLog.clear();
        UnityPlayer.MESSAGES.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void rateGate() {
        assertTrue(VivoAdControl.rateShowAds(0));
        assertFalse(VivoAdControl.rateShowAds(1));
        assertFalse(VivoAdControl.rateShowAds(2));
        // Without rates every position is refused.
        Constants.YK_Ads_Control_Rates = null;
        assertFalse(VivoAdControl.rateShowAds(0));
        Constants.YK_Ads_Control_Rates = new String[] {"100"};
        // With the channel switch off, even a 100 rate is refused.
        Constants.canShowChannelAds = false;
        assertFalse(VivoAdControl.rateShowAds(0));
    }

    @Test
    public void bannerIsAddedReplacedAndHidden() throws Exception {
        ViewGroup content = game.get().findViewById(android.R.id.content);
        // Banner containers are appended after the existing children, so the first one sits at
        // index before.
        int before = content.getChildCount();
        VivoAdControl.showBanner(0, "banner");
        waitFor(() -> logged("banner onAdShow"));
        RelativeLayout first = (RelativeLayout) content.getChildAt(before);
        assertEquals(1, first.getChildCount());
        // The banner view carries the rule that Constants.banner_position names.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) first.getChildAt(0).getLayoutParams())
                .getRules()[Constants.banner_position]);
        // Showing again empties the first container and puts a new one in its place, so the count
        // stays at before + 1.
        VivoAdControl.showBanner(0, "banner");
        assertEquals(0, first.getChildCount());
        assertEquals(before + 1, content.getChildCount());
        RelativeLayout second = (RelativeLayout) content.getChildAt(before);
        // hideBanner empties the container but leaves it attached.
        VivoAdControl.hideBanner();
        assertEquals(0, second.getChildCount());
        // Position 1 has rate 0, so nothing is added.
        VivoAdControl.showBanner(1, "banner");
        assertEquals(before + 1, content.getChildCount());
    }

    @Test
    public void interstitialLoadsThenShowsNowOrLater() throws Exception {
        // Loading shows the interstitial as soon as it has loaded.
        VivoAdControl.loadInterstitial(0, "interstitial");
        waitFor(() -> logged("showInterstitial onAdShow"));
        ShadowLog.clear();
        // Threads alive now are recorded so the final check sees only Timer threads that this call
        // starts.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The 300 argument defers the load to a Timer, so idling the looper right after it logs no
        // onAdReady.
        VivoAdControl.showInterstitial(0, "interstitial", 300);
        idle();
        assertFalse(logged("showInterstitial onAdReady"));
        waitFor(() -> logged("showInterstitial onAdShow"));
        // The timer's thread ends once it has handed on the load.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("Timer")));
    }

    @Test
    public void bothRewardVideosRewardTheGame() throws Exception {
        idle();
        VivoAdControl.showRewardVideoAD1(0);
        waitFor(() -> logged("视频播放1完成，奖励发放成功"));
        // The reward reaches Unity as object.method(param), built from the callback names in
        // Constants.
        assertEquals("AdsCallBack.GiveReward(reward)", UnityPlayer.MESSAGES.get(0));
        VivoAdControl.showRewardVideoAD2(0);
        waitFor(() -> logged("视频播放2完成，奖励发放成功"));
        assertEquals(2, UnityPlayer.MESSAGES.size());
    }

    @Test
    public void rewardVideoNotLoadedToastsAndLoads() throws Exception {
        // Clearing the private loaded response makes video 1 count as not loaded.
        Field response = VivoAdControl.class.getDeclaredField("mVideoADResponse1");
        response.setAccessible(true);
        response.set(null, null);
        VivoAdControl.showRewardVideoAD1(0);
        assertEquals("广告暂未准备好,请稍后再试.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> logged("激励视频广告1请求成功"));
    }

    @Test
    public void gameActivityCallbacksReachPlayedVideosAndClearBanner() throws Exception {
        idle();
        VivoAdControl.showRewardVideoAD1(0);
        VivoAdControl.showBanner(0, "banner");
        game.pause().resume();
        game.get().onBackPressed();
        // The pause, resume and back events each log one VideoAD line that starts with the ad id.
        assertEquals(3, ShadowLog.getLogsForTag("VideoAD").stream().filter(l -> l.msg.startsWith(Constants.VIVO_VIDEO_ID1)).count());
        ViewGroup content = game.get().findViewById(android.R.id.content);
        // Destroying the activity leaves the content view without children, banner included.
        game.destroy();
        assertEquals(0, content.getChildCount());
    }
}
