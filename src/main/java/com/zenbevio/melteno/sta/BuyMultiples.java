/*
 * Fires revenue-multiple tracking events once a single event's revenue reaches a listed multiple
 * of a baseline revenue, and remembers which multiples have already fired. The baseline comes from
 * setStdRevenues, which BuyTop.deserialize feeds with the country's config object. Both the
 * baseline and the multiples list are kept in UserPrefs. init must run first to restore them;
 * checkEvent then marks sent multiples as -1 and raises hasUpdate, and updateMultiplesList writes
 * the changed list back.
 */
package com.zenbevio.melteno.sta;

import android.text.TextUtils;
import android.util.Log;

import com.cocos2d.melteno.template.Utils;
import com.melteno.yua.debug.DLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.zenbevio.melteno.UnityAdjust;
import com.zenbevio.melteno.UserPrefs;

import java.util.Locale;

import org.json.JSONObject;

public class BuyMultiples {

    public static final String kStaRevenue = "multiples_stdRevenue";
    public static final String kMultiples_list = "multiples_list";

    private static BuyMultiples instance;
    /**
     * Thresholds as multiples of stdRevenues; a slot set to -1 has been sent and is skipped from
     * then on. The array reference is final but its contents are mutable state shared by all
     * calls.
     */
    private static final double multiplesArr[] = {2,2.2,2.4,2.6,2.8,3,3.3,3.6,4};
    private static boolean hasUpdate = false;
    /**
     * Baseline revenue; at 0 or below, checkEvent sends nothing.
     */
    private static double stdRevenues = 0;

    public static BuyMultiples getInstance() {
        if (instance == null) {
            instance = new BuyMultiples();
        }
        return instance;
    }

    public void init() {
        String str = UserPrefs.getStringForKey(kMultiples_list,"");
        stdRevenues = UserPrefs.getDoubleForKey(kStaRevenue,0);
        // On first run the defaults are stored as "2.0,2.2,...,4.0," with a trailing comma; split
        // drops the trailing empty token when the list is read back.
        if (TextUtils.isEmpty(str)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (double aMultiplesArr : multiplesArr) {
                stringBuilder.append(aMultiplesArr);
                stringBuilder.append(",");
            }
            UserPrefs.setStringForKey(kMultiples_list, stringBuilder.toString());
        }else{
            String[] tmpArr = str.split(",");
            for (int i = 0; i < tmpArr.length; i++ ){
                // Stored entries beyond the array length are ignored, and a shorter stored list
                // leaves the remaining defaults in place.
                if(i < multiplesArr.length){
                    multiplesArr[i] = Double.parseDouble(tmpArr[i]);
                }
            }
        }
    }

    public void updateMultiplesList() {
        // Writes only after checkEvent has marked a slot, so calling this often costs little.
        if (!hasUpdate) {
            return;
        }
        hasUpdate = false;

        StringBuilder stringBuilder = new StringBuilder();
        for (double aMultiplesArr : multiplesArr) {
            stringBuilder.append(aMultiplesArr);
            stringBuilder.append(",");
        }
        UserPrefs.setStringForKey(kMultiples_list, stringBuilder.toString());
    }

    public void setStdRevenues(JSONObject jo) {
        JSONObject tmp = null;
        if (jo != null) {
            tmp = jo.optJSONObject("arpu");
        }
        if (tmp != null) {
            double value = 0;
            // A missing or zero "value" keeps the current baseline instead of overwriting it; a
            // missing "arpu" object leaves everything unchanged.
            if (tmp.optDouble("value", 0) == 0) {
                // 如果远程配置是 0，则不做服务器的值备份
                value = stdRevenues;
            } else {
                value = tmp.optDouble("value", 0);
            }

            stdRevenues = value;
            UserPrefs.setDoubleForKey(kStaRevenue, stdRevenues);
        }
    }

    public void checkEvent(double eventRevenue) {
        if (!StaDefine.isEventAOn() ||
                stdRevenues <= 0 ) {
            return;
        }

        // Every multiple the revenue reaches fires in one call. Example: baseline 0.5 and revenue
        // 1.25 pass 2, 2.2 and 2.4 (1.0, 1.1, 1.2) and stop at 2.6 (1.3).
        for (int i = 0; i < multiplesArr.length; i++) {
            double multiplesValue = multiplesArr[i];
            if ( multiplesValue > 0 &&
                    eventRevenue >= stdRevenues * multiplesValue) {
                // 发送事件
                if (sendEvent(createEventName(multiplesValue))) {
                    // Only a multiple whose event was sent is retired; one without a configured
                    // token stays active and is tried again on later events.
                    multiplesArr[i] = -1;
                    hasUpdate = true;
                }
            }
        }
    }

    private boolean sendEvent(String eventName) {
        // Event tokens come from app manifest meta-data; an empty or absent entry means the event
        // is not configured, and false is returned.
        String key = "com.melteno.adjust.event." + eventName;
        String metaValue = DGAdUtils.getMetaData(Utils.getContext(), key);
        if (!TextUtils.isEmpty(metaValue)) {
            UnityAdjust.adjustTrackEvent(metaValue);
            DLog.w("BuyMultiples, sendEvent: " + eventName);
            return true;
        }
        Log.e("BuyMultiples", "未配置: " + eventName);
        return false;
    }

    private String createEventName(double multiplesValue) {
        // Truncates to one decimal place: 2 gives 20 and "aj2", while 2.4 gives 24 and "aj2a4".
        int value10 = (int) (10.0 * multiplesValue);
        int value1 = value10 / 10;
        int value2 = value10 % 10;
        String eventName;
        if (value2 == 0) {
            eventName = String.format(Locale.US, "aj%d", value1);
        }else {
            eventName = String.format(Locale.US, "aj%da%d", value1, value2);
        }
        return eventName;
    }
}
