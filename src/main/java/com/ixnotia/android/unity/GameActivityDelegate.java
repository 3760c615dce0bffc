/*
 * Connects an Android game activity to ad mediation, analytics, remote config and app update
 * services. The host shell drives it through the ShellLifecycle methods, and the game calls the
 * GameBaseHandlerInterface methods, most of which forward to ADSupport.getInstance.
 * onActivityCreate does the setup: it makes the window full screen, sizes the banner, lays an ad
 * container over the content view, registers ad and game-show listeners, creates a notification
 * channel and schedules the update check. Ad SDK initialization goes through loadEcpm, which
 * several callbacks may trigger but which proceeds only once, after consent and while an activity
 * is set. Ad events that come back through the two anonymous listeners are passed on to
 * DAdInterstitialDelegate and DAdRewardedDelegate, and some also become tracking URL calls.
 */
package com.ixnotia.android.unity;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.cocos2d.melteno.template.GameBaseHandlerInterface;
import com.cocos2d.melteno.template.PubShareService;
import com.cocos2d.melteno.template.SHNotification;
import com.cocos2d.melteno.template.Utils;
import com.degoo.diguogameshow.AppConfig;
import com.degoo.diguogameshow.AppConfigListener;
import com.degoo.diguogameshow.MeltenoCloud;
import com.degoo.diguogameshow.MeltenoCloudListener;
import com.degoo.diguogameshow.MeltenoGameShow;
import com.degoo.diguogameshow.MeltenoGameShowDelegate;
import com.degoo.diguogameshow.MeltenoSta;
import com.degoo.diguogameshow.MeltenoStaListener;
import com.degoo.diguogameshow.Extension;
import com.degoo.diguogameshow.ExtensionListener;
import com.degoo.diguogameshow.FGAppItem;
import com.degoo.diguogameshow.FGHelper;
import com.degoo.diguogameshow.FGHelperDelegate;
import com.degoo.diguogameshow.FGOnDeviceIdsRead;
import com.degoo.diguogameshow.RemoteConfig;
import com.degoo.diguogameshow.RemoteConfigListener;
import com.melteno.debug.AppDebugHelper;
import com.melteno.sdk.LaunchMaskHelper;
import com.melteno.sdk.RealNameUtils;
import com.melteno.sdk.TA;
import com.melteno.shell.bytedance.DAdBannerDelegate;
import com.melteno.shell.bytedance.DAdInterstitialDelegate;
import com.melteno.shell.bytedance.DAdRewardedDelegate;
import com.melteno.shell.bytedance.DAdUnexpectedDelegate;
import com.melteno.shell.bytedance.NetworkUeDelegate;
import com.melteno.shell.bytedance.RealNameDelegate;
import com.melteno.shell.bytedance.SplashHelper;
import com.melteno.shell.splash.SplashController;
import com.melteno.support.DGApkManager;
import com.melteno.support.DGDownloadInfo;
import com.melteno.support.DGDownloadManagerEx;
import com.melteno.update.UpdateManager;
import com.melteno.yua.debug.DLog;
import com.melteno.yua.debug.DToast;
import com.melteno.yua.shell.ShellConfig;
import com.melteno.yua.shell.ShellLifecycle;
import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.DGAdMediationManager;
import com.ixnotia.admediation.DGAdRemoteConfig;
import com.ixnotia.admediation.DGAdSetting;
import com.ixnotia.admediation.common.DGAdConstant;
import com.ixnotia.admediation.common.DGAdDips;
import com.ixnotia.admediation.common.DGAdUtils;
import com.tinypiece.android.common.support.ADSupport;
import com.tinypiece.android.common.support.ADSupportListener;
import com.tinypiece.android.common.support.AdSupportListenerEx;
import com.tinypiece.android.common.support.UISupport;
import com.umeng.analytics.MobclickAgent;
import com.zenbevio.melteno.UnityAdjust;
import com.zenbevio.melteno.UnitySta;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements five callback interfaces, so onActivityCreate registers this one instance as the
 * MeltenoSta and MeltenoCloud listener, the FGHelper delegate and the PubShareService game
 * handler.
 */
