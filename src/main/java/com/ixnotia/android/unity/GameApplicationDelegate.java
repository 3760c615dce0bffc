/*
 * Wires up application start-up and forwards game events to the analytics, attribution,
 * crash-report and ad-config libraries. onAppCreate registers a fixed list of initialization tasks
 * and runs their preInit stage at once. It runs their init stage only when RealNameUtils reports
 * consent; otherwise initSdk runs it later. As the UnitySta listener, the singleton fans each ad
 * or purchase callback out to several trackers and ends with the matching ShellAdConfig call. The
 * purchase callbacks share a static pending sku and transaction id, so a start must come before
 * the success or failure it is matched against.
 */
package com.ixnotia.android.unity;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cocos2d.melteno.template.UnityFirebase;
import com.cocos2d.melteno.template.Utils;
import com.d.initialize.helper.InitializeHelper;
import com.d.initialize.helper.MetaDataInitializeTask;
import com.degoo.diguogameshow.MeltenoGameShow;
import com.degoo.diguogameshow.MeltenoSta;
import com.degoo.diguogameshow.Extension;
import com.degoo.diguogameshow.FGHelper;
import com.melteno.common.AppConfig;
import com.melteno.common.AppContext;
import com.melteno.common.model.statistics.Country;
import com.melteno.network.Network;
import com.melteno.sdk.CommonSdk;
import com.melteno.sdk.RangersUtils;
import com.melteno.sdk.RealNameUtils;
import com.melteno.sdk.SolarTrackingUtils;
import com.melteno.sdk.TA;
import com.melteno.sdk.TrackingAttribution;
import com.melteno.shell.bytedance.OAIdHelper;
import com.melteno.shell.init.AdjustInitializeTask;
import com.melteno.sta.cn.DGSta;
import com.melteno.sta.core.Sta;
import com.melteno.yua.debug.DLog;
import com.melteno.yua.shell.ShellAdConfig;
import com.melteno.yua.shell.ShellConfig;
import com.ixnotia.admediation.DGAdSetting;
import com.ixnotia.admediation.Supports;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.android.ToolKitHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tinypiece.android.common.support.ADSupport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;
import com.zenbevio.melteno.UnityAdjust;
import com.zenbevio.melteno.UnitySta;
import com.zenbevio.melteno.UserPrefs;
import com.zenbevio.melteno.iap.IUnityPurchase;
import com.zenbevio.melteno.iap.IUnitySkuDetails;

