/*
 * Robolectric tests that run the real ADSupport, DGAdMediationManager and placements in one
 * activity. Its content holds a full-screen RelativeLayout, the ad layer, with the banner's layout
 * as its first child. Each test resets the three singletons and Supports.isInitialized through
 * appStart. startAds runs two starts: the first waits until the config from StubServer is cached,
 * and the second loads every placement and must report onAdMediationDidLaunch. Listener calls are
 * recorded as strings by dynamic proxies, so tests assert the exact callback order, and the main
 * looper is advanced with idleFor so delayed loads and shows run.
 */
package com.tinypiece.android.common.support

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import com.ixnotia.admediation.BottomAdContainer
import com.ixnotia.admediation.DGAdConfig
import com.ixnotia.admediation.DGAdMediationManager
import com.ixnotia.admediation.InnerAdContainer
import com.ixnotia.admediation.Supports
import com.ixnotia.admediation.common.DGAdUtils
import com.melteno.common.AppConfig
import com.melteno.common.AppContext
import com.melteno.nap.NAP
import com.melteno.nap.NapLifecycleListenerWrapper
import com.melteno.nap.NapListener
import com.melteno.nap.NapListenerManager
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.banner.TPBanner
import com.tradplus.ads.open.reward.RewardAdListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.lang.reflect.Proxy
import java.time.Duration

// The ad jobs through ADSupport, the manager and its placements as the game screen joins them (its
// full-screen ad layer, its listeners), over the TradPlus stand-in, with the ads config from the stub server.
@RunWith(RobolectricTestRunner::class)
class ADSupportTest {
    /**
     * Token passed to the show calls; callbacks whose first parameter is a String are recorded
     * with it appended, so the expected strings carry it.
     */
    private val token = """{"id":7,"level":3}"""
    /**
     * Shared by both ADSupport listener proxies and cleared by startAds once launch is seen.
     */
    private val events = ArrayList<String>()
    private lateinit var activity: Activity
    private lateinit var adLayer: RelativeLayout

    @Before
    fun start() {
        StubServer.start()
        // The start-up's common config (GameApplicationDelegate's preInit), which the config cache needs.
        AppContext.getInstance().onCreate(AppConfig(RuntimeEnvironment.getApplication(), false, false))
    }

    @After
    fun stopServer() {
        StubServer.stop()
        // received is cleared after each test so the next test's checks on it start empty.
        StubServer.received.clear()
    }

