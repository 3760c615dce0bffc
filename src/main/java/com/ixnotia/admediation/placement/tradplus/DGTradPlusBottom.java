/*
 * Bottom native ad slot built on DGTradPlusBasic. It lazily creates one BottomAdContainer from the
 * current activity and sets its height, then shows the ad with the bottom native layout. Log text
 * is shown through DToast, prefixed with TAG.
 */
package com.ixnotia.admediation.placement.tradplus;

import android.app.Activity;

import com.melteno.yua.debug.DToast;
import com.ixnotia.admediation.BottomAdContainer;
import com.ixnotia.admediation.base.R;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.listener.DGAdListener;
import com.ixnotia.admediation.listener.DGAdRevenueListener;
import com.ixnotia.admediation.type.DGAdType;

public class DGTradPlusBottom extends DGTradPlusBasic {

    public static final String TAG = "DGTradPlusBottom";
    private BottomAdContainer adContainer;

    public DGTradPlusBottom(String unitId,
                            DGAdListener adListener, DGAdRevenueListener revenueListener) {
        super(DGAdType.Bottom, unitId, adListener, revenueListener);
    }

    @Override
    protected void log(String text) {
        DToast.show(TAG + ": " + text);
    }

    /**
     * The height is applied before the ad is rendered into the container. Nothing is shown when no
     * activity is available.
     */
    public void showAD(float viewHeight) {
        BottomAdContainer adContainer = getBottomAdContainer();
        if (adContainer == null) {
            log("showAD, but adContainer is null");
            return;
        }
        // 广告高度
        adContainer.changeAdHeight(viewHeight);
        // 显示广告
        showToContainer(adContainer, R.layout.dg_native_ad_bottom_tp);
    }

    // 获取要隐藏的容器
    @Override
    public BottomAdContainer getAdContainer() {
        return getBottomAdContainer();
    }

    /**
     * Returns null while there is no activity. Once created, the container is kept and reused for
     * every later show and hide.
     */
    private BottomAdContainer getBottomAdContainer() {
        if (adContainer == null) {
            Activity activity = DGAdUtils.getActivity();
            if (activity == null) {
                return null;
            }
            adContainer = new BottomAdContainer(activity);
        }
        return adContainer;
    }
}
