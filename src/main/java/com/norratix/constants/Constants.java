/*
 * Static settings read across the plug-in: SDK ids, server and trade URLs, the banner rule, the
 * Unity callback target, and the values the server sends at run time. The URL fields are
 * non-final, and TestSupport.configServer reassigns them along with the three server-filled fields
 * below.
 */
package com.norratix.constants;

import android.widget.RelativeLayout;

/**
 * 功能：vivo参数、服务器地址、Unity回调及服务器下发的状态
 */
public class Constants {

    public static final String TAG = "norratix";

    //vivo联运参数（占位值）
    public static final String VIVO_APP_ID = "100000001";
    public static final String VIVO_CP_ID = "cp000000000000000001";
    public static final String VIVO_APP_KEY = "appkey00000000000000000000000001";

    //vivo广告参数（占位值）
    public static final String VIVO_ADS_APP_ID = "ads00000000000000000000000000001";
    public static final String VIVO_SPLASH_ID = "splash0000000000000000000000001";
    public static final String VIVO_NATIVE_SPLASH_AD = "native0000000000000000000000001";
    public static final String VIVO_VIDEO_ID1 = "video00000000000000000000000001";
    public static final String VIVO_VIDEO_ID2 = "video00000000000000000000000002";

    //渠道ID，在服务器下发的显示列表中时才显示广告
    public static final String Channel_YK_ID = "YK_vivo";

    //游戏服务器（显示列表后接节点号）、广告几率控制、vivo下单地址
    public static String MoreGame_URL = "http://127.0.0.1:8080/moregame/";
    public static String ADS_Control_URL = "http://127.0.0.1:8080/adscontrol";
    public static String VIVO_TRADE_URL = "https://pay.vivo.com.cn/vcoin/trade";

    //Banner显示位置
    public static int banner_position = RelativeLayout.ALIGN_PARENT_BOTTOM;

    //Unity回调
    public static String Unity_AdCallBackGameObjectName = "AdsCallBack";
    public static String Unity_GiveRewardMethodName = "GiveReward";
    public static String Unity_Params = "reward";

    //服务器下发，未获取前为null
    public static String[] ShowIDs;
    /**
     * Percent strings by ad position; in AdControlTest, "100,0" lets position 0 through and blocks
     * 1, and position 2, having no entry, is refused too.
     */
    public static String[] YK_Ads_Control_Rates;
    /**
     * LaunchTest shows it cleared again when a later show list omits Channel_YK_ID.
     */
    public static boolean canShowChannelAds = false;
}
