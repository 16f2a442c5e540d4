/*
 * Static ad helper shared by the game: initVivoAds must run first, as every other method uses the
 * stored activity to post work to its UI thread. Banner and interstitial requests pass through
 * rateShowAds, which draws a random number against a per-node percentage from Constants. Two
 * rewarded-video slots each preload on init, cache the loaded response, play it on request and
 * immediately load the next; finishing a video sends a reward message to Unity. The remaining
 * static callbacks forward lifecycle and back-press events to the bridges of videos that have
 * played.
 */
package com.norratix.vivo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAD;
import com.vivo.ad.video.VideoADResponse;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.norratix.constants.Constants;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：所有广告在此管理(Banner\插屏\视频)
 */
public class VivoAdControl {

	//激励视频AD1
	private static VideoAD mRewardVideoAd1;
	/**
	 * Non-null only between a successful load and the next play; showRewardVideoAD1 checks it to
	 * decide whether a video is ready.
	 */
	private static VideoADResponse mVideoADResponse1;
	/**
	 * Set to the VideoAD when its video is played, so onBackPressed, onPause and onResume reach
	 * it.
	 */
	private static ActivityBridge mActivityBridge1;

	//激励视频AD2
	private static VideoAD mRewardVideoAd2;
	private static VideoADResponse mVideoADResponse2;
	private static ActivityBridge mActivityBridge2;

	/**
	 * Set by initVivoAds, which must precede any show or load call, since those use it directly.
	 */
	private static Activity mActivity;

	//Banner广告参数
	private static ViewGroup  bannerContainer;  //放置banner广告的容器
	/**
	 * Current banner; each showBanner destroys the previous one before creating a new one.
	 */
	private static VivoBannerAd	 vivoBannerAd;    //广告对象
	/**
	 * Wrapper holding bannerView, added to and removed from bannerContainer as one unit.
	 */
	private static RelativeLayout relativeLayout;//包装广告界面的layout
	private static View bannerView;   //存放Banner广告视图
	private static RelativeLayout.LayoutParams params;

	//插屏
	private static VivoInterstialAd mVivoInterstialAd;

	/**开发者初始化*/
	public static void initVivoAds(Activity activity){
		mActivity = activity;

		requestPermission();
		initRewardVideo();
	}

	/**几率展示广告方法，true：可以展示广告 */
	public static boolean rateShowAds(int nodeIndex){
		// With channel ads disabled or no rate table, every node is refused.
		if(Constants.canShowChannelAds){
			if(Constants.YK_Ads_Control_Rates==null){
				return false;
			}else if(nodeIndex>= Constants.YK_Ads_Control_Rates.length){
				LogUtil.LogError("没有该控制节点");
				return false;
			}else {
				// Rates are stored as strings; a non-numeric entry makes parseInt throw
				// NumberFormatException.
				int ads_rate = Integer.parseInt(Constants.YK_Ads_Control_Rates[nodeIndex]);
				// Bound 101 gives 101 possible values, so a rate of 100 always passes.
				int random = new Random().nextInt(100+1);//随机产生0到100之间的数
				LogUtil.LogError("节点 :"+nodeIndex+"  随机数:"+random+" 节点数值:"+ads_rate);
				// Rate 0 is refused before the comparison because a draw of 0 would otherwise
				// satisfy random <= 0.
				if(ads_rate == 0){
					return false;
				}else if(random <= ads_rate){
					LogUtil.LogError("可以显示广告节点："+nodeIndex);
					return true;
				}else {
					LogUtil.LogError("不显示广告");
					return false;
				}
			}
		}else return false;
	}