import java.math.BigDecimal;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameApplicationDelegate implements UnitySta.Listener {

    public static final String k_event_adjust_stay1 = "com.melteno.adjust.event.adjust_stay1";
    private static final String BUGLY_APPKEY = "BUGLY_APPID";
    private static final String UMENG_APPKEY = "UMENG_APPKEY";
    private static final String UMENG_CHANNEL = "UMENG_CHANNEL";

    /**
     * Created when the class loads. The constructor is private, so getInstance is the only way to
     * reach it, and this same object is registered as the UnitySta listener.
     */
    private static final GameApplicationDelegate delegate = new GameApplicationDelegate();
    private final DLog.LogDelegate log = DLog.withObject("DLog", this);

    /**
     * Set only after MeltenoSta.start returns, so a failed initSta leaves it false and a later
     * call tries again.
     */
    private static boolean isStaInit = false;

    private GameApplicationDelegate() {
    }

    public static GameApplicationDelegate getInstance() {
        return delegate;
    }

    public void onAppCreate(Application app) {
        // The native library and the shared context are set up before any task is registered or
        // run.
        System.loadLibrary("fungame");
        Utils.setContext(app);

        InitializeHelper.setTestMode(ShellConfig.isTestOn(""));
        // Errors reported by InitializeHelper go to this object's log delegate.
        InitializeHelper.setErrorLog(log::e);
        // Tasks are registered before preInit is called, so their preInit hooks are in place for
        // it. Init waits for consent here, and initSdk runs it otherwise.
        bindInitTask();
        InitializeHelper.preInit(app);
        if (RealNameUtils.isConsent()) {
            InitializeHelper.init(app);
        }
    }

    private void bindInitTask() {
        // Read once and captured by every task registered below.
        final boolean isTest = ShellConfig.isTestOn("");
        InitializeHelper.registerTask(new MetaDataInitializeTask() {
            @Override
            public void preInit(Application app) {
                RealNameUtils.requestCityName();
                CommonSdk.initFromMetaData(app, "melteno_game_launcher", isTest);
                FGHelper.setContext(app);
                MeltenoGameShow.setContext(app);
                DGAdUtils.setContext(app);
                DGAdSetting.setDebug(isTest);
                // Caught exceptions from the ad layer go to CrashReport, and an Exception thrown
                // while reporting is swallowed. Encrypted strings are handed to Extension.decrypt.
                DGAdSetting.setExceptionHandler(new DGAdSetting.ExceptionHandler() {
                    @Override
                    public void onException(Throwable throwable) {
                        try {
                            CrashReport.postCatchedException(throwable);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public String onDecryptString(String encrypted) {
                        return Extension.decrypt(encrypted);
                    }
                });

                SolarTrackingUtils.setListener(new SolarTrackingUtils.LoginSuccessBusinessListener() {
                    @Override
                    public void onLoginSuccessBusiness(JSONObject jsonobject) {
                        // The object is sent and the id saved only when the id is non-empty and
                        // differs from the saved one. With "" saved and "a1" received, the object
                        // is sent and "a1" is saved; a later "a1" sends nothing.
                        if (jsonobject != null) {
                            String newid = jsonobject.optString("reyun_id", "");
                            String oldid = UserPrefs.getStringForKey("reyun_id", "");
                            if (!TextUtils.isEmpty(newid) && !oldid.equals(newid)) {
                                TA._userSetOnce(jsonobject);
                                UserPrefs.setStringForKey("reyun_id", newid);
                            }
                        }
                    }
                });
                SolarTrackingUtils.setAttributionListener(new SolarTrackingUtils.AttributionListener() {
                    @Override
                    public void onGetAttributionSuccess(TrackingAttribution attribution) {
                        TA.trackTrackingAttribution(attribution);
                    }
                });
            }
        });

        InitializeHelper.registerTask(new MetaDataInitializeTask() {
            @Override
            public void init(Application app) {
                // The OAID is pushed once now and again each time OAIdHelper reports a change.
                OAIdHelper.init(app);
                bindOAID(app);
                OAIdHelper.addOAIDChangedListener(() -> {
                    DLog.i("OAID changed");
                    bindOAID(app);
                });
            }
        });

        InitializeHelper.registerTask(new MetaDataInitializeTask() {
            @Override
            public void preInit(Application app) {
                // The app-wide context is created in the preInit stage, so it exists even before
                // consent.
                AppConfig config = new AppConfig(app, isTest, isTest);
                AppContext.getInstance().onCreate(config);
            }
        });

        InitializeHelper.registerTask(new MetaDataInitializeTask() {
            @Override
            public void init(Application app) {
                Network.getInstance(app).startMonitoring();
            }
        });

        InitializeHelper.registerTask(new MetaDataInitializeTask() {
            @Override
            public void init(Application app) {
                // Sta and DGSta are set up before initSta, which is guarded so that repeated calls
                // start it at most once.
                Sta.getInstance().onCreate(app);
                DGSta.getInstance().initialization(app, isTest);
                initSta(app);
            }
        });

        InitializeHelper.registerTask(new MetaDataInitializeTask() {
            @Override
            public void init(Application app) {
                // The listener is set before onAppOpen is reported, so this delegate is in place
                // for that event.
                UnitySta.setListener(delegate);
                UnitySta.onAppOpen();
            }
        });

        InitializeHelper.registerTask(RangersUtils.createInitializeTask());
        InitializeHelper.registerTask(new MetaDataInitializeTask() {
            @Override
            public void init(Application app) {
                TA.init(app);
            }
        });

        InitializeHelper.registerTask(new MetaDataInitializeTask() {
            @Override
            public void init(Application app) {
                // Remote-config auto-update is always switched on here. The analytics SDK itself
                // starts only when both the app key and the channel metadata are present, and its
                // logging follows the test switch.
                RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
                        .setAutoUpdateModeEnabled(true)
                        .build();
                UMRemoteConfig.getInstance().setConfigSettings(configSettings);

                String umengAppKey = DGAdUtils.getMetaData(app, UMENG_APPKEY);
                String umengChannel = DGAdUtils.getMetaData(app, UMENG_CHANNEL);
                if (!TextUtils.isEmpty(umengAppKey) && !TextUtils.isEmpty(umengChannel)) {
                    UMConfigure.preInit(app, umengAppKey, umengChannel);
                    UMConfigure.setLogEnabled(ShellConfig.isTestOn(""));
                    UMConfigure.init(app, UMConfigure.DEVICE_TYPE_PHONE, "");
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                }
            }
        });

        InitializeHelper.registerTask(SolarTrackingUtils.INSTANCE);
        InitializeHelper.registerTask(AdjustInitializeTask.INSTANCE);

        InitializeHelper.registerTask(new MetaDataInitializeTask() {
            @Override
            public void init(Application app) {
                // A missing app-key metadata entry falls back to an empty string.
                CrashReport.initCrashReport(app, getMetaData(app).opt(BUGLY_APPKEY, ""), isTest);
            }
        });

        InitializeHelper.registerTask(new MetaDataInitializeTask() {
            @Override
            public void init(Application app) {
                // Passes the enum's name, "CN".
                ToolKitHelper.init(app, Country.CN.name());
            }
        });
    }

    /**
     * Each paid-revenue event goes to four reporters in this order: two UnityAdjust calls, then
     * UnityFirebase, then ToolKitHelper.
     */
    private static void onAdRevenue(ADSupport.AdInfo adInfo) {
        UnityAdjust.onEventAdRevenue(adInfo);
        UnityAdjust.trackAdRevenue(adInfo);
        UnityFirebase.logAdImpressionEvent(adInfo);
        ToolKitHelper.onAdRevenue(adInfo);
    }

    @Override
    public void onAdImpression(final ADSupport.AdInfo adInfo, final String placeKey) {
        SolarTrackingUtils.setAdShow(adInfo);
        // Only full-screen formats reach TA.trackAdRevenue; every impression still goes to
        // SolarTrackingUtils and ShellAdConfig.
        if (adInfo.isFullScreenAd()) {
            TA.trackAdRevenue(adInfo, placeKey);
        }
        ShellAdConfig.onAdImpression(adInfo, placeKey);
    }

    @Override
    public void onAdRewarded(final ADSupport.AdInfo adInfo, final String placeKey) {
        ShellAdConfig.onAdRewarded(adInfo, placeKey);
    }

    @Override
    public void onRevenuePaid(ADSupport.AdInfo adInfo) {
        onAdRevenue(adInfo);
        // The same price is also handed to RangersUtils.onPurchase.
        RangersUtils.getInstance().onPurchase(adInfo.getPrice());
        ShellAdConfig.onRevenuePaid(adInfo);
    }

    @Override
    public void onAdDidClick(ADSupport.AdInfo adInfo, String placeKey) {
        SolarTrackingUtils.setAdClick(adInfo);
        ToolKitHelper.onAdDidClick(adInfo);
        // Click tracking through TA covers interstitials only, a narrower check than the
        // full-screen one used for impressions.
        if (adInfo.isInterstitialAd()) {
            TA.trackAdClick(adInfo, placeKey);
        }
        ShellAdConfig.onAdDidClick(adInfo, placeKey);
    }

    @Override
    public void onAdDidDismiss(ADSupport.AdInfo adInfo, String placeKey) {
        // Full-screen ads drop the playing_ad_id super property when dismissed, but the close
        // event is tracked for interstitials only.
        if (adInfo.isFullScreenAd()) {
            TA.unsetSuperProperty("playing_ad_id");
        }
        if (adInfo.isInterstitialAd()) {
            TA.trackAdClose(adInfo, placeKey);
        }
        ShellAdConfig.onAdDidDismiss(adInfo, placeKey);
    }

    /**
     * Pending purchase state shared by the three IAP callbacks. The sku is cleared once its
     * success or failure is handled, while the transaction id stays until the next start replaces
     * it.
     */
    static String sPurchasingSku;
    static String sPurchasingTransactionId;

    @Override
    public void onIapStartPurchase(String sku, IUnitySkuDetails skuDetails) {
        sPurchasingSku = sku;
        // For example, sku gem_100 gives a random UUID followed by "-gem_100", and the success and
        // failure events reuse this id.
        sPurchasingTransactionId = UUID.randomUUID().toString() + "-" + sku;
        if (TA.isOn()) {
            JSONObject jsonObject = new JSONObject();
            // Only read here; onIapPurchased is where the flag is cleared.
            boolean is_first_pay = UserPrefs.getBoolForKey("is_first_pay", true);
            try {
                jsonObject.put("pay_reason", sku);
                jsonObject.put("is_first_pay", is_first_pay);
                if (sPurchasingTransactionId != null) {
                    jsonObject.put("transaction_id", sPurchasingTransactionId);
                }
                if (skuDetails != null) {
                    // Converts micros to units, so 1990000 becomes 1.99. Dividing by a power of
                    // ten always gives a terminating decimal, so BigDecimal.divide does not throw
                    // here.
                    double priceValue = new BigDecimal(skuDetails.getPriceAmountMicros()).divide(new BigDecimal(1000000)).doubleValue();
                    jsonObject.put("pay_type", skuDetails.getPriceCurrencyCode());
                    jsonObject.put("pay_amount", priceValue);
                }
            } catch (JSONException e) {
            }
            TA._track("recharge", jsonObject);
        }
        ShellAdConfig.onIapStartPurchase(sku, skuDetails);
    }


    @Override
    public void onIapPurchased(IUnityPurchase purchase, IUnitySkuDetails skuDetails) {
        JSONObject jsonObject;
        // If either argument is null, nothing is tracked and only ShellAdConfig is told.
        if (purchase != null && skuDetails != null) {
            double priceValue = new BigDecimal(skuDetails.getPriceAmountMicros()).divide(new BigDecimal(1000000)).doubleValue();
            //Adjust 内购收入
            UnityAdjust.onEventIapRevenue(priceValue, skuDetails.getPriceCurrencyCode(), purchase.getOrderId());
            //是否第一次充值
            boolean is_first_pay = UserPrefs.getBoolForKey("is_first_pay", true);
            // The flag was read before it is cleared, so the first completed purchase still
            // reports is_first_pay true and later ones report false. The UnityAdjust revenue above
            // is sent even when the sku differs from the pending one.
            if (is_first_pay) {
                UserPrefs.setBoolForKey("is_first_pay", false);
            }
            // Only a purchase of the pending sku counts as a success. Clearing it means a repeated
            // callback for the same purchase is not tracked twice.
            if (purchase.getSku().equals(sPurchasingSku)) {
                //! 成功充值
                sPurchasingSku = null;
                //! 第三方
                if (TA.isOn()) {
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("pay_reason", purchase.getSku());
                        jsonObject.put("is_first_pay", is_first_pay);
                        jsonObject.put("pay_type", skuDetails.getPriceCurrencyCode());
                        jsonObject.put("pay_amount", priceValue);
                        if (sPurchasingTransactionId != null) {
                            jsonObject.put("transaction_id", sPurchasingTransactionId);
                        }
                    } catch (JSONException ignore) {
                    }
                    TA._track("recharge_success", jsonObject);

                    jsonObject = new JSONObject();
                    try {
                        // The same price is also sent as total_revenue through TA._userAdd.
                        jsonObject.put("total_revenue", priceValue);
                    } catch (JSONException ignore) {
                    }
                    TA._userAdd(jsonObject);
                }
            }
        }
        ShellAdConfig.onIapPurchased(purchase, skuDetails);
    }


    @Override
    public void onIapPurchaseFailed(String sku, IUnitySkuDetails skuDetails, String error) {
        // A failure for any sku other than the pending one goes only to ShellAdConfig.
        if (sku.equals(sPurchasingSku)) {
            //! 失败充值
            sPurchasingSku = null;
            //! 第三方
            if (TA.isOn()) {
                JSONObject jsonObject = new JSONObject();

                boolean is_first_pay = UserPrefs.getBoolForKey("is_first_pay", true);
                try {
                    jsonObject.put("pay_reason", sku);
                    jsonObject.put("is_first_pay", is_first_pay);
                    if (sPurchasingTransactionId != null) {
                        jsonObject.put("transaction_id", sPurchasingTransactionId);
                    }
                    if (skuDetails != null) {
                        double priceValue = new BigDecimal(skuDetails.getPriceAmountMicros()).divide(new BigDecimal(1000000)).doubleValue();
                        jsonObject.put("pay_type", skuDetails.getPriceCurrencyCode());
                        jsonObject.put("pay_amount", priceValue);
                    }

                } catch (JSONException e) {
                }
                TA._track("recharge_fail", jsonObject);

            }
        }
        ShellAdConfig.onIabPurchaseFailed(sku, skuDetails, error);
    }

    public static void initSta(Context context) {
        if (isStaInit) {
            return;
        }
        try {
            // A Throwable from reading the id or from start is logged rather than thrown, and it
            // leaves isStaInit false.
            String staId = DGAdUtils.getMetaData(context, "com.melteno.sta.appid");
            DLog.i("initSta, staId:" + staId);
            MeltenoSta.start(staId);
            isStaInit = true;
        } catch (Throwable e) {
            DLog.e("initSta", e);
        }
    }

    private void bindOAID(Application app) {
        DLog.i("bindOAID");
        // Four OAID sources are passed in a fixed order. The single value returned goes to
        // FGHelper as the IDFA, to SolarTrackingUtils and to Supports.
        final String oaid = OAIdHelper.getOAID(
                OAIdHelper.OAID.MSA.INSTANCE,
                OAIdHelper.OAID.ByteDance.INSTANCE,
                OAIdHelper.OAID.Solar.INSTANCE,
                OAIdHelper.OAID.UUID.INSTANCE
        );
        FGHelper.setIDFA(oaid);
        SolarTrackingUtils.setOaid(oaid);
        Supports.setOaid(app, oaid);
    }

    /**
     * Runs the task init stage that onAppCreate skips when RealNameUtils.isConsent() is false.
     */
    public void initSdk(Application app) {
        InitializeHelper.init(app);
    }
}
