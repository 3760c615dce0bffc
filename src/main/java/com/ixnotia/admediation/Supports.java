/*
 * Starts the TradPlus SDK once per process from a JSON ads config. init sets privacy flags,
 * optionally looks up the OAID on a background thread, and forwards the limit_reload_close
 * setting. It then builds the global and per-placement custom parameter maps and runs them through
 * TradPlusCustomParamsFilter, and only after that calls initSdk. Filters added after the first
 * init call never touch these maps.
 */
package com.ixnotia.admediation;

import android.content.Context;
import android.text.TextUtils;

import com.melteno.yua.debug.DLog;
import com.melteno.yua.debug.DToast;
import com.melteno.shell.bytedance.OAIdHelper;
import com.tradplus.ads.base.network.TPSettingManager;
import com.tradplus.ads.base.util.SegmentUtils;
import com.tradplus.ads.open.TradPlusSdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class Supports {

    public static AtomicBoolean isInitialized = new AtomicBoolean(false);

    public static void setOaid(Context context, String oaid) {
        TradPlusSdk.setDevOAID(context, oaid);
    }

    public static void init(Context context, String appId, JSONObject adsConfig) {
        // getAndSet lets only the first call do the work. Later calls return at once, even with a
        // different appId or config.
        if (!isInitialized.getAndSet(true)) {
            TradPlusSdk.setAuthUID(context, true);
            TradPlusSdk.setCCPADoNotSell(context, true);
            TradPlusSdk.setCOPPAIsAgeRestrictedUser(context, false);

            // oaid_on defaults to true when absent. The lookup runs on its own thread and may
            // finish after initSdk, in which case setOaid is applied later.
            if (adsConfig.optBoolean("oaid_on", true)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String oaid = OAIdHelper.getOAID(OAIdHelper.OAID.MSA.INSTANCE,
                                OAIdHelper.OAID.ByteDance.INSTANCE, OAIdHelper.OAID.Solar.INSTANCE,
                                OAIdHelper.OAID.UUID.INSTANCE);
                        // A null or empty result is not passed on, so the SDK keeps whatever OAID
                        // it already had.
                        if (!TextUtils.isEmpty(oaid)) setOaid(context, oaid);
                        DLog.i("Supports.init.getOAID : " + oaid);
                    }
                }).start();
            } else {
                DLog.i("Supports.init.oaid_on = false");
            }

            // Forwarded only when the key is present. A value that is neither a boolean nor a
            // boolean string reads as false through optBoolean.
            if (adsConfig.has("limit_reload_close")){
                Map<String, Object> map = new HashMap<>();
                map.put("limit_reload_close", adsConfig.optBoolean("limit_reload_close"));
                TPSettingManager.getInstance().setSettingDataParam(map);
            }

            TradPlusSdk.setTradPlusInitListener(new TradPlusSdk.TradPlusInitListener() {
                @Override
                public void onInitSuccess() {
                    DLog.w("TradPlusSdk init success");
                }
            });

            initCustomParams(adsConfig);

            TradPlusSdk.initSdk(context, appId);
        }
    }

    /**
     * Each of the two blocks has its own catch, so a failure while building the global parameters
     * still lets the per-placement ones run.
     */
    private static void initCustomParams(JSONObject adsConfig) {
        try {
            JSONObject globalCustoms = adsConfig.optJSONObject("tradplus_custom");
            HashMap<String, String> map = new HashMap<>();
            if (globalCustoms != null) getCustomParams(globalCustoms, map);
            // The filters run even when the map is empty, so a filter can add parameters when the
            // config has no tradplus_custom. The map goes to the SDK only if it is non-empty
            // afterwards.
            TradPlusCustomParamsFilter.filterGlobal(map);
            if (!map.isEmpty()) SegmentUtils.initCustomMap(map);
            if (globalCustoms != null) {
                DToast.show("TradPlus custom.size = " + map.size(), globalCustoms.toString(2));
            } else {
                DToast.show("TradPlus custom.size = " + map.size());
            }
        } catch (Throwable e) {
            DLog.e("Supports, initSdk error", e);
        }

        try {
            JSONObject placementCustoms = adsConfig.optJSONObject("tradplus_placement_custom");
            if (placementCustoms != null) {
                Iterator<String> keys = placementCustoms.keys();
                while (keys.hasNext()) {
                    // A fresh map for each placement key keeps one placement's parameters out of
                    // another's.
                    HashMap<String, String> map = new HashMap<>();
                    String key = keys.next();
                    JSONObject custom = placementCustoms.optJSONObject(key);
                    if (custom != null) getCustomParams(custom, map);
                    TradPlusCustomParamsFilter.filterPlacement(key, map);
                    if (!map.isEmpty()) SegmentUtils.initPlacementCustomMap(key, map);
                    if (custom != null) {
                        DToast.show("TradPlus placement = " + key + ", custom.size = " + map.size(), custom.toString(2));
                    } else {
                        DToast.show("TradPlus placement = " + key + ", custom.size = " + map.size());
                    }
                }
            }
        } catch (Throwable e) {
            DLog.e("Supports.initSdk error", e);
        }
    }

    /**
     * optString turns non-string values into text, so 5 becomes "5" and true becomes "true". An
     * existing map entry with the same key is replaced.
     */
    private static void getCustomParams(JSONObject custom, Map<String, String> map) {
        if (custom == null) return;
        try {
            Iterator<String> keys = custom.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, custom.optString(key));
            }
        } catch (Throwable e) {
            DLog.e("Supports.initSdk error", e);
        }
    }
}