	/**显示Banner,nodeIndex表示某个控制节点，用于查询渠道显示几率 */
	public static void showBanner(final int nodeIndex, final String ads_id){
		// View changes must run on the UI thread, and callers such as ShowBannerTask call from a
		// timer thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//请求权限属于进行广告（需要获取状态信息等操作）
				requestPermission();

				//广告控制
				if(rateShowAds(nodeIndex)){
					//如果已经存在广告，则销毁广告
					if(vivoBannerAd!=null){
						// Destroying the old ad and removing its wrapper keeps at most one banner
						// in the content frame.
						vivoBannerAd.destroy();
						bannerContainer.removeView(relativeLayout);
					}

					LogUtil.LogError("call show banner");
					vivoBannerAd = new VivoBannerAd(mActivity, ads_id,new IAdListener() {
						@Override
						public void onAdShow() {
							LogUtil.LogError("banner onAdShow");
						}

						@Override
						public void onAdFailed(VivoAdError vivoAdError) {
							LogUtil.LogError("banner onAdFailed:"+ vivoAdError);
						}

						@Override
						public void onAdReady() {
							LogUtil.LogError("banner onAdReady");
						}

						@Override
						public void onAdClick() {
							LogUtil.LogError("banner onAdClick");
						}

						@Override
						public void onAdClosed() {
							LogUtil.LogError("banner onAdClosed");
						}
					});


					vivoBannerAd.setShowClose(true);//显示关闭按钮
					vivoBannerAd.setRefresh(30);    //刷新时间,单位秒
					bannerView = vivoBannerAd.getAdView();
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule (RelativeLayout.CENTER_IN_PARENT);
					// Adds the rule from Constants.banner_position on top of centering, so the
					// banner's side of the screen is chosen there.
					params.addRule(Constants.banner_position); //显示位置
					relativeLayout = new RelativeLayout(mActivity.getApplicationContext());
					relativeLayout.addView(bannerView, params);
					// android.R.id.content is the frame holding the activity's own layout, so the
					// wrapper is overlaid on top of it.
					bannerContainer = mActivity.findViewById(android.R.id.content);//最基本的活动界面布局

					if(vivoBannerAd!=null)bannerContainer.addView(relativeLayout);
				}

			}
		});
	}

	/**隐藏Banner */
	public static void hideBanner(){
		// Only destroys the ad; the reference and wrapper stay in place until the next showBanner
		// or onDestroy removes them.
		if(vivoBannerAd!=null) {
			vivoBannerAd.destroy();
		}
	}

	/**加载插屏,nodeIndex和ads_id用来确定进行几率展示 */
	public static void loadInterstitial(final int nodeIndex, final String ads_id){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				//广告控制，和显示
				if(rateShowAds(nodeIndex)){

					//请求权限
					requestPermission();

					//插屏广告加载，准备好后立即显示
					mVivoInterstialAd = new VivoInterstialAd(mActivity, ads_id, new IAdListener() {
						@Override
						public void onAdShow() {
							LogUtil.LogError("showInterstitial onAdShow");
						}

						@Override
						public void onAdFailed(VivoAdError vivoAdError) {
							LogUtil.LogError("showInterstitial onAdFailed:"+ vivoAdError);
						}

						@Override
						public void onAdReady() {
							LogUtil.LogError("showInterstitial onAdReady");
							// Loading and showing are chained: the ad is displayed as soon as the
							// SDK reports it ready.
							mVivoInterstialAd.showAd();//显示插屏广告
						}

						@Override
						public void onAdClick() {
							LogUtil.LogError("showInterstitial onAdClick");
						}

						@Override
						public void onAdClosed() {
							LogUtil.LogError("showInterstitial onAdClosed");
						}
					});

					// Starts the request; onAdReady or onAdFailed follow asynchronously.
					mVivoInterstialAd.load();
				}
			}
		});
	}

	/**显示插屏,nodeIndex和ads_id用来确定进行几率展示 */
	public static void showInterstitial(final int nodeIndex, final String ads_id , final long delay){
		// The Timer is created from the UI thread, but its task runs on the timer's own thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new Timer per call; its thread ends once the task has run.
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						//触发
						VivoAdControl.loadInterstitial(nodeIndex,ads_id);
						timer.cancel();
					}
				};
				// Delay in milliseconds, e.g. delay 2000 loads the interstitial 2 s later;
				// loadInterstitial then posts back to the UI thread.
				timer.schedule(task, delay);
			}
		});
	}


	/*激励视频
	 * @Constructor 实例化实体时，开发者可以监听下列回调
	 * @地址：com.vivo.ad.video.VideoAD
	 * */
	public static void initRewardVideo(){
		/**第一个广告*/
		mRewardVideoAd1 = new VideoAD(mActivity, Constants.VIVO_VIDEO_ID1, new VideoAdListener() {
			// Called after each loadAd, including the reload in showRewardVideoAD1.
			@Override
			public void onAdLoad(VideoADResponse videoADResponse) {
				//请求成功回调，VideoADResponse承载VideoAD相关的对象
				LogUtil.LogError("激励视频广告1请求成功");
				// Kept until it is played or the next onAdLoad replaces it.
				mVideoADResponse1 = videoADResponse;
			}

			@Override
			public void onAdFailed(String msg) {
				//请求失败,String(广告ERROR信息)
				LogUtil.LogError("请求激励视频1广告失败：" + msg);
			}

			// Closing before the end grants nothing; only onVideoCloseAfterComplete calls
			// giveReward.
			@Override
			public void onVideoClose(int closeType) {
				//视频播放被用户中断
				LogUtil.LogError("激励视频广告1视频播放被用户中断");
			}

			@Override
			public void onVideoCloseAfterComplete() {
				//视频播通知发放奖励
				LogUtil.LogError("视频播放1完成，奖励发放成功");
				// Both slots reward through the same Unity message, so the game cannot tell which
				// video finished.
				giveReward();
			}

			@Override
			public void onVideoStart() {
				//视频开始播放，无参数
			}

			@Override
			public void onVideoCompletion() {
				//视频播放完,无参数
			}

			@Override
			public void onVideoError(String s) {
				//视频播放错误,String(错误的信息)
				LogUtil.LogError("激励视频广告1播放错误");
			}

			@Override
			public void onFrequency() {
				//请求过于频繁
				LogUtil.LogError("激励视频广告1请求过于频繁");
			}

			@Override
			public void onNetError(String netErrorMsg) {
				//无网络或者错误
				LogUtil.LogError("激励视频广告1 onNetError:" + netErrorMsg);
			}
		});
		// Preloads at init so the slot can be ready before the first show call.
		mRewardVideoAd1.loadAd();


		/**第二个广告*/
		mRewardVideoAd2 = new VideoAD(mActivity, Constants.VIVO_VIDEO_ID2, new VideoAdListener() {
			@Override
			public void onAdLoad(VideoADResponse videoADResponse) {
				//请求成功回调，VideoADResponse承载VideoAD相关的对象
				LogUtil.LogError("激励视频广告2请求成功");
				// Same caching rule as slot 1.
				mVideoADResponse2 = videoADResponse;
			}

			@Override
			public void onAdFailed(String msg) {
				//请求失败,String(广告ERROR信息)
				LogUtil.LogError("请求激励视频2广告失败：" + msg);
			}

			@Override
			public void onVideoClose(int closeType) {
				//视频播放被用户中断
				LogUtil.LogError("激励视频广告2视频播放被用户中断");
			}

			@Override
			public void onVideoCloseAfterComplete() {
				LogUtil.LogError("视频播放2完成，奖励发放成功");
				giveReward();
			}

			@Override
			public void onVideoStart() {
				//视频开始播放，无参数
			}

			@Override
			public void onVideoCompletion() {
				//视频播放完,无参数
			}

			@Override
			public void onVideoError(String s) {
				//视频播放错误,String(错误的信息)
				LogUtil.LogError("激励视频广告2播放错误");
			}

			@Override
			public void onFrequency() {
				//请求过于频繁
				LogUtil.LogError("激励视频广告2请求过于频繁");
			}

			@Override
			public void onNetError(String netErrorMsg) {
				//无网络或者错误
				LogUtil.LogError("激励视频广告2 onNetError:" + netErrorMsg);
			}
		});
		mRewardVideoAd2.loadAd();
	}

	/**加载激励视频1*/
	public static void  loadRewardVideo1(){
		mRewardVideoAd1.loadAd();
	}

	/**加载激励视频2*/
	public static void  loadRewardVideo2(){
		mRewardVideoAd2.loadAd();
	}

	/**显示激励视频1*/
	public static void  showRewardVideoAD1(final int nodeIndex){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					//播放激励视频
					if(mVideoADResponse1!=null){
						// Registered before playing; it stays registered after the video ends.
						setActivityBridge1(mRewardVideoAd1);
						mVideoADResponse1.playVideoAD(mActivity);
						// Cleared right after playVideoAD so the same response is never played
						// twice; the reload below refills it through onAdLoad.
						mVideoADResponse1 = null;
						//加载下一个视频
						loadRewardVideo1();
					}else{
						// No response yet, still loading or failed: the user is told to retry and
						// another load is started.
						Toast.makeText(mActivity,"广告暂未准备好,请稍后再试.",Toast.LENGTH_SHORT).show();
						loadRewardVideo1();
					}
			}
		});
	}

	/**显示激励视频2*/
	public static void  showRewardVideoAD2(final int nodeIndex){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//播放激励视频
				if(mVideoADResponse2!=null){
					setActivityBridge2(mRewardVideoAd2);
					mVideoADResponse2.playVideoAD(mActivity);
					// Same play-once rule as slot 1.
					mVideoADResponse2 = null;
					//加载下一个视频
					loadRewardVideo2();
				}else{
					Toast.makeText(mActivity,"广告暂未准备好,请稍后再试..",Toast.LENGTH_SHORT).show();
					loadRewardVideo2();
				}
			}
		});
	}


	public static void setActivityBridge1(ActivityBridge activityBridge) {
		mActivityBridge1 = activityBridge;
	}

	/**给予奖励，unity区奖励系统返回*/
	public static void giveReward(){
		// Calls the named method on the named Unity GameObject with Constants.Unity_Params as its
		// string argument.
		UnityPlayer.UnitySendMessage(Constants.Unity_AdCallBackGameObjectName,Constants.Unity_GiveRewardMethodName,Constants.Unity_Params);
	}

	public static void setActivityBridge2(ActivityBridge activityBridge) {
		mActivityBridge2 = activityBridge;
	}



	/**回调方法**/
	public static void onBackPressed() {
		// Stops at the first bridge that handles the back press; if bridge 1 returns true, bridge
		// 2 is not asked.
		if (mActivityBridge1 != null && mActivityBridge1.onBackPressed()) {
			return;
		}
		if (mActivityBridge2 != null && mActivityBridge2.onBackPressed()) {
			return;
		}
	}

	public static void onPause() {
		if (mActivityBridge1 != null) {
			mActivityBridge1.onPause();
		}
		if (mActivityBridge2 != null) {
			mActivityBridge2.onPause();
		}
	}

	public static void onResume() {
		if (mActivityBridge1 != null) {
			mActivityBridge1.onResume();
		}
		if (mActivityBridge2 != null) {
			mActivityBridge2.onResume();
		}
	}

	public static void onDestroy() {
		// Removes every child of the content frame, not only the banner wrapper, then destroys the
		// ad.
		if(bannerContainer!=null) bannerContainer.removeAllViews();   //移除view上所有的子view
		if(vivoBannerAd!=null) vivoBannerAd.destroy();
	}


	/**请求权限 */
	private static void requestPermission(){
		// Runs on API 23 and above; if any of the three is missing, all three are requested with
		// code 0. The request returns at once, so callers go on loading ads without waiting for
		// the answer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//可通过Android动态权限申请弹窗
			if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(mActivity, Manifest.permission.INTERNET)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(mActivity, new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,Manifest.permission.INTERNET}, 0);
			}
		}
	}

}
