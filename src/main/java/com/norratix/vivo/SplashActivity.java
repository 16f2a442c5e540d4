/*
 * Shows a vivo splash ad at launch, then starts the Unity player activity. On API 23 and above it
 * first asks for runtime permissions, and fetches the ad only once the two it checks for are
 * granted; a denial opens the app's settings page and closes the splash. Ad dismissal, ad failure
 * and a fetch exception all end in nextActivity, whose mCanJump flag, toggled by onPause and
 * onResume, delays the jump until the activity is in the foreground.
 */
package com.norratix.vivo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.norratix.constants.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：vivo平台开屏广告实现
 */
public class SplashActivity extends Activity implements SplashADListener {
	
    /**
     * Request code matched in onRequestPermissionsResult; VivoAdControl's own permission request
     * uses 0, so its result is ignored here.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Splash ad fetch timeout in milliseconds, passed to setFetchTimeout.
     */
    private static final int FETCH_TIME_OUT = 3000;

	private static final String APP_TITLE = "广告联盟";
	private static final String APP_DESC = "娱乐休闲首选游戏";

    /**开发者不需要处理*/
    private List<String> mNeedRequestPMSList = new ArrayList<String>();
    /**
     * Two-step gate for leaving the splash: a nextActivity call while it is false only arms it,
     * and the next call starts the game activity.
     */
    private boolean mCanJump = false;

    private Class<?> mClass;   //进入主Activiyt

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置ContentView
        setContentView(getResources().getIdentifier("activity_splash", "layout", getPackageName()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//优化，移植时可以删除
            View decorView = getWindow().getDecorView();
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(flag);
        }

        mClass = UnityPlayerActivity.class;//默认为Unity主Activity入口


		//初始化开屏广告实例、充值、登录实例并调用初始化方法
		initAllSDK();

		//监测权限请求状况（READ_PHONE_STATE，WRITE_EXTERNAL_STORAGE），若不同意则不拉取广告
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
			// On API 23 and above permissions are granted at runtime, so the ad fetch waits for
			// the request result; older versions granted them at install.
			checkAndRequestPermissions();
		}else{
			fetchSplashAd();//直接拉取广告
		}
    }

	/**初始化所有SDK*/
	private void initAllSDK(){

		//先初始化initServiceData方法设置传参数据，然后调用initVivoAds(this)方法
		initServiceData();	//优先调用，需要权限数据
		// Runs after initServiceData; gives VivoAdControl this activity as its static activity
		// reference and starts preloading both rewarded videos.
		VivoAdControl.initVivoAds(this);
		VivoPayControl.initVivoPay(this);
	}

	/**初始化传参数据*/
	public void initServiceData(){
		new ServiceData(this);
	}

	/**
	 * Collects only permissions not yet granted; if all four are already held the ad is fetched at
	 * once, otherwise the system dialog is shown and fetchSplashAd waits for
	 * onRequestPermissionsResult.
	 */
	private void checkAndRequestPermissions(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);//用于读取手机设备IMEI等信息
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);//获取手机存储的信息
        }
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) !=
				PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);//用于读写日历
		}
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED) {
			mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
        if (mNeedRequestPMSList.size() == 0) {
            fetchSplashAd();
        }  else {//请求权限方法
			String[] temp = new String[mNeedRequestPMSList.size()];
			mNeedRequestPMSList.toArray(temp);
			ActivityCompat.requestPermissions(this, temp, REQUEST_PERMISSIONS_CODE);
		}
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // Only phone-state and storage decide here; calendar and location may be denied and
            // the ad is still fetched.
            if(hasNecessaryPMSGranted()) {
                fetchSplashAd();
            } else {
                Toast.makeText(SplashActivity.this,
                        "应用缺少SDK运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。",
                        Toast.LENGTH_LONG).show();
                //引导用户到应用权限设置中自行打开所需权限
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Opens this app's details page in system settings; the splash then finishes
                // without starting the game activity.
                localIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(localIntent);
                finish();
            }
        }
    }

    private boolean hasNecessaryPMSGranted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {

            return true;
        }
        return false;
    }

    private void fetchSplashAd() {
        try {
            // The title is the app_name string looked up by name; the ad result comes back through
            // this activity's SplashADListener callbacks.
            SplashAdParams splashAdParams = new SplashAdParams.Builder()
                    .setFetchTimeout(FETCH_TIME_OUT)		//设置超时时间
                    .setTitle(getString(getResources().getIdentifier(
							"app_name", "string", getPackageName())))	//设置app名称
                    .setDesc(APP_DESC)		//设置广告语，显示于logo右侧
                    .build();

            new VivoSplashAd(this, Constants.VIVO_SPLASH_ID, this, splashAdParams);
        } catch (Exception e) {
            LogUtil.LogError("Splash 出错：" + e);
            // A fetch error takes the same exit path as a failed ad, so the user still reaches the
            // game.
            nextActivity();
        }
    }

    /**
     * Example: launch runs onResume, setting mCanJump to true, so a later onADDismissed starts the
     * game at once. If the ad ends while paused, onPause has cleared the flag, this call only sets
     * it, and the next onResume calls back in and jumps.
     */
    private void nextActivity() {
        if (mCanJump) {
            Intent intent = new Intent(SplashActivity.this, mClass);
            startActivity(intent);
            finish();
        } else {
            mCanJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the next activity from starting while this one is in the background.
        mCanJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A dismissal or failure that arrived while paused left the flag set, so resuming
        // completes the jump.
        if (mCanJump) {
            nextActivity();
        }
        mCanJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back and home key events so they do not close the splash.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**广告消失*/
    @Override
    public void onADDismissed() {
        LogUtil.LogError("开屏广告消失");
        nextActivity();
    }

    /**广告失败*/
	@Override
    public void onNoAD(AdError error) {
		LogUtil.LogError("开屏广告失败：" + error);
        nextActivity();
    }

    /**广告展示成功*/
	@Override
    public void onADPresent() {
        LogUtil.LogError("开屏广告展示成功");
    }

    /**广告点击*/
	@Override
    public void onADClicked() {
        LogUtil.LogError("开屏广告被点击");
    }
}
