/*
 * Robolectric tests of VivoPayControl's login, product lookup, ordering and payment results, the
 * order signature, the exit dialog, and YcoolUmeng's analytics calls. setUp starts the local
 * server and initialises payment on a plain Activity. It also resets the static login flag, the
 * SDK's paid flag, the Unity message list and the log, so tests do not see each other's state.
 */
package com.norratix.vivo;

import static com.norratix.vivo.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.norratix.constants.Constants;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = configServer(Constants.Channel_YK_ID, "100");
        activity = Robolectric.setupActivity(Activity.class);
        VivoPayControl.initVivoPay(activity);
        VivoPayControl.isLogin = false;
        VivoUnionSDK.paid = false;
        UnityPlayer.MESSAGES.clear();
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginSignsInAndLogoutOrCancelSignsOut() throws Exception {
        // initVivoPay fills the product table with four entries.
        assertEquals(4, VivoPayControl.mProductInfo.size());
        VivoPayControl.loginVivo();
        waitFor(() -> VivoPayControl.isLogin);
        // The user id comes from the token that the SDK's login returns.
        assertTrue(VivoPayControl.mVivoUserId.startsWith("token"));
        // Login also reports role info to the SDK.
        assertEquals("角色ID", VivoUnionSDK.roleInfo.roleId);
        VivoUnionSDK.accountCallback.onVivoAccountLogout(0);
        assertFalse(VivoPayControl.isLogin);
        VivoPayControl.isLogin = true;
        // Cancel clears the flag just as logout does.
        VivoUnionSDK.accountCallback.onVivoAccountLoginCancel();
        assertFalse(VivoPayControl.isLogin);
    }

    @Test
    public void payAsksForLoginThenOrdersAndUnpaidOnlyLogs() throws Exception {
        // An unknown product id only logs; it does not start login.
        VivoPayControl.pay("9");
        idle();
        assertTrue(logged("没有该商品ID"));
        assertFalse(VivoPayControl.isLogin);
        // A known id while logged out starts login instead of an order.
        VivoPayControl.pay("2");
        waitFor(() -> VivoPayControl.isLogin);
        VivoPayControl.pay("2");
        waitFor(() -> logged("支付取消"));
        // Unpaid, the order only logs its cancel and sends Unity nothing.
        assertTrue(UnityPlayer.MESSAGES.isEmpty());
    }

    @Test
    public void paidOrderRewardsTheGame() throws Exception {
        VivoPayControl.isLogin = true;
        VivoUnionSDK.paid = true;
        VivoPayControl.pay("5");
        waitFor(() -> !UnityPlayer.MESSAGES.isEmpty());
        // The product id is the reward parameter sent to Unity.
        assertEquals("AdsCallBack.GiveReward(5)", UnityPlayer.MESSAGES.get(0));
        assertTrue(logged("支付成功"));
    }

    @Test
    public void orderRefusedAsksForLoginAndNetworkErrorToasts() throws Exception {
        VivoPayControl.isLogin = true;
        // The ads-control endpoint answers the order request with something the order step
        // refuses, which starts login again.
        Constants.VIVO_TRADE_URL = server.url("/adscontrol");
        VivoPayControl.pay("1");
        // The flag is cleared right after the call, so reaching true proves that the refusal
        // started login again.
        VivoPayControl.isLogin = false;
        waitFor(() -> VivoPayControl.isLogin);
        // With the server gone, the order request fails, which ends in the toast checked below.
        server.stop();
        VivoPayControl.pay("1");
        waitFor(() -> "获取参数错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orderSignatureFollowsVivoRule() {
        // Only a and b count: the empty value and the signature and signMethod keys are skipped,
        // and the keys are sorted.
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("empty", "");
        params.put("signature", "x");
        params.put("signMethod", "MD5");
        // md5("a=1&b=2&" + md5("key"))
        assertEquals("885334e2c7832f5641612d28f75a0fba", VivoSignUtils.getVivoSign(params, "key"));
    }

    @Test
    public void exitDialogConfirmFinishesAndCancelLetsGameGoOn() throws Exception {
        VivoPayControl.onExitGame();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A call while the dialog is open builds no new one.
        VivoPayControl.onExitGame();
        idle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        VivoPayControl.onExitGame();
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel closes the dialog and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        VivoPayControl.onExitGame();
        idle();
        // After cancel, the next call builds a fresh dialog.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // Confirm finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Umeng logs a warning or error for each call that it rejects. */
    @Test
    public void analyticsReachUmengAsGameEvents() {
        // Umeng logging is enabled so that rejections appear in ShadowLog for the check at the
        // end.
        UMConfigure.setLogEnabled(true);
        new YcoolUmeng(activity);
        assertTrue(UMConfigure.getInitStatus());
        YcoolUmeng.UmStartAPP();
        HashMap<String, String> map = new HashMap<>();
        map.put("k", "v");
        YcoolUmeng.UmonEvent("ad", map);
        YcoolUmeng.UmLevel("1");
        YcoolUmeng.UmWinLevel("1");
        YcoolUmeng.UmLevel("2");
        YcoolUmeng.UmFailLevel("2");
        YcoolUmeng.UmPurchase("gem", "ok", "o1");
        // UmPurchase has three- and four-argument forms, and both are called.
        YcoolUmeng.UmPurchase("gem", "10", "ok", "o1");
        YcoolUmeng.callPay("2");
        YcoolUmeng.paySuccess("n", "1", "2");
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.type >= Log.WARN));
    }
}
