/*
 * Wraps one TPBanner, built lazily inside a FrameLayout container that sits in a DGAdBannerView
 * attached to the app's ad parent layout. showAD makes the container visible and starts a load
 * only when the banner does not exist yet. After that, new loads are scheduled from onAdClosed
 * after mReloadMillis. Banner callbacks become DGAdInfo values of type Banner and go to the ad
 * listener, and impressions also go to the revenue listener. The pause, resume and stop methods
 * only toggle the banner view's visibility.
 */
package com.ixnotia.admediation.placement.tradplus;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melteno.yua.debug.DLog;
import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.listener.DGAdListener;
import com.ixnotia.admediation.listener.DGAdRevenueListener;
import com.ixnotia.admediation.type.DGAdType;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;

import java.util.HashMap;

public class DGTradPlusBanner {

    private final String mUnitId;
    /**
     * Delay in milliseconds between a banner close and the next loadAd, handed to runOnUIThread.
     */
    private final long mReloadMillis;
    protected DGAdListener mListener;
    private final DGAdRevenueListener mRevenueListener;

    private DGAdBannerView mBannerView;
    private FrameLayout mContainer;
    private TPBanner mTPBanner;

    /**
     * Guards showAD and hideAD so that repeated calls in the same state do nothing.
     */
    private boolean mIsVisible = false;
    /**
     * Set to true in onAdLoaded and never set back to false here, so hasCached stays true after
     * the first successful load.
     */
    private boolean mIsLoaded = false;

    private final DLog.LogDelegate log = DLog.withObject("DLog", this);

    public DGTradPlusBanner(String unitId, long reloadMillis, DGAdListener adListener, DGAdRevenueListener revenueListener) {
        mUnitId = unitId;
        mListener = adListener;
        mRevenueListener = revenueListener;
        mReloadMillis = reloadMillis;
    }

    public boolean hasCached() {
        return mIsLoaded;
    }

    public void showAD() {
        // Also returns when no container exists, which happens when the ad parent layout was
        // missing in checkAdView.
        if (mIsVisible || getContainer() == null) {
            return;
        }
        mIsVisible = true;
        getContainer().setVisibility(View.VISIBLE);
        // Only the first show creates the banner and loads it; later shows reuse it and make it
        // visible again.
        if (mTPBanner == null) {
            getTPBanner().loadAd(mUnitId);
        }
        resumeRefreshTimer();
    }

    public void hideAD() {
        if (!mIsVisible) {
            return;
        }
        mIsVisible = false;
        getContainer().setVisibility(View.GONE);
        pauseRefreshTimer();
    }

    /**
     * These timer methods only set the banner view's visibility: pause and stop both set it to
     * GONE, and resume sets it to VISIBLE.
     */
    public void pauseRefreshTimer() {
        if (mTPBanner != null) {
            mTPBanner.setVisibility(View.GONE);
        }
    }

    public void resumeRefreshTimer() {
        if (mTPBanner != null) {
            mTPBanner.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefreshTimer() {
        if (mTPBanner != null) {
            mTPBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the banner view once, and attaches it whenever it has no parent. Each attach also
     * makes a new centered, full-size container and replaces mContainer with it. When the ad
     * parent layout is null, nothing is attached and mContainer keeps its previous value, which is
     * null on first use.
     */
    private void checkAdView() {
        if (mBannerView == null) {
            mBannerView = new DGAdBannerView(DGAdUtils.getContext());
        }
        // 加入父布局，方便隐藏
        if (mBannerView.getParent() == null) {
            RelativeLayout adParentLayout = DGAdUtils.getAdParentLayout();
            if (adParentLayout != null) {
                adParentLayout.addView(mBannerView);
                mContainer = new FrameLayout(DGAdUtils.getActivity());
                RelativeLayout.LayoutParams paramsContainer = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                paramsContainer.addRule(RelativeLayout.CENTER_VERTICAL);
                paramsContainer.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mContainer.setLayoutParams(paramsContainer);
                mBannerView.addView(mContainer);
            } else {
                log.w("adParentLayout is null!");
            }
        }
    }

    /**
     * Runs checkAdView first, so the returned view is already attached when an ad parent layout
     * exists.
     */
    public DGAdBannerView getDGAdBannerView() {
        checkAdView();
        return mBannerView;
    }

    private FrameLayout getContainer() {
        checkAdView();
        return mContainer;
    }

    /**
     * Creates the banner once with an empty custom parameter map. It adds the banner to the
     * container at full width with wrap-content height, centered, then installs the callback
     * listener. It must run after a container exists, because getContainer() is used directly
     * here.
     */
    private TPBanner getTPBanner() {
        if (mTPBanner == null) {
            Activity activity = DGAdUtils.getActivity();
            mTPBanner = new TPBanner(activity);
            mTPBanner.setCustomParams(new HashMap<>());
            FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adLayoutParams.gravity = Gravity.CENTER;
            getContainer().addView(mTPBanner, adLayoutParams);
            mTPBanner.setAdListener(new BannerAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    mIsLoaded = true;
                    log.i(String.format("onAdLoaded:%s", tpAdInfo.toString()));
                    if (mListener != null) {
                        mListener.onAdLoaded(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.Banner));
                    }
                }

                @Override
                public void onAdLoadFailed(TPAdError adError) {
                    // No TPAdInfo comes with a load failure, so the listener receives ad info
                    // built from null.
                    log.i(() -> String.format("onAdLoadFailed:%s", adError.toString()));
                    if (mListener != null) {
                        mListener.onAdLoadFailed(DGAdInfo.buildAdInfo(null, DGAdType.Banner));
                    }
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    // Each impression is reported twice: first as paid revenue, then as a display
                    // to the ad listener.
                    log.i(() -> String.format("onAdImpression:%s", tpAdInfo.toString()));
                    if (mRevenueListener != null) {
                        mRevenueListener.onAdRevenuePaid(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.Banner));
                    }
                    if (mListener != null) {
                        mListener.onAdDisplayed(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.Banner));
                    }
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    log.i(() -> String.format("onAdClicked:%s", tpAdInfo.toString()));
                    if (mListener != null) {
                        mListener.onAdClicked(DGAdInfo.buildAdInfo(tpAdInfo, DGAdType.Banner));
                    }
                }

                @Override
                public void onAdShowFailed(TPAdError adError, TPAdInfo adInfo) {
                    log.i(() -> String.format("onAdShowFailed:%s", adInfo.toString()));
                    if (mListener != null) {
                        mListener.onAdDisplayFailed(DGAdInfo.buildAdInfo(adInfo, DGAdType.Banner));
                    }
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    log.i(() -> String.format("onAdClosed:%s", tpAdInfo.toString()));
                    // The reload runs on the UI thread after mReloadMillis, for example 30000 ms
                    // gives a 30-second pause. It is skipped if the banner reference is null by
                    // then.
                    DGAdUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mTPBanner != null) {
                                mTPBanner.loadAd(mUnitId);
                            }
                        }
                    }, mReloadMillis);
                }
            });
        }
        return mTPBanner;
    }
}
