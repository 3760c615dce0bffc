/*
 * Holds an ad's revenue and source details, copied by buildAdInfo from a TradPlus TPAdInfo, and
 * keeps that original object for callers that need its raw fields. Null source strings become
 * empty strings, and an empty or unparsable price becomes 0. The transaction id is created on
 * first request and then reused.
 */
package com.ixnotia.admediation;

import android.text.TextUtils;

import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdType;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.UUID;

public class DGAdInfo {

    private DGAdType mAdType = DGAdType.Unknown;
    private String mPlatform = "";
    private double mPrice = 0;
    private String mPlatformId = "";
    /**
     * Never reassigned in this class, so every instance reports this currency.
     */
    private String mCurrency = "CNY";
    private String mNetworkName = "";
    private String mSdkPlacementId = "";
    /**
     * This default holds only for instances made with new; buildAdInfo always sets Middle.
     */
    private DGAdCacheGroupGrade mGrade = DGAdCacheGroupGrade.Default;

    private int placementAdType = 0;
    private String adNetworkId = "";

    private String mTransactionId;

    private TPAdInfo originalInfo;

    public TPAdInfo getOriginalInfo() {
        return originalInfo;
    }

    public DGAdType getAdType() {
        return mAdType;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getNetworkName() {
        return mNetworkName;
    }

    public String getPlatformId() {
        return mPlatformId;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getNetworkPlacementId() {
        return mSdkPlacementId;
    }

    public DGAdCacheGroupGrade getGrade() {
        return mGrade;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public int getPlacementAdType() {
        return placementAdType;
    }

    public String getAdNetworkId() {
        return adNetworkId;
    }

    /**
     * Built once on first call and cached, as a random UUID, "-" and the platform id, e.g.
     * "<uuid>-" when the platform id is empty.
     */
    public String getTransactionId() {
        if (TextUtils.isEmpty(mTransactionId)) {
            mTransactionId = UUID.randomUUID().toString() + "-" + mPlatformId;
        }
        return mTransactionId;
    }

    public static DGAdInfo buildAdInfo(TPAdInfo info, DGAdType adType) {
        DGAdInfo adInfo = new DGAdInfo();
        adInfo.originalInfo = info;
        adInfo.mAdType = adType;
        // The type and grade are set before the null check, so a null info still yields a typed
        // Middle-grade object whose string fields stay empty and price stays 0.
        adInfo.mGrade = DGAdCacheGroupGrade.Middle;
        if (null == info) {
            return adInfo;
        }

        // A null source name or id becomes an empty string so these getters never return null;
        // adNetworkId below is copied as is.
        if (null != info.adSourceName) {
            adInfo.mNetworkName = info.adSourceName;
            adInfo.mPlatform = info.adSourceName;
        } else {
            adInfo.mNetworkName = "";
            adInfo.mPlatform = "";
        }

        if (null != info.adSourceId) {
            adInfo.mPlatformId = info.adSourceId;
            adInfo.mSdkPlacementId = info.adSourceId;
        } else {
            adInfo.mPlatformId = "";
            adInfo.mSdkPlacementId = "";
        }

        // The price comes from ecpmcny; e.g. "12.5" gives 12.5, while an empty or unparsable value
        // such as "n/a" gives 0.
        String priceStr = info.ecpmcny;
        if (!TextUtils.isEmpty(priceStr)) {
            try {
                adInfo.mPrice = Double.parseDouble(priceStr);
            } catch (Exception e) {
                adInfo.mPrice = 0;
            }
        } else {
            adInfo.mPrice = 0;
        }

        adInfo.placementAdType = info.placementAdType;
        adInfo.adNetworkId = info.adNetworkId;

        return adInfo;
    }
}
