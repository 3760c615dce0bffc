/*
 * Sends one-time Adjust events when thresholds on revenue, ad count, success count or a running
 * ECPM tally are reached, for eight event keys in pairs. Each key maps to a list of integer lists
 * that hold (threshold, count) pairs, loaded by init from preferences or a built-in default.
 * checkEvent first updates the persisted ECPM counters and then routes each key to one of four
 * senders. A sender overwrites a fired pair with -1, -1 and sets hasUpdate, and updateExtendsList
 * writes the changed lists back. deserialize also builds the ECPM floor set that ecpmCountSta
 * counts against.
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
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyExtends {
    private static BuyExtends instance;
    /**
     * Key to a list of pair lists. The senders mutate these lists in place, and updateExtendsList
     * serializes them directly.
     */
    private static Map<String, ArrayList<ArrayList<Integer>>> eventData;
    /**
     * Default configuration. In it, every pair for the sa and ea keys is -1, -1, so those keys
     * cannot fire until the stored JSON supplies real values.
     */
    private static final String extendsEventData = "{  \"xla\":[    [200,10,300,10,400,10],    [200,15,300,15,400,15],    [200,20,300,20,400,20]  ],  \"ala\":[    [200,10,300,10,400,10],    [200,15,300,15,400,15],    [200,20,300,20,400,20]  ],  \"xls\":[    [200,10,300,10,400,10]  ],  \"als\":[    [200,10,300,10,400,10]  ],  \"xsa\":[    [-1,-1,-1,-1,-1,-1],    [-1,-1,-1,-1,-1,-1],    [-1,-1,-1,-1,-1,-1]  ],  \"asa\":[    [-1,-1,-1,-1,-1,-1],    [-1,-1,-1,-1,-1,-1],    [-1,-1,-1,-1,-1,-1]  ],  \"xea\":[    [-1,-1,-1,-1,-1,-1],    [-1,-1,-1,-1,-1,-1],    [-1,-1,-1,-1,-1,-1]  ],  \"aea\":[    [-1,-1,-1,-1,-1,-1],    [-1,-1,-1,-1,-1,-1],    [-1,-1,-1,-1,-1,-1]  ]}";
    public static final String kExtendsEventList = "extendsEvent_list";
    /**
     * Index order matters: each adjacent pair shares a sender, and the even index uses isEventAOn
     * while the odd index uses isEventXOn.
     */
    private static final String[] events = new String[]{"ala", "xla", "als", "xls", "asa", "xsa", "aea", "xea"};
    /**
     * ECPM floors taken from the first value of each pair of the sa and ea keys. The set is static
     * and never cleared, so values from earlier deserialize calls stay in it.
     */
    private static final Set<Integer> ecpmList = new HashSet<>();
    private static boolean hasUpdate = false;

    public static BuyExtends getInstance() {
        if (instance == null) {
            instance = new BuyExtends();
        }
        return instance;
    }

    private BuyExtends() {
        if (eventData == null) {
            eventData = new HashMap<>();
        }
    }

    public void init() {
        String data = UserPrefs.getStringForKey(kExtendsEventList, "");
        if (TextUtils.isEmpty(data)) {
            data = extendsEventData;
            UserPrefs.setStringForKey(kExtendsEventList, extendsEventData);
        }
        deserialize(data);
    }

    /**
     * Every known key gets an entry, empty when absent from the JSON, so updateExtendsList always
     * writes all eight keys. An inner element that is not an array becomes an empty list. A parse
     * failure leaves the previous state untouched.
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
            for (String event : events) {
                JSONArray jsonArray = jsonObject.optJSONArray(event);
                ArrayList<ArrayList<Integer>> proportionList = new ArrayList<>();
                eventData.put(event, proportionList);
                if (jsonArray == null) continue;
                for (int i = 0; i < jsonArray.length(); i++) {
                    proportionList.add(jsonArrToIntArr(jsonArray.optJSONArray(i)));
                }
            }
            // Runs after the map is filled, because the floor set is read from the map.
            setEcpmList();
        }
    }

    public void checkEvent(int adCount, int mSuccessTimes, double totalRevenue, double ecpm) {
        if (eventData == null) {
            return;
        }
        //ecpm统计
        ecpmCountSta(ecpm);
        for (Map.Entry<String, ArrayList<ArrayList<Integer>>> entry : eventData.entrySet()) {
            if (TextUtils.equals(events[0], entry.getKey()) || TextUtils.equals(events[1], entry.getKey())) {
                sendLaEvent(entry.getKey(), entry.getValue(), adCount, totalRevenue);
            }
            if (TextUtils.equals(events[2], entry.getKey()) || TextUtils.equals(events[3], entry.getKey())) {
                sendLsEvent(entry.getKey(), entry.getValue(), mSuccessTimes, totalRevenue);
            }
            if (TextUtils.equals(events[4], entry.getKey()) || TextUtils.equals(events[5], entry.getKey())) {
                sendSaEvent(entry.getKey(), entry.getValue(), adCount);
            }
            if (TextUtils.equals(events[6], entry.getKey()) || TextUtils.equals(events[7], entry.getKey())) {
                sendEaEvent(entry.getKey(), entry.getValue(), adCount);
            }
        }
    }

    private void sendLaEvent(String event, ArrayList<ArrayList<Integer>> proportionList, int adCount, double totalRevenue) {
        if (TextUtils.equals(events[0], event)) {
            if (!StaDefine.isEventAOn()) {
                return;
            }
        } else if (TextUtils.equals(events[1], event)) {
            if (!StaDefine.isEventXOn()) {
                return;
            }
        } else {
            return;
        }
        for (ArrayList<Integer> lists : proportionList) {
            for (int i = 0; i < lists.size(); i += 2) {
                // A pair is skipped only when both values are -1. Since both are always marked
                // together, this skips exactly the fired pairs.
                if (lists.get(i) != -1 || lists.get(i + 1) != -1) {
                    if (totalRevenue >= lists.get(i) && adCount >= lists.get(i + 1)) {
                        // totalRevenue is compared against the stored integer directly, with no
                        // scaling. For example, pair 200, 10 fires for xla as "xla200_10" once
                        // revenue is at least 200 and adCount at least 10.
                        String eventName = String.format(Locale.US, "%s%d_%d", event, lists.get(i), lists.get(i + 1));
                        if (sendEvent(eventName)) {
                            lists.set(i, -1);
                            lists.set(i + 1, -1);
                            hasUpdate = true;
                        }
                    }
                }
            }
        }
    }

    private void sendLsEvent(String event, ArrayList<ArrayList<Integer>> proportionList, int mSuccessTimes, double totalRevenue) {
        if (TextUtils.equals(events[2], event)) {
            if (!StaDefine.isEventAOn()) {
                return;
            }
        } else if (TextUtils.equals(events[3], event)) {
            if (!StaDefine.isEventXOn()) {
                return;
            }
        } else {
            return;
        }
        for (ArrayList<Integer> lists : proportionList) {
            for (int i = 0; i < lists.size(); i += 2) {
                if (lists.get(i) != -1 || lists.get(i + 1) != -1) {
                    // Same as the la check, but the count compared is mSuccessTimes instead of
                    // adCount.
                    if (totalRevenue >= lists.get(i) && mSuccessTimes >= lists.get(i + 1)) {
                        String eventName = String.format(Locale.US, "%s%d_%d", event, lists.get(i), lists.get(i + 1));
                        if (sendEvent(eventName)) {
                            lists.set(i, -1);
                            lists.set(i + 1, -1);
                            hasUpdate = true;
                        }
                    }
                }
            }
        }
    }

    private void sendSaEvent(String event, ArrayList<ArrayList<Integer>> proportionList, int adCount) {
        if (TextUtils.equals(events[4], event)) {
            if (!StaDefine.isEventAOn()) {
                return;
            }
        } else if (TextUtils.equals(events[5], event)) {
            if (!StaDefine.isEventXOn()) {
                return;
            }
        } else {
            return;
        }
        for (ArrayList<Integer> list : proportionList) {
            for (int i = 0; i < list.size(); i += 2) {
                if (list.get(i) != -1 || list.get(i + 1) != -1) {
                    // The first value of the pair names a persisted counter of how many calls had
                    // an ECPM at or above that floor. For example, pair 50, 10 fires once three
                    // such calls have happened and adCount is at least 10.
                    if (UserPrefs.getIntegerForKey(String.format(Locale.US, "stdEcpm_%d", list.get(i)), 0)
                            >= 3 && adCount >= list.get(i + 1)) {
                        String eventName = String.format(Locale.US, "%s%d_%d", event, list.get(i), list.get(i + 1));
                        if (sendEvent(eventName)) {
                            list.set(i, -1);
                            list.set(i + 1, -1);
                            hasUpdate = true;
                        }
                    }
                }
            }
        }
    }

    private void sendEaEvent(String event, ArrayList<ArrayList<Integer>> proportionList, int adCount) {
        if (TextUtils.equals(events[6], event)) {
            if (!StaDefine.isEventAOn()) {
                return;
            }
        } else if (TextUtils.equals(events[7], event)) {
            if (!StaDefine.isEventXOn()) {
                return;
            }
        } else {
            return;
        }
        for (ArrayList<Integer> list : proportionList) {
            for (int i = 0; i < list.size(); i += 2) {
                if (list.get(i) != -1 || list.get(i + 1) != -1) {
                    // Same as the sa check, but two qualifying ECPM calls are enough instead of
                    // three.
                    if (UserPrefs.getIntegerForKey(String.format(Locale.US, "stdEcpm_%d", list.get(i)), 0)
                            >= 2 && adCount >= list.get(i + 1)) {
                        String eventName = String.format(Locale.US, "%s%d_%d", event, list.get(i), list.get(i + 1));
                        if (sendEvent(eventName)) {
                            list.set(i, -1);
                            list.set(i + 1, -1);
                            hasUpdate = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a manifest metadata token exists for the name and was tracked. On
     * false, the pair stays armed and is retried on later checks.
     */
    private boolean sendEvent(String eventName) {
        String token = DGAdUtils.getMetaData(Utils.getContext(), "com.melteno.adjust.event." + eventName);
        if (!TextUtils.isEmpty(token)) {
            UnityAdjust.adjustTrackEvent(token);
            if (UnitySta.getEventListener() != null) {
                UnitySta.getEventListener().onEventDidSend(eventName);
            }
            DLog.w("BuyExtends, sendEvent: " + eventName);
            return true;
        }
        if (UnitySta.getEventListener() != null) {
            UnitySta.getEventListener().onEventSendDidFail(eventName, "this event token is null");
        }
        Log.e("BuyExtends", "未配置: " + eventName);
        return false;
    }

    /**
     * Merges all map entries into the stored JSON, keeping other stored keys, and saves the
     * result. It does nothing unless a pair fired since the last save.
     */
    public void updateExtendsList() {
        if (!hasUpdate) {
            return;
        }
        hasUpdate = false;
        String data = UserPrefs.getStringForKey(kExtendsEventList, "");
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
            for (Map.Entry<String, ArrayList<ArrayList<Integer>>> entry : eventData.entrySet()) {
                try {
                    jsonObject.put(entry.getKey(), new JSONArray(entry.getValue()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            UserPrefs.setStringForKey(kExtendsEventList, jsonObject.toString());
        }
    }

    /**
     * Zero or negative ECPM values are ignored. Each floor at or below the ECPM has its counter
     * raised by one, so one call can raise several counters. With the default data, the only floor
     * is -1, so every positive ECPM raises "stdEcpm_-1".
     */
    private void ecpmCountSta(double ecpm) {
        if (ecpm <= 0) {
            return;
        }
        if (ecpmList == null) {
            return;
        }
        //ecpm统计
        for (Integer integer : ecpmList) {
            if (ecpm >= integer) {
                String key = String.format(Locale.US, "stdEcpm_%d", integer);
                UserPrefs.setIntegerForKey(key, UserPrefs.getIntegerForKey(key, 0) + 1);
            }
        }
    }

    private void setEcpmList() {
        if (eventData == null || eventData.isEmpty()) return;
        for (Map.Entry<String, ArrayList<ArrayList<Integer>>> entry : eventData.entrySet()) {
            if (TextUtils.equals(events[4], entry.getKey()) || TextUtils.equals(events[5], entry.getKey())
                    || TextUtils.equals(events[6], entry.getKey()) || TextUtils.equals(events[7], entry.getKey())) {
                for (ArrayList<Integer> lists : entry.getValue()) {
                    // Reads only the even indexes, because those hold the ECPM floor of each pair.
                    for (int i = 0; i < lists.size(); i += 2) {
                        ecpmList.add(lists.get(i));
                    }
                }
            }
        }
    }

    /**
     * getInt cuts non-integer numbers to int. Entries it cannot read are dropped, and a null array
     * yields an empty list.
     */
    public ArrayList<Integer> jsonArrToIntArr(JSONArray array) {
        if (array == null) {
            return new ArrayList<>();
        }
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                arrayList.add(array.getInt(i));
            } catch (JSONException ignored) {
            }
        }
        return arrayList;
    }
}
