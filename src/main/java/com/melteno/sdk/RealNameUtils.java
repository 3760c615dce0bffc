package com.melteno.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.game.GameReportHelper;
import com.cocos2d.melteno.template.Utils;
import com.degoo.diguogameshow.AppConfig;
import com.melteno.shell.bytedance.DNativeTrackController;
import com.melteno.yua.debug.DLog;
import com.melteno.yua.shell.ShellConfig;
import com.ixnotia.admediation.common.DGAdFileHelper;
import com.ixnotia.admediation.common.DGAdUtils;
import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.TapLoginHelper;
import com.zenbevio.melteno.Permissions;
import com.zenbevio.melteno.UnityAdjust;
import com.zenbevio.melteno.UserPrefs;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Singleton driving real-name verification and anti-addiction login. Instance flags live for the
 * process, while success is also persisted in UserPrefs under RealNameSuccess.
 */
public class RealNameUtils {
    private static RealNameUtils mInstance;
    /**
     * Set only when a new identifier is generated, and never reset here.
     */
    private static boolean userIsChanged = false;
    private static String userIdentifier = null;
    public boolean isTap = false;
    /**
     * In-memory success for this process, set by the SDK login callback. isRealNameSuccess() reads
     * the persisted flag instead.
     */
    public static boolean isRealNameSuccess = false;
    public boolean isInit = false;
    private Activity activity;
    private String gameIdentifier = null;
    private static final String USER_IDENTIFIER = "USER_IDENTIFIER";
    private static final String TAPTAP_APP_ID = "TAPTAP_APPID";

    public static final String RealNameSuccess = "RealName_Success";
    public static String k_event_adjust_register = "com.melteno.adjust.event.adjust_register";
    /**
     * Not final: readConfigFile overwrites these from the bundled appconfig.json before they are
     * used as fallbacks.
     */
    private static boolean RNA_ON_DEFAULT = true;
    private static boolean RNA_CLOSE_DEFAULT = false;
    private boolean realNameOn = RNA_ON_DEFAULT;
    private boolean realNameClose = RNA_CLOSE_DEFAULT;

    private final DLog.LogDelegate log = DLog.withObject("DLog", this);

    public synchronized static RealNameUtils getInstance() {
        if (mInstance == null) {
            mInstance = new RealNameUtils();
        }
        return mInstance;
    }

    public static void onPrivacyAgreed() {
        UserPrefs.setBoolForKey(PrivacyAgreed, true);
    }

    public static boolean isConsent(){
        return UserPrefs.getBoolForKey(PrivacyAgreed, false);
    }

    private static String appConfig_file = "Configs/JSON/appconfig.json";
    private static final String PrivacyAgreed = "PrivacyAgreed-toutiao";

    public boolean isIsTap() {
        return isTap;
    }

    public void setIsTap(boolean isTap) {
        this.isTap = isTap;
    }

    public static boolean isUserChanged() {
        return userIsChanged;
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }
    public static boolean isRealNameSuccess() {
        return UserPrefs.getBoolForKey(RealNameSuccess, false);
    }

    public static void startup(Activity activity) {
        getInstance().startupImpl(activity);
    }

    /**
     * With no callback registered, startup is always allowed.
     */
    private boolean canStartup() {
        if ( reStartupCallback == null) return true;
        return reStartupCallback.canStartup();
    }

    public void setReStartupCallback(ReStartupCallback reStartupCallback) {
        this.reStartupCallback = reStartupCallback;
    }

    private ReStartupCallback reStartupCallback = null;
    public interface ReStartupCallback {
        boolean canStartup();
    }


    private void antiAddictionStartup(Activity activity) {
        if ( !canStartup() ) return;
        AntiAddictionUIKit.startup(activity, userIdentifier);
    }

    /**
     * The first call only initialises. Later calls re-open the anti-addiction flow only while
     * neither flag records success and rna_on was enabled.
     */
    private void startupImpl(Activity activity) {
        if (isInit) {
            if ( !isRealNameSuccess && !isRealNameSuccess() && realNameOn) {
                antiAddictionStartup(activity);
            }
        } else {
            init(activity);
        }
    }

