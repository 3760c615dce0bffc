/*
 * Wraps the ThinkingAnalyticsSDK instance behind static methods for the game's analytics. A
 * one-time sampling roll, stored in UserPrefs, decides whether reporting runs. Init reads the app
 * id and server URL from manifest meta-data, sets common super properties and turns on automatic
 * install, start, end and crash events. Foreground session time is measured from activity resume
 * and pause callbacks. It is kept in UserPrefs as milliseconds and attached to events as seconds.
 * Most calls go through Utils.run and do nothing until the instance exists. Events posted through
 * TAPending are routed back here by a flusher that init installs.
 */
package com.melteno.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.TDFirstEvent;
import cn.thinkingdata.analytics.TDOverWritableEvent;
import cn.thinkingdata.analytics.TDPresetProperties;
import cn.thinkingdata.analytics.TDUpdatableEvent;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.adjust.sdk.AdjustAttribution;
import com.cocos2d.melteno.template.Utils;
import com.degoo.diguogameshow.AppConfig;
import com.melteno.shell.bytedance.DEventDelegate;
import com.melteno.shell.bytedance.DNativeTrackController;
import com.melteno.yua.debug.DLog;
import com.melteno.yua.debug.DToast;
import com.melteno.yua.shell.ShellConfig;
import com.ixnotia.admediation.common.DGAdUtils;
import com.tinypiece.android.common.support.ADSupport;
import com.zenbevio.melteno.UnityActivityLifecycleCallbacks;
import com.zenbevio.melteno.UnityAdjust;
import com.zenbevio.melteno.UnitySta;
import com.zenbevio.melteno.UserPrefs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so one set of values is shared by every caller in the process.
 */
public class TA {
	/**
	 * Meta-data keys read in init(Context); if the app id or the URL is empty, init stops before
	 * creating the instance.
	 */
	public static final String THINKING_DATA_APP_ID = "com.melteno.thinkingdata.appid";
	public static final String THINKING_DATA_SERVER_URL = "com.melteno.thinkingdata.url";
	public static final String THINKING_DATA_SERVER_PLATFORM = "com.melteno.thinkingdata.platform";

	/**
	 * Marks that the sampling decision in isOn has already been made once on this install.
	 */
	private static final String kTA_RAND = "TA_RAND";
	/**
	 * Holds either the sampling result or the user's own choice from userEnable; read back by
	 * isUserEnabled.
	 */
	private static final String kTA_USER_ENABLED = "TA_USER_ENABLED";
	/**
	 * Null until the private init succeeds; almost every method checks it and silently does
	 * nothing while it is null.
	 */
	private static ThinkingAnalyticsSDK sInstance;
	/**
	 * Keeps enableAutoTrack from registering the auto-track listener twice.
	 */
	private static boolean sIsAutoTracked;
	private static boolean isTaAppStart;

	/**
	 * Null means the on/off decision has not been made in this process yet; isOn fills it lazily.
	 */
	private static Boolean sIsOn;

	/**
	 * Synchronized so concurrent first calls cannot roll the sampling twice or leave sIsOn half
	 * set.
	 */
	public static synchronized boolean isOn() {
		if (sIsOn == null) {
			// A stored choice, from an earlier roll or from userEnable, wins over everything else.
			if (UserPrefs.contains(kTA_USER_ENABLED)) {
				sIsOn = isUserEnabled();
			} else if (UserPrefs.contains(kTA_RAND)) {
				sIsOn = true;
			} else {
				UserPrefs.setBoolForKey(kTA_RAND, true);
				// The rate is truncated to an int percentage before use.
				int rate = (int) AppConfig.getTARate(Utils.getContext());
				// With rate 30, nextInt(100) yields 0 to 99 and 30 of those 100 values are below
				// 30, so about 30% of installs turn on; the result is stored so later launches
				// keep it.
				if (rate != 100) {
					Random rand = new Random();
					if (rand.nextInt(100) < rate) {
						sIsOn = true;
						UserPrefs.setBoolForKey(kTA_USER_ENABLED, true);
					} else {
						sIsOn = false;
						UserPrefs.setBoolForKey(kTA_USER_ENABLED, false);
					}
				} else {
					// A rate of 100 turns reporting on without storing kTA_USER_ENABLED, so later
					// launches reach the kTA_RAND branch and are also on.
					sIsOn = true;
				}
			}
		}
		return sIsOn;
	}

