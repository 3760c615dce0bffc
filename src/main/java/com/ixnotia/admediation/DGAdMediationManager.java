/*
 * Singleton that builds ad placements from a JSON config and routes lifecycle events, network
 * changes and caller requests to them. onCreate stores the activity, gives DGAdUtils the context
 * and a main-thread handler, and runs launchEcpm. launchEcpm reads the config, creates up to five
 * placements under fixed names, schedules their delayed preloads, then replays settings that
 * callers made before the placements existed (tokens, enable flags, no-ad mode, banner positions).
 * Network status and onPause/onResume drive pause and resume through the mPaused and
 * mEnterbackground flags. Callbacks from the placements are logged and passed on to the optional
 * DGAdManagerListener.
 */
package com.ixnotia.admediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.melteno.nap.NAP;
import com.melteno.yua.debug.DToast;
import com.ixnotia.admediation.common.DGAdConsentDialog;
import com.ixnotia.admediation.common.DGAdLifecycleManager;
import com.ixnotia.admediation.common.DGAdLog;
import com.melteno.network.Network;
import com.melteno.network.Listener;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.listener.DGAdManagerListener;
import com.ixnotia.admediation.listener.DGAdPlacementListener;
import com.ixnotia.admediation.nap.DGAdBottomConfig;
import com.ixnotia.admediation.nap.DGAdInnerConfig;
import com.ixnotia.admediation.nap.NapImpl;
import com.ixnotia.admediation.placement.DGAdBannerPlacement;
import com.ixnotia.admediation.placement.DGAdBottomPlacement;
import com.ixnotia.admediation.placement.DGAdInnerPlacement;
import com.ixnotia.admediation.placement.DGAdInterstitialPlacement;
import com.ixnotia.admediation.placement.DGAdRewardedVideoPlacement;
import com.ixnotia.admediation.type.DGAdAnchor;
import com.ixnotia.admediation.type.DGAdType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements DGAdPlacementListener because launchEcpm passes this to every placement constructor
 * so the placements report back here. Implements Listener so the network monitor can call
 * onNetworkStatusDidChange.
 */
public class DGAdMediationManager implements DGAdPlacementListener, Listener {

    public static final String VERSION_STRING = "1.0.0";

    public static String getVersion() {
        return VERSION_STRING;
    }

    public static boolean needConsent() {
        return DGAdUtils.needConsent();
    }

    public static void grantConsent() {
        DGAdUtils.setGDPRConsent(1);
    }

    public static void revokeConsent() {
        DGAdUtils.setGDPRConsent(-1);
    }

    /**
     * Wraps the caller's listener so the consent value is stored through grantConsent or
     * revokeConsent before the caller is told. The caller therefore already sees the updated
     * state. A null listener is allowed, and URL clicks are handled here and never forwarded.
     */
    public static void showConsent(Context context, DGAdConsentDialog.Listener listener) {
        DGAdConsentDialog.showConsent(context, new DGAdConsentDialog.Listener() {

            @Override
            public void onDismissWithConsent(boolean value) {
                if (value) {
                    grantConsent();
                } else {
                    revokeConsent();
                }
                if (listener != null) {
                    listener.onDismissWithConsent(value);
                }
            }

            @Override
            public void onClickUrl(DGAdConsentDialog.UrlType value) {
                // Any URL type other than Privacy opens the terms of service.
                if (value.equals(DGAdConsentDialog.UrlType.Privacy)) {
                    DGSpreadPrivacyPolicy.showPrivacyPolicy(DGAdUtils.getActivity());
                } else {
                    DGSpreadPrivacyPolicy.showTermsOfService(DGAdUtils.getActivity());
                }
            }
        });
    }

    /**
     * Records where a banner was asked to appear (top or bottom edge, plus anchor) when its
     * placement did not exist yet, so launchEcpm can replay the request.
     */
    static class BannerPos {
        public boolean top;
        public DGAdAnchor anchor;

        public BannerPos(boolean top, DGAdAnchor anchor) {
            this.top = top;
            this.anchor = anchor;
        }
    }