    private void init(Activity activity) {
        log.i("init， isInit = " + isInit);
        if (isInit) return;
        // Kept for requestPermissions, which shows its dialog on this activity.
        this.activity = activity;
        // Must run before the AppConfig lookups below, since they fall back to the defaults this
        // reads.
        readConfigFile(activity);
        final boolean rna_on = AppConfig.getGameFunctionSettingBool("rna_on", RNA_ON_DEFAULT);
        final boolean rna_close = AppConfig.getGameFunctionSettingBool("rna_close", RNA_CLOSE_DEFAULT);
        realNameOn = rna_on;
        realNameClose = rna_close;
        gameIdentifier = AppConfig.getGameFunctionSettingString("taptap_appId", DGAdUtils.getMetaData(activity, TAPTAP_APP_ID));
        log.i("gameIdentifier = " + gameIdentifier);
        log.i("rna_on = " + rna_on);
        // Set before the early returns, so a skipped flow is never re-initialised on later
        // startups.
        isInit = true;
        isTap = DGAdUtils.getMetaDataBoolean(activity, "PrivacyPolicy_IS_TAP", false);
        // Tap builds decide by isNeedShowLogin (city and hour rules). Other builds use only
        // rna_on.
        if (isTap) {
            if(!isNeedShowLogin(activity)){
                realNameSuccess();
                return;
            }
        } else {
            if(!rna_on){
                realNameSuccess();
                return;
            }
        }
        TapLoginHelper.init(activity, gameIdentifier);
        AntiAddictionUIKit.init(activity, new Config.Builder()
                .showSwitchAccount(true)
                .enableTapLogin(false)
                .withClientId(gameIdentifier).build(), new AntiAddictionUICallback() {
                    @Override
                    public void onCallback(int code, Map<String, Object> map) {
                        switch (code) {
                            case 500:
                                log.i("防沉迷登陆成功");
                                // The persisted flag is still false here on first success, so the
                                // register event below fires only once per install.
                                isRealNameSuccess = true;
                                AntiAddictionKit.enterGame();
                                if (!isRealNameSuccess()){
                                    String event_str = DGAdUtils.getMetaData(DGAdUtils.getActivity(), k_event_adjust_register);
                                    if (!TextUtils.isEmpty(event_str)) {
                                        UnityAdjust.adjustTrackEvent(event_str);
                                    }
                                }
                                realNameSuccess();
                                break;
                            // Switching account discards the identifier and restarts the flow
                            // under a fresh one.
                            case 1001:
                                log.i("防沉迷实名认证过程中点击了切换账号按钮");
                                createUserIdentifier();
                                startupImpl(activity);
                                break;
                            case 9002:
                                log.i("防沉迷实名认证过程中点击了关闭实名窗");
                                DGAdUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Closing the window is accepted as success when closing
                                        // is allowed or the check is off. Otherwise the window is
                                        // shown again.
                                        if ( rna_close || !rna_on){
                                            realNameSuccess();
                                        }else{
                                            startupImpl(activity);
                                        }
                                    }
                                });
                                break;
                            case 1000:
                                log.i("退出账号");
                                startupImpl(activity);
                                break;
                            case 1050:
                                log.i("时长限制");
                                break;
                            case 1030:
                                log.i("防沉迷未成年玩家无法进行游戏");
                                break;
                            default:
                                break;
                        }
                    }
        });

        // Assigns the persisted identifier. An empty value means first run, so a new one is
        // created and stored.
        if (TextUtils.isEmpty(userIdentifier = UserPrefs.getStringForKey(USER_IDENTIFIER, ""))) {
            createUserIdentifier();
        }

        antiAddictionStartup(activity);
    }

    /**
     * Replaces the identifier both in memory and in UserPrefs.
     */
    private static void createUserIdentifier() {
        DLog.i("RealNameUtils.createUserIdentifier");
        userIsChanged = true;
        userIdentifier = UUID.randomUUID().toString();
        UserPrefs.setStringForKey(USER_IDENTIFIER, userIdentifier);
        DLog.i("RealNameUtils.sendRegisterEvent： " + DNativeTrackController.isTrackRegister());
        if (DNativeTrackController.isTrackRegister()){
            TA.register(userIdentifier);
        }
    }

    public void exitGame() {
        try {
            // Only leaves when this session reached success on a Tap build.
            if (isTap && isRealNameSuccess) AntiAddictionUIKit.leaveGame();
        } catch ( Exception e) {
            DLog.e("RealNameUtils.exitGame", e);
        }
    }

    /**
     * Persists success, fires the register events and the permission prompt only the first time.
     * enterGame is called on every invocation.
     */
    public void realNameSuccess() {
        if ( !isRealNameSuccess() ) {
            DGAdUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is written before the nested task runs, so tracking and the
                    // permission prompt come after success is recorded.
                    UserPrefs.setBoolForKey(RealNameSuccess, true);
                    DGAdUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            SolarTrackingUtils.setRegisterWithAccountID();
                            GameReportHelper.onEventRegister("tap", true);
                            DLog.e("RealNameUtils.realNameSuccess RangersUtils, 注册事件");
                            requestPermissions();
                        }
                    });
                }
            });
        }
        AntiAddictionUIKit.enterGame();
    }

    private void readConfigFile(Context context){
        String content = DGAdFileHelper.readAssetFileData(context, appConfig_file);
        if ( !TextUtils.isEmpty(content)){
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONObject settings = jsonObject.optJSONObject("game_function_setting");
                // If "game_function_setting" is absent, optBoolean throws. The catch then leaves
                // the previous defaults unchanged.
                RNA_ON_DEFAULT = settings.optBoolean("rna_on", true);
                RNA_CLOSE_DEFAULT = settings.optBoolean("rna_close", false);
            } catch (Exception e){
                DLog.e("RealNameUtils.readConfigFile", e);
            }
        }
    }

    private void requestPermissions() {
        String[] permissionStrings =
                {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        final boolean on = AppConfig.getGameFunctionSetting(DGAdUtils.getActivity(), "permissions_on", false);
        // The marker is set only on agree. Declining leaves it unset.
        if (!UserPrefs.getBoolForKey("AlreadyRequestPermissions", false)) {
            if (on && !Permissions.hasPermissionAll(Utils.getActivity(), Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                PrivacyDialogHelper.show(activity, null, false, new PrivacyDialog.Listener() {
                    @Override
                    public void onAgree() {
                        UserPrefs.setBoolForKey("AlreadyRequestPermissions", true);
                        Permissions.requestPermissions(Utils.getActivity(), permissionStrings);
                    }

                    @Override
                    public void onDisagree() {

                    }
                });
            }
        }
    }

    /**
     * Decides whether the login must be shown. Any parse error in the hour range counts as "show".
     */
    public boolean isNeedShowLogin(Activity activity){
        boolean on = AppConfig.getGameFunctionSetting(activity, "rna_on", true);
        DLog.e("RealNameUtils.isNeedShowLogin 总开关:" + on);
        // The master switch forces the login regardless of city.
        if ( on ) return true;
        boolean cityOn = AppConfig.getGameFunctionSetting(activity, "rna_city_on", true);
        DLog.e("RealNameUtils.isNeedShowLogin 城市开关:" + cityOn);
        if ( !cityOn ) return false;
        String cityName = UserPrefs.getStringForKey("city_name", "");
        String rna_city_complete_monitor = AppConfig.getGameFunctionSetting(activity, "rna_city_complete_monitor", "");
        if ( !TextUtils.isEmpty(rna_city_complete_monitor) ){
            String[] split = rna_city_complete_monitor.split(",");
            List<String> asList = Arrays.asList(split);
            // Strips the city suffix so "北京市" matches a list entry "北京". List entries are split on
            // "," without trimming.
            String replace = cityName.replace("市", "");
            boolean isContains = asList.contains(replace);
            DLog.e("RealNameUtils.isNeedShowLogin 24小时弹出登录的城市:" + rna_city_complete_monitor);
            DLog.e("RealNameUtils.isNeedShowLogin 当前城市:" + cityName);
            if (isContains) return true;
        }
        String rna_city_monitor = AppConfig.getGameFunctionSetting(activity, "rna_city_monitor", "");
        if ( TextUtils.isEmpty(rna_city_monitor)) return false;
        // This list is lower-cased before matching. The city name is not.
        String[] split = rna_city_monitor.toLowerCase().split(",");
        List<String> asList = Arrays.asList(split);
        String replace = cityName.replace("市", "");
        boolean isContains = asList.contains(replace);
        DLog.e("RealNameUtils.isNeedShowLogin 按时段弹出登录的城市:" + rna_city_monitor);
        DLog.e("RealNameUtils.isNeedShowLogin 当前城市:" + cityName);
        if ( !isContains ) return false;
        boolean timeInterval_on = AppConfig.getGameFunctionSetting(activity, "rna_city_time_interval_on", true);
        DLog.e("RealNameUtils.isNeedShowLogin 时段开关:" + timeInterval_on);
        if ( !timeInterval_on ) return true;
        String rna_city_time_interval = AppConfig.getGameFunctionSetting(activity, "rna_city_time_interval", "");
        if (TextUtils.isEmpty(rna_city_time_interval)) return true;
        // Expects "start,end" in whole hours. Any other count of parts means "show".
        String[] hours = rna_city_time_interval.split(",");
        if ( hours.length != 2 ) return true;
        try {
            int start_time = Integer.parseInt(hours[0]);
            int end_time = Integer.parseInt(hours[1]);
            Calendar instance = Calendar.getInstance();
            int hourOfDay = instance.get(Calendar.HOUR_OF_DAY);
            DLog.e(()->  "RealNameUtils.isNeedShowLogin 开始时间:" + start_time+ "   结束时间:" + end_time+ "   当前时间:" + hourOfDay);
            // The range is half-open. For "9,21", hours 9 to 20 show the login and 21 does not. A
            // range with start >= end, such as "22,6", matches no hour.
            if (hourOfDay < start_time || hourOfDay >= end_time) return false;
            return true;
        } catch (Exception e) {
            DLog.e("RealNameUtils.isNeedShowLogin", e);
            return true;
        }
    }

    /**
     * Stores the city resolved from the public IP for isNeedShowLogin. Failures and non-200
     * replies are dropped silently, keeping any earlier value.
     */
    public static void requestCityName(){
        String requestUrl = "";
        // In test mode a stored IP overrides lookup of the device's own address.
        if ( ShellConfig.isTestOn("") ) {
            String ip_address = UserPrefs.getStringForKey("ip_address", "");
            if (!TextUtils.isEmpty(ip_address)) requestUrl = "http://ip-api.com/json/" + ip_address + "?lang=zh-CN";
        }
        if (TextUtils.isEmpty(requestUrl)) requestUrl = "http://ip-api.com/json/?lang=zh-CN";

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(requestUrl).get().build();
        Callback callback = new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final int code = response.code();
                if (code != 200) {
                    response.close();
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    final JSONObject jsonObject = new JSONObject(body.string());
                    final String city = jsonObject.optString("city", "");
                    if (!TextUtils.isEmpty(city)) {
                        DLog.e("RealNameUtils.requestCityName ip解析获取到的城市:" + city);
                        JSONObject json = new JSONObject();
                        // The property gets the name without the suffix. UserPrefs keeps the raw
                        // name, which isNeedShowLogin strips again.
                        json.put("city", city.replace("市", ""));
                        TA._setSuperProperties(json);
                        UserPrefs.setStringForKey("city_name", city);
                    }
                } catch (Exception e) {
                    DLog.e("RealNameUtils.requestCityName", e);
                }
            }
        };
        client.newCall(request).enqueue(callback);
    }

}
