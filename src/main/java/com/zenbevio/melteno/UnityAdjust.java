/*
 * Bridges the app to the Adjust SDK: it builds the SDK from a caller-supplied config, reads event
 * tokens and revenue settings from manifest meta-data, and exposes static helpers for events,
 * revenue, attribution queries, session parameters, consent flags and hand-built tracking links.
 * onCreate must run first, because the revenue, IAP and auto-revenue helpers read the static
 * tokens and flags it fills. Ad revenue flows from onEventAdRevenue through the banner pairing and
 * scaling helpers to adjustTrackEventRevenue. Several persisted flags in UserPrefs (daily open,
 * A/B token, pending banner price, EEA) keep events from being sent more than once. Most tracking
 * calls are handed to Utils.run rather than executed inline.
 */
package com.zenbevio.melteno;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.cocos2d.melteno.template.Utils;
import com.degoo.diguogameshow.AppConfig;
import com.degoo.diguogameshow.MeltenoSta;
import com.degoo.diguogameshow.FGHelper;
import com.melteno.yua.debug.DLog;
import com.melteno.yua.debug.DToast;
import com.melteno.yua.shell.ShellConfig;
import com.ixnotia.admediation.common.DGAdUtils;
import com.tinypiece.android.common.support.ADSupport;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAdjust {
    public static final String k_prefercens = "4f47de3cb79fa82c87e49ef127404eb1";

    public static final String k_event_revenue_ad = "com.melteno.adjust.event.revenue_ad";
    public static final String k_event_revenue_iap = "com.melteno.adjust.event.revenue_iap";
    public static final String k_event_revenue_ad_unity = "com.melteno.adjust.event.revenue_ad_unity";

    public static final String k_autoLogRevenueEnabled = "com.melteno.adjust.AutoLogRevenueEnabled";
    public static final String k_currency = "com.melteno.adjust.currency";

    public static final String k_event_daily_open = "com.melteno.adjust.event.daily_open";
    public static final String k_event_abtest_o = "com.melteno.adjust.event.abtest_o";
    public static final String k_event_abtest_a = "com.melteno.adjust.event.abtest_a";
    public static final String k_event_abtest_b = "com.melteno.adjust.event.abtest_b";

    /**
     * Placeholder tokens inside the two URL templates below; translateTrackUrl swaps each one for
     * a real value or the literal text "null".
     */
    public static final String v_tracker = "{tracker}";
    public static final String v_campaign = "{campaign_macro}";
    public static final String v_adgroup = "{adgroup}";
    public static final String v_creative = "{creative}";
    public static final String v_idfa = "{idfa}";
    public static final String v_idfv = "{idfv}";
    public static final String v_andid = "{andid}";
    public static final String v_gaid = "{gaid}";
    public static final String v_fire_adid = "{fireadid}";

    /**
     * Query parameter names; translateTrackUrl fills a placeholder only when its parameter name
     * also appears in the URL.
     */
    public static final String k_creative = "creative";
    public static final String k_campaign = "campaign";
    public static final String k_adgroup = "adgroup";
    public static final String k_idfa = "idfa";
    public static final String k_idfv = "idfv";
    public static final String k_gaid = "gps_adid";
    public static final String k_andid = "android_id";
    public static final String k_fire_adid = "fire_adid";

    /**
     * Click template: the tracker sits in the path and every other placeholder is a query value,
     * so one URL carries all device ids at once.
     */
    public static final String clickTrackUrl = "https://app.adjust.com/" + v_tracker + "?campaign=" + v_campaign + "&adgroup=" + v_adgroup + "&creative=" + v_creative + "&idfa=" + v_idfa + "&idfv=" + v_idfv + "&gps_adid=" + v_gaid + "&android_id=" + v_andid + "&fire_adid=" + v_fire_adid;
    public static final String impressionTrackUrl = "https://view.adjust.com/impression/" + v_tracker + "?campaign=" + v_campaign + "&adgroup=" + v_adgroup + "&creative=" + v_creative + "&idfa=" + v_idfa + "&idfv=" + v_idfv + "&gps_adid=" + v_gaid + "&android_id=" + v_andid + "&fire_adid=" + v_fire_adid;

    /**
     * Event tokens read from meta-data in onCreate; they stay null until then, so revenue helpers
     * called earlier send nothing.
     */
    private static String adjust_revenue_ad_token = null;
    private static String adjust_revenue_iap_token = null;
    private static String adjust_revenue_ad_unity_token = null;
    /**
     * Stays "USD" unless auto revenue logging is on and a non-empty currency is configured.
     */
    private static String _currency = "USD";
    private static boolean _autoLogRevenueEnabled = false;
    /**
     * UserPrefs key holding a pending banner revenue; a stored 0 means nothing is pending.
     */
    private static String banner_price_key = "unityAdjust_banner_price";
    /**
     * UserPrefs key marking that the EEA consent options were already sent.
     */
    private static final String kEEA_DMA = "EEA";

    /**
     * Fills a tracking URL template, returning null when neither the Play ad id nor the SSAID is
     * available, so adjustTrackUrl sends nothing. For example, with tracker "abc" the click
     * template's path becomes "/abc", a null creative leaves "{creative}" in place, and idfa and
     * idfv always become "null".
     */
    public static String translateTrackUrl(final String url, final String tracker, final String campaign_macro, final String adgroup, final String creative) {
        String url_ = url;
        String mGAID = Utils.getPlayAdId();
        String amGAID = Utils.getAmazonAdId();
        String sSSAID = FGHelper.getSSAID(Utils.getActivity());
        if ((mGAID == null || mGAID.isEmpty()) && (sSSAID == null || sSSAID.isEmpty())) return null;

        // The tracker needs no parameter-name check because it sits in the path, not in a query
        // pair.
        if (tracker != null && url_.contains(v_tracker)) url_ = url_.replace(v_tracker, tracker);

        if (campaign_macro != null && url_.contains(k_campaign) && url_.contains(v_campaign))
            url_ = url_.replace(v_campaign, campaign_macro);

        if (adgroup != null && url_.contains(k_adgroup) && url_.contains(v_adgroup))
            url_ = url_.replace(v_adgroup, adgroup);

        if (creative != null && url_.contains(k_creative) && url_.contains(v_creative))
            url_ = url_.replace(v_creative, creative);

        // IDFA and IDFV have no source here, so they are always filled with "null".
        if (url_.contains(k_idfa) && url_.contains(v_idfa)) url_ = url_.replace(v_idfa, "null");

        if (url_.contains(k_idfv) && url_.contains(v_idfv)) url_ = url_.replace(v_idfv, "null");

        // Each device id falls back to the literal "null" when missing, so the query never keeps a
        // raw placeholder.
        if (url_.contains(k_andid) && url_.contains(v_andid)) {
            if (sSSAID == null || sSSAID.isEmpty()) url_ = url_.replace(v_andid, "null");
            else url_ = url_.replace(v_andid, sSSAID);
        }

        if (url_.contains(k_gaid) && url_.contains(v_gaid)) {
            if (mGAID == null || mGAID.isEmpty()) url_ = url_.replace(v_gaid, "null");
            else url_ = url_.replace(v_gaid, mGAID);
        }

        if (url_.contains(k_fire_adid) && url_.contains(v_fire_adid)) {
            if (amGAID == null || amGAID.isEmpty()) url_ = url_.replace(v_fire_adid, "null");
            else url_ = url_.replace(v_fire_adid, amGAID);
        }
        return url_;
    }

    /**
     * Test mode adds verbose logging and event result listeners to the config before
     * Adjust.onCreate receives it. Afterwards the tokens and revenue settings are loaded, and the
     * daily-open check is tied to activity resumes when an Application is given.
     */
    public static void onCreate(Context context, AdjustConfig config) {
        if (ShellConfig.isTestOn("")) {
            try {
                // Lists which event tokens are configured; a missing package entry is only logged
                // and setup continues.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                final Bundle pairs = applicationInfo.metaData;
                if (pairs != null) {
                    for (String key : pairs.keySet()) {
                        if (key.startsWith("com.melteno.adjust.event.")) {
                            Object value = pairs.get(key);
                            // The prefix "com.melteno.adjust.event." is 25 characters, so this logs
                            // only the suffix, e.g. "daily_open".
                            if (value != null) DLog.i("AdjustEventConfiguration: " + key.substring(25));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                DLog.e("AdjustEventConfiguration.Error reading meta-data", e);
            }

            config.setLogLevel(LogLevel.VERBOSE);
            config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
                @Override
                public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                    DLog.i("UnityAdjust, adjust事件 " + eventSuccessResponseData.eventToken + " 发送成功:" + eventSuccessResponseData.jsonResponse.toString());
                }
            });
            config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
                @Override
                public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
                    // Failures without a JSON response are ignored, so only server-answered
                    // failures are logged and toasted.
                    if (adjustEventFailure.jsonResponse != null) {
                        String msg = "adjust事件 " + adjustEventFailure.eventToken + " 发送失败:" + adjustEventFailure.jsonResponse.toString();
                        DLog.e(msg);
                        DToast.show(msg);
                    }
                }
            });
        }

        Adjust.onCreate(config);

        // These meta-data reads happen after Adjust.onCreate, so any helper that runs before this
        // line sees null tokens.
        adjust_revenue_ad_token = DGAdUtils.getMetaData(context, k_event_revenue_ad);
        adjust_revenue_iap_token = DGAdUtils.getMetaData(context, k_event_revenue_iap);
        adjust_revenue_ad_unity_token = DGAdUtils.getMetaData(context, k_event_revenue_ad_unity);

        // Defaults to true, so auto revenue logging is on unless the manifest turns it off; the
        // currency is read only in that case.
        _autoLogRevenueEnabled = DGAdUtils.getMetaDataBoolean(context, k_autoLogRevenueEnabled, true);
        if (_autoLogRevenueEnabled) {
            UnitySta.setAdRevenueEnabled(true);
            String s = DGAdUtils.getMetaData(context, k_currency);
            if (!TextUtils.isEmpty(s)) {
                _currency = s;
            }
        }

        // With an Application, every activity resume re-runs the daily-open check; otherwise it
        // runs once here.
        if (context instanceof Application) {
            Application application = (Application) context;
            UnityActivityLifecycleCallbacks callbacks = new UnityActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    UnityAdjust.onResume(activity);
                }
            };

            application.registerActivityLifecycleCallbacks(callbacks);
        } else {
            // No Application to hook lifecycle callbacks on, so handle the resume right away.
            onResume(context);
        }

    }

    /**
     * Sends the daily-open event when the flag for that key is not yet set, and sets the flag only
     * after sending. If the token is not configured, the flag stays unset, so every resume
     * re-checks and, in debug, toasts again.
     */
    public static void onResume(Context context) {
        if (!UserPrefs.getBoolForKeyDaily(k_event_daily_open, false)) {
            String rs = DGAdUtils.getMetaData(context, k_event_daily_open);
            if (!TextUtils.isEmpty(rs)) {
                Adjust.trackEvent(new AdjustEvent(rs));
                UserPrefs.setBoolForKeyDaily(k_event_daily_open, true);
            } else if (ShellConfig.isTestOn("DEBUG")) {
                DToast.show("未配置:" + k_event_daily_open);
            }
        }
    }

    /**
     * Banners go through a pairing step; all other ad types are reported at once.
     */
    public static void onEventAdRevenue(final ADSupport.AdInfo adInfo) {
        if (adInfo.isBanner()) {
            _onBannerAdRevenue(adInfo.getPrice(), adInfo.getCurrency());
        } else {
            _onEventAdRevenue(adInfo.getPrice(), adInfo.getCurrency());
        }
    }

    /**
     * Each call can send two events from the same amount: the ad token gets half of it and the
     * unity token a thousandth. For an amount of 2.0 that is 1.0 and 0.002. The unity token is
     * silently skipped when unset.
     */
    private static void _onEventAdRevenue(final double amount, final String currency) {
        if (!TextUtils.isEmpty(adjust_revenue_ad_token)) {
            adjustTrackEventRevenue(adjust_revenue_ad_token, amount * 0.5, currency, null);
        } else if (ShellConfig.isTestOn("DEBUG")) {
            DToast.show("未配置:" + k_event_revenue_ad);
        }
        if (!TextUtils.isEmpty(adjust_revenue_ad_unity_token)) {
            adjustTrackEventRevenue(adjust_revenue_ad_unity_token, amount * 0.001, currency, null);
        }
    }

    /**
     * Pairs banner revenues: the first amount is stored, and the next call reports the stored
     * value plus its own amount and then clears the store. For example, 0.3 then 0.2 reports 0.5,
     * so the ad token gets 0.25. Only the second call's currency is used. A zero amount stored
     * first leaves nothing pending, so the next banner is stored again.
     */
    private static void _onBannerAdRevenue(final double amount, final String currency) {
        double bannerPrice = UserPrefs.getDoubleForKey(banner_price_key, 0);
        if (bannerPrice == 0) {
            UserPrefs.setDoubleForKey(banner_price_key, amount);
        } else {
            _onEventAdRevenue(bannerPrice + amount, currency);
            UserPrefs.setDoubleForKey(banner_price_key, 0);
        }
    }

    /**
     * Reports the purchase amount unscaled, with the order id attached when one is given.
     */
    public static void onEventIapRevenue(final double amount, final String currency, final String orderId) {
        if (!TextUtils.isEmpty(adjust_revenue_iap_token)) {
            adjustTrackEventRevenue(adjust_revenue_iap_token, amount, currency, orderId);
        } else if (ShellConfig.isTestOn("DEBUG")) {
            DToast.show("未配置:" + k_event_revenue_iap);
        }
    }

    /**
     * Maps ab_code 0, 1 and 2 to the o, a and b tokens; any other code leaves the token empty and
     * only toasts in debug. An event is sent only when its token differs from the last one saved
     * under "abtest_token", so switching a to b sends b, and switching back to a sends a again.
     */
    public static void onEventABTest(final int ab_code) {
        Utils.run(new Runnable() {
            @Override
            public void run() {
                String[] ss = {k_event_abtest_o, k_event_abtest_a, k_event_abtest_b};
                String rs = "";
                final boolean known = ab_code >= 0 && ab_code < ss.length;
                if (known)
                    rs = DGAdUtils.getMetaData(Utils.getContext(), ss[ab_code]);
                if (!TextUtils.isEmpty(rs)) {
                    if (!rs.equals(UserPrefs.getStringForKey("abtest_token", ""))) {
                        Adjust.trackEvent(new AdjustEvent(rs));
                        UserPrefs.setStringForKey("abtest_token", rs);
                    } else if (ShellConfig.isTestOn("DEBUG")) {
                        DToast.show("事件已发送过:" + ss[ab_code]);
                    }
                } else if (ShellConfig.isTestOn("DEBUG")) {
                    DToast.show("未配置:" + (known ? ss[ab_code] : ab_code));
                }
            }
        });
    }

    /**
     * Copies only the non-empty attribution fields, so absent fields are missing from the JSON
     * rather than set to empty. A null attribution gives null, and a JSONException returns
     * whatever was added before it.
     */
    public static JSONObject attrToJson(final AdjustAttribution attribution) {
        if (attribution == null) return null;
        JSONObject dic = new JSONObject();
        try {
            if (!TextUtils.isEmpty(attribution.trackerToken))
                dic.put("tracker_token", attribution.trackerToken);
            if (!TextUtils.isEmpty(attribution.trackerName))
                dic.put("tracker_name", attribution.trackerName);
            if (!TextUtils.isEmpty(attribution.network))
                dic.put("network", attribution.network);
            if (!TextUtils.isEmpty(attribution.campaign))
                dic.put("campaign", attribution.campaign);
            if (!TextUtils.isEmpty(attribution.adgroup))
                dic.put("adgroup", attribution.adgroup);
            if (!TextUtils.isEmpty(attribution.creative))
                dic.put("creative", attribution.creative);
            if (!TextUtils.isEmpty(attribution.clickLabel))
                dic.put("click_label", attribution.clickLabel);
            if (!TextUtils.isEmpty(attribution.adid))
                dic.put("adid", attribution.adid);
        } catch (JSONException e) {
        }
        return dic;
    }

    /**
     * Returns an empty string instead of null while Adjust has no adid yet.
     */
    public static String adjustGetAdid() {
        String adid = Adjust.getAdid();
        if (adid != null) return adid;
        else return "";
    }

    /**
     * Empty string when there is no attribution or it has no network.
     */
    public static String adjustGetAttrNetwork() {
        AdjustAttribution adjustAttribution = Adjust.getAttribution();
        if (adjustAttribution != null && adjustAttribution.network != null)
            return adjustAttribution.network;
        return "";
    }

    /**
     * Null attribution becomes the text "{}", so callers always get parseable JSON.
     */
    public static String adjustGetAttribution() {
        JSONObject dic = attrToJson(Adjust.getAttribution());
        if (dic != null) return dic.toString();
        return "{}";
    }

    public static boolean isOrganic() {
        return isOrganic(Adjust.getAttribution());
    }

    /**
     * The "Non-Organic" test switch forces false. A missing or empty network, or "Organic" or
     * "Untrusted Devices" in any case, counts as organic. Any other network is organic only when
     * both campaign and adgroup are empty. For example, network "X" with no campaign or adgroup
     * gives true.
     */
    public static boolean isOrganic(final AdjustAttribution attribution) {
        if (ShellConfig.isTestOn("Non-Organic")) return false;
        if (attribution == null || TextUtils.isEmpty(attribution.network)) return true;
        if ("Organic".equalsIgnoreCase(attribution.network) || "Untrusted Devices".equalsIgnoreCase(attribution.network)) {
            return true;
        }
        return (TextUtils.isEmpty(attribution.campaign) && TextUtils.isEmpty(attribution.adgroup));
    }

    /**
     * When auto revenue logging is on, every plain event also carries the amount from
     * UnitySta.getAdRevenue in the configured currency.
     */
    public static void adjustTrackEvent(final String eventToken) {
        Utils.run(new Runnable() {
            @Override
            public void run() {
                AdjustEvent adjustEvent = new AdjustEvent(eventToken);
                if (_autoLogRevenueEnabled) {
                    adjustEvent.setRevenue(UnitySta.getAdRevenue(), _currency);
                }
                Adjust.trackEvent(adjustEvent);
                if (ShellConfig.isTestOn("")) DLog.i("UnityAdjust, trackEvent " + eventToken);
            }
        });
    }

    /**
     * Shared sender for the ad and IAP revenue paths; an empty or null orderId is left off the
     * event.
     */
    public static void adjustTrackEventRevenue(final String eventToken, final double revenue, final String currency, final String orderId) {
        Utils.run(new Runnable() {
            @Override
            public void run() {
                AdjustEvent adjustEvent = new AdjustEvent(eventToken);
                adjustEvent.setRevenue(revenue, currency);

                if (!TextUtils.isEmpty(orderId)) {
                    adjustEvent.setOrderId(orderId);
                }
                Adjust.trackEvent(adjustEvent);
            }
        });
    }

    /**
     * The length check skips null, "" and "{}". Each JSON key becomes a callback parameter. A
     * JSONException stops adding parameters, keeps those already added, and still sends the event.
     */
    public static void adjustTrackEventCallback(final String eventToken, final String callbackParameters) {
        Utils.run(new Runnable() {
            @Override
            public void run() {
                AdjustEvent adjustEvent = new AdjustEvent(eventToken);

                if (_autoLogRevenueEnabled) {
                    adjustEvent.setRevenue(UnitySta.getAdRevenue(), _currency);
                }

                if (callbackParameters != null && callbackParameters.length() > 2) {
                    try {
                        JSONObject json = new JSONObject(callbackParameters);
                        Iterator<String> keys = json.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = json.getString(key);
                            adjustEvent.addCallbackParameter(key, value);
                        }
                    } catch (JSONException e) {
                    }
                }

                Adjust.trackEvent(adjustEvent);
            }
        });
    }

    public static void adjustTrackUrl(final String url, final String tracker, final String campaign_macro, final String adgroup, final String creative) {
        // Tracking links for the "more" adgroup are sent only when the game setting
        // "adjust_track_dcb_more" is on; it defaults to off.
        if ("more".equals(adgroup) && !AppConfig.getGameFunctionSetting(Utils.getContext(), "adjust_track_dcb_more", false))
            return;
        Utils.run(new Runnable() {
            @Override
            public void run() {
                String request = translateTrackUrl(url, tracker, campaign_macro, adgroup, creative);
                if (request != null) {
                    // UnsatisfiedLinkError is thrown when a native method has no loaded
                    // implementation; catching it here drops the request instead of crashing the
                    // task.
                    try {
                        FGHelper.getUserAgent();
                        MeltenoSta.forwardHttpGet(request);
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The three session-parameter helpers only pass the call through Utils.run to the matching
     * Adjust method.
     */
    public static void addSessionCallbackParameter(final String key, final String value) {
        Utils.run(new Runnable() {
            @Override
            public void run() {
                Adjust.addSessionCallbackParameter(key, value);
            }
        });
    }

    public static void removeSessionCallbackParameter(final String key) {
        Utils.run(new Runnable() {
            @Override
            public void run() {
                Adjust.removeSessionCallbackParameter(key);
            }
        });
    }

    public static void resetSessionCallbackParameters() {
        Utils.run(new Runnable() {
            @Override
            public void run() {
                Adjust.resetSessionCallbackParameters();
            }
        });
    }

    /**
     * Persisted flag; once set, gatherDMA never sends the consent options again.
     */
    public static boolean hasDMAFlag() {
        return UserPrefs.getBoolForKey(kEEA_DMA, false);
    }

    /**
     * Sends the three google_dma options once, for EEA users only. Non-EEA calls set no flag, so a
     * later EEA call still sends.
     */
    public static void gatherDMA(boolean isEEAUser) {
        if (isEEAUser && !hasDMAFlag()) {
            AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(null);
            adjustThirdPartySharing.addGranularOption("google_dma", "eea", "1");
            adjustThirdPartySharing.addGranularOption("google_dma", "ad_personalization", "1");
            adjustThirdPartySharing.addGranularOption("google_dma", "ad_user_data", "1");
            Adjust.trackThirdPartySharing(adjustThirdPartySharing);

            UserPrefs.setBoolForKey(kEEA_DMA, true);
            if (ShellConfig.isTestOn("debug")) {
                DToast.show("采集DMA数据发送给adjust");
            }
        }
    }

    /**
     * Reports ad revenue with source "publisher_sdk", calling Adjust directly rather than through
     * Utils.run. The revenue is the price times 0.001, so a price of 1.5 reports 0.0015 in the
     * ad's currency.
     */
    public static void trackAdRevenue(final ADSupport.AdInfo adInfo) {
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("publisher_sdk");
        adRevenue.setAdRevenueUnit(adInfo.getUnitId());
        String placement = adInfo.getPlacement();
        String networkName = adInfo.getNetworkName();
        adRevenue.setAdRevenuePlacement(placement);
        adRevenue.setAdRevenueNetwork(networkName);
        double price = adInfo.getPrice();
        double revenue = price * 0.001;
        adRevenue.setRevenue(revenue, adInfo.getCurrency());
        Adjust.trackAdRevenue(adRevenue);
        if (ShellConfig.isTestOn("")) {
            DLog.w("trackAdRevenue: UnitId = " + adInfo.getUnitId() + ", Placement = " + placement + ", NetworkName = " + networkName + ", Revenue = " + revenue + ", Currency = " + adInfo.getCurrency());
        }
    }
}
