/*
 * Fetches a per-country table of revenue thresholds for the first two active days, caches it in
 * UserPrefs, and fires a tracking event whenever a day's value reaches one of the top-percentile
 * thresholds. init either loads the cached JSON or requests it; onJsonResponse stores the download
 * and calls deserialize. deserialize proceeds only when both the country-code and request flags in
 * StaDefine are set; it fills dayXTopValue and forwards the country object to BuyMultiples.
 * checkEvent retires each threshold it sends by setting it to -1, and updateTopList writes those
 * -1 values back into the cached JSON so they survive a restart.
 */
package com.zenbevio.melteno.sta;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cocos2d.melteno.template.Utils;
import com.degoo.diguogameshow.MeltenoSta;
import com.melteno.yua.debug.DLog;
import com.melteno.yua.shell.ShellConfig;
import com.melteno.network.JsonConfig;
import com.ixnotia.admediation.common.DGAdUtils;
import com.zenbevio.melteno.UnityAdjust;
import com.zenbevio.melteno.UnitySta;
import com.zenbevio.melteno.UserPrefs;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyTop implements JsonConfig.Listener{
    private static BuyTop instance;
    public static BuyTop getInstance() {
        if (instance == null) {
            instance = new BuyTop();
        }
        return instance;
    }

    public static final String kRevenues_topList = "revenues_top_list";
    private static final String test_url = "https://test-config.example/toprevenue/%s/top.json";
    /**
     * Both URL templates take the package name as their only argument.
     */
    private static final String url = "https://cdn.example/platform/toprevenue/%s/top_v2.json";
    private static JSONObject jsonData;
    private static JsonConfig revenueTopConfig;

    /**
     * Active days that have thresholds; row i of dayXTopValue belongs to staTop[i], so day 1 maps
     * to row 0 and day 2 to row 1, which checkEvent relies on when it indexes with day - 1.
     */
    public static final int[] staTop = new int[]{1,2};
    /**
     * Top-percentile labels used to build both the "topN" JSON keys and the event names; column j
     * of dayXTopValue belongs to topList[j].
     */
    public static final int[] topList = new int[]{35,30,25,22,20,18,16};
    /**
     * -1 means the threshold is absent from the config or its event was already sent.
     */
    private static final double dayXTopValue[][] = new double[][] {
            {-1,-1,-1,-1,-1,-1,-1},
            {-1,-1,-1,-1,-1,-1,-1}
    };
    private static boolean hasUpdate = false;

    /**
     * The cached table counts as downloaded, so deserialize, which waits for the S3 request flag,
     * reads it.
     */
    public void init() {
        String str = UserPrefs.getStringForKey(kRevenues_topList,"");
        if (TextUtils.isEmpty(str)) {
            requestS3Config();
        }else{
            try {
                jsonData = new JSONObject(str);
                StaDefine.setS3RequestSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestS3Config() {
        if (Utils.getContext() != null) {
            // One JsonConfig is reused, so onJsonResponse can ignore responses from any other
            // instance.
            if (revenueTopConfig == null) {
                String urlStr = "";
                if (ShellConfig.isTestOn(urlStr)) {
                    urlStr = String.format(Locale.US, test_url, Utils.getContext().getPackageName());
                } else {
                    urlStr = String.format(Locale.US, url, Utils.getContext().getPackageName());
                }
                revenueTopConfig = new JsonConfig(Utils.getContext(),
                        urlStr,0,
                        this);
            }
            // Starts a new download on every call, including when the config object already
            // exists.
            revenueTopConfig.async(Utils.getContext());
        }
    }

    public void deserialize() {
        // Does nothing until both the country code and the table are marked available, so it has
        // to be called again after whichever of the two becomes ready later.
        if (!(StaDefine.isCountryCodeSuccess() && StaDefine.isS3RequestSuccess())) {
            return;
        }
        JSONObject cJo = null;
        if (jsonData != null) {
            // Country keys in the table are upper-case codes.
            cJo = jsonData.optJSONObject(MeltenoSta.getCountryCode().toUpperCase());
        }
        if (cJo == null) {
            return;
        }
        BuyMultiples.getInstance().setStdRevenues(cJo);
        JSONObject dayJo = null;

        for (int i = 0; i < staTop.length; i++) {
            dayJo = cJo.optJSONObject("day" + staTop[i]);
            for (int j = 0; j < topList.length; j++) {
                // A missing day object leaves that row as it was; a missing "topN" key inside a
                // present day object resets that cell to -1.
                if (dayJo!=null) {
                    dayXTopValue[i][j] = dayJo.optDouble(String.format(Locale.US, "top%d", topList[j]), - 1);
                }
            }
        }
    }

    /**
     * 检查top事件
     * @param day 活跃天数
     */
    public void checkEvent(int day, double value) {
        // The day test does not depend on i, so either all seven thresholds are checked or the
        // method returns on the first pass; any day other than 1 or 2, or a disabled switch, sends
        // nothing. Example: day 1 and top 35 give "xsr11xsr35".
        String topEvent;
        for (int i = 0; i < topList.length; i++) {
            if (StaDefine.isEventXOn() &&
                    day == staTop[0]) {
                topEvent = String.format(Locale.US, "xsr1%dxsr%d", day, topList[i]);
            } else if (StaDefine.isEventYOn() &&
                    day == staTop[1]) {
                topEvent = String.format(Locale.US, "ysr1%dysr%d", day, topList[i]);
            } else {
                return;
            }

            double topValue = dayXTopValue[day - 1][i];
            // A reached threshold without a configured token is reported as failed but stays
            // active, so it is tried again on the next call.
            if (topValue != -1 && value >= topValue){
                String adjustToken = DGAdUtils.getMetaData(Utils.getContext(), "com.melteno.adjust.event." + topEvent);
                if (!TextUtils.isEmpty(adjustToken)) {
                    DLog.w(String.format(Locale.US, "TopRevenueEvent topEvent:%s topValue:%f total:%f",
                            topEvent, dayXTopValue[day - 1][i], value));
                    UnityAdjust.adjustTrackEvent(adjustToken);
                    if (UnitySta.getEventListener() != null) {
                        UnitySta.getEventListener().onEventDidSend(topEvent);
                    }
                    // Retiring the cell prevents a repeat send and flags the change for
                    // updateTopList.
                    dayXTopValue[day - 1][i] = -1;
                    hasUpdate = true;
                } else {
                    if (UnitySta.getEventListener() != null) {
                        UnitySta.getEventListener().onEventSendDidFail(topEvent, "this event token is null");
                    }
                    Log.e("TopRevenueEvent", topEvent + " no config");
                }
            }
        }
    }

    /**
     * 更新本地cache
     */
    public void updateTopList() {
        if (!hasUpdate) {
            return;
        }
        hasUpdate = false;
        // Edits the cached JSON instead of rebuilding it, so other countries' data stay intact;
        // with no cache there is nothing to update.
        String str = UserPrefs.getStringForKey(kRevenues_topList,"");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        JSONObject topJo = null;
        try {
            topJo = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (topJo != null) {
            String countryCode = MeltenoSta.getCountryCode();
            if (countryCode == null) {
                return;
            }
            JSONObject cJo = topJo.optJSONObject(countryCode.toUpperCase());
            if (cJo == null) {
                return;
            }
            JSONObject dayJo;
            for (int i = 0; i < staTop.length; i++) {
                dayJo = cJo.optJSONObject(String.format(Locale.US, "day%d", staTop[i]));
                for (int j = 0; j < topList.length; j++) {
                    try {
                        if (dayJo!=null) {
                            // Writes the current row values, including -1 for sent events, over
                            // the cached "topN" entries.
                            dayJo.put(String.format(Locale.US, "top%d", topList[j]), dayXTopValue[i][j]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            UserPrefs.setStringForKey(kRevenues_topList, topJo.toString());
        }
    }

    @Override
    public void onJsonResponse(JsonConfig dgAdJson, String err) {
        // Ignores callbacks from any JsonConfig other than the one this class created.
        if(dgAdJson != revenueTopConfig){
            return;
        }
        // On an error nothing changes; a successful download replaces the whole cached table,
        // including any -1 values written by updateTopList.
        if (err == null) {
            UserPrefs.setStringForKey(kRevenues_topList, revenueTopConfig.getJsonObject().toString());
            jsonData = revenueTopConfig.getJsonObject();
            StaDefine.setS3RequestSuccess(true);
            deserialize();
        }
    }

    @Override
    public String getAssetsData(JsonConfig dgAdJson, Context context) {
        // No bundled fallback data is supplied.
        return null;
    }

    @Override
    public void onCacheData(JsonConfig dgAdJson) {

    }
}
