/*
 * Queues analytics events and uploads them one at a time as JSON over HTTP. sendEvent stores an
 * event through DGEventQueue. The queue's insert, query and delete callbacks, together with
 * network changes, drive checkEvent, which asks the queue for the next event. onEventQuery
 * serializes that event with the app, device, platform and package values captured in
 * initialization and posts it. onResponse then either asks the queue to remove the event or
 * schedules another check. Three static flags shared by every path keep at most one query and one
 * upload in flight, and hold sending while the network is down.
 */
package com.melteno.sta.cn;

import android.content.Context;
import android.net.NetworkInfo;
import android.util.Log;

import com.melteno.common.AppContext;
import com.melteno.common.util.Util;
import com.melteno.network.Listener;
import com.melteno.network.Network;
import com.melteno.sta.cn.database.DGEvent;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DGSta implements DGEventQueue.EventCallback, Listener {
    private static final String TAG = "DGSta";

    private static final boolean IS_RETRY = false;
    private static final int CONNECT_TIME = 10;
    private static final int READ_TIME = 10;
    private static final int WRITE_TIME = 10;
    private static final int RESEND_INTERVAL = 2;

    private static final String kTrackAppId = "MeltenoTrack_App_ID";
    private static final String kTrackPlatform = "MeltenoTrack_App_Platform";

    private static String appId;
    private static String platform;
    private static String deviceId;
    private static String packageName;

    private static final String kAPP_ID = "app_id";
    private static final String kDEVICE_ID = "device_id";
    private static final String kVERSION = "full_version";
    private static final String kEVENT_ID = "event_id";
    private static final String kTIME_STAMP = "time";
    private static final String kEVENT_NAME = "event_name";
    private static final String kEVENT_PARAMS = "event_params";
    private static final String kPLATFORM = "platform";
    private static final String kCOUNTRY = "country";
    private static final String kPACKAGE_NAME = "package_name";

    /**
     * isSending is true from the moment a post starts until onResponse runs, and isQuerying from
     * checkEvent until onEventQuery; while either is set, checkEvent does nothing.
     */
    private static final AtomicBoolean isSending = new AtomicBoolean(false);
    private static final AtomicBoolean isQuerying = new AtomicBoolean(false);
    /**
     * Starts true, so nothing is queried or sent until onNetworkStatusDidChange reports a
     * connected network.
     */
    private static final AtomicBoolean isPaused = new AtomicBoolean(true);

    private static final String URL = "https://collector.example/event/record";

    private static OkHttpClient mOkHttpClient;
    public static DGSta instance;
    private static boolean enableLog = false;

    // 单例模式
    public static DGSta getInstance() {
        // Lazily creates the single instance on the first call; the constructor also replaces the
        // shared static HTTP client.
        if (instance == null) {
            instance = new DGSta();
        }
        return instance;
    }

    /**
     * 构造函数
     */
    private DGSta() {
        // Every request gets 10 second connect, read and write timeouts, and the client does not
        // retry a failed connection itself; resending comes from onResponse instead.
        mOkHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(CONNECT_TIME, TimeUnit.SECONDS)
                .readTimeout(READ_TIME, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 初始化
     */
    public void initialization(Context context, boolean isEnableLog) {
        // Sets up the queue before registering for network changes, so the queue exists when a
        // network change leads checkEvent to read from it.
        DGEventQueue.init(context);
        Network.getInstance(context).registerListener(this);
        // Missing metadata and device values become empty strings, so serialization never receives
        // null for these four fields.
        appId = Util.getMetaData(kTrackAppId) == null ? "" : Util.getMetaData(kTrackAppId);
        platform = Util.getMetaData(kTrackPlatform) == null ? "" : Util.getMetaData(kTrackPlatform);
        deviceId = AppContext.getInstance().getDeviceInfo().distinctId == null ? "" : AppContext.getInstance().getDeviceInfo().distinctId;
        packageName = AppContext.getInstance().getDeviceInfo().packageName != null ? AppContext.getInstance().getDeviceInfo().packageName : "";
        setEnableLog(isEnableLog);
        // An empty value only throws when logging is on; with logging off, events are sent
        // carrying the empty strings.
        if (isEnableLog) {
            if (appId.isEmpty() || platform.isEmpty() || deviceId.isEmpty() || packageName.isEmpty()) {
                throw new RuntimeException("DGSta appId or platform or deviceId or packageName is null");
            }
        }
    }

    /**
     * 发送事件
     *
     * @param eventName    当前事件名(必传参数)
     */
    public void sendEvent(String eventName) {
        // Hands off to the two-argument form with no parameters, which then stores "{}".
        if (eventName == null || eventName.isEmpty()) return;
        sendEvent(eventName, null);
    }

    /**
     * 发送事件
     *
     * @param eventName    当前事件名(必传参数)
     * @param eventParams  当前事件的参数(可选参数)
     */
    public void sendEvent(String eventName, String eventParams) {
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        // Version, country and timestamp are captured now and stored with the event, so a later
        // upload reports the values from when the event happened; appId, deviceId, platform and
        // package name are added only at upload time.
        String appVersion = AppContext.getInstance().getDeviceInfo().appVersion == null ? "" : AppContext.getInstance().getDeviceInfo().appVersion;
        long timeStamp = System.currentTimeMillis();
        String country = AppContext.getInstance().getDeviceInfo().country != null ? AppContext.getInstance().getDeviceInfo().country : "";

        // A fresh random UUID becomes the event id sent to the server. Null or empty params are
        // stored as "{}" so eventSerialization can always parse them into an object.
        DGEventQueue.addEvent(
                UUID.randomUUID().toString(),
                eventName, 
                eventParams == null || eventParams.isEmpty() ? "{}" : eventParams,
                country, appVersion, timeStamp, this);
    }

    /**
     * 检查是否有事件待发送
     */
    private void checkEvent() {
        // Checks paused, then uploading, then querying; any one stops it. Example: an insert
        // during an upload returns here, and the new event waits until onResponse leads to another
        // check.
        if (isPaused.get()) {
            return;
        }
        if (isSending.get()) {
            return;
        }
        if (isQuerying.get()) {
            return;
        }

        // Set before nextEvent so a second caller sees a query in flight; onEventQuery clears it.
        isQuerying.set(true);
        DGEventQueue.nextEvent(this);
    }

    private void post(String url, String msg) {
        if (mOkHttpClient == null) {
            return;
        }
        // The message is sent as the raw JSON body, labelled with a JSON media type.
        RequestBody body = FormBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                msg
        );
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();
        // enqueue runs the call on OkHttp's own threads, so the callbacks below run off the
        // caller's thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                DGSta.this.onResponse(false, e.hashCode(), e.getMessage());
            }

            // Only a JSON body whose "error" field is 0 or absent counts as success, because
            // optInt returns 0 for a missing key. Example: {"error":3} reports failure with code
            // 3, and a body that is not JSON reports failure through the catch.
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        JSONObject data = new JSONObject(responseBody.string());
                        if (data.optInt("error") == 0) {
                            DGSta.this.onResponse(true, 0, data.toString());
                        } else {
                            DGSta.this.onResponse(false, data.optInt("error"), data.toString());
                        }
                    } catch (JSONException | IOException e) {
                        DGSta.this.onResponse(false, e.hashCode(), e.getMessage());
                    }
                } else {
                    DGSta.this.onResponse(false, -1, "responseBody is null");
                }
            }
        });
    }

    private String eventSerialization(
            String appId,
            String deviceId,
            String appVersion,
            long appTimeStamp,
            String platform,
            String country,
            String packageName,
            String eventId,
            String eventName,
            String eventParams
    ){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(kAPP_ID, appId);
            jsonObject.put(kDEVICE_ID, deviceId);
            jsonObject.put(kVERSION, appVersion);
            jsonObject.put(kTIME_STAMP, appTimeStamp);
            jsonObject.put(kPLATFORM, platform);
            jsonObject.put(kCOUNTRY, country);
            jsonObject.put(kPACKAGE_NAME, packageName);
            jsonObject.put(kEVENT_ID, eventId);
            jsonObject.put(kEVENT_NAME, eventName);
            // Params are embedded as a nested object rather than a string. If they are not valid
            // JSON, the exception skips only this key, and the message is still sent with the
            // other nine fields.
            jsonObject.put(kEVENT_PARAMS, new JSONObject(eventParams));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    @Override
    public void onEventQuery(DGEvent event) {
        // Cleared first so a later checkEvent can query again even when this event is dropped
        // below. A null event means there is nothing to send, and the chain stops until the next
        // insert, delete or network change.
        isQuerying.set(false);
        if (event == null) return;
        if (isSending.get()) return;
        String eventMsg = eventSerialization(
                appId,
                deviceId,
                event.getAppVersion(),
                event.getAppTimeStamp(),
                platform,
                event.getCountry(),
                packageName,
                event.getEventId(),
                event.getEventName(),
                event.getEventParams()
        );
        // Marked before post so that no other query result or check starts a second upload.
        isSending.set(true);

        if (enableLog) {
            Log.d(TAG, "eventMsg: " + event.getId() + " " + eventMsg);
        }
        post(URL, eventMsg);
    }

    @Override
    public void onEventInsert(long id) {
        // Only a positive row id triggers a send attempt.
        if (id > 0) {
            checkEvent();
        }
    }

    @Override
    public void onEventDelete(int count) {
        // A deletion of at least one row, such as after a successful upload, moves on to the next
        // queued event.
        if (count > 0) {
            checkEvent();
        }
    }

    /**
     * Runs on an OkHttp callback thread. Clears isSending before either branch so the next
     * checkEvent is not blocked.
     */
    public void onResponse(boolean isSuccess, int statusCode, String message) {
        if (enableLog) {
            Log.d(TAG, "onResponse: " + message);
        }
        isSending.set(false);
        if (isSuccess) {
            // Passes this as the callback, so the queue's onEventDelete can start the next upload.
            DGEventQueue.removeEvent(this);
        } else {
            // On failure removeEvent is not called; after a delay argument of RESEND_INTERVAL *
            // 1000 = 2000, checkEvent runs again and, unless paused, queries the queue anew.
            AppContext.submit(new Runnable() {
                @Override
                public void run() {
                    checkEvent();
                }
            }, RESEND_INTERVAL * 1000);
        }
    }

    @Override
    public void onNetworkStatusDidChange(NetworkInfo info) {
        // A null info counts as disconnected; reconnecting resumes sending at once.
        isPaused.set(info == null || !info.isConnected());
        if (!isPaused.get()) {
            checkEvent();
        }
    }

    /**
     * Controls logging of event messages and responses, and whether initialization checks for
     * empty values.
     */
    public void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public boolean getEnableLog() {
        return enableLog;
    }
}