@SuppressWarnings("unused")
public class GameActivityDelegate implements ShellLifecycle, GameBaseHandlerInterface, MeltenoStaListener,
        FGHelperDelegate, MeltenoCloudListener {
    /**
     * Bound to the main looper, so runnables posted through loadHandlerPostMethod, and through the
     * handler given to ADSupport, run on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Match-parent RelativeLayout added on top of the activity's content view, with the banner
     * container as its child.
     */
    private RelativeLayout adParentLayout;
    /**
     * Set through setWillShowRewardInterstitial. It is cleared when an interstitial is dismissed
     * while it is set, and always when a rewarded video closes.
     */
    protected boolean willShowRewardInterstitial = false;
    /**
     * Last token passed to setRewardVideoToken, which also forwards it to ADSupport.
     */
    protected String mVideoToken = null;

    private NetworkUeDelegate networkUeDelegate;
    /**
     * Guards loadEcpm so that ad SDK initialization runs at most once per instance. It is set
     * before the initialization calls, so a second call returns early even if the first one threw.
     */
    private boolean mInitedSdk = false;
    /**
     * activity 终于 OnResume 状态啦
     */
    private boolean isResumed = false;
    /**
     * Read in onActivityCreate from the PrivacyPolicy_IS_TAP key, with false as the default.
     */
    private boolean isTap;
    private final DLog.LogDelegate log = DLog.withObject("DLog", this);
    private final RealNameDelegate realNameDelegate = new RealNameDelegate();
    private final LaunchMaskHelper launchMaskHelper = new LaunchMaskHelper();
    /**
     * Created only when the splash flow had not completed at create time. It stays null otherwise,
     * which onRequestPermissionsResult checks.
     */
    private SplashHelper splashHelper;

    @Override
    public void onAppCreate(Application application) {
        GameApplicationDelegate.getInstance().onAppCreate(application);
    }

    @Override
    public void onActivityCreate(final Activity activity) {
        // Hides both status and navigation bars and keeps the screen on while this window is
        // shown.
        final WindowInsetsControllerCompat windowInsetsController = new
                WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The banner spans the screen width at a 6.4:1 ratio. For example, 360 dips wide gives
        // (int)(360 / 6.4) = 56 dips high. The height is also passed on as a fraction of screen
        // height: 56 / 640 = 0.0875 on a 640-dip-tall screen.
        final int width = DGAdDips.screenWidthAsIntDips(activity);
        final int height = (int) (width / 6.4);
        DGAdBannerView.setBannerSize(new Point(width, height));
        DAdBannerDelegate.updateBannerSize(height * 1F / DGAdDips.screenHeightAsIntDips(activity));

        // The activity is stored first because the ad callbacks and loadEcpm read it back through
        // Utils.getActivity() and skip their work when it is null.
        Utils.setActivity(activity);
        ADSupport.getInstance(activity);
        MeltenoSta.setListener(this);
        MeltenoCloud.setListener(this);

        // The ad parent fills the content view and is added last, so it sits above the game's
        // views.
        ViewGroup.LayoutParams viewLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adParentLayout = new RelativeLayout(activity);
        adParentLayout.setLayoutParams(viewLayout);

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(adParentLayout);

        // ad mADContentLayout
        RelativeLayout bannerContentLayout = getBannerADLayout(activity);
        adParentLayout.addView(bannerContentLayout);
        UISupport.getInstance().setMainView(content);

        PubShareService.getInstance().setGameHandler(this);

        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NotificationChannel exists only from API 26, hence the version check. The id and
            // name come from string resources, and the channel uses high importance.
            String channelId = activity.getString(com.melteno.shell.bytedance.R.string.default_notification_channel_id);
            String channelName = activity.getString(com.melteno.shell.bytedance.R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH));
        }

        // For Banner
        ADSupport.getInstance(activity).setGameHandle(mHandler);
        // The container from getBannerADLayout goes to ADSupport, so banners it shows end up
        // inside adParentLayout.
        ADSupport.getInstance(activity).setBannerContentLayout(bannerContentLayout);
        ADSupport.getInstance(activity).setADSupportListener(mADSupportListener);
        // Each revenue and ad lifecycle event is reported to UnitySta with the token where one is
        // given, and echoed by a DToast debug message.
        ADSupport.getInstance(activity).setAdListener(new AdSupportListenerEx() {
            @Override
            public void onRevenuePaid(ADSupport.AdInfo adInfo) {
                UnitySta.onRevenuePaid(adInfo);
                DToast.show("PostEvent: onRevenuePaid");
            }

            @Override
            public void onAdImpression(String token, ADSupport.AdInfo adInfo) {
                UnitySta.onAdImpressionEvent(adInfo, token);
                DToast.show("PostEvent: onAdImpression");
            }

            @Override
            public void onAdRewarded(String token, ADSupport.AdInfo adInfo) {
                UnitySta.onAdRewarded(adInfo, token);
                DToast.show("PostEvent: onAdRewarded");
            }

            @Override
            public void onAdDidClick(String token, ADSupport.AdInfo adInfo) {
                UnitySta.onAdDidClick(adInfo, token);
                DToast.show("PostEvent: onAdDidClick");
            }

            @Override
            public void onAdDidDismiss(String token, ADSupport.AdInfo adInfo) {
                UnitySta.onAdDidDismiss(adInfo, token);
                DToast.show("PostEvent: onAdDidDismiss");
            }
        });

        // Registers dgGameDelegate for the game-show display, click and close callbacks.
        ADSupport.getInstance(activity).loadMeltenoGameShow(dgGameDelegate);

        FGHelper.setDelegate(this);
        // The game show starts only inside this callback, after the advertising id has been read.
        // A null id is simply not stored.
        FGHelper.getGoogleAdId(activity, new FGOnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String gaid) {
                // A null advertising id only skips storing it. MeltenoGameShow still starts and
                // caches either way.
                if (gaid != null) {
                    Utils.setPlayAdId(gaid);
                }
                MeltenoGameShow.setDebug(ShellConfig.isTestOn(""));
                MeltenoGameShow.start();
                MeltenoGameShow.cacheAppConfig();
                // Interstitials are cached only when the AppConfig local interstitial flag and the
                // com.melteno.dcb.interstitial.on flag are both true.
                if (AppConfig.getIsLocalCBInterstititial()
                        && DGAdUtils.getMetaDataBoolean(activity,"com.melteno.dcb.interstitial.on")) {
                    MeltenoGameShow.cacheInterstitial();
                }
            }
        });

        // Reports an empty IP with country CN and proxy true. Any Throwable is caught and logged
        // so the rest of the setup still runs.
        try {
            MeltenoSta.onIP("", "CN", true);
        } catch (Throwable e) {
            log.e("onIP.ERROR", e);
        }

        // First banner call with isShow false, using the AppConfig delay that showAD applies.
        showAD(false, false, 0);

        // Attribution is tracked here only if it is already known at creation.
        AdjustAttribution result = Adjust.getAttribution();
        if (result != null) {
            TA.trackAttribution(result);
        }

        updateApk(activity);

        // The success flag is ignored. 100 ms after AppConfig caching finishes, the
        // tp_sdk_collect_info_on setting (default false) is copied into shared preferences on the
        // UI thread, and then loadEcpm is attempted.
        AppConfig.setListener(new AppConfigListener() {
            @Override
            public void onCacheAppConfig(boolean success) {
                DGAdUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean tpSdkCollectInfoOn = AppConfig.getGameFunctionSetting(activity,
                                "tp_sdk_collect_info_on", false);
                        DGAdUtils.getSharedPreferences().edit()
                                .putBoolean("tp_sdk_collect_info_on", tpSdkCollectInfoOn).apply();
                        loadEcpm();
                    }
                }, 100L);
            }
        });

        isTap = DGAdUtils.getMetaDataBoolean(activity, "PrivacyPolicy_IS_TAP", false);
        // Network changes go to the real-name delegate. The same binding is refreshed below and
        // answers the real-name restart check.
        networkUeDelegate = NetworkUeDelegate.bind(activity, new NetworkUeDelegate.OnNetworkChangedCallback() {
            @Override
            public void onNetworkChanged(final Activity activity, final boolean connect) {
                log.i("NetworkUeDelegate.onNetworkChanged.connect = " + connect);
                realNameDelegate.onNetworkChanged(activity, connect);
            }
        });
        // While the splash is still pending, the network refresh and loadEcpm wait for the splash
        // completion callback. Otherwise only the network state is refreshed here.
        if (!SplashHelper.isComplete()) {
            log.i("SplashHelper.isComplete() = false");
            splashHelper = new SplashHelper(activity, new Function1<SplashHelper.Source, Unit>() {
                @Override
                public Unit invoke(SplashHelper.Source source) {
                    log.i("SplashHelper.Complete.Source = " + source);
                    networkUeDelegate.refresh();
                    loadEcpm();
                    return null;
                }
            });
            splashHelper.onCreate();
        } else {
            networkUeDelegate.refresh();
        }

        // The real-name flow may restart only while the network delegate reports a connection.
        RealNameUtils.getInstance().setReStartupCallback(new RealNameUtils.ReStartupCallback() {
            @Override
            public boolean canStartup() {
                return networkUeDelegate.isConnected();
            }
        });

        // The launch mask is tied to this activity here and released first in onActivityDestroy.
        launchMaskHelper.onCreate(activity);

        AppDebugHelper.initDebug(activity);
    }

    /**
     * Registers the download and remote update listeners, removes expired APK downloads, and
     * starts the remote config fetch with a delay. The listeners are set before
     * RemoteConfig.start, so its result reaches them.
     */
    private void updateApk(final Activity activity) {
        log.i("updateApk");
        // 设置扩展功能回调
        Extension.setListener(new ExtensionListener() {
            @Override
            public void openDownloadUrl(String pkgName, String name, String downloadUrl) {
                boolean isInstalled = FGHelper.getAppIsInstalled(pkgName);
                Activity activity = Utils.getActivity();
                if (isInstalled && activity != null) {
                    PackageManager packageManager = activity.getPackageManager();
                    activity.startActivity(packageManager.getLaunchIntentForPackage(pkgName));
                } else {
                    if (!SHNotification.isNotificationSysOn(activity)) {
                        final String msg = "开始下载" + name + "!";
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                    DGApkManager instance = DGApkManager.getInstance(activity);
                    DGDownloadManagerEx.setSmallIcon(com.melteno.shell.bytedance.R.mipmap.app_icon);
                    instance.addDownload(new DGDownloadInfo(downloadUrl, name, pkgName), true);
                }
            }
        });

        // The expiry is 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which is two days. The 60L
        // literal carries the product into long arithmetic.
        DGApkManager.getInstance(activity).removeByExpires(2 * 24 * 60 * 60L * 1000);

        // An update starts only if the fetch succeeded, an update is needed, it is either to be
        // shown or mandatory, and both the URL and the version are non-empty. For example,
        // needUpdate true, isShow false and mandatory true still starts a mandatory update.
        RemoteConfig.setListener(new RemoteConfigListener() {
            @Override
            public void onStart(boolean success) {
                if (success) {
                    boolean isShow = RemoteConfig.isShow();
                    boolean needUpdate = RemoteConfig.needUpdate();
                    log.w("updateApk.isShow = " + isShow +", needUpdate = " + needUpdate);
                    if (needUpdate) {
                        final boolean isMandatory = RemoteConfig.isMandatory();
                        log.w("updateApk.mandatory = " + isMandatory);
                        if (isShow || isMandatory) {
                            String lastUrl = RemoteConfig.getLastestUrl();
                            String lastVersion = RemoteConfig.getLastestVersion();
                            if (!TextUtils.isEmpty(lastUrl) && !TextUtils.isEmpty(lastVersion)) {
                                log.w("updateApk.lastUrl = " + lastUrl + ", lastVersion = " + lastVersion);
                                UpdateManager.getInstance(activity, lastUrl, lastVersion, isMandatory).start();
                            }
                        }
                    }
                }
            }
        });

        // Runs 8000 ms later on the UI thread. An exception from start is logged and not retried.
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteConfig.start();
                    log.i("updateApk start");
                } catch (Exception e) {
                    log.e("updateApk.start.ERROR", e);
                }
            }
        }, 8000L);
    }

    /**
     * Only the interstitial and banner callbacks do any work. The other callbacks are empty, and
     * both should-display checks return true.
     */
    private final MeltenoGameShowDelegate dgGameDelegate = new MeltenoGameShowDelegate() {
        @Override
        public void didDisplayMore(String event) {
        }

        @Override
        public void didDisplayNative(String event) {
        }

        @Override
        public void didHideBanner(String event) {
        }

        @Override
        public void didHideNative(String event) {
        }

        @Override
        public void didDisplayAlert(String event) {
        }

        @Override
        public void didClickAlert(String event) {
        }

        @Override
        public void didDisplayInterstitial(String event, FGAppItem appItem) {
            // The show event is reported before the activity check, so it is sent even when no
            // activity is set. Only the tracking call needs the activity, for its package name.
            DAdInterstitialDelegate.onAdShow(event);

            Activity activity = Utils.getActivity();
            if (activity == null) {
                return;
            }
            // Tracking runs only for an item whose adjust_tracker is non-empty. The
            // brace-placeholder impression template is passed to UnityAdjust.adjustTrackUrl with
            // the tracker, the package name, the ad type label and the creative.
            if (appItem != null && appItem.adjust_tracker != null && !appItem.adjust_tracker.isEmpty()) {
                final String impressionUrl = "https://view.adjust.com/impression/{tracker}?campaign={campaign_macro}&adgroup={adgroup}&creative={creative}&idfa={idfa}&idfv={idfv}&gps_adid={gaid}&android_id={andid}&fire_adid={fireadid}";
                UnityAdjust.adjustTrackUrl(impressionUrl, appItem.adjust_tracker, activity.getPackageName(), "interstitial", appItem.adjust_creative);
            }
        }

        @Override
        public void didClickInterstitial(String event, FGAppItem appItem) {
            Activity activity = Utils.getActivity();
            if (activity == null) {
                return;
            }
            // Same condition as the display callback, but with the click template in place of the
            // impression template.
            if (appItem != null && appItem.adjust_tracker != null && !appItem.adjust_tracker.isEmpty()) {
                final String clickUrl = "https://app.adjust.com/{tracker}?campaign={campaign_macro}&adgroup={adgroup}&creative={creative}&idfa={idfa}&idfv={idfv}&gps_adid={gaid}&android_id={andid}&fire_adid={fireadid}";
                UnityAdjust.adjustTrackUrl(clickUrl, appItem.adjust_tracker, activity.getPackageName(), "interstitial", appItem.adjust_creative);
            }
        }

        @Override
        public void didCloseInterstitial() {
            // This callback carries no event name, so the hide is reported with null.
            DAdInterstitialDelegate.onAdHided(null);
        }

        @Override
        public void didDisplayStartInterstitial(String event) {
        }

        @Override
        public void didClickStartInterstitial(String event) {
        }

        @Override
        public void didDisplayBanner(String event, FGAppItem appItem) {
            Activity activity = Utils.getActivity();
            if (activity == null) {
                return;
            }
            // Banner items get the same tracking as interstitials, labelled banner instead of
            // interstitial.
            if (appItem != null && appItem.adjust_tracker != null && !appItem.adjust_tracker.isEmpty()) {
                final String impressionUrl = "https://view.adjust.com/impression/{tracker}?campaign={campaign_macro}&adgroup={adgroup}&creative={creative}&idfa={idfa}&idfv={idfv}&gps_adid={gaid}&android_id={andid}&fire_adid={fireadid}";
                UnityAdjust.adjustTrackUrl(impressionUrl, appItem.adjust_tracker, activity.getPackageName(), "banner", appItem.adjust_creative);
            }
        }

        @Override
        public void didClickBanner(String event, FGAppItem appItem) {
            Activity activity = Utils.getActivity();
            if (activity == null) {
                return;
            }
            if (appItem != null && appItem.adjust_tracker != null && !appItem.adjust_tracker.isEmpty()) {
                final String clickUrl = "https://app.adjust.com/{tracker}?campaign={campaign_macro}&adgroup={adgroup}&creative={creative}&idfa={idfa}&idfv={idfv}&gps_adid={gaid}&android_id={andid}&fire_adid={fireadid}";
                UnityAdjust.adjustTrackUrl(clickUrl, appItem.adjust_tracker, activity.getPackageName(), "banner", appItem.adjust_creative);
            }
        }

        @Override
        public void didDisplayStickee(String event) {
        }

        @Override
        public void didClickStickee(String event) {
        }

        @Override
        public void didClickMore(String event) {
        }

        @Override
        public void didClickNative(String event) {
        }

        // Both display checks return true, so this delegate never blocks the game show from
        // displaying.
        @Override
        public boolean shouldDisplayMore() {
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial() {
            return true;
        }

        @Override
        public void didRefreshMore(long cacheSize, long maxCacheSize) {
        }

        @Override
        public void didCacheAlertData() {
        }

        @Override
        public void didReciveError(String event, String exception, String message) {
            // No implementation
        }
    };

    private RelativeLayout mADContentLayout = null;

    /**
     * Built once and then reused, so later calls return the same layout whatever activity is
     * passed. The DGAdConstant dip sizes are converted to pixels and truncated; for example, a
     * 50-dip height at density 2.625 gives 131 px.
     */
    private RelativeLayout getBannerADLayout(Activity activity) {
        if (mADContentLayout == null) {
            mADContentLayout = new RelativeLayout(activity);
            int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DGAdConstant.BANNER_WIDTH, activity.getResources().getDisplayMetrics());
            int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DGAdConstant.BANNER_HEIGHT, activity.getResources().getDisplayMetrics());
            mADContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        }
        return mADContentLayout;
    }

    /**
     * Called after interstitial clicks and dismissals, after rewarded video closes, and on start
     * and resume, to restore hidden system bars.
     */
    public void hideSystemUI() {
        UISupport.getInstance().hideSystemUI();
    }

    /**
     * The runnable runs on the main thread through mHandler, whatever thread calls this.
     */
    @Override
    public void loadHandlerPostMethod(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Does nothing; ad setup goes through loadEcpm instead.
     */
    @Override
    public void loadAD() {
    }

    /**
     * Uses the AppConfig banner show time as the delay and passes no tokens.
     */
    @Override
    public float showAD(boolean isShow, boolean isH, int pos) {
        return showBanner(AppConfig.getHBannerShowTime(), isShow, isH, pos, null, null);
    }

    /**
     * Uses the activity currently stored in Utils to reach ADSupport.
     */
    @Override
    public float showBanner(float delay, boolean isShow, boolean isH, int pos, String nToken, String hToken) {
        return ADSupport.getInstance(Utils.getActivity()).showBanner(delay, isShow, isH, pos, nToken, hToken);
    }

    @Override
    public void pauseADBanner() {
        ADSupport.getInstance(Utils.getActivity()).pauseADBanner();
    }

    @Override
    public void resumeADBanner() {
        ADSupport.getInstance(Utils.getActivity()).resumeADBanner();
    }

    /**
     * Ignored; the banner container is not moved here.
     */
    @Override
    public void setADLayoutUp(boolean isUp) {
    }

    /**
     * Passes interstitial and rewarded video events from ADSupport on to the DAd delegates. Banner
     * and native events, video load and video click do nothing.
     */
    private final ADSupportListener mADSupportListener = new ADSupportListener() {
        @Override
        public void onInterstitialDidShow(final String event, final String eventCode) {
            DAdInterstitialDelegate.onAdShow(event);
        }

        @Override
        public void onInterstitialDidLoad(String event, String eventCode) {
        }

        @Override
        public void onInterstitialDidFailed(String event, String eventCode) {
            DAdInterstitialDelegate.onAdError(event);
        }

        @Override
        public void onInterstitialDidClick(final String event, final String eventCode) {
            // After an interstitial click the banner is resumed and the system bars are hidden
            // again.
            resumeADBanner();
            hideSystemUI();
        }

        @Override
        public void onInterstitialDidDismiss(final String event, final String eventCode) {
            resumeADBanner();
            hideSystemUI();
            DAdInterstitialDelegate.onAdHided(event);

            // The reward-interstitial flag is cleared only if it was set.
            if (willShowRewardInterstitial) {
                setWillShowRewardInterstitial(false);
            }
        }

        @Override
        public void onAdMediationDidLaunch() {
        }

        @Override
        public void onVideoDidLoad(String event, String eventCode) {

        }

        @Override
        public void onVideoDidShow(final String event, final String eventCode) {
            DAdRewardedDelegate.onAdShow(event);
        }

        @Override
        public void onVideoDidFailToPlay(final String event, final String eventCode) {
            DAdRewardedDelegate.onAdError(event);
        }

        @Override
        public void onVideoDidComplete(final String event, final String eventCode) {
            // Video completion is the point where the reward is reported.
            DAdRewardedDelegate.onAdRewarded(event);
        }

        @Override
        public void onVideoDidClick(final String event, final String eventCode) {
        }

        @Override
        public void onVideoDidClose(final String event, final String eventCode) {
            hideSystemUI();
            DAdRewardedDelegate.onAdHided(event);

            // Cleared on every close, unlike the interstitial dismiss path, which checks first.
            setWillShowRewardInterstitial(false);
        }

        @Override
        public void onBannerDidLoad(String event, String eventCode) {
        }

        @Override
        public void onBannerDidShow(final String event, final String eventCode) {
        }

        @Override
        public void onBannerDidFailed(String event, String eventCode) {
        }

        @Override
        public void onBannerDidClick(final String event, final String eventCode) {
        }

        @Override
        public void onNativeDidFailed(String event, String eventCode) {
        }

        @Override
        public void onNativeDidLoad(String event, String eventCode) {
        }

        @Override
        public void onNativeDidShow(final String event, final String eventCode) {
        }

        @Override
        public void onNativeDidClick(final String event, final String eventCode) {
        }

        @Override
        public void onBbannerDidClick(String event, String eventCode) {
        }
    };

    @Override
    public void onActivityStart(Activity activity) {
        // Hides the system bars again before ADSupport.onStart.
        hideSystemUI();
        ADSupport.getInstance().onStart();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // Cleanup runs first because System.exit(0) at the end terminates the process. The
        // analytics agent is told about the kill, the splash activity is finished and ADSupport is
        // destroyed before that.
        launchMaskHelper.onDestroy();
        RealNameUtils.getInstance().exitGame();

        MobclickAgent.onKillProcess(activity);
        SplashController.finishActivity();
        ADSupport.getInstance().onDestroy();
        System.exit(0);
    }

    @Override
    public void onActivityPause(Activity activity) {
        // Marks the activity not resumed and marks ADSupport suspended. SHNotification is switched
        // with true here and with false in onActivityResume. The real-name delegate is paused
        // last.
        isResumed = false;
        MobclickAgent.onPause(activity);
        ADSupport.getInstance().onPause();
        ADSupport.getInstance().setSuspend(true);
        MeltenoGameShow.onPause();
        SHNotification.switchNotification(true);

        realNameDelegate.onPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        isResumed = true;
        // On every resume DGApkManager.removePackage runs first, then analytics, system bars, ads,
        // game show, notifications, the unexpected-ad check and the real-name delegate.
        DGApkManager.getInstance(activity).removePackage();
        MobclickAgent.onResume(activity);
        hideSystemUI();
        ADSupport.getInstance().onResume();
        MeltenoGameShow.onResume();
        SHNotification.switchNotification(false);
        DAdUnexpectedDelegate.onActivityResume(activity);

        realNameDelegate.onResume(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded only to the splash helper, which exists only if the
        // splash was pending at create time.
        if (splashHelper != null) splashHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityStop(Activity activity) {
        ADSupport.getInstance().onStop();
    }

    @Override
    public boolean onActivityBackPressed(Activity activity) {
        // True means ADSupport consumed the back press. False leaves it to the caller.
        if (ADSupport.getInstance(activity).onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ADSupport.getInstance(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards to ADSupport. The placement is logged at error level on every call.
     */
    @Override
    public boolean showGameInterstitialAd(String event, String placement) {
        log.e("showGameInterstitialAd placement=" + placement);
        return ADSupport.getInstance().showGameInterstitialAd(event, placement);
    }

    @Override
    public boolean isGameInterstitialAdReady(String placement) {
        // Readiness is checked through a static ADSupport method, while showing goes through the
        // instance.
        return ADSupport.isGameInterstitialAdReady(placement);
    }

    @Override
    public boolean showAdWithPlatforms(String event, String placement, final long platforms) {
        return ADSupport.getInstance().showAdWithPlatforms(event, placement, platforms);
    }

    @Override
    public boolean hasAdWithPlatforms(String placement, final long platforms) {
        return ADSupport.getInstance().hasAdWithPlatforms(placement, platforms);
    }

    @Override
    public boolean isRewardVideoReady() {
        if (ADSupport.getInstance().isRewardVideoReady()) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no video is ready, so the caller gets no failure signal.
     */
    @Override
    public void showRewardVideo() {
        if (ADSupport.getInstance().isRewardVideoReady()) {
            ADSupport.getInstance().showRewardVideo();
        }
    }

    @Override
    public void setRewardVideoToken(final String event) {
        mVideoToken = event;
        ADSupport.getInstance().setRewardedVideoToken(event);
    }

    @Override
    public void setWillShowRewardInterstitial(boolean willShow) {
        willShowRewardInterstitial = willShow;
    }

    /**
     * Can be reached from onIP, the AppConfig cache callback and splash completion. It returns
     * early until consent is given and an activity is set, and those early returns leave
     * mInitedSdk false, so a later call can still initialize.
     */
    @Override
    public void loadEcpm() {
        if (!RealNameUtils.isConsent()) {
            return;
        }

        final Activity activity = Utils.getActivity();
        if (activity == null) {
            return;
        }

        if (mInitedSdk) {
            return;
        }
        // Set before the work below so that any further call returns at the check above.
        mInitedSdk = true;

        // 此为我们服务器下发的参数key
        DGAdRemoteConfig.getInstance().setListener(new DGAdRemoteConfig.Listener() {
            // Ad remote settings are answered from the AppConfig game function settings.
            @Override
            public boolean getBoolForKey(String key, boolean defaultValue) {
                return AppConfig.getGameFunctionSettingBool(key, defaultValue);
            }

            @Override
            public int getIntForKey(String key, int defaultValue) {
                // Numbers are read as float. Ints are truncated, so 3.9 gives 3, and doubles pass
                // through float, losing precision beyond float range.
                return (int) AppConfig.getGameFunctionSettingFloat(key, defaultValue);
            }

            @Override
            public double getDoubleForKey(String key, double defaultValue) {
                return AppConfig.getGameFunctionSettingFloat(key, (float) defaultValue);
            }

            @Override
            public String getStringForKey(String key, String defaultValue) {
                return AppConfig.getGameFunctionSettingString(key, defaultValue);
            }
        });

        // In test mode, ad debug logging and debug toasts are switched on before initialization.
        if (ShellConfig.isTestOn("")) {
            DGAdSetting.setDebug(true);
            DGAdMediationManager.getInstance().enableToastDebug(true);
        }
        // The shell hooks bracket ADSupport.loadEcpm: beforeAdInit runs first and onAdInit runs
        // after it.
        ShellConfig.beforeAdInit(activity);
        ADSupport.getInstance(activity).loadEcpm();
        ShellConfig.onAdInit(activity);
    }

    @Override
    public boolean hasMeltenoInterstitial() {
        return ADSupport.getInstance().hasMeltenoInterstitial();
    }

    @Override
    public void showMeltenoInterstitial(String event) {
        ADSupport.getInstance().showMeltenoInterstitial(event);
    }

    @Override
    public void onCloudAuth(final String json) {
    }

    @Override
    public void onCloudPullData(final String json) {
    }

    @Override
    public void onCloudPushData(final String json) {
    }

    @Override
    public void onCloudPushDeviceData(String json) {
    }

    @Override
    public void onCloudPullDeviceData(String json) {
    }

    /**
     * Despite its name, hands the runnable to FGHelper.runOnUIThread.
     */
    @Override
    public void runOnGameThread(final Runnable r) {
        FGHelper.runOnUIThread(r);
    }

    @Override
    public void onNetworkInfo(String s) {
    }

    @Override
    public void onIP(String ip, String cc, boolean proxy) {
        // An empty or null country code skips the country updates, but auto tracking and loadEcpm
        // still run. A non-empty code goes to DGAdUtils, UnitySta and the TA super properties as
        // country_code.
        if (!TextUtils.isEmpty(cc)) {
            DGAdUtils.setCountryCode(cc);
            UnitySta.setCountryCode(cc);
            JSONObject properties = new JSONObject();
            try {
                properties.put("country_code", cc);
            } catch (JSONException ignore) {
            }
            TA._setSuperProperties(properties);
        }
        TA.enableAutoTrack();
        loadEcpm();
    }

    @Override
    public String getAdjustId() {
        // Returns an empty string instead of null while the Adjust id is not available.
        String adid = Adjust.getAdid();
        if (adid != null) {
            return adid;
        }
        return "";
    }

    @Override
    public void saveAssetsFileToSD(String s) {
    }

    @Override
    public void startGAIScreenForApp(String s) {
    }

    @Override
    public void onIabPurchaseFinished(String s) {
    }

    @Override
    public void onIapPurchaseFinished(String s) {
    }

    @Override
    public boolean isAmazon() {
        return false;
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    public int getPlatform() {
        return 2;
    }

    @Override
    public void initSdk() {

    }

    @Override
    public void beforeAdInit(Activity activity) {

    }

    @Override
    public void onAdInit(Activity activity) {

    }

    @Override
    public boolean isAndroid() {
        return false;
    }
}
