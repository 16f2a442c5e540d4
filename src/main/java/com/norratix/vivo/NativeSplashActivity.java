/*
 * Shows a vivo native ad as a splash screen, then opens MainActivity. onCreate sets up the ad, pay
 * and ServiceData parts and finds its views by resource name. On Android M and later it requests
 * any missing phone-state or storage permission before fetching the ad. mNativeAdListener retries
 * once after a first failure and then either shows the first returned ad or moves on. showAD lays
 * the ad out in one of two layouts and starts a one-second countdown. The close button, the
 * countdown end, a refused ad and denied permissions all end in toNextActivity. The countdown's
 * timer thread and the close handler share the isJump flag, and callbacks reach the activity
 * through the static instance.
 */
package com.norratix.vivo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.norratix.channel.sdk.MainActivity;
import com.norratix.constants.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeSplashActivity extends Activity {

    /**
     * mContext and mActivity are both set to this in onCreate; the anonymous listeners use them in
     * place of the outer this.
     */
    protected Context mContext;
    protected Activity mActivity;
    protected AQuery mAQuery;
    /**
     * Stays true until the first onNoAD retry fires; the retry clears it, so a second onNoAD moves
     * on to the next activity instead of retrying again.
     */
    boolean isFirstEnter = true;

    /**
     * Target of toNextActivity; nothing in this class reassigns it.
     */
    private Class<?> mClass = MainActivity.class;
    /**
     * The countdown writes its value followed by "s" into this view once a second.
     */
    private TextView mTimeCount;
    //app下载类型广告
    private ViewGroup mAppDownloadAdView;
    //网站类型广告
    private ViewGroup mWebSiteAdView;
    //原生广告条目
    private NativeResponse adItem;
    //倒计时
    private static int maxTimeDown = 5;
    /**
     * This is static, so every splash instance shares it. setMaxTimeDown and timeDown reset it, and
     * timeDown counts it down.
     */
    private static int current_time = maxTimeDown;
    //是否跳过
    private boolean isJump;
    /**
     * Replaced on each loadAD call, so the retry after onNoAD creates a new VivoNativeAd.
     */
    private VivoNativeAd mVivoNativeAd;
    /**
     * onCreate overwrites this, so the listener and timer callbacks act on whichever splash was
     * created last.
     */
    private static NativeSplashActivity instance = null;


    /**
     * instance is set first and the views are found before the fetch starts, because the ad
     * callbacks and showAD use them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mActivity = this;
        instance = this;

        // The layout and view IDs are looked up by resource name through getIdentifier, which
        // returns 0 when a name is missing from the package.
        setContentView(getResources().getIdentifier("activity_native_splash", "layout", getPackageName()));

        //start all sdk initiations...
        initAllSDK();

        mAppDownloadAdView = findViewById(getResources().getIdentifier("app_layout", "id", getPackageName()));
        mWebSiteAdView = findViewById(getResources().getIdentifier("adwebViewContainer", "id", getPackageName()));
        // The website container starts hidden; showAD makes it visible for both ad types.
        mWebSiteAdView.setVisibility(View.GONE);

        mTimeCount = findViewById(getResources().getIdentifier("timeTv", "id", getPackageName()));

        // AQuery is bound to this activity and is used to load remote images and attach click
        // listeners by view ID.
        mAQuery = new AQuery(this);

        // Runtime permissions start at API 23 (M); on older versions they are granted at install,
        // so the ad is fetched at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchYuanShengAD(mActivity, Constants.VIVO_NATIVE_SPLASH_AD, mNativeAdListener);
        }

    }

    /**
     * initiations for all sdks...
     */
    private void initAllSDK() {
        // Ads and pay are set up first, then ServiceData, whose background thread fills
        // Constants.ShowIDs and the ad control rates.
        VivoAdControl.initVivoAds(this);
        VivoPayControl.initVivoPay(this);
        initServiceData();
    }

    public void initServiceData(){
        // The instance is not kept; its constructor does all its work and stores the activity in a
        // static field.
        new ServiceData(this);
    }

    /**
     * 初始化广告
     *
     * @param act
     * @param posId      广告位ID
     * @param mNativeAdListener 广告监听
     */
    private void fetchYuanShengAD(Activity act, String posId, NativeAdListener mNativeAdListener) {
        // The act and posId arguments are not passed on; loadAD reads mActivity and
        // Constants.VIVO_NATIVE_SPLASH_AD itself.
        loadAD(mNativeAdListener);
    }

    /**
     * 加载广告
     *
     * @param mNativeAdListener 广告监听
     */
    public void loadAD(NativeAdListener mNativeAdListener) {
        // Results arrive at the listener passed in, which every caller in this class sets to
        // mNativeAdListener.
        mVivoNativeAd = new VivoNativeAd(mActivity, Constants.VIVO_NATIVE_SPLASH_AD, mNativeAdListener);
        mVivoNativeAd.loadAd();
    }

    /**
     * Decides what the splash does with the ad result: one delayed retry after the first failure,
     * otherwise show the ad or move on.
     */
    protected NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onNoAD(AdError error) {

            // On the first failure it waits 1000 ms on a Timer thread, clears isFirstEnter and
            // fetches again, so that fetch starts off the UI thread. Later failures go straight to
            // the next activity.
            if(isFirstEnter)
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isFirstEnter = false;
                        fetchYuanShengAD(mActivity, Constants.VIVO_NATIVE_SPLASH_AD, mNativeAdListener);
                    }
                }, 1000);
            else{
                instance.toNextActivity();
            }


            LogUtil.LogError("onNoAD:" + error);

        }

        @Override
        public void onADLoaded(List<NativeResponse> list) {
            // Only the first response is used. A null or empty list shows a toast and moves on.
            if (list != null && list.size() > 0) {
                adItem = list.get(0);
                //调用show进行曝光
                //call show first to expose the ads...
                if(VivoAdControl.rateShowAds(0)){
                    LogUtil.LogError("call show splash ");
                    showAD();
                } else{
                    instance.toNextActivity();
                }
            } else {
                LogUtil.LogError("NOADReturn");
                Toast.makeText(mContext, "没有广告资源返回", Toast.LENGTH_LONG).show();
                toNextActivity();
            }
        }

    };

    /**
     * Needs adItem set by onADLoaded. When adItem is null, nothing is laid out, no countdown
     * starts and no close handler is attached.
     */
    private void showAD() {

        LogUtil.LogError("show splash 1111");

        if (adItem != null) {
            LogUtil.LogError("NativeSplashActivity  showAD:" + adItem.getAdType() + " " + adItem.getDesc());
            // Type 1 shows only the website container with its image. Type 2 shows the website
            // container and the app-download panel. Any other type goes straight on to the game.
            if (adItem.getAdType() == 1) {
                LogUtil.LogError("show splash 3333");
                mWebSiteAdView.setVisibility(View.VISIBLE);
                mAppDownloadAdView.setVisibility(View.GONE);

                // 闪屏背景图片
                ImageView imageView = new ImageView(this);
                // A full-size ImageView goes into the website container. It gets a local
                // background drawable first, then the ad image from the URL.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(
                        getResources().getIdentifier("native_bg_splash_feed_ad_container", "drawable", getPackageName()));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                LogUtil.LogError("show splash 4444");

                mWebSiteAdView.addView(imageView);

                // AQuery's two flags here skip the memory cache and use the file cache.
                mAQuery.id(imageView).image(adItem.getImgUrl(), false, true);

                // 点击区域设置
                // 注册曝光区域，注册点击区域
                adItem.onExposured(mWebSiteAdView);

                LogUtil.LogError("show splash 55555");

                // Clicks on the website container and on native_ad_container are both reported to
                // the ad through onClicked.
                mAQuery.id(getResources().getIdentifier("adwebViewContainer", "id", getPackageName())).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adItem.onClicked(view);
                    }
                });
                mAQuery.id(getResources().getIdentifier("web_ad_logo", "id", getPackageName())).image(adItem.getAdLogo());
                mAQuery.id(getResources().getIdentifier("native_ad_container", "id", getPackageName())).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.LogError("show splash 5555");
                        //点击区域点击事件
                        adItem.onClicked(view);
                    }
                });
                // The countdown starts only after the ad is laid out. When it ends it starts the
                // next activity, unless the close button has set isJump.
                timeDown(mTimeCount);
            } else if (adItem.getAdType() == 2) {

                LogUtil.LogError("show splash 6666");

                // Both containers are shown for this type: the image area above and the
                // app-download panel.
                mAppDownloadAdView.setVisibility(View.VISIBLE);
                mWebSiteAdView.setVisibility(View.VISIBLE);

                //闪屏背景图片
                ImageView imageView = new ImageView(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(
                        getResources().getIdentifier("native_bg_splash_feed_ad_container", "drawable", getPackageName()));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                LogUtil.LogError("show splash 4444");

                mWebSiteAdView.addView(imageView);

                mAQuery.id(imageView).image(adItem.getImgUrl(), false, true);
                //点击区域设置
                //注册曝光区域，注册点击区域
                adItem.onExposured(mWebSiteAdView);

                LogUtil.LogError("show splash 77777");

                // With no image URL, the panel uses the local app icon and a fixed title and hides
                // the description. Otherwise the icon, title and description come from the ad.
                if(TextUtils.isEmpty(adItem.getImgUrl()))
                {
                    LogUtil.LogError("show splash 8888");
                    mAQuery.id(getResources().getIdentifier("app_icon_view", "id", getPackageName())).image(getResources().getIdentifier("app_icon", "drawable", getPackageName()));
                    mAQuery.id(getResources().getIdentifier("app_title_view", "id", getPackageName())).text("火柴人射手");
                    mAQuery.id(getResources().getIdentifier("app_desc_view", "id", getPackageName())).getView().setVisibility(View.GONE);
                }
                else {
                    LogUtil.LogError("show splash 99999");
                    mAQuery.id(getResources().getIdentifier("app_icon_view", "id", getPackageName())).image(adItem.getIconUrl(), false, true).getView().setVisibility(View.VISIBLE);
                    mAQuery.id(getResources().getIdentifier("app_title_view", "id", getPackageName())).text(adItem.getTitle()).getView().setVisibility(View.VISIBLE);
                    mAQuery.id(getResources().getIdentifier("app_desc_view", "id", getPackageName())).text(adItem.getDesc()).getView().setVisibility(View.VISIBLE);
                }

                // The app panel is registered for exposure apart from the website container, so
                // this type reports two exposure areas.
                adItem.onExposured(mAppDownloadAdView);



                // Status 0 picks the install-button drawable. Status 1 and every other value share
                // a second drawable.
                int appStatus = adItem.getAPPStatus();
                switch (appStatus) {
                    case 0:
                        mAQuery.id(getResources().getIdentifier("install_btn", "id", getPackageName())).image(getResources().getIdentifier("install_bn_normal_bg_img", "drawable", getPackageName()));
                        break;
                    case 1:
                        mAQuery.id(getResources().getIdentifier("install_btn", "id", getPackageName())).image(getResources().getIdentifier("vivo_module_biz_ui_interstitial_detail_bn_normal", "drawable", getPackageName()));
                        break;
                    default:
                        mAQuery.id(getResources().getIdentifier("install_btn", "id", getPackageName())).image(getResources().getIdentifier("vivo_module_biz_ui_interstitial_detail_bn_normal", "drawable", getPackageName()));
                        break;
                }
                mAQuery.id(getResources().getIdentifier("app_ad_logo", "id", getPackageName())).image(adItem.getAdLogo());

                // Three views report clicks for this type: the panel itself, native_ad_container
                // and install_btn.
                mAppDownloadAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adItem.onClicked(view);
                    }
                });
                mAQuery.id(getResources().getIdentifier("native_ad_container", "id", getPackageName())).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adItem.onClicked(view);
                    }
                });
                mAQuery.id(getResources().getIdentifier("install_btn", "id", getPackageName())).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adItem.onClicked(view);
                    }
                });
                timeDown(mTimeCount);
            } else {
                toNextActivity();
            }

            // isJump is set before leaving. The countdown's next tick then stops its timer without
            // starting the next activity a second time.
            mAQuery.id(getResources().getIdentifier("close_iv", "id", getPackageName())).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(getResources().getIdentifier("native_ad_container", "id", getPackageName())).setVisibility(View.GONE);
                    isJump = true;
                    toNextActivity();
                    //点击跳过事件
                }
            });
        }
    }

    /**
     * Public, with a single View argument, which is the signature an android:onClick handler
     * needs. It dereferences adItem, so the ad must already be loaded.
     */
    public void onClickBg(View view) {
        adItem.onClicked(view);
    }

    /**
     * Finishing the splash after starting mClass keeps Back from returning to it.
     */
    private void toNextActivity() {
        startActivity(new Intent(this, mClass));
        finish();
    }

    /**
     * Static, so the value holds for every later countdown. timeDown resets current_time from
     * maxTimeDown when it starts, so for a new countdown only maxTimeDown matters.
     */
    public static void setMaxTimeDown(int maxTime) {
        NativeSplashActivity.maxTimeDown = maxTime;
        current_time = maxTimeDown;
    }

    /**
     * Ticks every 1000 ms with no initial delay on a Timer thread. With maxTimeDown 5 the view
     * shows 5s, 4s, 3s, 2s and 1s. Once the UI thread has lowered current_time to 0, the next tick
     * posts toNextActivity and cancels the timer, about five seconds after the start.
     */
    private void timeDown(final TextView textView) {
        current_time = maxTimeDown;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // isJump takes precedence over the count: after a skip the timer is only
                // cancelled, because the close handler has already started the next activity.
                if (current_time <= 0 || isJump) {
                    if (isJump) {
                        timer.cancel();
                        return;
                    }
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            instance.toNextActivity();
                        }
                    });
                    timer.cancel();
                } else {
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The value is shown before it is decremented, so the first tick shows
                            // maxTimeDown.
                            textView.setText(current_time + "s");
                            current_time--;
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    // 申请所需的权限，动态申请外部存储卡权限
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only the permissions that are not yet granted are collected, so the prompt asks for just
        // those.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了
        if (lackedPermission.size() == 0) {
            // 获取广告
            fetchYuanShengAD(mActivity, Constants.VIVO_NATIVE_SPLASH_AD, mNativeAdListener);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is this request's code; onRequestPermissionsResult acts only on results that
            // carry the same code.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Results for any other request code go to super only.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The ad is fetched only when every requested permission was granted; else the splash
        // goes straight on to the game.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchYuanShengAD(mActivity, Constants.VIVO_NATIVE_SPLASH_AD, mNativeAdListener);
        } else if (requestCode == 1024) {
            toNextActivity();
        }
    }

    /**
     * An empty array counts as all granted, because the loop finds nothing denied.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

}
