/*
 * Wraps the AppLog analytics library. init reads the app id and channel from manifest meta-data
 * and configures and starts the library once. The static event methods forward calls only after
 * init succeeds. The shared isInit flag is the single gate: before it is set, every report call
 * silently does nothing. createInitializeTask lets a startup initializer run init through the
 * singleton.
 */
package com.melteno.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.applog.game.WhalerGameHelper;
import com.d.initialize.helper.InitializeTask;
import com.d.initialize.helper.MetaDataInitializeTask;
import com.melteno.yua.debug.DLog;
import com.melteno.yua.shell.ShellConfig;
import com.ixnotia.admediation.common.DGAdUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RangersUtils {

    private static final String APP_ID =  "RANGER_APPID";
    private static final String APP_CHANNEL =  "RANGER_CHANNEL";
    private static RangersUtils mInstance;
    /**
     * Set only at the end of a successful init. Every event method checks it, so calls made before
     * init, or with no app id, are dropped.
     */
    public static boolean isInit = false;

    public static InitializeTask createInitializeTask(){
        return new MetaDataInitializeTask(){

            @Override
            public void init(Application application) {
                // Goes through the singleton, so the task and direct callers share the same isInit
                // state.
                RangersUtils.getInstance().init(application);
            }
        };
    }

    public static synchronized RangersUtils getInstance()
    {
        if (mInstance == null) {
            mInstance = new RangersUtils();
        }
        return mInstance;
    }

    public void init(final Context context) {
        String appId = DGAdUtils.getMetaData(context,APP_ID);
        String channel = DGAdUtils.getMetaData(context,APP_CHANNEL);

        // An empty or missing app id skips setup entirely. A missing channel does not.
        if(!isInit && !TextUtils.isEmpty(appId)){
            InitConfig config = new InitConfig(appId, channel);
            config.setUriConfig(0);
            // IMEI and MAC collection are turned off. Library logging follows the test switch from
            // ShellConfig.
            config.setImeiEnable(false);
            config.setMacEnable(false);
            config.setAutoTrackEnabled(true);
            config.setLogEnable(ShellConfig.isTestOn(""));
            AppLog.setEncryptAndCompress(true);
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);
            config.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable t) {
                    if(t != null){
                        DLog.e("RangersLog: " + msg, t);
                    }else{
                        DLog.i("RangersLog: " + msg);
                    }
                }
            });
            // The conversion helper is given the AppLog instance before AppLog.init runs.
            BDConvert.getInstance().init(context, AppLog.getInstance());
            AppLog.init(context, config);
            DLog.e("RangersUtils, 当前版本：" + AppLog.getSdkVersion());
            DLog.e("RangersUtils, 激活事件");
            isInit = true;
        }
    }

    static public void onEvent(String event_name)
    {
        if( isInit ){
            AppLog.onEventV3(event_name);
        }
    }

    public void onPurchase(double price)
    {
        if( isInit ) {
            DLog.e("RangersUtils, 购买事件");
            // Only price comes from the caller, truncated to int: 9.99 reports 9. The other
            // arguments are fixed.
            GameReportHelper.onEventPurchase("gift", "flower", "008", 1, "wechat", "¥", true, (int) price);
        }
    }

    static public void onEvent(String event_name, String jsonObj)
    {
        if( isInit ){
            JSONObject json = null;
            // Null, empty or two-character input such as "{}" sends no event at all. Text that
            // fails to parse still sends the event, with null parameters.
            if(jsonObj != null && jsonObj.length() > 2){
                try {
                    json = new JSONObject(jsonObj);
                }catch (JSONException e){

                }
                AppLog.onEventV3(event_name, json);
            }
        }
    }

    static public void onEventQuest(String event_id, String event_type, String event_name, int quest_type, boolean is_main_quest, String channel)
    {
        if( isInit ){
            GameReportHelper.onEventQuest(event_id,event_type,event_name,quest_type,is_main_quest,channel);
        }
    }

    static public void endPlay(String ectype_name,String result, int duration, String params)
    {
        if( isInit ){
            // Maps "uncompleted" and "success" to their results. Any other text, for example
            // "timeout", counts as FAIL.
            WhalerGameHelper.Result re = WhalerGameHelper.Result.FAIL;
            if( result.equals("uncompleted")){
                re = WhalerGameHelper.Result.UNCOMPLETED;
            }else if(result.equals("success")){
                re = WhalerGameHelper.Result.SUCCESS;
            }

            HashMap<String,Object> p = new HashMap<>();
            // Short or unparseable params leave p empty, and play still ends.
            if(params != null && params.length() > 2){
                try {
                    JSONObject obj = new JSONObject(params);
                    p = (HashMap) DGAdUtils.jsonToMap(obj);

                }catch ( JSONException e){

                }
            }

            WhalerGameHelper.endPlay(ectype_name,re,duration,p);
        }
    }

    static public void startPlay( String ectype_name, String params)
    {
        if( isInit ) {
            HashMap<String, Object> p = new HashMap<>();
            // As in endPlay, short or unparseable params still start the play, with an empty map.
            if (params != null && params.length() > 2) {
                try {
                    JSONObject obj = new JSONObject(params);
                    p = (HashMap) DGAdUtils.jsonToMap(obj);

                } catch (JSONException e) {

                }
            }
            WhalerGameHelper.startPlay(ectype_name, p);
        }
    }

    static public void onEventUpdateLevel( int level )
    {
        if( isInit ){
            // Forwarded as is, with no range check on level.
            GameReportHelper.onEventUpdateLevel(level);
        }
    }

}