    @Test
    fun withNoConfigCachedTheAdsStayOffForThisStart() {
        // Only one start is made with nothing cached, so this start loads no ads: nothing is
        // ready, both shows do nothing and no listener call is recorded.
        appStart()
        idle(20)
        val ads = ADSupport.getInstance()
        assertFalse(ads.isRewardVideoReady)
        ads.showRewardVideo()
        assertFalse(ads.showGameInterstitialAd(token, ""))
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun rewardedVideoRewardsOnlyWhenTheAdRewards() {
        startAds()
        val ads = ADSupport.getInstance()
        assertTrue(ads.isRewardVideoReady)
        ads.setRewardedVideoToken(token)
        ads.showRewardVideo()
        closeFullScreenAd()
        // onRevenuePaid is recorded without the token because its first parameter is not a String.
        assertEquals(listOf("onRevenuePaid", "onVideoDidShow $token", "onAdImpression $token", "onVideoDidComplete $token",
            "onAdRewarded $token", "onVideoDidClose $token", "onAdDidDismiss $token"), events)

        // The next ad loads after the close; this one plays to its end and is closed without a reward.
        idle(1)
        assertTrue(ads.isRewardVideoReady)
        // The placement's SDK-side listener is read from its private field so the ad callbacks can
        // be sent by hand: video end, then close, with no reward in between.
        val placement = DGAdMediationManager.getInstance().getPlacement("rewardedvideo_0")
        val sdkListener = placement.javaClass.getDeclaredField("mRewardedVideo").apply { isAccessible = true }
            .get(placement) as RewardAdListener
        events.clear()
        val info = TPAdInfo("stub-rewarded-0", null)
        sdkListener.onAdVideoEnd(info)
        sdkListener.onAdClosed(info)
        // Without a reward callback, neither onVideoDidComplete nor onAdRewarded is recorded; only
        // the two close calls are.
        assertEquals(listOf("onVideoDidClose $token", "onAdDidDismiss $token"), events)
    }

    @Test
    fun interstitialShowsWhenCachedAndFailsWhenNot() {
        startAds()
        val ads = ADSupport.getInstance()
        assertTrue(ADSupport.isGameInterstitialAdReady(""))
        assertTrue(ads.showGameInterstitialAd(token, ""))
        closeFullScreenAd()
        assertEquals(listOf("onRevenuePaid", "onInterstitialDidShow $token", "onAdImpression $token",
            "onInterstitialDidDismiss $token", "onAdDidDismiss $token"), events)

        events.clear()
        // No looper time passes after the close, so no new interstitial has loaded and the show
        // fails at once with onInterstitialDidFailed.
        assertFalse(ads.showGameInterstitialAd(token, ""))
        assertEquals(listOf("onInterstitialDidFailed $token"), events)
    }

    @Test
    fun bannerShowsInTheAdLayerHidesAndPausesWithTheGame() {
        startAds()
        val ads = ADSupport.getInstance()
        // Asked before the game screen's ad layer is there, the banner waits for the next show.
        DGAdUtils.setContentView(null)
        ads.showBanner(0f, true, false, 0, null, null)
        // The banner layout made in appStart is handed back as the content layout before the
        // second show, which then places the banner.
        ads.setBannerContentLayout(adLayer.getChildAt(0) as RelativeLayout)
        ads.showBanner(0f, true, false, 0, null, null)
        idle(1)
        val bannerView = DGAdMediationManager.getInstance().findBannerView("banner_0")
        // The banner view ends up as a direct child of the ad layer, aligned to its bottom.
        assertSame(adLayer, bannerView.parent)
        assertEquals(RelativeLayout.TRUE, (bannerView.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_BOTTOM])
        // The TPBanner is two levels down: the banner view's first child group, then that group's
        // first child.
        val tpBanner = (bannerView.getChildAt(0) as ViewGroup).getChildAt(0) as TPBanner
        assertTrue(tpBanner.isShown)
        assertTrue(events.contains("onBannerDidShow null"))

        // Both pause and resume pairs toggle the banner's visibility, and a final showBanner with
        // false hides it.
        ads.pauseADBanner()
        assertFalse(tpBanner.isShown)
        ads.resumeADBanner()
        assertTrue(tpBanner.isShown)
        ads.onPause()
        assertFalse(tpBanner.isShown)
        ads.onResume()
        assertTrue(tpBanner.isShown)
        ads.showBanner(0f, false, false, 0, null, null)
        assertFalse(tpBanner.isShown)
    }

    @Test
    fun noAdDefaultSetBeforeLaunchKeepsOnlyTheFullScreenAds() {
        // setNoAdDefault runs in the second start before loadEcpm. The booleans follow the
        // placement names: banner, bottom and inner off, full-screen and rewarded video on.
        startAds { DGAdMediationManager.getInstance().setNoAdDefault() }
        val manager = DGAdMediationManager.getInstance()
        assertEquals(listOf(false, false, false, true, true), listOf("banner_0", "bottom_0", "inner_0", "fullscreen_0",
            "rewardedvideo_0").map { manager.getPlacement(it).isEnabled })
    }

    @Test
    fun nativeAdsShowThroughNapInTheirPlaces() {
        startAds()
        // A screen's listener hears the native ads until that screen is destroyed.
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val heard = ArrayList<String>()
        // heard is its own list, separate from events, and the wrapper ties its recorder to the
        // screen's lifecycle.
        NapListenerManager.addListener(NapLifecycleListenerWrapper(screen.get().lifecycle, recorder(NapListener::class.java, heard)))
        assertTrue(NAP.hasBottomAd() && NAP.hasInnerAd())
        NAP.showBottomAd(0.25f)
        NAP.showInnerAd(0.1f, 0.2f, 0.6f, 0.7f)
        idle(1)
        // The layout size turns the fractions into pixels. The bottom ad is 0.25 of 2000, giving
        // 500 high and ending at 2000. The inner ad's 0.1, 0.2, 0.6, 0.7 give left 100, top 400,
        // right 600 and bottom 1400.
        adLayer.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        adLayer.layout(0, 0, 1000, 2000)
        val bottom = children(adLayer).filterIsInstance<BottomAdContainer>().single().getChildAt(0)
        assertEquals(500, bottom.height)
        assertEquals(2000, bottom.bottom)
        val inner = children(adLayer).filterIsInstance<InnerAdContainer>().single().getChildAt(0)
        assertEquals(listOf(100, 400, 600, 1400), listOf(inner.left, inner.top, inner.right, inner.bottom))

        // After destroy the screen's listener no longer hears, so heard keeps only the two shows
        // and not the hides.
        screen.destroy()
        NAP.hideBottomAd()
        NAP.hideInnerAd()
        idle(0)
        assertTrue(children(adLayer).none { it is BottomAdContainer || it is InnerAdContainer })
        assertEquals(listOf("onShowBottomAd", "onShowInnerAd"), heard)
    }

    /** The game screen as GameActivityDelegate builds it: a full-screen ad layer holding the banner's layout. */
    private fun appStart(beforeLaunch: () -> Unit = {}) {
        // Clears each class's static mInstance so this start builds fresh objects; isInitialized
        // is reset for the same reason.
        listOf(DGAdMediationManager::class.java, DGAdConfig::class.java, ADSupport::class.java).forEach {
            it.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        }
        Supports.isInitialized.set(false)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        adLayer = RelativeLayout(activity)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(adLayer, MATCH_PARENT, MATCH_PARENT)
        val bannerLayout = RelativeLayout(activity)
        adLayer.addView(bannerLayout)
        // Listeners and beforeLaunch are set on the newly made ADSupport before loadEcpm starts
        // the launch.
        ADSupport.getInstance(activity).run {
            setBannerContentLayout(bannerLayout)
            setADSupportListener(recorder(ADSupportListener::class.java))
            setAdListener(recorder(AdSupportListenerEx::class.java))
            beforeLaunch()
            loadEcpm()
        }
    }

    /** A first start fetches the config; the next start reads it from the cache and loads every placement. */
    private fun startAds(beforeLaunch: () -> Unit = {}) {
        appStart()
        // Polls for up to 20 seconds until DGAdConfig holds a config, running due looper tasks
        // between short sleeps.
        val deadline = System.currentTimeMillis() + 20_000
        while (DGAdConfig.getInstance().adConfig == null && System.currentTimeMillis() < deadline) {
            idle(0)
            Thread.sleep(20)
        }
        // The second start resets the singletons again; 20 seconds of looper time then let every
        // placement load.
        appStart(beforeLaunch)
        idle(20)
        assertTrue(events.contains("onAdMediationDidLaunch"))
        events.clear()
    }

    private fun closeFullScreenAd() {
        // The full-screen ad is taken to be the view added last to the content, and clicking it
        // closes it.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        content.getChildAt(content.childCount - 1).performClick()
    }

    private fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Each call is recorded as the method name, plus a space and the argument when the first
     * parameter type is String, and returns null. That fits only methods returning void or an
     * object, since null cannot be unboxed to a primitive.
     */
    private fun <T> recorder(type: Class<T>, into: MutableList<String> = events): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        into.add(method.name + if (method.parameterTypes.firstOrNull() == String::class.java) " ${args[0]}" else "")
        null
    })
}