	public static boolean isInitialized() {
		return sInstance != null;
	}

	/**
	 * Returns an empty string rather than null when there is no instance or no id.
	 */
	public static String getDeviceId() {
		if (sInstance != null) {
			String id = sInstance.getDeviceId();
			if (id != null) {
				return id;
			}
		}
		return "";
	}

	public static String getDistinctId() {
		if (sInstance != null) {
			String id = sInstance.getDistinctId();
			if (id != null) {
				return id;
			}
		}
		return "";
	}

	/**
	 * Returns null before init, so callers must check the result.
	 */
	public static JSONObject getSuperProperties() {
		if (sInstance != null) {
			return sInstance.getSuperProperties();
		}
		return null;
	}

	/**
	 * Runs through Utils.run like the other mutators and is skipped when there is no instance when
	 * it runs.
	 */
	public static void clearSuperProperties() {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null) {
					sInstance.clearSuperProperties();
				}
			}
		});
	}

	public static void unsetSuperProperty(final String name) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null && !TextUtils.isEmpty(name)) {
					sInstance.unsetSuperProperty(name);
				}
			}
		});
	}

	public static TDPresetProperties getPresetProperties() {
		if (sInstance != null) {
			return sInstance.getPresetProperties();
		}
		return null;
	}

	public static void disableAutoTrack() {
	}

	/**
	 * These names serve both as UserPrefs keys and as the super property names sent with events.
	 */
	private static final String kSessionTime = "current_session_time";
	private static final String kLastEventSessionTime = "last_event_session_time";

	/**
	 * Monotonic timestamp of the last resume or the last counted update; zero means no resume has
	 * been seen yet, and updateSessionTime then does nothing.
	 */
	private static long sLastTimeNanos;

	public static long getSessionTime() {
		return UserPrefs.getLongForKey(kSessionTime, 0);
	}

	public static long getLastEventSessionTime() {
		return UserPrefs.getLongForKey(kLastEventSessionTime, 0);
	}

	/**
	 * Stores milliseconds but publishes whole seconds: 62500 ms becomes the super property value
	 * 62.
	 */
	public static void setSessionTime(long st) {
		UserPrefs.setLongForKey(kSessionTime, st);
		if (sInstance != null) {
			JSONObject properties = new JSONObject();
			try {
				properties.put(kSessionTime, st / 1000);
				sInstance.setSuperProperties(properties);
			} catch (JSONException e) {
			}
		}
	}

	public static void setLastEventSessionTime(long st) {
		UserPrefs.setLongForKey(kLastEventSessionTime, st);
		if (sInstance != null) {
			JSONObject properties = new JSONObject();
			try {
				properties.put(kLastEventSessionTime, st / 1000);
				sInstance.setSuperProperties(properties);
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Adds the time elapsed since sLastTimeNanos to both stored totals and then moves the mark
	 * forward.
	 */
	public static void updateSessionTime() {
		if (sLastTimeNanos == 0) {
			return;
		}
		long nanos = System.nanoTime();
		long duration = nanos - sLastTimeNanos;
		long durationMillis = TimeUnit.MILLISECONDS.convert(duration, TimeUnit.NANOSECONDS);
		// Gaps under one second return without moving sLastTimeNanos, so they are added to the
		// next call instead of being lost.
		if (durationMillis < 1000) {
			return;
		}
		// Resumed at t and paused 2.5 s later gives durationMillis 2500, which is added to both
		// the running total and the since-last-event total.
		setSessionTime(getSessionTime() + durationMillis);
		setLastEventSessionTime(getLastEventSessionTime() + durationMillis);
		sLastTimeNanos = nanos;
	}

	/**
	 * Only the first successful call creates the instance; once sInstance is set, later calls
	 * return at once.
	 */
	public static void init(Context context) {
		if (isInitialized()) {
			return;
		}
		// The lifecycle hooks are registered before the isOn check, so session time is tracked
		// even while reporting is off.
		if (context instanceof Application) {
			((Application) context).registerActivityLifecycleCallbacks(new UnityActivityLifecycleCallbacks() {
				@Override
				public void onActivityPaused(Activity activity) {
					updateSessionTime();
				}

				@Override
				public void onActivityResumed(Activity activity) {
					sLastTimeNanos = System.nanoTime();
				}
			});
		}

		// Sampling decides here; when off, no instance is created and the public tracking methods
		// return early.
		if (!isOn()) {
			return;
		}

		String appId = DGAdUtils.getMetaData(context, THINKING_DATA_APP_ID);
		String serverUrl = DGAdUtils.getMetaData(context, THINKING_DATA_SERVER_URL);
		String platform = DGAdUtils.getMetaData(context, THINKING_DATA_SERVER_PLATFORM);
		// Both values are required; the platform is optional and only produces a warning later.
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(serverUrl)) {
			return;
		}
		init(context, appId, serverUrl, platform);
	}

	/**
	 * Creates the instance, then sets super properties, starts auto-tracking and installs the
	 * TAPending flusher, in that order.
	 */
	private static void init(Context context, String appId, String serverUrl, String platform) {
		DLog.i("TA.init: appId = " + appId
				+ ", serverUrl = " + serverUrl
				+ ", platform = " + platform
		);
		TDConfig config = TDConfig.getInstance(context, appId, serverUrl);
		// The debug test switch puts the SDK in debug mode and turns on its track logging.
		if (ShellConfig.isTestOn("debug")) {
			// debug mode
			config.setMode(TDConfig.ModeEnum.DEBUG);
			ThinkingAnalyticsSDK.enableTrackLog(true);
		}
		// sInstance becomes non-null here, and from this point isInitialized returns true.
		sInstance = ThinkingAnalyticsSDK.sharedInstance(config);
		// The register and load-complete reports wait for TA, so they are turned on only with it.
		DNativeTrackController.setTrackRegister(true);
		DNativeTrackController.setTrackLoadComplete(true);
		// Clears the ad ids that the ad-tracking methods set as super properties, so an id from
		// before init is not attached to new events.
		sInstance.unsetSuperProperty("last_ad_id");
		sInstance.unsetSuperProperty("playing_ad_id");

		JSONObject properties = new JSONObject();
		// A missing package or any other failure here is only logged; the properties built so far
		// are still sent.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			properties.put("version_code", packageInfo.versionCode);
			if (!TextUtils.isEmpty(platform)) {
				properties.put("platform", platform);
			} else {
				// A missing platform shows a toast and logs an error, but init continues.
				DToast.show("TA, 未配置:" + THINKING_DATA_SERVER_PLATFORM);
				DLog.e("TA, 未配置:" + THINKING_DATA_SERVER_PLATFORM);
			}
		} catch (Exception e) {
			DLog.e("TA.init.ERROR", e);
		}

		try {
			properties.put("daily_open_times", UnitySta.getAppOpenTimesDaily()); // 当天启动了多少次游戏
			// Carries the stored session totals, in seconds, into the super properties at startup.
			properties.put(kSessionTime, getSessionTime() / 1000); //累积的session时长 - 截止当前
			properties.put(kLastEventSessionTime, getLastEventSessionTime() / 1000); //累积的session时长 - 截止上条event
			String countryCode = "CN";
			if (!TextUtils.isEmpty(countryCode)) {
				properties.put("country_code", countryCode);
			}

		} catch (JSONException e) {
		}
		// Everything gathered above is applied in one call, so later events carry version,
		// platform, open count and session times.
		sInstance.setSuperProperties(properties);
		// 校时,从网络校正时间
		ThinkingAnalyticsSDK.calibrateTimeWithNtp("time.apple.com");
		// Called after the instance exists, because enableAutoTrack returns early while it does
		// not.
		enableAutoTrack();
		// Items queued through TAPending are delivered by way of trackPending once TAPending
		// flushes, which the APP_START callback below triggers.
		TAPending.setFlusher(new TAPending.TrackFlusher() {
			@Override
			public void flushPending(TAPending.TrackData data) {
				trackPending(data);
			}
		});
	}

	/**
	 * Sends each queued item kind to its matching underscore method; an item of any other type is
	 * ignored.
	 */
	private static void trackPending(TAPending.TrackData data) {
		if (data instanceof TAPending.TrackData.Event) {
			TAPending.TrackData.Event d = (TAPending.TrackData.Event) data;
			_track(d.getEvent(), d.getParams());
		} else if (data instanceof TAPending.TrackData.SuperProperties) {
			TAPending.TrackData.SuperProperties d = (TAPending.TrackData.SuperProperties) data;
			_setSuperProperties(d.getProperties());
		} else if (data instanceof TAPending.TrackData.UserProperties) {
			TAPending.TrackData.UserProperties d = (TAPending.TrackData.UserProperties) data;
			_userSet(d.getProperties());
		}
	}

	/**
	 * Needs an instance and reporting on, and runs its body at most once per process because of
	 * sIsAutoTracked.
	 */
	public static void enableAutoTrack() {
		if (sIsAutoTracked) {
			return;
		}

		if (!isInitialized()) {
			return;
		}

		if (!isOn()) {
			return;
		}
		sIsAutoTracked = true;
		DLog.i("TA.enableAutoTrack");
		//需要采集的事件类型
		List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
		eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);//安装
		eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);//启动
		eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);//关闭
		eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);//闪退

		sInstance.enableAutoTrack(eventTypeList, new ThinkingAnalyticsSDK.AutoTrackEventListener() {
			@Override
			public JSONObject eventCallback(ThinkingAnalyticsSDK.AutoTrackEventType autoTrackEventType, JSONObject properties) {
				try {
					DLog.i("TA.AutoTrackEventListener: type = " + autoTrackEventType.name());
					// The first start event releases TAPending: pending mode is turned off and the
					// queued items are flushed through trackPending.
					if (autoTrackEventType == ThinkingAnalyticsSDK.AutoTrackEventType.APP_START) {
						isTaAppStart = true;
						TAPending.setPending(false);
						TAPending.flush();
					}
					// Brings the totals up to date so the auto event carries current session
					// seconds, then resets the since-last-event total as _track does.
					updateSessionTime();
					properties.put(kSessionTime, getSessionTime() / 1000); //累积的session时长 - 截止当前
					properties.put(kLastEventSessionTime, getLastEventSessionTime() / 1000); //累积的session时长 - 截止上条event
					setLastEventSessionTime(0);
					// 事件的自定义属性，用户写入自定义属性
					return properties;
				} catch (Exception ex) {
					DLog.e("TA.AutoTrackEventListener.ERROR", ex);
					// On any error the callback returns null instead of the properties.
					return null;
				}
			}
		});
	}

	/**
	 * Defaults to true when no choice has been stored.
	 */
	public static boolean isUserEnabled() {
		return UserPrefs.getBoolForKey(kTA_USER_ENABLED, true);
	}

	/**
	 * A true value runs init and enableAutoTrack again; each is guarded against repeat work.
	 */
	public static void userEnable(final boolean enabled) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				sIsOn = enabled;
				UserPrefs.setBoolForKey(kTA_USER_ENABLED, enabled);
				if (sIsOn) {
					init(Utils.getContext());
					enableAutoTrack();
				} else {
					disableAutoTrack();
				}
			}
		});
	}

	/**
	 * Removes the account id from the Adjust session parameters even when there is no instance.
	 */
	public static void logout() {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				UnityAdjust.removeSessionCallbackParameter("ta_account_id");
				if (sInstance != null) {
					sInstance.logout();
				}
			}
		});
	}

	public static void userDelete() {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null) {
					sInstance.user_delete();
				}
			}
		});
	}

	/**
	 * Adds the name to the Adjust session parameters before the check, so this happens even for an
	 * empty name; only the analytics login needs a non-empty name.
	 */
	public static void login(final String name) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				UnityAdjust.addSessionCallbackParameter("ta_account_id", name);
				if (sInstance != null && !TextUtils.isEmpty(name)) {
					sInstance.login(name);
				}
			}
		});
	}

	/**
	 * new_user is added only when non-empty; the event goes to TAPending rather than straight to
	 * _track.
	 */
	public static void loadComplete(String isNew) {
		JSONObject params = new JSONObject();
		if (!TextUtils.isEmpty(isNew)) {
			try {
				params.put("new_user", isNew);
			} catch (JSONException ex) {
				DLog.e("TA.loadComplete.ERROR", ex);
			}
		}
		TAPending.post("load_complete", params);
	}

	/**
	 * Always puts new_user; with a null value, org.json's put removes the key instead.
	 */
	public static void register(final String isNew) {
		JSONObject params = new JSONObject();
		try {
			params.put("new_user", isNew);
		} catch (JSONException ex) {
			DLog.e("TA.register.ERROR", ex);
		}
		TAPending.post("register", params);
	}

	/**
	 * Updates session time first, so the event's super properties hold current totals, then resets
	 * the since-last-event total to zero once the event is sent.
	 */
	public static void _track(final String event, final JSONObject params) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null) {
					updateSessionTime();
					if (params != null) {
						sInstance.track(event, params);
					} else {
						sInstance.track(event);
					}
					setLastEventSessionTime(0);
				}
			}
		});
	}

	/**
	 * Same session handling as _track, but the SDK receives a TDFirstEvent.
	 */
	public static void _trackFirstEvent(final String event, final JSONObject params) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null) {
					updateSessionTime();
					sInstance.track(new TDFirstEvent(event, params));
					setLastEventSessionTime(0);
				}
			}
		});
	}

	/**
	 * The eventId is passed with the event so that later calls with the same id update it.
	 */
	public static void _trackUpdatableEvent(final String event, final JSONObject params, final String eventId) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null) {
					updateSessionTime();
					sInstance.track(new TDUpdatableEvent(event, params, eventId));
					setLastEventSessionTime(0);
				}
			}
		});
	}

	/**
	 * Like _trackUpdatableEvent, but wraps the event in TDOverWritableEvent.
	 */
	public static void _trackOverWritableEvent(final String event, final JSONObject params, final String eventId) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null) {
					updateSessionTime();
					sInstance.track(new TDOverWritableEvent(event, params, eventId));
					setLastEventSessionTime(0);
				}
			}
		});
	}

	/**
	 * Does not check isOn; it relies on sInstance being null while reporting is off.
	 */
	public static void _setSuperProperties(final JSONObject props) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null && props != null) {
					sInstance.setSuperProperties(props);
				}
			}
		});
	}

	public static void _userSet(final JSONObject props) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null && props != null) {
					sInstance.user_set(props);
				}
			}
		});
	}

	public static void _userSetOnce(final JSONObject props) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null && props != null) {
					sInstance.user_setOnce(props);
				}
			}
		});
	}

	public static void _userAdd(final JSONObject props) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null && props != null) {
					sInstance.user_add(props);
				}
			}
		});
	}

	public static void _userUnset(final String[] names) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null && names != null) {
					sInstance.user_unset(names);
				}
			}
		});
	}

	public static void _userAppend(final JSONObject props) {
		Utils.run(new Runnable() {
			@Override
			public void run() {
				if (sInstance != null && props != null) {
					sInstance.user_append(props);
				}
			}
		});
	}

	/**
	 * Params of length 2 or less, such as null, "" or "{}", send the event with no properties;
	 * malformed JSON drops the event silently.
	 */
	public static void track(final String event, final String params) {
		if (!isOn()) {
			return;
		}

		if (params != null && params.length() > 2) {
			try {
				JSONObject json = new JSONObject(params);
				_track(event, json);
			} catch (JSONException ignore) {
			}
		} else {
			_track(event, null);
		}
	}

	public static void trackFirstEvent(final String event, final String params) {
		if (!isOn()) {
			return;
		}

		if (params != null && params.length() > 2) {
			try {
				JSONObject json = new JSONObject(params);
				_trackFirstEvent(event, json);
			} catch (JSONException ignore) {
			}
		} else {
			_trackFirstEvent(event, null);
		}
	}

	public static void trackUpdatableEvent(final String event, final String params, final String eventId) {
		if (!isOn()) {
			return;
		}

		if (params != null && params.length() > 2) {
			try {
				JSONObject json = new JSONObject(params);
				_trackUpdatableEvent(event, json, eventId);
			} catch (JSONException ignore) {
			}
		} else {
			_trackUpdatableEvent(event, null, eventId);
		}
	}

	public static void trackOverWritableEvent(final String event, final String params, final String eventId) {
		if (!isOn()) {
			return;
		}

		if (params != null && params.length() > 2) {
			try {
				JSONObject json = new JSONObject(params);
				_trackOverWritableEvent(event, json, eventId);
			} catch (JSONException ignore) {
			}
		} else {
			_trackOverWritableEvent(event, null, eventId);
		}
	}

	/**
	 * Unlike the other string variants there is no isOn check here; _setSuperProperties still
	 * needs an instance.
	 */
	public static void setSuperProperties(final String props) {
		if (props != null && props.length() > 2) {
			try {
				JSONObject json = new JSONObject(props);
				_setSuperProperties(json);
			} catch (JSONException ignore) {
			}
		}
	}

	public static void userSet(final String props) {
		if (!isOn()) {
			return;
		}

		if (props != null && props.length() > 2) {
			try {
				JSONObject json = new JSONObject(props);
				_userSet(json);
			} catch (JSONException ignore) {
			}
		}
	}

	public static void userSetOnce(final String props) {
		if (!isOn()) {
			return;
		}

		if (props != null && props.length() > 2) {
			try {
				JSONObject json = new JSONObject(props);
				_userSetOnce(json);
			} catch (JSONException ignore) {
			}
		}
	}

	public static void userAdd(final String props) {
		if (!isOn()) {
			return;
		}

		if (props != null && props.length() > 2) {
			try {
				JSONObject json = new JSONObject(props);
				_userAdd(json);
			} catch (JSONException ignore) {
			}
		}
	}

	public static void userAppend(final String props) {
		if (!isOn()) {
			return;
		}

		if (props != null && props.length() > 2) {
			try {
				JSONObject json = new JSONObject(props);
				_userAppend(json);
			} catch (JSONException ignore) {
			}
		}
	}

	/**
	 * Expects a JSON array of names; "[]" is skipped by the length check, and an empty parsed list
	 * is not sent.
	 */
	public static void userUnset(final String names) {
		if (!isOn()) {
			return;
		}

		if (names != null && names.length() > 2) {
			try {
				JSONArray array = new JSONArray(names);
				List<String> list = new ArrayList<>();
				for (int i = 0; i < array.length(); ++i) {
					list.add(array.getString(i));
				}

				if (!list.isEmpty()) {
					_userUnset(list.toArray(new String[list.size()]));
				}
			} catch (JSONException ignore) {
			}
		}
	}

	/**
	 * Sends attribution as user properties, once for each new network value.
	 */
	public static void trackAttribution(AdjustAttribution attr) {
		if (!isInitialized()) {
			return;
		}

		if (!isOn()) {
			return;
		}

		// 同一个 network 的归因，只上报一次跟第一次归因
		String network = UserPrefs.getStringForKey("attr_network", "");
		// Returns when the saved network equals the incoming one, so repeat callbacks for the same
		// network send nothing.
		if (!TextUtils.isEmpty(network) && network.equals(attr.network)) {
			return;
		}

		// An empty network is not saved, so a later attribution is still sent.
		if (!TextUtils.isEmpty(attr.network)) {
			UserPrefs.setStringForKey("attr_network", attr.network);
		}

		//归因数据上报 adjust_id, ad_network, ad_group, creative
		JSONObject properties = new JSONObject();
		try {
			if (!TextUtils.isEmpty(attr.adid))
				properties.put("adjust_id", attr.adid); //归因id
			if (!TextUtils.isEmpty(attr.network))
				properties.put("ad_network", attr.network);// ad_network 归因渠道
			if (!TextUtils.isEmpty(attr.adgroup))
				properties.put("ad_group", attr.adgroup);//ad_group 归因分组
			if (!TextUtils.isEmpty(attr.creative))
				properties.put("creative", attr.creative);//creative广告

		} catch (JSONException e) {
		}
		_userSet(properties);
	}

	/**
	 * Sends tracking attribution only once: after saveTrackAttrResult, hasTrackAttrResult keeps
	 * later calls from sending.
	 */
	public static void trackTrackingAttribution(TrackingAttribution attr) {
		if (!isInitialized()) {
			return;
		}

		if (!isOn()) {
			return;
		}

		if (SolarTrackingUtils.hasTrackAttrResult()) {
			return;
		}

		SolarTrackingUtils.saveTrackAttrResult(attr);

		// Each field is added only when non-empty, so the user properties hold only the values
		// that were present.
		JSONObject properties = new JSONObject();
		try {
			if (!TextUtils.isEmpty(attr.result))
				properties.put("track_result", attr.result);
			if (!TextUtils.isEmpty(attr.spreadurl))
				properties.put("track_spreadurl", attr.spreadurl);
			if (!TextUtils.isEmpty(attr.spreadname))
				properties.put("track_spreadname", attr.spreadname);
			if (!TextUtils.isEmpty(attr.channel))
				properties.put("track_channel", attr.channel);
			// Click time is added only when positive; zero or negative is treated as absent.
			if (attr.clicktime > 0)
				properties.put("track_clicktime", attr.clicktime);
			if (!TextUtils.isEmpty(attr.ua))
				properties.put("track_ua", attr.ua);
			if (!TextUtils.isEmpty(attr.uip))
				properties.put("track_uip", attr.uip);
			if (!TextUtils.isEmpty(attr.planid))
				properties.put("track_planid", attr.planid);
			if (!TextUtils.isEmpty(attr.groupid))
				properties.put("track_groupid", attr.groupid);
			if (!TextUtils.isEmpty(attr.csite))
				properties.put("track_csite", attr.csite);
			if (!TextUtils.isEmpty(attr.ctype))
				properties.put("track_ctype", attr.ctype);
			if (!TextUtils.isEmpty(attr.creativeid))
				properties.put("track_creativeid", attr.creativeid);
			if (!TextUtils.isEmpty(attr.subchannel))
				properties.put("track_subchannel", attr.subchannel);
			if (!TextUtils.isEmpty(attr.planname))
				properties.put("track_planname", attr.planname);
			if (!TextUtils.isEmpty(attr.groupname))
				properties.put("track_groupname", attr.groupname);
			if (!TextUtils.isEmpty(attr.creativename))
				properties.put("track_creativename", attr.creativename);
			if (!TextUtils.isEmpty(attr.vid))
				properties.put("track_vid", attr.vid);
			if (!TextUtils.isEmpty(attr.accountid))
				properties.put("track_accountid", attr.accountid);
		} catch (JSONException e) {
			DLog.e("TA.ERROR", e);
		}
		_userSet(properties);
	}

	/**
	 * Builds the common property set for the ad events; JSON errors are swallowed, and whatever
	 * was added before the error is returned.
	 */
	public static JSONObject toAdJson(final ADSupport.AdInfo adInfo, final String adToken) {
		JSONObject properties = new JSONObject();
		try {
			properties.put("ad_id", adInfo.getTransactionId()); //广告在会话中唯一标识
			properties.put("ad_type", adInfo.getAdType()); //广告类型
			properties.put("ad_platform", adInfo.getPlatform()); //广告平台
			properties.put("ad_unit_id", adInfo.getNetworkPlacementId()); //广告位ID
			// The position is looked up from the token only when a token is given.
			if (!TextUtils.isEmpty(adToken))
				properties.put("ad_position", UnitySta.getTokenId(adToken)); //广告位置
			properties.put("game_level", DEventDelegate.getGameLevel());  // 游戏当前关
			properties.put("user_level", DEventDelegate.getUserLevel());  // 用户等级
			properties.put("victory_count", DEventDelegate.getVictoryCount());  // 游戏累计通关数
		} catch (JSONException ex) {
		}
		return properties;
	}

	/**
	 * Sets both ad-id super properties to this ad's transaction id before sending the event, so
	 * the event and later events carry it.
	 */
	public static void trackAdImpression(final ADSupport.AdInfo adInfo, final String adToken) {
		if (!isInitialized()) {
			return;
		}

		if (!isOn()) {
			return;
		}

		JSONObject prop = new JSONObject();
		try {
			prop.put("last_ad_id", adInfo.getTransactionId());
			prop.put("playing_ad_id", adInfo.getTransactionId());
		} catch (JSONException ignore) {
		}
		// Unlike most setters this calls the instance directly, without Utils.run.
		sInstance.setSuperProperties(prop);
		_track("ad_show", toAdJson(adInfo, adToken));
	}

	/**
	 * Sends the same ad_show event name as trackAdImpression, with an ad_revenue value added.
	 */
	public static void trackAdRevenue(final ADSupport.AdInfo adInfo, String adToken) {
		if (!isInitialized()) {
			return;
		}

		if (!isOn()) {
			return;
		}

		JSONObject prop = new JSONObject();
		try {
			prop.put("last_ad_id", adInfo.getTransactionId());
			prop.put("playing_ad_id", adInfo.getTransactionId());
		} catch (JSONException ignore) {
		}
		sInstance.setSuperProperties(prop);
		JSONObject properties = toAdJson(adInfo, adToken);
		try {
			// The price is scaled by 0.001, so a price of 2.5 is sent as 0.0025.
			properties.put("ad_revenue", adInfo.getPrice() * 0.001); //广告价格
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_track("ad_show", properties);
	}

	/**
	 * Same pattern as trackAdImpression, with the event name ad_click.
	 */
	public static void trackAdClick(final ADSupport.AdInfo adInfo, String adToken) {
		if (!isInitialized()) {
			return;
		}

		if (!isOn()) {
			return;
		}

		JSONObject prop = new JSONObject();
		try {
			prop.put("last_ad_id", adInfo.getTransactionId());
			prop.put("playing_ad_id", adInfo.getTransactionId());
		} catch (JSONException ignore) {
		}
		sInstance.setSuperProperties(prop);
		_track("ad_click", toAdJson(adInfo, adToken));
	}

	/**
	 * Same pattern again, with the event name ad_close.
	 */
	public static void trackAdClose(final ADSupport.AdInfo adInfo, String adToken) {
		if (!isInitialized()) {
			return;
		}

		if (!isOn()) {
			return;
		}

		JSONObject prop = new JSONObject();
		try {
			prop.put("last_ad_id", adInfo.getTransactionId());
			prop.put("playing_ad_id", adInfo.getTransactionId());
		} catch (JSONException ignore) {
		}
		sInstance.setSuperProperties(prop);
		_track("ad_close", toAdJson(adInfo, adToken));
	}

	public static BigDecimal toBigDecimal(double f) {
		// Cuts to four decimals toward zero: 1.23456 gives 1.2345 and -1.23456 gives -1.2345.
		return BigDecimal.valueOf(f).setScale(4, RoundingMode.DOWN);
	}

	/**
	 * Changes the given object in place and returns the same object.
	 */
	public static JSONObject processDataType(JSONObject data) {
		// 如果属性名以 time 或者 date 结尾，其值为 Date 类型
		Iterator<String> keys = data.keys();
		try {
			while (keys.hasNext()) {
				String key = keys.next();
				Object v = data.get(key);
				// The match is case-sensitive and checks only the end of the key, so "start_time"
				// matches but "Time" does not.
				if (key.endsWith("time") || key.endsWith("date")) {
					// Dates and strings are left as they are; values of other types, such as
					// booleans, are also left unchanged.
					if (v instanceof Date || v instanceof String) {
						continue;
					} else if (v instanceof Double) {
						// The number is read as seconds: 1700000000.9 becomes 1700000000, which
						// times 1000 gives the millisecond value for Date.
						long d = (long) data.getDouble(key);
						data.put(key, new Date(d * 1000));
					} else if (v instanceof Long) {
						long d = data.getLong(key);
						data.put(key, new Date(d * 1000));
					} else if (v instanceof Integer) {
						long d = data.getInt(key);
						data.put(key, new Date(d * 1000));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