    /**
     * Held weakly so the singleton does not keep the activity alive. getActivity returns null
     * before onCreate and after the activity is collected.
     */
    private WeakReference<Activity> mActivity = null;

    public Activity getActivity() {
        return (this.mActivity != null) ? this.mActivity.get() : null;
    }

    /**
     * Stays null until launchEcpm gets a non-null config. Every lookup and loop treats null as
     * having no placements.
     */
    private DGAdPlacement[] mPlacements = null;

    /**
     * Linear search that returns the first match by name. It returns null before launch, or for
     * any name other than the fixed keys created in launchEcpm, such as "banner_0".
     */
    public DGAdPlacement getPlacement(String name) {

        if (this.mPlacements != null) {
            for (DGAdPlacement placement : this.mPlacements) {
                if (placement.getPlacement().equals(name)) {
                    return placement;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first placement of that type in list order: banner, bottom, inner, fullscreen,
     * rewarded video.
     */
    public DGAdPlacement getPlacement(DGAdType atype) {

        if (this.mPlacements != null) {
            for (DGAdPlacement placement : this.mPlacements) {
                if (placement.getAdtype() == atype) {
                    return placement;
                }
            }
        }

        return null;
    }

    private static DGAdMediationManager mInstance = null;

    /**
     * Synchronized so two threads calling this first cannot create two instances.
     */
    public static synchronized DGAdMediationManager getInstance() {
        if (mInstance == null) {
            mInstance = new DGAdMediationManager();
        }
        return mInstance;
    }

    private DGAdManagerListener mListener = null;

    public DGAdManagerListener getListener() {
        return mListener;
    }

    public void setListener(DGAdManagerListener listener) {
        this.mListener = listener;
    }

    /** 自动开启服务? */
    public boolean isAutoLaunch() {
        return true;
    }

    public void setAutoLaunch(boolean value) {
    }

    //设置ContentView

    public void setContentView(View view) {
        DGAdUtils.setContentView(view);
    }

    public void showPlacement(String placement) {
        this.showPlacement(placement, false);
    }

    /**
     * An unknown or not-yet-created placement is ignored and the request is not saved. showBanner
     * is different and saves the request.
     */
    public void showPlacement(String placement, boolean highly) {
        DGAdPlacement item = this.getPlacement(placement);
        if (item != null) {
            item.showAD(highly);
        }
    }

    public void showPlacementByPlatforms(String placement, long platforms) {
        this.showPlacement(placement);
    }

    /**
     * When the placement does not exist yet, this removes any pending banner position, so
     * launchEcpm will not show it later.
     */
    public void hidePlacement(String placement) {
        DGAdPlacement item = this.getPlacement(placement);
        if (item != null) {
            item.hideAD();
        } else {
            this.mVisibles.remove(placement);
        }
    }

    public void pauseRefreshTimer(String placement) {
        DGAdPlacement item = this.getPlacement(placement);
        if (item != null) {
            item.pauseRefreshTimer();
        }
    }

    public void resumeRefreshTimer(String placement) {
        DGAdPlacement item = this.getPlacement(placement);
        if (item != null) {
            item.resumeRefreshTimer();
        }
    }

    public boolean hasCached(String placement) {
        DGAdPlacement item = this.getPlacement(placement);
        // A missing placement counts as not cached.
        return (item != null) ? item.hasCached() : false;
    }

    /** 检查pre缓存 */
    public boolean hasCached(String placement, long platforms) {
        return this.hasCached(placement);
    }

    public boolean hasCacheByPlatforms(String placement, long platforms) {
        return this.hasCached(placement);
    }

    /**
     * The result is only ever 0 or 1, because only a single placement is looked up for the type.
     */
    public int cacheCount(DGAdType atype) {
        DGAdPlacement item = this.getPlacement(atype);
        return (item != null && item.hasCached()) ? 1 : 0;
    }

    /** 检查pre缓存 */
    public int cacheCount(DGAdType atype, long platforms) {
        DGAdPlacement item = this.getPlacement(atype);
        return (item != null && item.hasCached()) ? 1 : 0;
    }

    /**
     * Tokens set before the placements exist. launchEcpm copies them into each placement's token
     * store, and getToken falls back to them until then.
     */
    private HashMap<String, String> mTokens = new HashMap<String, String>();

    public String getToken(String placement) {
        DGAdPlacement item = this.getPlacement(placement);
        // Once the placement exists, its token store's top() is used and this map is no longer
        // read.
        return (item != null) ? item.getTokens().top() : this.mTokens.get(placement);
    }

    /**
     * With a live placement, even a null token is passed to set. Without one, null removes the
     * saved entry.
     */
    public void setToken(String placement, String token) {
        DGAdPlacement item = this.getPlacement(placement);
        if (item != null) {
            item.getTokens().set(token);
        } else if (token != null) {
            this.mTokens.put(placement, token);
        } else {
            this.mTokens.remove(placement);
        }
    }

    /**
     * Enable flags set before launch, applied per placement in launchEcpm.
     */
    private HashMap<String, Boolean> mEnableds = new HashMap<String, Boolean>();

    public void enablePlacement(String placement, boolean enabled) {
        DGAdPlacement item = this.getPlacement(placement);
        if (item != null) {
            item.enableCache(enabled);
        } else {
            this.mEnableds.put(placement, enabled);
        }
    }

    /**
     * Remembered so launchEcpm can apply no-ad mode again after creating placements. Calling
     * setNoAdDefault before launch only sets this flag, because mPlacements is still null.
     */
    private boolean mNoAd = false;

    /**
     * Turns caching off through enablePlacement for every placement whose type reports
     * disabledByNoAd.
     */
    public void setNoAdDefault() {
        this.mNoAd = true;
        if (this.mPlacements != null) {
            for (DGAdPlacement placement : this.mPlacements) {
                if (placement.getAdtype().disabledByNoAd()) {
                    this.enablePlacement(placement.getPlacement(), false);
                }
            }
        }
    }

    private boolean mDebugToast = false;

    /** 启用测试Toast */
    public void enableToastDebug(boolean enabled) {
        this.mDebugToast = enabled;
        DGAdSetting.setTestAdModel(enabled);
    }

    /**
     * Formats with Locale.US only when arguments are given, so a format containing '%' with no
     * arguments is shown as is. Exceptions from formatting or from the toast are swallowed, so
     * debug output never reaches the caller.
     */
    public void debugToast(String format, Object... args) {
        if (mDebugToast) {
            try {
                if (args.length == 0) {
                    DToast.show(format);
                } else {
                    DToast.show(String.format(Locale.US, format, args));
                }
            } catch (Exception e) {
                // nothing
            }
        }
    }

    /**
     * Banner positions waiting for their placement, keyed by placement name.
     */
    private HashMap<String, BannerPos> mVisibles = new HashMap<String, BannerPos>();

    public void showBanner(String placement, boolean at_top, boolean highly) {
        this.showBanner(placement, at_top, highly, DGAdAnchor.Right);
    }

    /**
     * When the placement is missing or is not a banner, the position is saved instead. For
     * example, showBanner("banner_0", true, true) before onCreate stores BannerPos(true, Right),
     * and launch later calls showBanner("banner_0", true, false, Right). The replay always passes
     * highly = false.
     */
    public void showBanner(String placement, boolean at_top, boolean highly, DGAdAnchor anchor) {
        DGAdPlacement item = this.getPlacement(placement);
        if (item != null && item instanceof DGAdBannerPlacement) {
            DGAdBannerPlacement banner = (DGAdBannerPlacement) item;
            banner.setPosition(at_top, anchor);
            banner.showAD(highly);
        } else {
            this.mVisibles.put(placement, new BannerPos(at_top, anchor));
        }
    }

    /**
     * Returns null for a missing or non-banner placement.
     */
    public DGAdBannerView findBannerView(String placement) {
        DGAdPlacement item = this.getPlacement(placement);
        if (item instanceof DGAdBannerPlacement) {
            return ((DGAdBannerPlacement)item).getBannerView();
        }
        return null;
    }

    public void showBbanner(String placement, Rect bounds, boolean round) {
        // nothing
    }

    public void hideBbanner(String placement, boolean remove) {
        // nothing
    }

    public void resumeBbanner(String placement, String token) {
        // nothing
    }

    public void resumeBbanner(String placement) {
        this.resumeBbanner(placement, null);
    }


    /**
     * The container height is set statically even when the placement is missing or is not a bottom
     * placement, so it also affects later shows.
     */
    public void showBottom(String placement, boolean highly, float height) {
        DGAdBottomConfig.setContainerHeight(height);

        DGAdPlacement item = this.getPlacement(placement);
        if (item instanceof DGAdBottomPlacement) {
            item.showAD(highly);
        }
    }

    /**
     * As with showBottom, the shared container bounds are updated before the type check.
     */
    public void showInner(String placement, boolean highly, float left, float top, float right, float bottom) {
        DGAdInnerConfig.setContainerBounds(left, top, right, bottom);

        DGAdPlacement item = this.getPlacement(placement);
        if (item instanceof DGAdInnerPlacement) {
            item.showAD(highly);
        }
    }

    public void hideBottom(String placement) {
        DGAdPlacement item = this.getPlacement(placement);
        if (item instanceof DGAdBottomPlacement) {
            item.hideAD();
        }
    }

    public void hideInner(String placement) {
        DGAdPlacement item = this.getPlacement(placement);
        if (item instanceof DGAdInnerPlacement) {
            item.hideAD();
        }
    }

    public void overridePlacementSaturation(String placement, long bytes) {}

    public void overrideSchedualInterval(long interval) {}

    /**
     * DGAdUtils gets its context and handler first because launchEcpm reads DGAdUtils.getContext
     * and schedules preloads through DGAdUtils.runOnUIThread. The handler is bound to the main
     * looper, so scheduled work runs on the UI thread.
     */
    public void onCreate(final Activity activity) {
        this.mActivity = new WeakReference<Activity>(activity);
        
        DGAdUtils.setContext(activity);
        DGAdUtils.setHandler(new Handler(Looper.getMainLooper()));

        // 初始化广告聚合框架
        Network.getInstance(activity); // 开启检查网络

        // 注册全局生命周期监听
        DGAdLifecycleManager.getInstance().onCreate(activity);

        // Does real work only on the first onCreate. Later calls only refresh the activity
        // reference and the DGAdUtils context.
        this.launchEcpm(activity);

        // Shows a debug toast when no exception handler is registered. It appears only if toast
        // debugging is on.
        if (DGAdSetting.getExceptionHandler() == null) {
            this.debugToast("未注册广告聚合异常处理！");
        }
    }

    public void onStart(Activity activity) {
        // 监听生命周期
        DGAdLifecycleManager.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        // 监听生命周期
        DGAdLifecycleManager.getInstance().onStop(activity);
    }

    public void onPause(Activity activity) {
        // Marks the app as backgrounded so a network reconnect does not resume placements while
        // away. Only banner placements are paused here, and only after launch.
        this.mEnterbackground = true;
        if (this.mLaunched) {
            if (this.mPlacements != null) {
                for (DGAdPlacement placement : this.mPlacements) {
                    if (placement.getAdtype().isBanner()) {
                        placement.pause();
                    }
                }
            }
        }

        // 监听生命周期
        DGAdLifecycleManager.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        this.mEnterbackground = false;
        if (this.mLaunched) {
            // Resumes only while connected. If offline, placements stay paused until the network
            // listener reports a connection. resume() undoes a network pause, and then each banner
            // undoes the pause from onPause.
            NetworkInfo info = Network.getInstance(activity).getNetworkInfo();
            if (info != null && info.isConnected()) {
                this.resume();

                if (this.mPlacements != null) {
                    for (DGAdPlacement placement : this.mPlacements) {
                        if (placement.getAdtype().isBanner()) {
                            placement.resume();
                        }
                    }
                }
            }
        }

        // 监听生命周期
        DGAdLifecycleManager.getInstance().onResume(activity);
    }

    public void onDestroy(Activity activity) {
        
        // Stops network monitoring before the placements are destroyed, so no network callback
        // reaches them afterwards.
        Network.getInstance(activity).stopMonitoring(); // 关闭检查网络
        
        // 监听生命周期
        DGAdLifecycleManager.getInstance().onDestroy(activity);

        if (this.mPlacements != null) {
            for (DGAdPlacement placement : this.mPlacements) {
                placement.destroy();
            }
        }
    }

    public void onRestart(Activity activity) {
        // 监听生命周期
        DGAdLifecycleManager.getInstance().onRestart(activity);
    }
    
    public boolean onBackPressed(Activity activity) {
        // 监听生命周期
        return DGAdLifecycleManager.getInstance().onBackPressed(activity);
    }

    /**
     * Set only when placements exist, so pause() before launch leaves it false and a later
     * resume() does nothing. The flag makes repeated pause or resume calls act only once.
     */
    private boolean mPaused = false;

    public void pause() {
        if (!mPaused) {
            if (this.mPlacements != null) {
                this.mPaused = true;
                for (DGAdPlacement placement : this.mPlacements) {
                    placement.pause();
                }
            }
        }
    }

    public void resume() {
        if (mPaused) {
            if (this.mPlacements != null) {
                this.mPaused = false;
                for (DGAdPlacement placement : this.mPlacements) {
                    placement.resume();
                }
            }
        }
    }

    private boolean mLaunched = false;
    private boolean mEnterbackground = false;

    /**
     * mLaunched is set before the config check. If the config is null, launch ends with no
     * placements, mListener is never told of success, and later calls return right away.
     */
    private void launchEcpm(final Activity activity) {
        if (mLaunched) {
            return ;
        }
        mLaunched = true;

        NAP.init(NapImpl.INSTANCE);
        // getAdConfig is read immediately after async is called, so launch uses whatever config
        // that call returns at that moment.
        DGAdConfig.getInstance().async(activity.getApplicationContext());

        JSONObject config = DGAdConfig.getInstance().getAdConfig();
        if (config == null) {
            return ;
        }
        // A failure in Supports.init is recorded and the placements are still built.
        try {
            Supports.init(activity, config.optString("app_key"), config);
        } catch (Exception e) {
            DGAdSetting.recordException(e);
        }

        List<DGAdPlacement> lst = new ArrayList<>();

        // Each section is optional, and a key whose value is not a JSON object is skipped. A
        // missing unit_id becomes an empty string through optString.
        if (config.has("banner_0")) {
            JSONObject o = config.optJSONObject("banner_0");
            if (o != null) {
                String unitid = o.optString("unit_id");
                // The banner gets its reload interval (default 3000 ms) through its constructor
                // and is not preloaded here.
                long delay = o.optLong("reload_millis", 3000);
                lst.add(new DGAdBannerPlacement("banner_0", unitid, this, delay));
            }
        }
        if (config.has("bottom_0")) {
            JSONObject o = config.optJSONObject("bottom_0");
            if (o != null) {
                String unitid = o.optString("unit_id");
                // Preloads after delay_millis (default 5000 ms) on the UI thread through
                // DGAdUtils.
                long delay = o.optLong("delay_millis", 5 * 1000);

                final DGAdBottomPlacement bottom = new DGAdBottomPlacement("bottom_0", unitid, this);
                lst.add(bottom);

                DGAdUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        bottom.preload();
                    }
                }, delay);
            }
        }
        if (config.has("inner_0")) {
            JSONObject o = config.optJSONObject("inner_0");
            if (o != null) {
                String unitid = o.optString("unit_id");
                long delay = o.optLong("delay_millis", 5 * 1000);

                final DGAdInnerPlacement inner = new DGAdInnerPlacement("inner_0", unitid, this);
                lst.add(inner);

                DGAdUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        inner.preload();
                    }
                }, delay);
            }
        }
        if (config.has("fullscreen_0")) {
            JSONObject o = config.optJSONObject("fullscreen_0");
            if (o != null) {
                String unitid = o.optString("unit_id");
                // The defaults stagger the loads: with no delay_millis set, bottom and inner
                // preload at 5 s, rewarded video at 11 s and fullscreen at 17 s. The runnable
                // holds the activity until it runs.
                long delay = o.optLong("delay_millis", 17 * 1000);

                final DGAdInterstitialPlacement fullscreen = new DGAdInterstitialPlacement("fullscreen_0", unitid, this);
                lst.add(fullscreen);

                DGAdUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        fullscreen.loadAd(activity);
                    }
                }, delay);
            }
        }
        if (config.has("rewardedvideo_0")) {
            JSONObject o = config.optJSONObject("rewardedvideo_0");
            if (o != null) {
                String unitid = o.optString("unit_id");
                long delay = o.optLong("delay_millis", 11 * 1000);

                final DGAdRewardedVideoPlacement rewarded = new DGAdRewardedVideoPlacement("rewardedvideo_0", unitid, this);
                lst.add(rewarded);

                DGAdUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        rewarded.loadAd(activity);
                    }
                }, delay);
            }
        }

        // Array order follows the checks above, which sets the order getPlacement(DGAdType)
        // searches in.
        this.mPlacements = lst.toArray(new DGAdPlacement[0]);

        if (this.mNoAd) {
            // setNoAdDefault runs again now that placements exist, so buffered no-ad mode takes
            // effect.
            this.setNoAdDefault();
        }

        for (DGAdPlacement placement : this.mPlacements) {
            String placement_name = placement.getPlacement();

            // A placement without a saved token receives null.
            String token = this.mTokens.get(placement_name);
            placement.getTokens().set(token);

            Boolean enabled = this.mEnableds.get(placement_name);
            // Only an explicit false disables a placement. A missing entry (null) means caching is
            // enabled, unless setNoAdDefault above has disabled the placement's type.
            if (enabled != null && !enabled.booleanValue()) {
                placement.enableCache(false);
            } else if (!this.mNoAd || !placement.getAdtype().disabledByNoAd()) {
                placement.enableCache(true);
            }

            // Only Banner and Hbanner placements replay a pending position.
            if (DGAdType.Banner == placement.getAdtype() || DGAdType.Hbanner == placement.getAdtype()) {
                BannerPos pos = this.mVisibles.get(placement_name);
                if (pos != null) {
                    this.showBanner(placement_name, pos.top, false, pos.anchor);
                }
            }
        }

        Context context = DGAdUtils.getContext();

        // The listener is registered after the placements exist, so pause and resume have
        // something to act on.
        Network.getInstance(context).registerListener(this); // 开启检查网络
        Network.getInstance(context).startMonitoring(); // 开启检查网络

        // 更新当前网络状态
        this.onNetworkStatusDidChange(Network.getInstance(context).getNetworkInfo());

        if (this.mListener != null) {
            // Reached only after a non-null config has produced the placements.
            this.mListener.onAdInitSuccess();
        }
    }

    @Override
    public void onPlacementClicked(DGAdPlacement placement, DGAdInfo info) {
        DGAdLog.d("onPlacementClick:%s:%s", placement.getPlacement(), info.getPlatformId());
        if (this.mListener != null) {
            this.mListener.onPlacementClicked(placement, info);
        }
    }

    @Override
    public void onPlacementRevenuePaid(DGAdPlacement placement, DGAdInfo info) {
        DGAdLog.d("onPlacementRevenuePaid:%s:%s", placement.getPlacement(), info.getPlatformId());
        if (this.mListener != null) {
            this.mListener.onPlacementRevenuePaid(placement, info);
        }
    }

    @Override
    public void onPlacementLoaded(DGAdPlacement placement, DGAdInfo info) {
        DGAdLog.d("onPlacementFilled:%s:%s", placement.getPlacement(), info.getPlatformId());
        if (this.mListener != null) {
            this.mListener.onPlacementLoaded(placement, info);
        }
    }

    @Override
    public void onPlacementLoadFailed(DGAdPlacement placement, DGAdInfo info) {
        DGAdLog.d("onPlacementLoadFailed:%s:%s", placement.getPlacement(), info.getPlatformId());
        if (this.mListener != null) {
            this.mListener.onPlacementLoadFailed(placement, info);
        }
    }

    @Override
    public void onPlacementDisplayed(DGAdPlacement placement, DGAdInfo info) {
        DGAdLog.d("onPlacementImpression:%s:%s", placement.getPlacement(), info.getPlatformId());
        // Display and hide events also show a debug toast when toast debugging is enabled.
        this.debugToast("展示 %s,聚合=TradPlus,平台=%s,广告位=%s,级别=%s", info.getAdType(), info.getPlatform(), info.getPlatformId(), info.getGrade());
        if (this.mListener != null) {
            this.mListener.onPlacementDisplayed(placement, info);
        }
    }

    @Override
    public void onPlacementRefreshed(DGAdPlacement placement, String info) {
        DGAdLog.d("onBannerDidRefresh:%s:%s", placement.getPlacement(), info);
        if (this.mListener != null) {
            this.mListener.onPlacementRefreshed(placement, info);
        }
    }

    @Override
    public void onPlacementDidFailToRefresh(DGAdPlacement placement, String info) {
        DGAdLog.d("onBannerDidFailToRefresh:%s", placement.getPlacement());
        if (this.mListener != null) {
            this.mListener.onPlacementDidFailToRefresh(placement, info);
        }
    }

    @Override
    public void onPlacementHidden(DGAdPlacement placement, DGAdInfo info) {
        DGAdLog.d("onPlacementDismissed:%s:%s", placement.getPlacement(), info.getPlatformId());
        this.debugToast("关闭 %s,聚合=TradPlus,平台=%s,广告位=%s,级别=%s", info.getAdType(), info.getPlatform(), info.getPlatformId(), info.getGrade());
        if (this.mListener != null) {
            this.mListener.onPlacementHidden(placement, info);
        }
    }

    @Override
    public void onPlacementDisplayFailed(DGAdPlacement placement, DGAdInfo info) {
        DGAdLog.d("onPlacementFailedToShow:%s:%s", placement.getPlacement(), info.getPlatformId());
        if (this.mListener != null) {
            this.mListener.onPlacementDisplayFailed(placement, info);
        }
    }

    @Override
    public void onRewardedVideoStarted(DGAdPlacement placement, DGAdInfo info) {
        DGAdLog.d("onRewardedVideoStarted:%s:%s", placement.getPlacement(), info.getPlatformId());
        if (this.mListener != null) {
            this.mListener.onRewardedVideoStarted(placement, info);
        }
    }

    @Override
    public void onRewardedVideoPlayCompleted(DGAdPlacement placement, DGAdInfo info) {
        DGAdLog.e("onRewardedVideoPlayCompleted:%s:%s", placement.getPlacement(), info.getPlatformId());
        this.debugToast("收到视频奖励:平台=%s,广告位=%s,级别=%s", info.getPlatform(), info.getPlatformId(), info.getGrade());
        if (this.mListener != null) {
            this.mListener.onRewardedVideoPlayCompleted(placement, info);
        }
    }

    @Override
    public void onUserRewarded(DGAdPlacement placement, DGAdInfo info) {
        DGAdLog.d("onUserRewarded:%s:%s", placement.getPlacement(), info.getPlatformId());
        if (this.mListener != null) {
            this.mListener.onUserRewarded(placement, info);
        }
    }

    @Override
    public void onNetworkStatusDidChange(NetworkInfo info) {
        // A null info counts as disconnected, and going offline pauses every placement. A
        // reconnect while backgrounded does nothing, because onResume resumes the placements when
        // the app returns.
        if (info != null && info.isConnected()) {
            if (!this.mEnterbackground) {
                this.resume();
            }
        } else {
            this.pause();
        }
    }

    public void enablePlacementSubs(String placement) {}

}
