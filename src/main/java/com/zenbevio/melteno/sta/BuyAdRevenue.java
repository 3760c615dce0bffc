/*
 * Tracks cumulative ad revenue against configured thresholds and sends a one-time Adjust event for
 * each threshold that is reached. The singleton keeps the threshold lists in a static map, which
 * init fills from preferences or from a built-in default. checkEvent routes each key to a sender,
 * and each sender marks a fired threshold in place with -1 and sets hasUpdate. updateAdRevenueList
 * then writes the marked lists back to preferences, so an event fires once across launches. init
 * must run first: until then the map is empty and checkEvent sends nothing.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyAdRevenue {
    private static BuyAdRevenue instance;
    /**
     * Maps each event key to its threshold list. The senders overwrite these same list objects in
     * place, and updateAdRevenueList serializes them back, so the map is both live state and what
     * gets persisted.
     */
    private static Map<String, ArrayList<Double>> eventData;
    private static final String kRealRevenuesList = "real_revenues_list";
    /**
     * Default configuration stored on first init. xjr and ajr each hold a flat list of single
     * revenue thresholds. xjf holds alternating revenue and count pairs.
     */
    private static final String realRevenuesData = "{    \"xjr\":[0.2,0.3,0.4,0.5],    \"xjf\":[0.2,10,0.3,10,0.4,10],    \"ajr\":[1,1.5,2,2.5]}";
    private static final String[] events = new String[]{"xjr", "xjf", "ajr"};
    /**
     * Set when any threshold fires in this session and cleared by updateAdRevenueList, so
     * preferences are rewritten only after something changed.
     */
    private static boolean hasUpdate = false;

    public static BuyAdRevenue getInstance() {
        if (instance == null) {
            instance = new BuyAdRevenue();
        }
        return instance;
    }

    private BuyAdRevenue() {
        if (eventData == null) {
            eventData = new HashMap<>();
        }
    }

    /**
     * Seeding the default into preferences here matters: updateAdRevenueList returns early when
     * nothing is stored, so without this the fired markers would never be saved.
     */
    public void init() {
        String data = UserPrefs.getStringForKey(kRealRevenuesList, "");
        if (TextUtils.isEmpty(data)) {
            data = realRevenuesData;
            UserPrefs.setStringForKey(kRealRevenuesList, realRevenuesData);
        }
        deserialize(data);
    }

    /**
     * If parsing fails, the current map is kept. On success the map is cleared and only keys
     * present as arrays are re-added, so a key absent from the JSON never fires.
     */
    public void deserialize(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null && eventData != null) {
            eventData.clear();
            ArrayList<Double> proportionList;
            for (String event : events) {
                if (jsonObject.optJSONArray(event) != null) {
                    proportionList = jsonArrToDoubleArr(jsonObject.optJSONArray(event));
                    eventData.put(event, proportionList);
                }
            }

        }
    }

    /**
     * The map has no fixed iteration order, so the order in which different keys send events is
     * not fixed. factor is the count that xjf pairs are compared against.
     */
    public void checkEvent(double totalRevenue, int factor) {
        if (eventData == null) {
            return;
        }
        for (Map.Entry<String, ArrayList<Double>> entry : eventData.entrySet()) {
            if (TextUtils.equals(events[0], entry.getKey()) || TextUtils.equals(events[2], entry.getKey())) {
                sendJrEvent(entry.getKey(), entry.getValue(), totalRevenue);
            }
            if (TextUtils.equals(events[1], entry.getKey())) {
                sendJfEvent(entry.getKey(), entry.getValue(), totalRevenue, factor);
            }
        }
    }

    /**
     * Gated by the switch for its key: xjr uses isEventXOn and ajr uses isEventAOn.
     */
    private void sendJrEvent(String event, ArrayList<Double> proportionList, double totalRevenue) {
        if (TextUtils.equals(events[0], event)) {
            if (!StaDefine.isEventXOn()) {
                return;
            }
        } else if (TextUtils.equals(events[2], event)) {
            if (!StaDefine.isEventAOn()) {
                return;
            }
        } else {
            return;
        }
        for (int i = 0; i < proportionList.size(); i++) {
            // Thresholds already marked -1 are skipped, and any threshold at or below totalRevenue
            // fires. One call can therefore send several events.
            if (proportionList.get(i) != -1 && totalRevenue >= proportionList.get(i)) {
                // The name is the key plus the threshold times 1000 as an int. For example, ajr
                // with 1.5 gives "ajr1500".
                String eventName = String.format(Locale.US, "%s%d", event, (int) (proportionList.get(i) * 1000));
                if (sendEvent(eventName)) {
                    // The marker is set only when sendEvent succeeds. A name without a configured
                    // token stays armed and is tried again on the next check.
                    proportionList.set(i, -1.0);
                    hasUpdate = true;
                }
            }
        }
    }

    private void sendJfEvent(String event, ArrayList<Double> proportionList, double totalRevenue, double count) {
        if (TextUtils.equals(events[1], event)) {
            if (!StaDefine.isEventXOn()) {
                return;
            }
        } else {
            return;
        }
        // Steps two at a time because the list holds (revenue, count) pairs. Both values must be
        // reached before the pair fires.
        for (int i = 0; i < proportionList.size(); i += 2) {
            if (proportionList.get(i) != -1 && proportionList.get(i + 1) != -1 && totalRevenue >= proportionList.get(i)
                    && count >= proportionList.get(i + 1)) {
                int revenue = (int) (proportionList.get(i) * 1000);
                int progress = proportionList.get(i + 1).intValue();
                // For example, the pair 0.2, 10 with totalRevenue at least 0.2 and count at least
                // 10 gives "xjf200_10".
                String eventName = String.format(Locale.US, "%s%d_%d", event, revenue, progress);
                if (sendEvent(eventName)) {
                    proportionList.set(i, -1.0);
                    proportionList.set(i + 1, -1.0);
                    hasUpdate = true;
                }
            }
        }
    }

    /**
     * Looks up the Adjust token in the app's manifest metadata under a prefix plus the event name.
     * Returns true only when a token exists and was tracked. The listener is told either way.
     */
    private boolean sendEvent(String eventName) {
        String token = DGAdUtils.getMetaData(Utils.getContext(), "com.melteno.adjust.event." + eventName);
        if (!TextUtils.isEmpty(token)) {
            UnityAdjust.adjustTrackEvent(token);
            if (UnitySta.getEventListener() != null) {
                UnitySta.getEventListener().onEventDidSend(eventName);
            }
            DLog.w("BuyAdRevenue, sendEvent: " + eventName);
            return true;
        }
        if (UnitySta.getEventListener() != null) {
            UnitySta.getEventListener().onEventSendDidFail(eventName, "this event token is null");
        }
        Log.e("BuyAdRevenue", "未配置: " + eventName);
        return false;
    }

    /**
     * Reads the stored JSON and replaces only the three known keys with the current lists. Other
     * keys in the stored object are kept, and the merged object is then saved.
     */
    public void updateAdRevenueList() {
        if (!hasUpdate) {
            return;
        }
        hasUpdate = false;
        String data = UserPrefs.getStringForKey(kRealRevenuesList, "");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null && eventData != null) {
            for (String s : events) {
                try {
                    jsonObject.put(s, new JSONArray(eventData.get(s)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            UserPrefs.setStringForKey(kRealRevenuesList, jsonObject.toString());
        }
    }

    /**
     * Entries that getDouble cannot read as numbers are dropped. A null array yields an empty
     * list.
     */
    public ArrayList<Double> jsonArrToDoubleArr(JSONArray array) {
        if (array == null) {
            return new ArrayList<>();
        }
        ArrayList<Double> arrayList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                arrayList.add(array.getDouble(i));
            } catch (JSONException ignored) {
            }
        }
        return arrayList;
    }
}
