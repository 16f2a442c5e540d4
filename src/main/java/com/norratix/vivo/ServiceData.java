/*
 * Loads remote configuration for the splash. The constructor checks connectivity, starts a
 * background thread and creates YcoolUmeng without waiting for that thread. The thread makes two
 * HTTP GET requests in turn and splits each body on commas into a static field of Constants: the
 * show IDs first, then the ad control rates. Once the show IDs arrive, initSDKs sets
 * Constants.canShowChannelAds on the UI thread. A non-200 response retries that one request after
 * 60 s.
 */
package com.norratix.vivo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.norratix.constants.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceData {
	/**
	 * Static, so each new ServiceData replaces the activity that every instance uses for toasts,
	 * system services and runOnUiThread.
	 */
	public static Activity mActivity;

	public ServiceData(Activity act) {
		mActivity = act;
		// The result is not checked: the fetch thread starts even when offline, and only the toast
		// reports it.
		Checknetwork();

		new GetThread().start();

		new YcoolUmeng(mActivity);

	}

	/**
	 * Returns true only when there is an active network and it is connected; otherwise shows a
	 * short toast and returns false.
	 */
	public boolean Checknetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			return true;
		}
		Toast.makeText(mActivity, "网络未连接...", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 判断一下是否是开启某广告sdk的id
	 * 如果审核数据尚未获取到，返回传入的默认值
	 */
	public boolean checkAdsSDKNeedTurnOn(String id, boolean defaultValue){
		if (Constants.ShowIDs == null){
			return defaultValue;
		}
		// Once the list exists, a null id never matches. Matching is exact: a body "a, b" gives
		// "a" and " b", so "b" does not match.
		if (id == null){
			return false;
		}

		for (int it =0; it < Constants.ShowIDs.length; ++it){
			if (id.equals(Constants.ShowIDs[it])){
				return true;
			}
		}
		return false;
	}
	/**
	 * Posted to the UI thread because the fetch thread calls it.
	 */
	public void initSDKs(){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				canShowChannelAds(Constants.Channel_YK_ID);

			}
		});
	}
	private void canShowChannelAds(String checkCode){
		// With the default true, channel ads are allowed while the show-ID list is still null.
		if(checkAdsSDKNeedTurnOn(checkCode, true)){
			LogUtil.LogError("Huawei can show ads");
			Constants.canShowChannelAds = true;
		}else{
			LogUtil.LogError("Huawei can't show ads");
			Constants.canShowChannelAds = false;
		}

	}
	/**
	 * Runs both fetches on this one thread; the second starts only after the first returns,
	 * including on its failure paths.
	 */
	class GetThread extends Thread {
		@Override
		public void run() {
			getMoreGameData();

			getAdControlData();
		}

		private void getMoreGameData() {
			String path = Constants.MoreGame_URL + "0";
			try {
				URL url = new URL(path);
				// 开启服务地址的连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// 请求方式为GET
				conn.setRequestMethod("GET");
				// 判断是否请求成功
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					InputStreamReader reader = new InputStreamReader(is);
					BufferedReader bf = new BufferedReader(reader);
					String line = "";
					String body = "";
					String joined = "";
					while ((line = bf.readLine()) != null) {
						body += line + "\n";
					}
					// Each read line gets "\n" appended, so the text is trimmed before the split: a body
					// "a,b" becomes {"a", "b"}.
					Constants.ShowIDs = body.trim().split(",");
					// joined is built only for the log line.
					for (int i = 0; i < Constants.ShowIDs.length; i++) {
						joined += Constants.ShowIDs[i] + ",";
					}
					Log.i(Constants.TAG, "参数:" + joined);
					// split never returns null, so this branch runs after every successful read.
					if (Constants.ShowIDs != null) {
						LogUtil.LogError("Init sdk........"+Constants.ShowIDs);
						initSDKs();
					}

				} else {
					// 请求失败，一分钟后重试
					final Timer timer = new Timer();
					// The retry runs on the Timer's own thread and cancels that timer first, so
					// each failure uses a one-shot timer. The caller goes on to getAdControlData
					// without waiting for it.
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							getMoreGameData();
						}
					};
					timer.schedule(task, 1000 * 60);

				}
			} catch (IOException e) {
				// An IOException from connecting or reading is only printed and is not retried,
				// unlike a non-200 status.
				e.printStackTrace();
			}
		}

		/**
		 * Same request pattern as getMoreGameData, but the result goes to
		 * Constants.YK_Ads_Control_Rates and no SDK step follows.
		 */
		private void getAdControlData() {
			String path = Constants.ADS_Control_URL;
			try {
				URL url = new URL(path);
				//开启服务地址的连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				//请求方式为GET
				conn.setRequestMethod("GET");
				//判断是否请求成功
				int code = conn.getResponseCode();
				if(code == HttpURLConnection.HTTP_OK){
					InputStream is = conn.getInputStream();
					InputStreamReader reader = new InputStreamReader(is);
					BufferedReader bf = new BufferedReader(reader);
					String line="";
					String body = "";
					String joined = "";
					while ((line=bf.readLine())!=null) {
						body += line+"\n";
					}
					// The rates are stored as strings split on commas, trimmed like the show IDs. They
					// are not parsed here.
					Constants.YK_Ads_Control_Rates = body.trim().split(",");
					for (int i = 0; i < Constants.YK_Ads_Control_Rates.length; ++i) {
						joined += Constants.YK_Ads_Control_Rates[i] + ",";
					}
					Log.i(Constants.TAG, "广告参数:" + joined);
					// split always returns at least one element (an empty body gives {""}), so
					// this log line runs after every successful read.
					if (Constants.YK_Ads_Control_Rates.length > 0) {
						LogUtil.LogError("广告控制数值:"+Constants.YK_Ads_Control_Rates.toString());
					}
				} else{
					// A non-200 status retries only this request after 60 s on a one-shot timer.
					final Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							getAdControlData();
						}
					};
					timer.schedule(task, 1000 * 60);

				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}

}
