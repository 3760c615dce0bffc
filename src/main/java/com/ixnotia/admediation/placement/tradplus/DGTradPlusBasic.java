/*
 * Base for native ad slots backed by a single TPNative, created in the constructor with this
 * object as its listener. Subclasses provide the container view and a log sink. showToContainer
 * clears that container, moves it into the app's ad parent layout and renders the ad with a
 * CustomBannerRenderBySilent built from a layout id. Load and show failures schedule another load
 * with a growing delay, which resets after the next successful load; a close reloads at once.
 * Callbacks become DGAdInfo values of the slot's ad type for the ad and revenue listeners.
 */
package com.ixnotia.admediation.placement.tradplus;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.listener.DGAdListener;
import com.ixnotia.admediation.listener.DGAdRevenueListener;
import com.ixnotia.admediation.placement.tradplus.custom.CustomBannerRenderBySilent;
import com.ixnotia.admediation.type.DGAdType;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;

import java.util.HashMap;
import java.util.Map;

public abstract class DGTradPlusBasic extends NativeAdListener {

    protected DGAdListener mListener;
    private final DGAdType adType;
    private final DGAdRevenueListener mRevenueListener;
    private final TPNative tpNative;

    public DGTradPlusBasic(DGAdType adType, String unitId, DGAdListener adListener, DGAdRevenueListener revenueListener) {
        mListener = adListener;
        this.adType = adType;
        mRevenueListener = revenueListener;
        Activity activity = DGAdUtils.getActivity();
        tpNative = new TPNative(activity, unitId);
        tpNative.setAdListener(this);
        // The custom parameter map holds one integer flag set to 1 and is passed to TPNative as
        // is.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("huawei_autoinstall", 1);
        tpNative.setCustomParams(localExtra);
    }

    // 重试次数
    private int retryCount = 0;
    // 重试间隔，单位秒
    private final static int[] retryDelays = {5, 10, 20, 40, 60};

    protected abstract void log(String text);

    /**
     * Appends the ad unit id, source name, network id and source placement id, or ", null" when no
     * ad info came with the callback.
     */
    private void log(String text, TPAdInfo tpAdInfo) {
        if (tpAdInfo != null) {
            log(text + ", " + tpAdInfo.tpAdUnitId + ", " + tpAdInfo.adSourceName + ", " + tpAdInfo.adNetworkId + ", " + tpAdInfo.adSourcePlacementId);
        } else {
            log(text + ", null");
        }
    }

    /**
     * 获取重试间隔，单位ms
     *
     * @return 下次请求等待时间
     */
    private long getRetryDelay() {
        // Clamps the index to the last entry. For example, the first failure gives 5000 ms and the
        // fifth gives 60000 ms. From then on the index stays at 4, so every later retry also waits
        // 60000 ms until onAdLoaded resets the count.
        if (retryCount >= retryDelays.length) {
            retryCount = retryDelays.length - 1;
        }
        long delay = retryDelays[retryCount] * 1000L;
        retryCount += 1;
        return delay;
    }

    /**
     * 重置重试时间
     */
    private void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * @return 已缓存
     */
    public boolean hasCached() {
        return tpNative.isReady();
    }

    /**
     * Returns null without showing anything when the container is missing. Otherwise it returns
     * the renderer so subclasses can reach the rendered views. Old child views are removed before
     * the container is reattached and filled.
     */
    protected CustomBannerRenderBySilent showToContainer(ViewGroup adContainer, int layoutId) {
        if (adContainer == null) {
            log("showAD, but adContainer is null");
            return null;
        }
        adContainer.removeAllViews();
        attachAdContainer(adContainer);

        CustomBannerRenderBySilent bannerRender = CustomBannerRenderBySilent.create(adContainer.getContext(), layoutId);
        tpNative.showAd(adContainer, bannerRender, null);
        log("showAD");
        return bannerRender;
    }

    protected abstract ViewGroup getAdContainer();

    /**
     * The container is detached first because Android refuses to add a view that already has a
     * parent.
     */
    protected void attachAdContainer(ViewGroup adContainer) {
        // 移除parent，避免重复添加
        detachAdContainer(adContainer);
        RelativeLayout adParentLayout = DGAdUtils.getAdParentLayout();
        if (adParentLayout != null) {
            adParentLayout.addView(adContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            log("adParentLayout is null!");
        }
    }

    // 移除parent，避免重复添加
    private void detachAdContainer(ViewGroup adContainer) {
        ViewParent parent = adContainer.getParent();
        // Only a parent that implements ViewManager, which any ViewGroup does, can remove the
        // container; other parents are left as they are.
        if (parent instanceof ViewManager) {
            ((ViewManager) parent).removeView(adContainer);
        }
    }

    public void preload() {
        log("preload");
        tpNative.loadAd();
    }

    /**
     * Empties and detaches the container but keeps the object, so a later showToContainer can
     * attach it again.
     */
    public void hideAD() {
        log("hideAD");
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }
        adContainer.removeAllViews();
        detachAdContainer(adContainer);
    }

    @Override
    public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
        log("onAdLoaded", tpAdInfo);
        // A successful load restarts the retry delays at 5 seconds.
        resetRetryCount();
        if (mListener != null) {
            mListener.onAdLoaded(DGAdInfo.buildAdInfo(tpAdInfo, adType));
        }
    }

    @Override
    public void onAdClicked(TPAdInfo tpAdInfo) {
        log("onAdClicked", tpAdInfo);
        if (mListener != null) {
            mListener.onAdClicked(DGAdInfo.buildAdInfo(tpAdInfo, adType));
        }
    }

    @Override
    public void onAdImpression(TPAdInfo tpAdInfo) {
        log("onAdImpression", tpAdInfo);
        if (mRevenueListener != null) {
            mRevenueListener.onAdRevenuePaid(DGAdInfo.buildAdInfo(tpAdInfo, adType));
        }
        if (mListener != null) {
            mListener.onAdDisplayed(DGAdInfo.buildAdInfo(tpAdInfo, adType));
        }
    }

    @Override
    public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
        log("onAdShowFailed", tpAdInfo);
        if (mListener != null) {
            mListener.onAdDisplayFailed(DGAdInfo.buildAdInfo(tpAdInfo, adType));
        }
        // A show failure also queues a delayed reload, using the same growing delay as load
        // failures.
        retryLoadAd();
    }

    @Override
    public void onAdLoadFailed(TPAdError tpAdError) {
        log("onAdLoadFailed, " + tpAdError.getErrorCode() + ", " + tpAdError.getErrorMsg());
        if (mListener != null) {
            mListener.onAdLoadFailed(DGAdInfo.buildAdInfo(null, adType));
        }
        retryLoadAd();
    }

    /**
     * The delay is taken when the failure is handled, so each consecutive failure waits longer
     * than the one before, up to the last table entry.
     */
    private void retryLoadAd() {
        log("retryLoadAd");
        long delay = getRetryDelay();
        DGAdUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                tpNative.loadAd();
            }
        }, delay);
    }

    @Override
    public void onAdClosed(TPAdInfo tpAdInfo) {
        log("onAdClosed", tpAdInfo);
        // A close reloads immediately, with no delay and no change to the retry count.
        tpNative.loadAd();
    }

    @Override
    public void onAdVideoStart(TPAdInfo tpAdInfo) {
        log("onAdVideoStart", tpAdInfo);
    }

    @Override
    public void onAdVideoEnd(TPAdInfo tpAdInfo) {
        log("onAdVideoEnd", tpAdInfo);
    }
}
