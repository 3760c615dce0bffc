/*
 * Inner native ad slot built on DGTradPlusBasic, placed by four edge values inside a lazily
 * created InnerAdContainer. After the ad is rendered, it looks up the native_cat_container view
 * and runs a repeating scale animation on it. Both hideAD and every new showAD stop and clear any
 * running animation first, so only one animation is held at a time. Log text is shown through
 * DToast.
 */
package com.ixnotia.admediation.placement.tradplus;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.melteno.animator.AnimationHelper;
import com.melteno.yua.debug.DToast;
import com.ixnotia.admediation.InnerAdContainer;
import com.ixnotia.admediation.base.R;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.listener.DGAdListener;
import com.ixnotia.admediation.listener.DGAdRevenueListener;
import com.ixnotia.admediation.placement.tradplus.custom.CustomBannerRenderBySilent;
import com.ixnotia.admediation.type.DGAdType;

public class DGTradPlusInner extends DGTradPlusBasic {

    public static final String TAG = "DGTradPlusInner";
    private InnerAdContainer adContainer;

    public DGTradPlusInner(String unitId,
                           DGAdListener adListener, DGAdRevenueListener revenueListener) {
        super(DGAdType.Inner, unitId, adListener, revenueListener);
    }

    @Override
    protected void log(String text) {
        DToast.show(TAG + ": " + text);
    }

    @Override
    public void hideAD() {
        // The container is emptied and detached before the animation is stopped.
        super.hideAD();
        closeAnimation();
    }

    /**
     * Holds the current cat animation; it is null when none is running or after closeAnimation.
     */
    private AnimationHelper animationHelper;

    /**
     * Catches any Throwable so that a failure while stopping the animation does not interrupt
     * hideAD or showAD. The failure is logged both to the system log and to the toast.
     */
    private void closeAnimation() {
        try {
            if (animationHelper != null) {
                animationHelper.stop();
                animationHelper.clear();
                animationHelper = null;
            }
        } catch (Throwable e) {
            Log.e(TAG, "closeAnimation failed", e);
            log("closeAnimation failed");
        }
    }

    public void showAD(float left, float top, float right, float bottom) {
        closeAnimation();
        InnerAdContainer adContainer = getInnerAdContainer();
        if (adContainer == null) {
            log("showAD, but adContainer is null");
            return;
        }
        // 广告大小、位置
        adContainer.changeAdWeight(left, top, right, bottom);
        // 显示广告
        CustomBannerRenderBySilent bannerRender = showToContainer(adContainer, R.layout.dg_native_ad_bottom_tp);
        // The cat view is looked up only when the renderer produced an ad view.
        if (bannerRender.adView != null) {
            View catView = bannerRender.adView.findViewById(R.id.native_cat_container);
            log("showAD, try get catView: " + catView);
            if (catView != null) {
                // 猫猫动画
                animationHelper = AnimationHelper.with(catView).resetScaleX(1.0f).resetScaleY(1.0f)
                        .scale(0.8f, 1.0f).repeatCount(6)
                        .duration(300L).repeatByReverse().clearByFinished()
                        .resetOnClear();
                // The start is posted to the view's queue, so it runs later on the UI thread. The
                // null check skips it if closeAnimation ran in the meantime.
                catView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (animationHelper != null) {
                            log("showAD, try start cat animation");
                            animationHelper.start();
                        }
                    }
                });
            }
        }
    }

    // 获取要隐藏的容器
    @Override
    protected ViewGroup getAdContainer() {
        return getInnerAdContainer();
    }

    /**
     * Returns null while there is no activity. Once created, the container is reused for every
     * later show and hide.
     */
    private InnerAdContainer getInnerAdContainer() {
        if (adContainer == null) {
            Activity activity = DGAdUtils.getActivity();
            if (activity == null) {
                return null;
            }
            adContainer = new InnerAdContainer(activity);
        }
        return adContainer;
    }
}
