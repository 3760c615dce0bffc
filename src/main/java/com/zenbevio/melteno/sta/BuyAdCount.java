/*
 * Reads milestone thresholds for six ad-count events from UserPrefs, or from the built-in JSON
 * when none are stored, and on each checkEvent sends every threshold the matching count has
 * reached while StaDefine's X or A switch for that event is on. A sent threshold turns to -1 in
 * memory and sets hasUpdate. updateNewAdEventData then writes the whole map back as JSON, so the
 * -1s survive restarts. init must run before checkEvent, which otherwise walks an empty map.
 * Sending looks up a manifest meta-data token, tracks it through UnityAdjust and tells the
 * UnitySta event listener.
 */
package com.zenbevio.melteno.sta;

import android.text.TextUtils;
import android.util.Log;

import com.cocos2d.melteno.template.Utils;
import com.melteno.yua.debug.DLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.zenbevio.melteno.UnityAdjust;
import com.zenbevio.melteno.UnitySta;
import com.zenbevio.melteno.UserPrefs;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad-count milestones: "<x|a><h|m|f>a<n>" is sent when the high-grade (h), middle-or-higher (m)
 * or full-screen (f) ad count reaches n, while the X or A switch is on. A sent threshold becomes
 * -1 and is kept so in UserPrefs, so each fires once.
 */
public class BuyAdCount {
    private static final String kNewAdEventList = "new_ad_event_list";
    /**
     * Default thresholds, ascending per event; the JSON that updateNewAdEventData stores has the
     * same shape.
     */
    private static final String newAdEventData = "{\"xha\":[1,3,5],\"xma\":[3,5,10],\"xfa\":[5,10,20],\"aha\":[10,20,30],\"ama\":[20,30,50],\"afa\":[30,50,100]}";
    private static final String[] events = new String[]{"xha", "xma", "xfa", "aha", "ama", "afa"};

    private static BuyAdCount instance;
    /**
     * Maps an event name to its thresholds, where a slot of -1 has already been sent; init is the
     * only method that fills it.
     */
    private final Map<String, int[]> eventData = new HashMap<>();
    /**
     * Set when checkEvent marks a threshold sent and cleared when the map is saved, so unchanged
     * data is not written again.
     */
    private boolean hasUpdate = false;

    public static BuyAdCount getInstance() {
        if (instance == null) {
            instance = new BuyAdCount();
        }
        return instance;
    }

    public void init() {
        String data = UserPrefs.getStringForKey(kNewAdEventList, "");
        // An empty stored string, as on first run, falls back to the defaults.
        if (TextUtils.isEmpty(data)) {
            data = newAdEventData;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            for (String event : events) {
                JSONArray array = jsonObject.optJSONArray(event);
                // An event missing from the JSON gets an empty array and so never fires.
                int[] counts = new int[array == null ? 0 : array.length()];
                for (int i = 0; i < counts.length; i++) {
                    counts[i] = array.getInt(i);
                }
                eventData.put(event, counts);
            }
        } catch (JSONException e) {
            // A non-integer entry throws here; events read before it keep their arrays and later
            // ones stay absent from the map.
            DLog.e("BuyAdCount.init", e);
        }
    }

    public void checkEvent(int highCount, int middleCount, int fullscreenCount) {
        for (Map.Entry<String, int[]> entry : eventData.entrySet()) {
            String event = entry.getKey();
            // The first letter picks the switch: "x" needs X on, any other prefix needs A on.
            if (!(event.startsWith("x") ? StaDefine.isEventXOn() : StaDefine.isEventAOn())) {
                continue;
            }
            char kind = event.charAt(1);
            // Example: "xma" with thresholds [3,5,10], middleCount 5 and X on sends "xma3" and
            // "xma5", both become -1, and 10 waits for a later call.
            int count = kind == 'h' ? highCount : kind == 'm' ? middleCount : fullscreenCount;
            int[] counts = entry.getValue();
            for (int i = 0; i < counts.length; i++) {
                // When sendEvent fails the threshold stays as it is and is tried again on the next
                // call.
                if (counts[i] != -1 && count >= counts[i]
                        && sendEvent(String.format(Locale.US, "%s%d", event, counts[i]))) {
                    counts[i] = -1;
                    hasUpdate = true;
                }
            }
        }
    }

    public void updateNewAdEventData() {
        if (!hasUpdate) {
            return;
        }
        hasUpdate = false;
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, int[]> entry : eventData.entrySet()) {
                JSONArray array = new JSONArray();
                for (int count : entry.getValue()) {
                    array.put(count);
                }
                jsonObject.put(entry.getKey(), array);
            }
        } catch (JSONException e) {
            DLog.e("BuyAdCount.updateNewAdEventData", e);
            return;
        }
        // The stored JSON keeps the -1s, so init later reads those thresholds back as already
        // sent.
        UserPrefs.setStringForKey(kNewAdEventList, jsonObject.toString());
    }

    /** False when the manifest has no token for the event; the threshold then stays. */
    private boolean sendEvent(String eventName) {
        // The meta-data key is built from the event name, e.g. com.melteno.adjust.event.xma3.
        String token = DGAdUtils.getMetaData(Utils.getContext(), "com.melteno.adjust.event." + eventName);
        if (!TextUtils.isEmpty(token)) {
            UnityAdjust.adjustTrackEvent(token);
            if (UnitySta.getEventListener() != null) {
                UnitySta.getEventListener().onEventDidSend(eventName);
            }
            DLog.w("BuyAdCount, sendEvent: " + eventName);
            return true;
        }
        if (UnitySta.getEventListener() != null) {
            UnitySta.getEventListener().onEventSendDidFail(eventName, "this event token is null");
        }
        Log.e("BuyAdCount", "未配置: " + eventName);
        return false;
    }
}
