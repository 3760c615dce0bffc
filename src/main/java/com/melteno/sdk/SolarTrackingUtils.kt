/*
 * Wires the Solar Engine analytics SDK into the app: it reads the app key and channel from
 * manifest metadata, initializes the engine and reports ad impressions, ad clicks, purchases,
 * custom events, registration and login to it. preInit must run before init, because init checks
 * the appKey that preInit stores, and activity lifecycle callbacks registered in preInit keep a
 * persisted total of foreground time. Attribution results flow from the engine's listener to an
 * optional AttributionListener. The login event needs both a completed initialization and a passed
 * real-name check, and is sent at most once per process.
 */
package com.melteno.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.d.initialize.helper.InitializeHelper
import com.d.initialize.helper.MetaDataInitializeTask
import com.melteno.shell.bytedance.DGameConfigDelegate
import com.melteno.shell.bytedance.OAIdHelper
import com.melteno.yua.debug.DLog
import com.melteno.yua.debug.DToast
import com.melteno.yua.shell.ShellConfig
import com.ixnotia.admediation.common.DGAdUtils
import com.ixnotia.admediation.type.DGAdType
import com.reyun.solar.engine.OnAttributionListener
import com.reyun.solar.engine.OnInitializationCallback
import com.reyun.solar.engine.SolarEngineConfig
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEAdClickEventModel
import com.reyun.solar.engine.infos.SEAdImpEventModel
import com.reyun.solar.engine.infos.SECustomEventModel
import com.reyun.solar.engine.infos.SELoginEventModel
import com.reyun.solar.engine.infos.SEPurchaseEventModel
import com.reyun.solar.engine.infos.SERegisterEventModel
import com.tinypiece.android.common.support.ADSupport
import com.umeng.analytics.MobclickAgent
import com.zenbevio.melteno.UnityActivityLifecycleCallbacks
import com.zenbevio.melteno.UserPrefs
import java.lang.ref.WeakReference
import java.util.HashSet
import java.util.UUID
import org.json.JSONObject

object SolarTrackingUtils: MetaDataInitializeTask() {
    /**
     * Becomes true as soon as initialize is requested with a non-empty key and channel, before the
     * SDK callback arrives; it gates repeated init, ad events and registration.
     */
    var isInit = false
        private set
    private var isLogin = false

    /**
     * Set only when the initialization callback reports code 0; login tracking waits on this
     * rather than on isInit.
     */
    var isInitCompleted = false
        private set

    private const val SOLAR_CHANNEL = "SOLAR_CHANNEL"
    private const val SOLAR_APPKEY = "SOLAR_APPKEY"
    /**
     * UserPrefs key for the last saved attribution result.
     */
    private const val TRACK_ATTR_RESULT = "track_attr_result"
    /**
     * UserPrefs key for the accumulated foreground time in milliseconds.
     */
    private const val NEW_TOTAL_TIME = "NEW_TOTAL_TIME"
    internal const val MEDIATION_PLATFORM = "Tradplus"
    internal var attributionsListener: AttributionListener? = null
    private var businessListener: LoginSuccessBusinessListener? = null

    /**
     * Translates the ad network id carried in ad info into the platform name sent to Solar;
     * several ids share a name, e.g. "2" and "48" both map to "admob".
     */
    private enum class TradPlusNetworkPlatform(val platformId: String, val solarId: String) {
        Facebook("1", "facebook"),
        Admob("2", "admob"),
        AdColony("4", "adcolony"),
        UnityAds("5", "unity"),
        Vungle("7", "vungle"),
        AppLovin("9", "applovin"),
        IronSource("10", "is"),
        Chartboost("15", "chartboost"),
        TencentAds("16", "tencent"),
        PangleCn("17", "csj"),
        Mintegral("18", "mintegral"),
        Pangle("19", "pangle"),
        KuaishouAds("20", "kuaishou"),
        Sigmob("21", "sigmob"),
        Inmobi("23", "inmobi"),
        Fyber("24", "fyber"),
        HuaWei("41", "huawei"),
        Baidu("43", "baidu"),
        Klevin("44", "klein"),
        Mimo("46", "mi"),
        GoogleAdManager("48", "admob"),
        Bigo("57", "bigo"),
        TapTap("63", "taptap"),
        KwaiAds("75", "kuaishou"),
        Columbus("76", "mi")
    }

