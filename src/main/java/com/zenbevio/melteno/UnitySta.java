/*
 * Tracks install age, app opens, full-screen ad impressions, ad revenue and in-app purchase
 * callbacks, and turns them into analytics events sent through Firebase and Adjust. Counters,
 * dates and totals persist in UserPrefs, while a feature bitmask (newbieFuncs) chosen on first
 * launch decides which trackers (BuyAdCount, BuyTop, BuyMultiples) run. onAppOpen must run first:
 * it loads the mask, initialises trackers and registers activity lifecycle callbacks, which call
 * onResume on each return to the foreground. Ad and purchase callbacks update the counters, run
 * the enabled checks and then forward to the optional Listener.
 */
package com.zenbevio.melteno;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cocos2d.melteno.template.UnityFirebase;
import com.cocos2d.melteno.template.Utils;
import com.degoo.diguogameshow.FGHelper;
import com.melteno.yua.debug.DLog;
import com.melteno.yua.debug.DToast;
import com.melteno.yua.shell.ShellConfig;
import com.ixnotia.admediation.DGAdConfig;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdType;
import com.tinypiece.android.common.support.ADSupport;
import com.zenbevio.melteno.iap.IUnityPurchase;
import com.zenbevio.melteno.iap.IUnitySkuDetails;
import com.zenbevio.melteno.sta.BuyAdCount;
import com.zenbevio.melteno.sta.BuyMultiples;
import com.zenbevio.melteno.sta.BuyTop;
import com.zenbevio.melteno.sta.StaDefine;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitySta {
	/**
	 * Bit flags combined into the persisted newbieFuncs mask; each constant holds one distinct bit
	 * so they can be OR-ed and tested with AND.
	 */
	enum NewbieFunc{
		None(0), // 默认值
		Ad_All(1 << 0), // 所有队列
		Ad_NewSta(1 << 1), // 广告类别统计
		Ad_Ltv(1 << 2), // LTV 预测
		Ad_Top(1 << 3), // 收益排行
		Ad_Multiples(1 << 4), // 倍数收益

		;

		private final long mValue;
		NewbieFunc(long value){
			mValue = value;
		}
		public long getValue(){
			return mValue;
		}
		/**
		 * Returns the OR of all five feature bits (31) whichever constant it is called on, so
		 * callers use None.getAllType() as "everything enabled".
		 */
		public long getAllType() {
			return Ad_All.getValue() | Ad_NewSta.getValue() | Ad_Ltv.getValue() | Ad_Top.getValue() | Ad_Multiples.getValue();
		}
	}

	private static final String TAG = "UnitySta";
	private static final String kAppActivateTime = "device_activate_time";
	private static final String kAppLastOpenTime = "app_last_open_time";
	private static final String kAppTotalDays = "app_total_days";
	private static final String kAppOpens = "app_opens";
	private static final String kCountryCode = "countryCode";
	private static final String kNewbieFunc = "NewbieFunc";

	/**
	 * Persisted impression counters written by addAdCount and summed by the public getters below;
	 * fullscreen and rewarded video keep separate all, high and middle keys.
	 */
	public static final String kAllFsCount = "interstitial_all_count";
	public static final String kHighFsCount = "interstitial_high_count";
	public static final String kMiddleFsCount = "interstitial_middle_count";

	public static final String kAllRvCount = "rewardedVideo_all_count";
	public static final String kHighRvCount = "rewardedVideo_high_count";
	public static final String kMiddleRvCount = "rewardedVideo_middle_count";

	private static Listener sListener;

	public interface Listener {
		void onAdImpression(ADSupport.AdInfo adInfo, final String token);
		void onAdRewarded(ADSupport.AdInfo adInfo, final String token);
		void onRevenuePaid(ADSupport.AdInfo adInfo);
		void onAdDidClick(ADSupport.AdInfo adInfo, final String token);
		void onAdDidDismiss(ADSupport.AdInfo adInfo, final String token);
		void onIapStartPurchase(String sku, IUnitySkuDetails unitySkuDetails);
		void onIapPurchased(IUnityPurchase purchase, IUnitySkuDetails unitySkuDetails);
		void onIapPurchaseFailed(String sku, IUnitySkuDetails unitySkuDetails, final String reason);
	}


	/**
	 * Gates onAdRevenue; while false no lifetime or per-day ad revenue accumulates, which also
	 * keeps checkMultiplesEvent from firing.
	 */
	private static boolean sAdRevenueEnabled = false;
	private static final int nAdRevenueDays = 2; // 第3天的广告收益
	/**
	 * Per-day revenue buckets are written only for install-day indexes below this value; with the
	 * default 2 that is day 0 and day 1.
	 */
	private static int sAdRevenueDays = nAdRevenueDays;
	private static final String ltv_banner_price = "ltv_banner_price";
	private static final String kAdRevenue = "ad_revenue";
	/**
	 * Formatted with a day index, e.g. day 1 gives "ad_revenue_1".
	 */
	private static final String kAdRevenueFormat = "ad_revenue_%d";
	private static final String kTopDays = "top_days";
	private static final String kTopRevenues = "top_revenues";

	/**
	 * In-memory copy of the feature mask, loaded in onAppOpen; it stays 0 until then, so onResume
	 * and every mask-gated branch do nothing before that call.
	 */
	private static long newbieFuncs = 0;
	public static Listener getListener() {
		return sListener;
	}

	public static void setListener(Listener listener) {
		sListener = listener;
	}

	public static boolean isAdRevenueEnabled() {
		return sAdRevenueEnabled;
	}

	public static void setAdRevenueEnabled(boolean enabled) {
		sAdRevenueEnabled = enabled;
	}


	public static int getAdRevenueDays() {
		return sAdRevenueDays;
	}

	public static void setAdRevenueDays(int days) {
		sAdRevenueDays = days;
	}

	/**
	 * Per-day threshold tables used with the "day%d%s" prefix: sendEvent fires only when the
	 * running count equals an entry, and stops counting past the last entry.
	 */
	private static final int[] haArr = new int[]{1, 2, 3, 4, 5};
	private static final int[] fhaArr = new int[]{2,3, 4, 5};
	private static final int[] faArr = new int[]{1, 2, 3, 4, 5};
	private static final int[] cont_aArr = new int[]{10, 30};
	private static final int[] oaArr = new int[]{1};

	/**
	 * Lifetime threshold tables for the unprefixed "ha", "fa", "a" and "oa" counters.
	 */
	private static final int[] all_haArr = new int[]{1, 2, 3};
	private static final int[] all_faArr = new int[]{1, 2, 3};
	private static final int[] all_aArr = new int[]{1, 2, 3, 4, 5, 6};
	private static final int[] all_oaArr = new int[]{1,2,3};

	/** 获取广告ID，优先IDFA，没有则用UUID*/
	public static String getAdId(){
		String adId = FGHelper.getIDFA();
		if (!TextUtils.isEmpty(adId)) {
			return adId;
		}
		return FGHelper.getUUID();
	}

	/**
	 * @return 获取安装应用的时间 (毫秒)
	 */
	public static long getAppActivateTime() {
		// Activation time is stored as a double; before onAppOpen has stored it this falls back to
		// the current time, so day calculations return 0.
		long result = (long)UserPrefs.getDoubleForKey(kAppActivateTime, 0.0d);
		if (result <= 0) {
			result = System.currentTimeMillis(); // 当前手机时间
		}
		return result;
	}

	/**
	 * @return 获取已安装天数
	 */
	public static int getAppOpenDays() {
		long now = System.currentTimeMillis();
		long startTime = getAppActivateTime();
		// A device clock set before the activation time yields day 0 instead of a negative count.
		if(now < startTime) {
			return 0;
		}
		// Whole 24-hour periods since activation, truncated: 36 hours after activation gives 1.
		int days = (int) ((now - startTime) / 24 / 60 / 60 / 1000);
		return days;
	}

	/**
	 * @return 获取已经玩游戏的天数
	 */
	public static int getAppTotalDays() {
		int nowDays = getAppOpenDays();
		long startTime = getAppActivateTime();
		// Whole days from activation to the previously recorded call; with no record it defaults
		// to now, so the first call never increments.
		long lastDays = (UserPrefs.getLongForKey(kAppLastOpenTime, System.currentTimeMillis()) - startTime) / 1000 / 60 / 60 / 24;

		// Starts at 1 so the install day counts as the first played day.
		int totalDays = UserPrefs.getIntegerForKey(kAppTotalDays, 1);
		// Increments once when a new 24-hour period since activation has begun since the last
		// call. Example: last call at hour 20 (lastDays 0), now hour 30 (nowDays 1), so total goes
		// from 1 to 2. Because the next line stores the current time, later calls in the same
		// period do not increment again, even though onResume calls this several times.
		if(lastDays < nowDays) {
			++totalDays;
			UserPrefs.setIntegerForKey(kAppTotalDays, totalDays);
		}
		UserPrefs.setLongForKey(kAppLastOpenTime, System.currentTimeMillis());

		return totalDays;
	}

	public static int getAppOpenTimesDaily() {
		// Reads the per-day open counter that onAppOpen increments once per call.
		return UserPrefs.getIntegerForKeyDaily(kAppOpens, 0);
	}

	private static long app_launch_time = 0;
	public static long getAppLaunchTime() {
		return app_launch_time;
	}

	private static boolean firstOpen = false;
	public static boolean isFirstOpen() {
		return firstOpen;
	}

	// 应用每次打开统计
	public static void onAppOpen() {
		DLog.i("UnitySta.StaVersion: 2.1.0");

		app_launch_time = System.currentTimeMillis();
		double activateValue = UserPrefs.getDoubleForKey(kAppActivateTime, 0.0d);
		// A zero activation time marks the first launch: the launch time becomes the activation
		// time and all five features are enabled and persisted (mask 31).
		if (activateValue == 0) { // 第一次启动
			firstOpen = true;
			UserPrefs.setDoubleForKey(kAppActivateTime, app_launch_time);
			newbieFuncs = NewbieFunc.None.getAllType();
			UserPrefs.setLongForKey(kNewbieFunc, newbieFuncs);
		} else { // 第>=2次启动
			firstOpen = false;
			// Returning launches reuse the stored mask; a missing value reads as 0, which disables
			// every mask-gated tracker and check.
			newbieFuncs = UserPrefs.getLongForKey(kNewbieFunc, 0);
			// 功能切换
			if (newbieFuncs == (NewbieFunc.Ad_All.getValue() | NewbieFunc.Ad_NewSta.getValue() | NewbieFunc.Ad_Ltv.getValue())
				&& NewbieFunc.None.getAllType() == (NewbieFunc.Ad_All.getValue() | NewbieFunc.Ad_NewSta.getValue() | NewbieFunc.Ad_Ltv.getValue() | NewbieFunc.Ad_Top.getValue() | NewbieFunc.Ad_Multiples.getValue())) {
				// Replaces a stored mask of exactly 7 (Ad_All, Ad_NewSta, Ad_Ltv) with the full
				// mask 31, turning on Ad_Top and Ad_Multiples; the second clause compares
				// getAllType with the same five-flag OR.
				newbieFuncs = NewbieFunc.None.getAllType();
				UserPrefs.setLongForKey(kNewbieFunc, newbieFuncs);
			}
		}
		// 初始化广告类别统计功能
		if ((newbieFuncs & NewbieFunc.Ad_NewSta.getValue()) > 0) {
			// Trackers are initialised only for enabled features, so their checks later in
			// onResume operate on initialised instances.
			BuyAdCount.getInstance().init();
		}
		// 初始化排行榜统计
		if ((newbieFuncs & NewbieFunc.Ad_Top.getValue()) > 0) {
			BuyTop.getInstance().init();
		}
		// 初始化收益倍数统计
		if ((newbieFuncs & NewbieFunc.Ad_Multiples.getValue()) > 0) {
			BuyMultiples.getInstance().init();
		}

		// Counts this open in the per-day counter read by getAppOpenTimesDaily.
		UserPrefs.addIntegerForKeyDaily(kAppOpens, 1);

		// 注册生命周期监听页面启动 统一在此判定启动事件
		if(Utils.getContext() != null) {
			Context context = Utils.getContext().getApplicationContext();
			if(context instanceof Application) {
				Application application = (Application)context;
				// Launch detection is handed to the lifecycle callbacks below, so onResume is not
				// called directly here when the application context is available.
				application.registerActivityLifecycleCallbacks(new UnityActivityLifecycleCallbacks() {
					@Override
					public void onActivityStarted(Activity activity) {
						// numStarted counts started activities; only the transition from 0 to 1
						// calls onResume, so switching between activities inside the app does not
						// count as a new foreground entry.
						if (++numStarted == 1) {
							//单次判定启动事件
							UnitySta.onResume(activity);
						}
					}
					@Override
					public void onActivityStopped(Activity activity) {
						--numStarted;
					}
				});
			} else {
				// 没有Application情况下 直接使用app判定启动
				onResume(context);
			}
		}
	}

	/**
	 * Shared counter updated only by the lifecycle callbacks registered in onAppOpen.
	 */
	private static int numStarted = 0;
	// 应用从后台回到前台统计
	public static void onResume(Context context) {
		if (newbieFuncs > 0) {
			// Runs first so the day's revenue event and top_days are updated before the switch,
			// ad, top and multiples checks read them.
			checkDayX();
			// 订阅事件检测
			checkEventSwitch(getAppOpenDays() + 1, getAppTotalDays());
			// 广告事件检测
			if ((newbieFuncs & NewbieFunc.Ad_NewSta.getValue()) > 0) {
				checkNewAdEvent(getHighAdCount(), getMiddleAdCount(), getFsAdCount());
			}
			// 收益排行检测
			if ((newbieFuncs & NewbieFunc.Ad_Top.getValue()) > 0) {
				checkTopEvent(UnitySta.getAppTotalDays());
			}
			// 收益倍数检测
			if ((newbieFuncs & NewbieFunc.Ad_Multiples.getValue()) > 0) {
				checkMultiplesEvent();
			}
		}
	}

	public static String getCountryCode() {
		return UserPrefs.getStringForKey(kCountryCode, "");
	}

	public static void setCountryCode(String code) {
		// code must be non-null because equals is called on it; the value is written only when it
		// changed.
		if(!code.equals(getCountryCode())) {
			UserPrefs.setStringForKey(kCountryCode, code);
		}
		// 收益排行
		if ((newbieFuncs & NewbieFunc.Ad_Top.getValue()) > 0) {
			// Only with Ad_Top enabled: marks the country as known, reloads the ranking data for
			// it and re-runs the top and multiples checks; the multiples check here is gated by
			// Ad_Top, not Ad_Multiples.
			StaDefine.setCountryCodeSuccess(true);
			BuyTop.getInstance().deserialize(); // 重要，重新读取排行结构
			checkTopEvent(UnitySta.getAppTotalDays());
			checkMultiplesEvent();
		}
	}

	public static double getAdRevenue() {
		return UserPrefs.getDoubleForKey(kAdRevenue, 0.0d);
	}

	public static double getAdRevenueOnDay(int day) {
		return UserPrefs.getDoubleForKey(String.format(Locale.US, kAdRevenueFormat, day), 0.0d);
	}

	public static double getAdRevenuesToDay(int day) {
		double total = 0;
		// Sums buckets 0 to day-1; day 0 or negative returns 0, and days never written read as 0.
		for(int i = 0; i < day; ++i) {
			total += getAdRevenueOnDay(i);
		}
		return total;
	}

	private static void onAdRevenue(ADSupport.AdInfo adInfo) {
		if (!UnitySta.isAdRevenueEnabled()) {
			return;
		}

		// Scales the reported price by 1/1000, e.g. a price of 2.5 adds 0.0025.
		double revenue = adInfo.getPrice() * 0.001;
		double total = UserPrefs.getDoubleForKey(kAdRevenue, 0.0d);
		UserPrefs.setDoubleForKey(kAdRevenue, total + revenue);
		int curDays = getAppOpenDays();
		// Lifetime total always grows; the per-day bucket is written only during the first
		// getAdRevenueDays install days.
		if(curDays < UnitySta.getAdRevenueDays()) {
			String key = String.format(Locale.US, kAdRevenueFormat, curDays);
			total = UserPrefs.getDoubleForKey(key, 0.0d);
			UserPrefs.setDoubleForKey(key, total + revenue);
		}
	}

	// 广告曝光
	public static void onAdImpressionEvent(ADSupport.AdInfo adInfo, final String token) {

		// Sets both last_* and playing_* Crashlytics keys; onAdDidDismiss later clears only
		// playing_ad_id, so last_* still describes the most recent full-screen ad.
		if (adInfo.isFullScreenAd()) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("last_ad_type", adInfo.getAdType());
			data.put("last_ad_id", adInfo.getTransactionId());
			data.put("last_ad_network", adInfo.getPlatform());
			data.put("last_ad_network_placement", adInfo.getNetworkPlacementId());
			data.put("playing_ad_type", adInfo.getAdType());
			data.put("playing_ad_id", adInfo.getTransactionId());
			data.put("playing_ad_network", adInfo.getPlatform());
			data.put("playing_ad_network_placement", adInfo.getNetworkPlacementId());
			UnityFirebase.setCrashlyticsCustomKeys(data);
		}
		if (adInfo.isFullScreenAd()) { // 只统计全屏格式广告
			onAdImpression(adInfo);
		}

		if(sListener != null)
			sListener.onAdImpression(adInfo, token);

	}

	public static void onAdRewarded(ADSupport.AdInfo adInfo, final String token) {

		if(sListener != null)
			sListener.onAdRewarded(adInfo, token);

	}

	public static void onRevenuePaid(ADSupport.AdInfo adInfo) {
		// 历史收益之和
		onAdRevenue(adInfo);

		if(sListener != null)
			sListener.onRevenuePaid(adInfo);

		// 订阅事件检测
		checkEventSwitch(UnitySta.getAppOpenDays() + 1, UnitySta.getAppTotalDays());
		// 收益排行榜统计
		if ((newbieFuncs & NewbieFunc.Ad_Top.getValue()) > 0) {
			// Adds to the top-revenue total before checkTopEvent reads it, keyed by played day,
			// not install day.
			addAdRevenues(UnitySta.getAppTotalDays(), adInfo.getPrice() * 0.001);
			checkTopEvent(UnitySta.getAppTotalDays());
		}
		// 收益倍数统计
		if ((newbieFuncs & NewbieFunc.Ad_Multiples.getValue()) > 0) {
			checkMultiplesEvent();
		}

	}

	public static void onAdDidClick(ADSupport.AdInfo adInfo, final String token) {

		if(sListener != null)
			sListener.onAdDidClick(adInfo, token);

	}


	public static void onAdDidDismiss(ADSupport.AdInfo adInfo, final String token) {
		if (adInfo.isFullScreenAd()) {
			// Clearing playing_ad_id marks that no full-screen ad is showing.
			UnityFirebase.setCrashlyticsCustomKey("playing_ad_id", "");
		}
		if(sListener != null)
			sListener.onAdDidDismiss(adInfo, token);
	}

	public static void onIapStartPurchase(String sku, IUnitySkuDetails unitySkuDetails) {
		if(sListener != null)
			sListener.onIapStartPurchase(sku, unitySkuDetails);
	}

	public static void onIapPurchaseEvent(IUnityPurchase purchase, IUnitySkuDetails unitySkuDetails) {
		if(sListener != null)
			sListener.onIapPurchased(purchase, unitySkuDetails);

	}

	public static void onIapPurchaseFailed(String sku, IUnitySkuDetails unitySkuDetails, final String reason) {
		if(sListener != null)
			sListener.onIapPurchaseFailed(sku, unitySkuDetails, reason);
	}

	//////////////////////////////////////////////////////////////////////////
	// token static
	public static int getTokenId(final String token) {
		// Returns the integer "id" field of a JSON token, or -1 when the token is not valid JSON,
		// has no "id", or its id is not an int.
		try {
			JSONObject jobj = new JSONObject(token);
			if(jobj.has("id")) {
				return jobj.getInt("id");
			}
		} catch (JSONException e) {
		}
		return -1;
	}

	//////////////////////////////////////////////////////////////////////////
	private static final String kAdCountingFormat = "day%d%s";
	/**
	 * Per-day counting covers only install days 1 and 2.
	 */
	private static final int nMaxCountingDays = 2;

	private static final int[] newbie_all_aArr = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15 ,20, 25,30};

	// 所有队列
	public static void sendEvent(final String p, final int[] arr) {
		// Count is persisted before matching; once it would exceed the last (largest) entry it is
		// no longer saved, so arr must be non-empty and ascending. Example with all_aArr {1..6}:
		// the 6th impression sends "a6", the 7th returns and the counter stays 6.
		int c = UserPrefs.getIntegerForKey(p, 0) + 1;
		if(c > arr[arr.length - 1]) {
			return ;
		}
		UserPrefs.setIntegerForKey(p, c);
		for(int i = 0; i < arr.length; ++i) {
			if(arr[i] == c) {
				sendEvent(String.format(Locale.US, "%s%d", p, c));
				break;
			}
		}
	}
	// 连续队列
	public static void sendContinuousEvent(final String p, final int max) {
		// Sends an event on every count from 1 up to max, e.g. "day1a1" through "day1a10".
		int c = UserPrefs.getIntegerForKey(p, 0) + 1;
		if(c > max) {
			return ;
		}
		UserPrefs.setIntegerForKey(p, c);
		sendEvent(String.format(Locale.US, "%s%d", p, c));
	}

	private static void onAdImpression(ADSupport.AdInfo adInfo) {
		// Only interstitial and rewarded impressions feed the lifetime counters, the newbie
		// counter and the per-ad-type tracker.
		if(adInfo.isInterstitialAd() || adInfo.isRewardedAd()) {
			if(adInfo.isHighGradeAd()) {
				sendEvent("ha", all_haArr);
			}
			if(adInfo.isFacebookAd()){
				sendEvent("fa", all_faArr);
			}
			if(adInfo.getIsSubs()) {
				sendEvent("oa", all_oaArr);
			}

			sendEvent("a", all_aArr);
			// 广告类别统计
			if (newbieFuncs > 0) {
				if((newbieFuncs & NewbieFunc.Ad_All.getValue()) > 0) {
					sendEvent("na",  newbie_all_aArr);
				}

				// 广告类别统计
				if ((newbieFuncs & NewbieFunc.Ad_NewSta.getValue()) > 0) {
					addAdCount(adInfo.getAdType(), adInfo.getAdGrade());
					// 订阅事件检测
					checkEventSwitch(UnitySta.getAppOpenDays() + 1, UnitySta.getAppTotalDays());
					// 广告事件检测
					checkNewAdEvent(getHighAdCount(), getMiddleAdCount(), getFsAdCount());
				}
			}
		}

		// 按安装天数统计的队列，只统计前几天
		int nDays = UnitySta.getAppOpenDays();
		// Converts to 1-based install day; from day 3 on the method returns and no per-day
		// counters change.
		nDays = nDays + 1;
		if(nDays > nMaxCountingDays) {
			return ;
		}
		if(adInfo.isInterstitialAd() || adInfo.isRewardedAd()) {
			if(adInfo.isHighGradeAd()) {
				sendEvent(String.format(Locale.US, kAdCountingFormat, nDays, "ha"), haArr);
			}
			// "fha" needs both isFacebookAd and high grade, so such an impression also advances
			// the separate "ha" and "fa" per-day counters.
			if(adInfo.isFacebookAd() && adInfo.isHighGradeAd()){
				sendEvent(String.format(Locale.US, kAdCountingFormat, nDays, "fha"), fhaArr);
			}
			if(adInfo.isFacebookAd()){
				sendEvent(String.format(Locale.US, kAdCountingFormat, nDays, "fa"), faArr);
			}
			if(adInfo.getIsSubs()) {
				sendEvent(String.format(Locale.US, kAdCountingFormat, nDays, "oa"), oaArr);
			}

			// cont_aArr gives the continuous cap per day: up to 10 events on day 1 and 30 on day
			// 2.
			if(nDays <= cont_aArr.length) {
				sendContinuousEvent(String.format(Locale.US, kAdCountingFormat, nDays, "a"), cont_aArr[nDays - 1]);
			}
		}
	}


	/**
	 * Every non-empty event is logged to Firebase; the Adjust event and the EventListener callback
	 * happen only when DGAdUtils.getMetaData returns a token for
	 * "com.melteno.adjust.event.<event>".
	 */
	private static void sendEvent(String event) {
		if(!TextUtils.isEmpty(event)) {
			UnityFirebase.logEvent(event, null);
			String id = String.format(Locale.US, "com.melteno.adjust.event.%s", event);
			String token = DGAdUtils.getMetaData(Utils.getContext(), id);
			if(!TextUtils.isEmpty(token)) {
				UnityAdjust.adjustTrackEvent(token);

				if (getEventListener() != null)
					getEventListener().onEventDidSend(event);
				if(ShellConfig.isTestOn("DEBUG")) {
					DLog.i(String.format(Locale.US, "%s send %s with token %s", TAG, event, token));
				}
			} else {
				if(ShellConfig.isTestOn("DEBUG")) {
					DLog.e(String.format(Locale.US, "%s send %s without token %s", TAG, event, id));
					DToast.show("未配置:" + id);
				}
			}
		}
	}

	/**
	 * Used only in test mode by addAdCount to assign random grades.
	 */
	private static final Random random = new Random();
	public static int getAllAdCount() {
		return UserPrefs.getIntegerForKey(kAllFsCount, 0) + UserPrefs.getIntegerForKey(kAllRvCount, 0);
	}
	public static int getHighAdCount() {
		return UserPrefs.getIntegerForKey(kHighFsCount, 0) + UserPrefs.getIntegerForKey(kHighRvCount, 0);
	}
	/**
	 * High-grade impressions also increment the middle counters, so this count includes high-grade
	 * ads.
	 */
	public static int getMiddleAdCount() {
		return UserPrefs.getIntegerForKey(kMiddleFsCount, 0) + UserPrefs.getIntegerForKey(kMiddleRvCount, 0);
	}
	/**
	 * Counts interstitial impressions only, not rewarded video.
	 */
	public static int getFsAdCount() {
		return UserPrefs.getIntegerForKey(kAllFsCount, 0);
	}

	private static void addAdCount(String adType, DGAdCacheGroupGrade grade) {
		// Test mode replaces the grade: ad type "rewardedvideo" splits 50/50 high/middle;
		// "fullscreen" maps 0-33 to high, 34-66 to middle and 67-99 to low.
		if (ShellConfig.isTestOn("")) {
			int num = random.nextInt(100);
			if (Objects.equals(adType, "rewardedvideo")) {
				if (num < 50) {
					grade = DGAdCacheGroupGrade.High;
				} else {
					grade = DGAdCacheGroupGrade.Middle;
				}
			} else if (Objects.equals(adType, "fullscreen")) {
				if (num <= 33) {
					grade = DGAdCacheGroupGrade.High;
				} else if (num <= 66) {
					grade = DGAdCacheGroupGrade.Middle;
				} else if (num <= 99) {
					grade = DGAdCacheGroupGrade.Low;
				}
			}
			if (grade == DGAdCacheGroupGrade.High) {
				DLog.w("NewAdEvent, 广告类型：" + adType + " High");
			}
			if (grade == DGAdCacheGroupGrade.Middle) {
				DLog.w("NewAdEvent, 广告类型：" + adType + " Middle");
			}
			if (grade == DGAdCacheGroupGrade.Low) {
				DLog.w("NewAdEvent, 广告类型：" + adType + " Low");
			}
		}

		// Ad types not matching the interstitial or rewarded-video strings change no counter; low
		// grades raise only the all counter.
		if(Objects.equals(adType, DGAdConfig.adTypeToString(DGAdType.Interstitial))) {
			UserPrefs.setIntegerForKey(kAllFsCount, UserPrefs.getIntegerForKey(kAllFsCount, 0) + 1);

			// High increments both high and middle, making the middle counter "middle or better".
			if(grade == DGAdCacheGroupGrade.High) {
				UserPrefs.setIntegerForKey(kHighFsCount, UserPrefs.getIntegerForKey(kHighFsCount, 0) + 1);
				UserPrefs.setIntegerForKey(kMiddleFsCount, UserPrefs.getIntegerForKey(kMiddleFsCount, 0) + 1);
			} else if(grade == DGAdCacheGroupGrade.Middle) {
				UserPrefs.setIntegerForKey(kMiddleFsCount, UserPrefs.getIntegerForKey(kMiddleFsCount, 0) + 1);
			}
		} else if(Objects.equals(adType, DGAdConfig.adTypeToString(DGAdType.RewardedVideo))) {
			UserPrefs.setIntegerForKey(kAllRvCount, UserPrefs.getIntegerForKey(kAllRvCount, 0) + 1);

			if(grade == DGAdCacheGroupGrade.High) {
				UserPrefs.setIntegerForKey(kHighRvCount, UserPrefs.getIntegerForKey(kHighRvCount, 0) + 1);
				UserPrefs.setIntegerForKey(kMiddleRvCount, UserPrefs.getIntegerForKey(kMiddleRvCount, 0) + 1);
			} else if(grade == DGAdCacheGroupGrade.Middle) {
				UserPrefs.setIntegerForKey(kMiddleRvCount, UserPrefs.getIntegerForKey(kMiddleRvCount, 0) + 1);
			}
		}
	}

	// 添加某一天的广告收益
	public static void addAdRevenues(int dayNum, double price) {
		// 排行只统计到排行表的最后一天
		if(dayNum <= BuyTop.staTop[BuyTop.staTop.length-1]) {
			UnityFirebase.logRevenueEvent(String.format(Locale.US, "day%d_revenue", dayNum), price, "USD");
			checkDayX();

			double revenues = UserPrefs.getDoubleForKey(kTopRevenues, 0) + price;
			UserPrefs.setDoubleForKey(kTopRevenues, revenues);
		}

		// 订阅事件
		if (StaDefine.isEventAOn()) {
			// Logged independently of the day limit whenever StaDefine.isEventAOn is true.
			UnityFirebase.logRevenueEvent("week1_revenue", price, "USD");
			if (ShellConfig.isTestOn("")) {
				DLog.w("TopRevenueEvent, ad revenue: " + price);
			}
		}
	}

	public static void checkEventSwitch(int kDays, int kTotalDays) {
		if (ShellConfig.isTestOn("")) {
			DLog.w("NewAdEvent, 安装天数: " + kDays + " 累计天数：" + kTotalDays);
		}
		// StaDefine decides which switches are on from the 1-based install day and the played-day
		// count.
		StaDefine.updateEventSwitch(kDays, kTotalDays);
	}

	public static void checkDayX() {
		int averageDay = UserPrefs.getIntegerForKey(kTopDays, 0);
		double revenues = UserPrefs.getDoubleForKey(kTopRevenues, 0);

		// Fires once per played day and only after some top revenue exists; it logs the cumulative
		// kTopRevenues under "day<N>_revenue" when Ad_Top is enabled and N is within
		// BuyTop.staTop, then stores N so later calls that day do nothing.
		if (averageDay != UnitySta.getAppTotalDays() && revenues > 0) {
			int patchDay = UnitySta.getAppTotalDays();
			if ((newbieFuncs & UnitySta.NewbieFunc.Ad_Top.getValue()) > 0) {
				if (patchDay <= BuyTop.staTop[BuyTop.staTop.length-1]) {
					if (ShellConfig.isTestOn("")) {
						DLog.w(String.format(Locale.US, "TopRevenueEvent day%d revenues: %f", patchDay, revenues));
					}
					UnityFirebase.logRevenueEvent(String.format(Locale.US, "day%d_revenue", patchDay), revenues, "USD");
				}
			}
			UserPrefs.setIntegerForKey(kTopDays, patchDay);
		}
	}

	public static void checkNewAdEvent(int highCount, int middleCount, int fsCount) {
		if (ShellConfig.isTestOn("")) {
			DLog.w("NewAdEvent, 高级广告：" + highCount + " 中级广告：" + middleCount + " 插屏广告/混合广告：" + fsCount);
		}
		// 功能事件统计
		BuyAdCount.getInstance().checkEvent(highCount, middleCount, fsCount);
		BuyAdCount.getInstance().updateNewAdEventData();
	}

	public static void checkTopEvent(int totalDays) {
		// 新统计 计算下是否满足统计排行事件
		double total = UserPrefs.getDoubleForKey(UnitySta.kTopRevenues, 0);
		// Skipped until some top revenue has been recorded.
		if (total != 0){
			// 检测排行触发
			BuyTop.getInstance().checkEvent(totalDays, total);
			// 根据排行榜触发类别刷新排行数据
			BuyTop.getInstance().updateTopList();
		}
	}

	public static void checkMultiplesEvent() {
		// 根据实时收益统计去做检测
		double total = getAdRevenue();
		if(total <= 0) { // 没有收益时不检测
			return;
		}

		if (ShellConfig.isTestOn("")) {
			DLog.i("BuyMultiples, totalRevenues: " + total);
		}
		// 检测倍数事件
		BuyMultiples.getInstance().checkEvent(total);
		BuyMultiples.getInstance().updateMultiplesList();
	}

	///////////////////////////////////////////
	// Event listener
	///////////////////////////////////////////
	public static void setEventListener(EventListener listener) {sEventListener = listener;}
	/**
	 * Optional listener notified from sendEvent only after an Adjust event was tracked.
	 */
	public static EventListener getEventListener() {return sEventListener;}
	private static EventListener sEventListener;

	public interface EventListener {
		void onEventDidSend(String event);
		void onEventSendDidFail(String event, final String error);
	}



}