    /**
     * Start of the current foreground span, set at init and whenever an activity resumes after the
     * app was in the background.
     */
    internal var startTime = 0L
    internal var totalTime = 0L
    internal var isStop = true //应用是否处于后台
    /**
     * Tokens of started activities that have not yet stopped; an empty set means no activity is
     * visible.
     */
    internal val activityTokenLists = HashSet<String>()
    internal var appContext: WeakReference<Context>? = null

    internal var appKey = ""
    internal val log = DLog.withObject("DLog", this)

    //设备ID
    private var imei = ""
    private var oaid = ""


    /**
     * Registers the lifecycle callbacks first so foreground timing starts early, then keeps appKey
     * from the SOLAR_APPKEY metadata entry for init and hands it to the engine's preInit.
     */
    override fun preInit(app: Application) {
        tryDo("SolarTrackingUtils.preInit") {
            log.i("preInit")

            registerActivityLifecycle(app)
            appContext = WeakReference(app.applicationContext)
            val config = getMetaData(app)
            appKey = config.opt(SOLAR_APPKEY, "")
            getSolar().preInit(app.applicationContext, appKey)
        }
    }

    /**
     * When appKey or SOLAR_CHANNEL is empty, an IllegalArgumentException is logged and isInit
     * stays false, so a later call can retry. Otherwise the channel is set before initialize, and
     * isInit and startTime are set right after the call without waiting for its callback.
     */
    override fun init(app: Application) {
        if (isInit) {
            return
        }
        tryDo("SolarTrackingUtils.init") {
            log.i("init")
            val config = getMetaData(app)
            val channel = config.opt(SOLAR_CHANNEL, "")

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(channel)) {
                val errInfo = IllegalArgumentException("SOLAR_CHANNEL is Empty or SOLAR_APPKEY is Empty")
                InitializeHelper.logError("SolarTrackingUtils.init", errInfo)
            } else {
                getSolar().setChannel(channel)
                getSolar().initialize(app, appKey, createSolarEngineConfig(), object : OnInitializationCallback {
                    override fun onInitializationCompleted(code: Int) {
                        log.i("SolarTrackingUtils.onInitializationCompleted: $code")
                        // 0 为成功，其余为错误码
                        when (code) {
                            0 -> {

                                isInitCompleted = true
                                DToast.show("SolarTrackingUtils.onInitializationSuccess")

                                OAIdHelper.OAID.Solar.update(getDeviceID())
                                onInitCompleted()
                            }
                            101 -> {
                                DToast.show("SolarTrackingUtils SDK未初始化")
                            }
                            102 -> {
                                DToast.show("SolarTrackingUtils appkey非法")
                            }
                            103 -> {
                                DToast.show("SolarTrackingUtils context为null")
                            }
                            104 -> {
                                DToast.show("SolarTrackingUtils distinct_id生成失败")
                            }
                        }
                    }
                })

                isInit = true
                startTime = System.currentTimeMillis()
            }

        }
    }

    /**
     * Login is sent here only if real-name verification already passed; otherwise
     * setRegisterWithAccountID triggers it later.
     */
    internal fun onInitCompleted() {
        if (RealNameUtils.isRealNameSuccess()) {
            setLoginSuccessBusiness()
        }
    }

    // 设置基本信息
    internal fun createSolarEngineConfig(): SolarEngineConfig {
        // When test mode is on, SDK logging and debug model are switched on.
        val isTestOn = ShellConfig.isTestOn("")
        val builder: SolarEngineConfig.Builder = SolarEngineConfig.Builder()
        //测试模式
        if (isTestOn) {
            builder.logEnabled()
            builder.isDebugModel(true)
        }

        //广告信息收集开关
        builder.adUserDataEnabled(true)

        //广告个性化展示开关
        builder.adPersonalizationEnabled(true)

        //是否为 GDPR 地区
        builder.isGDPRArea(false)

        // Lets the engine collect OAID, IMEI and Android ID.
        builder.isOAIDEnabled(true)
        builder.isImeiEnabled(true)
        builder.isAndroidIDEnabled(true)

        val ret = builder.build()
        // The attribution listener is attached to the config, so results only arrive for engines
        // initialized with it.
        ret.setOnAttributionListener(createAttributionListener())

        return ret
    }

    /**
     * Null JSON and objects that TrackingAttribution.fromJson cannot turn into a result are
     * dropped; only "organic" and "non_organic" reach attributionsListener, and nothing is
     * persisted here.
     */
    private fun createAttributionListener(): OnAttributionListener {
        return object: OnAttributionListener {
            override fun onAttributionSuccess(attribution: JSONObject?) {
                log.i("onAttributionSuccess: ${attribution?.toString(2)}")
                if (attribution == null) return
                val attr = TrackingAttribution.fromJson(attribution)
                if (attr == null) return
                if (attr.result == "organic" || attr.result == "non_organic") {
                    //获得归因数据
                    attributionsListener?.onGetAttributionSuccess(attr)
                }
            }

            override fun onAttributionFail(code: Int) {
                log.i("onAttributionFail: $code")
            }
        }
    }



    /**
     * Replaces any earlier listener; results delivered before registration are not replayed.
     */
    @JvmStatic
    fun setAttributionListener(listener: AttributionListener) {
        log.i("setAttributionListener")
        attributionsListener = listener
    }

    @JvmStatic
    fun setOaid(oaid: String) {
        log.i("setOaid: $oaid")
        this.oaid = oaid
    }

    @JvmStatic
    fun saveTrackAttrResult(attr: TrackingAttribution?) {
        log.i("saveTrackAttrResult")
        if (attr == null) return
        val localResult = UserPrefs.getStringForKey(TRACK_ATTR_RESULT, "")

        val attrResult = attr.result
        if (!TextUtils.isEmpty(localResult)) {
            if(TextUtils.equals(localResult, attrResult)){
                //本地保存的结果与返回的结果一致，无需覆盖
                log.i("saveTrackAttrResult, attrResult = $attrResult, has the same, break")
                return
            }
        }

        if (!TextUtils.isEmpty(attrResult)) {
            UserPrefs.setStringForKey(TRACK_ATTR_RESULT, attrResult)
        }
    }

    @JvmStatic
    fun hasTrackAttrResult(): Boolean {
        val localResult = UserPrefs.getStringForKey(TRACK_ATTR_RESULT, "")
        val result = !TextUtils.isEmpty(localResult)
        log.i("hasTrackAttrResult, result = $result")
        return result
    }

    @JvmStatic
    fun setAdShow(adInfo: ADSupport.AdInfo) {
        log.i("setAdShow")
        if (!isInit) return

        val adNetworkPlatform = adInfo.platform
        val adid = adInfo.unitId
        val impEventModel = SEAdImpEventModel()
        //广告渠道，未匹配时使用广告信息中的平台
        var platform = getAdNetworkPlatform(adInfo.mInfo.originalInfo?.adNetworkId ?: "")
        if (platform.isEmpty())
            platform = adNetworkPlatform
        impEventModel.adNetworkPlatform = platform
        //中介平台
        impEventModel.mediationPlatform = MEDIATION_PLATFORM
        //广告源填充类型，Banner、插屏、激励视频等
        val adType = getAdTypeId(adInfo.adType)
        impEventModel.adType = adType
        //广告源单元 ID
        impEventModel.adNetworkADID = adid
        //广告源 eCPM 回传
        impEventModel.ecpm = adInfo.price * 350
        //价格的币种
        impEventModel.currencyType = adInfo.currency
        //是否渲染成功
        impEventModel.setRenderSuccess(true)
        //发送曝光事件
        getSolar().trackAdImpression(impEventModel)

        log.i { "trackAdImpression: $impEventModel " }
    }

    /**
     * Matches case-insensitively and returns the first entry found; an empty or unknown id yields
     * "".
     */
    private fun getAdNetworkPlatform(platformId: String): String {
        if (platformId.isEmpty()) return ""

        for (n in TradPlusNetworkPlatform.entries) {
            if (n.platformId.equals(platformId, ignoreCase = true)) return n.solarId
        }
        return ""
    }

    @JvmStatic
    fun setOrder(adInfo: ADSupport.AdInfo) {
        val transactionId = UUID.randomUUID().toString()
        val price = adInfo.price
        val currencyType = adInfo.currency

        log.i("setPayment: transactionId = $transactionId, price = $price, currency = $currencyType")

        if (TextUtils.isEmpty(transactionId) || !(price > 0.0)) return

        val purchase = SEPurchaseEventModel()
        //订单的唯一 ID
        purchase.orderId = transactionId
        //货币类型
        purchase.currencyType = currencyType
        //支付金额
        purchase.payAmount = price
        //支付类型
        purchase.payType = "alipay"
        //支付状态
        purchase.payStatus = 1
        //发送交易事件
        getSolar().trackPurchase(purchase)

        log.i { "trackPurchase: $purchase" }
    }

    /**
     * Unknown ad type names map to 0; e.g. the Interstitial type name gives 3.
     */
    private fun getAdTypeId(adType: String): Int {
        return when (adType) {
            DGAdType.RewardedVideo.typeName -> 1
            DGAdType.Splash.typeName -> 2
            DGAdType.Interstitial.typeName -> 3
            DGAdType.Banner.typeName -> 5
            DGAdType.Native.typeName -> 6
            DGAdType.Bottom.typeName -> 8
            DGAdType.Inner.typeName -> 10
            else -> 0
        }
    }

    @JvmStatic
    fun setEvent(eventName: String?, otherParams: String?) {
        log.i("setEvent: $eventName, $otherParams")
        if (eventName == null) return

        // 注意：字符串解析JSON有可能不合法！这种情况统一采用 {} 兜底，避免解析异常。
        val params: JSONObject
        try {
            params = if (otherParams != null && otherParams.isNotEmpty()) {
                JSONObject(otherParams)
            } else {
                JSONObject()
            }
        } catch (ignored: Throwable) {
            log.e("setEvent", ignored)
            sendEvent(eventName, JSONObject())
            return
        }
        sendEvent(eventName, params)
    }

    @JvmStatic
    fun sendEvent(eventName: String, otherParams: JSONObject) {
        log.i("sendEvent: $eventName, $otherParams")

        try {
            mutableMapOf<Any?, Any?>().run {
                if (otherParams.length() > 0) this.putAll(DGAdUtils.jsonToMap(otherParams))

                val eventModel = SECustomEventModel()
                eventModel.customEventName = eventName
                eventModel.customProperties = otherParams
                getSolar().track(eventModel)

                log.w{"track:" + eventModel}
            }
        } catch (e: Exception) {
            log.e("sendEventToTracking", e)
        }
    }


    @JvmStatic
    fun setListener(listener: LoginSuccessBusinessListener) {
        log.i("setListener")
        businessListener = listener
    }

    @JvmStatic
    private fun setLoginSuccessBusiness() {
        log.i("setLoginSuccessBusiness")
        // isLogin is set before the device-ID check, so the delayed retry below runs at most once
        // and later calls from init completion or registration send no second login. Before init
        // completes no login is sent: onInitCompleted sends it once real-name has succeeded.
        if (!isInitCompleted) return
        if (isLogin) return

        isLogin = true

        // With no device ID yet, a Umeng event is logged and a single retry runs on the UI thread
        // 5000 ms later; that retry binds whatever ID is then available, even an empty one.
        val distinctID = getDeviceID()
        if (TextUtils.isEmpty(distinctID)) {
            MobclickAgent.onEvent(DGAdUtils.getContext(), "device_id_null")

            DGAdUtils.runOnUIThread({
                bindDeviceIdToLogin(getDeviceID())
            }, 5000L)
            return
        }
        bindDeviceIdToLogin(distinctID)
    }

    // 设置用户账号ID
    private fun bindDeviceIdToLogin(deviceId: String) {
        log.i("bindDeviceId: $deviceId")
        val distinctID = getDeviceID()

        val accountID = distinctID + System.currentTimeMillis()
        DGameConfigDelegate.setAccountId(accountID)

        val login = SELoginEventModel()
        //账号类型
        login.loginType = "Default"
        //登录结果状态
        login.status = "success"

        val customProperties = JSONObject()
        //上传的 ID 字段名为 reyun_id
        try {
            // An exception from put or from the listener is logged and the login event is still
            // sent.
            customProperties.put("reyun_id", distinctID)

            businessListener?.onLoginSuccessBusiness(customProperties)

        } catch (e: Throwable) {
            log.e("onGetDeviceId", e)
        }
        //登录事件的自定义属性
        login.customProperties = customProperties
        //发送登录事件
        getSolar().trackAppLogin(login)

        log.i{"trackAppLogin: $login"}
    }

    @JvmStatic
    fun setRegisterWithAccountID() {
        log.i("setRegisterWithAccountID: isInit = $isInit")

        if (!isInit) return

        val register = SERegisterEventModel()
        //注册结果状态
        register.status = "success"
        //注册类型
        register.regType = "RealName"
        //发送注册事件
        getSolar().trackAppRegister(register)

        log.i{"trackAppRegister: $register"}

        //加入登录操作
        setLoginSuccessBusiness()
    }

    @JvmStatic
    fun setAdClick(adInfo: ADSupport.AdInfo) {
        log.i("setAdClick: isInit = $isInit")

        if (!isInit) return

        val clickEventModel = SEAdClickEventModel()
        //广告渠道，未匹配时使用广告信息中的平台
        var platform = getAdNetworkPlatform(adInfo.mInfo.originalInfo?.adNetworkId ?: "")
        if (platform.isEmpty())
            platform = adInfo.platform
        clickEventModel.adPlatform = platform
        //中介平台
        clickEventModel.mediationPlatform = MEDIATION_PLATFORM
        //广告源填充类型，Banner、插屏、激励视频、开屏等
        val adType = getAdTypeId(adInfo.adType)
        clickEventModel.adType = adType
        //广告源单元 ID
        clickEventModel.adNetworkADID = adInfo.unitId
        //发送广告点击事件
        getSolar().trackAdClick(clickEventModel)

        log.i{"trackAdClick: $clickEventModel"}
    }


    /**
     * Hex string of the identity hash, e.g. hash 255 gives "ff".
     */
    internal fun getActivityToken(activity: Activity): String {
        return Integer.toString(System.identityHashCode(activity), 16)
    }

    /**
     * The token set tracks visible activities, and the time added to NEW_TOTAL_TIME covers the
     * span from startTime until the last started activity stops.
     */
    internal fun registerActivityLifecycle(globalApplication: Application) {
        globalApplication.registerActivityLifecycleCallbacks(object : UnityActivityLifecycleCallbacks() {
            override fun onActivityStarted(activity: Activity) {
                val token = getActivityToken(activity)
                // Token set ignores repeats, so a second start of the same activity is not counted
                // twice.
                if (!activityTokenLists.contains(token)) {
                    activityTokenLists.add(token)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                val token = getActivityToken(activity)
                if (activityTokenLists.contains(token)) {
                    activityTokenLists.remove(token)
                }

                // 累计前台时长
                if (activityTokenLists.isEmpty()) {
                    isStop = true

                    totalTime = UserPrefs.getLongForKey(NEW_TOTAL_TIME, 0)
                    UserPrefs.setLongForKey(NEW_TOTAL_TIME, totalTime + (System.currentTimeMillis() - startTime))
                }
            }

            override fun onActivityResumed(activity: Activity) {
                // The span restarts only after a trip to the background, so moving between
                // activities does not reset it.
                if (isStop) {
                    startTime = System.currentTimeMillis()
                }
                isStop = false
            }

            override fun onActivityDestroyed(activity: Activity) {
                val token = getActivityToken(activity)
                // Removes the token without adding time, for activities destroyed without a
                // matching stop.
                activityTokenLists.remove(token)
            }
        })
    }

    @JvmStatic
    fun getDeviceID(): String {
        val distinctID = getSolar().getDistinctId()
        return if (TextUtils.isEmpty(distinctID) || distinctID == "unknown") "" else distinctID
    }

    /**
     * Fetches the engine singleton on each call instead of caching it.
     */
    internal fun getSolar(): SolarEngineManager {
        return SolarEngineManager.getInstance()
    }


    /**
     * Called only for "organic" or "non_organic" attribution results.
     */
    interface AttributionListener {
        fun onGetAttributionSuccess(attr: TrackingAttribution)
    }

    /**
     * Receives the login properties holding reyun_id and may add fields before the login is
     * tracked.
     */
    interface LoginSuccessBusinessListener {
        fun onLoginSuccessBusiness(customProperties: JSONObject)
    }
}
