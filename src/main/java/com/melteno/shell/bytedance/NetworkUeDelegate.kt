/*
 * Watches the activity's network through a ConnectivityManager callback and shows a full-screen
 * dialog while the current network lacks the VALIDATED capability. NetworkObserver turns each
 * capability change, network loss or manual refresh into a list of NetworkFlag values and posts it
 * to the main looper. The delegate then sets isConnected, shows or dismisses the dialog, and
 * reports to the caller's OnNetworkChangedCallback. It follows the activity through a
 * LifecycleEventObserver, or through application callbacks, so that it refreshes on start and
 * unregisters the network callback on destroy.
 */
package com.melteno.shell.bytedance

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.melteno.shell.bytedance.databinding.DialogNetwordUeBinding
import com.melteno.yua.debug.DLog
import com.zenbevio.melteno.UnityActivityLifecycleCallbacks
import kotlin.jvm.JvmStatic

/**
 * 网络连接状态检测
 */
class NetworkUeDelegate private constructor(private val activity: Activity, private val onNetworkChangedCallback: OnNetworkChangedCallback) {
    
    private val log = DLog.withObject("DLog", this)
    
    /**
     * Starts false and changes only when a posted flag list reaches onNetworkChanged on the main
     * thread.
     */
    var isConnected: Boolean = false
        private set
    
    val isLifecycleEnable: Boolean
        get() = activity is LifecycleOwner
    
    /**
     * The observer is built on first use, and its init at once posts the current state and
     * registers for changes. For a LifecycleOwner that first use is normally the ON_START refresh.
     */
    private val networkObserver: NetworkObserver by lazy {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE)
        NetworkObserver(connectivityManager as? ConnectivityManager, this::onNetworkChanged)
    }
    
    private var disconnectDialog: DisconnectDialog? = null
    /**
     * Compared with STARTED in showDialog. It stays INITIALIZED for activities that are not
     * LifecycleOwners, but the check is skipped for them.
     */
    private var lastLifecycle = Lifecycle.State.INITIALIZED
    
    private val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // ON_STOP has CREATED as its target, which is below STARTED. A disconnect reported
            // while stopped still clears isConnected and calls back, but it shows no dialog until
            // the next ON_START refresh reports it again.
            lastLifecycle = event.targetState
            if (event == Lifecycle.Event.ON_DESTROY) {
                log.i("onStateChanged, ON_DESTROY")
                source.lifecycle.removeObserver(this)
                networkObserver.unregister()
            }
            if (event == Lifecycle.Event.ON_START) {
                log.i("onStateChanged, ON_START")
                refresh()
            }
        }
    }
    
    init {
        // Without a LifecycleOwner there is no automatic refresh on start, and showDialog skips its
        // lifecycle check; the application's callbacks unregister when the activity is destroyed.
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(lifecycleObserver)
        } else {
            activity.application.registerActivityLifecycleCallbacks(object : UnityActivityLifecycleCallbacks() {
                override fun onActivityDestroyed(destroyed: Activity) {
                    // These callbacks receive every activity of the application, so only the bound
                    // activity's destruction is acted on.
                    if (destroyed !== activity) return
                    destroyed.application.unregisterActivityLifecycleCallbacks(this)
                    networkObserver.unregister()
                }
            })
        }
    }
    
    companion object {
        @JvmStatic
        fun bind(activity: Activity, callback: OnNetworkChangedCallback): NetworkUeDelegate {
            return NetworkUeDelegate(activity, callback)
        }
    }
    
    /**
     * Entry order fixes the order of the flag lists. Only VALIDATED decides the connected state.
     * Before API 24, all four are required of the requested network.
     */
    enum class NetworkFlag(val capability: Int) {
        INTERNET(NetworkCapabilities.NET_CAPABILITY_INTERNET),
        NOT_METERED(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
        NOT_VPN(NetworkCapabilities.NET_CAPABILITY_NOT_VPN),
        VALIDATED(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
    
    interface OnNetworkChangedCallback {
        fun onNetworkChanged(activity: Activity, connect: Boolean)
    }
    
    fun show(){
        log.i("show")
        showDialog()
    }
    
    /**
     * The re-read runs on the UI thread after pending view work. Its result arrives later, through
     * a second post from NetworkObserver. Failures reaching the window are only logged.
     */
    fun refresh() {
        try {
            activity.window.decorView.post { networkObserver.refresh() }
        } catch (throwable: Throwable) {
            log.e("refresh", throwable)
        }
    }
    
    /* ----------------------- disconnect dialog ----------------------- */
    
    private class DisconnectDialog(context: Context, private val onRefreshClick: () -> Unit) : Dialog(context) {
        
        private val binding = DialogNetwordUeBinding.inflate(layoutInflater)

        /**
         * An empty body keeps the back key from closing the dialog.
         */
        @Deprecated("Deprecated in Java")
        override fun onBackPressed() {}
        
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(binding.root)
            // Hides the system bars, clears the background and stretches the panel over the whole
            // activity so that it covers the game view.
            window?.also { window ->
            
                val controller = WindowInsetsControllerCompat(window, binding.root)
                controller.hide(WindowInsetsCompat.Type.systemBars())
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
                window.attributes = window.attributes.apply {
                    x = 0
                    y = 0
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.MATCH_PARENT
                }
            
            }
            
            setCanceledOnTouchOutside(false)
            
            binding.settingsButton.setOnClickListener {
                openNetworkSettings(context)
            }
            
            binding.refreshButton.setOnClickListener {
                onRefreshClick()
            }

        }
    
        fun openNetworkSettings(context: Context){
            // Opens the platform wireless settings screen from the dialog's context. The dialog
            // stays up until a later report with VALIDATED dismisses it.
            val intent = Intent("android.settings.WIRELESS_SETTINGS")
            context.startActivity(intent)
        }
        
    }
    
    /**
     * Any list without VALIDATED counts as disconnected, including the empty lists sent for a lost
     * network or a missing manager. For example, [INTERNET, NOT_METERED] reports false and
     * [INTERNET, VALIDATED] reports true. The callback fires on every report, even when the state
     * has not changed.
     */
    private fun onNetworkChanged(flags: List<NetworkFlag>) {
        log.i("onNetworkChanged")
        if (isDisconnect(flags)) {
            isConnected = false
            showDialog()
            onNetworkChangedCallback.onNetworkChanged(activity = activity, connect = false)
        } else {
            isConnected = true
            disconnectDialog?.dismiss()
            disconnectDialog = null
            onNetworkChangedCallback.onNetworkChanged(activity = activity, connect = true)
        }
    }
    
    /**
     * Guards run in this order: not started, already showing, then activity finishing. Only the
     * last one stops listening for the network.
     */
    private fun showDialog() {
        log.i("showDialog")
        if (isLifecycleEnable && lastLifecycle < Lifecycle.State.STARTED) {
            log.i("showDialog, break, lifecycle is not started")
            return
        }
        if (disconnectDialog?.isShowing == true) {
            log.i("showDialog, break, dialog is showing")
            return
        }
        if (activity.isFinishing || activity.isDestroyed) {
            networkObserver.unregister()
            log.i("showDialog, break, activity is finishing or destroyed")
            return
        }
        // A fresh dialog is created each time and replaces the previous reference. Its refresh
        // button triggers the same re-read as refresh().
        disconnectDialog = DisconnectDialog(activity, this::refresh)
        disconnectDialog?.show()
    }
    
    private fun isDisconnect(flags: List<NetworkFlag>): Boolean {
        return !isActive(flags)
    }
    
    private fun isActive(flags: List<NetworkFlag>): Boolean {
        return flags.contains(NetworkFlag.VALIDATED)
    }
    
    /**
     * 需要配置以下权限
     * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
     */
    class NetworkObserver(private val manager: ConnectivityManager?, private val onNetworkChangedCallback: (List<NetworkFlag>) -> Unit) : ConnectivityManager.NetworkCallback() {
        
        private val log = DLog.withObject("DLog", this)
    
        /**
         * All results are delivered on the main thread, whatever thread ConnectivityManager calls
         * back on.
         */
        private val callbackHandler by lazy { Handler(Looper.getMainLooper()) }

        private var registered = false
    
        /**
         * The current state is posted before registering. The system may also report the current
         * default network right after registration, so two reports can arrive.
         */
        init {
            refresh()
            register()
        }
    
        private fun register() {
            log.i { "register, manager = $manager" }
            // API 24 and later follow whichever network is the default. Older builds listen for
            // networks that have every NetworkFlag capability.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager?.registerDefaultNetworkCallback(this) // 使用默认 network 监听
            } else {
                val builder = NetworkRequest.Builder()
                NetworkFlag.entries.forEach {
                    builder.addCapability(it.capability)
                }
                manager?.registerNetworkCallback(builder.build(), this) // 使用指定 network 监听
            }
            // Set even when the manager is null, in which case unregister only clears the flag.
            registered = true
        }
        
        /**
         * Only a registered callback is unregistered: a finishing activity's disconnect report and
         * its later ON_DESTROY both end up here.
         */
        fun unregister() {
            log.i { "unregister" }
            // Guards against repeated calls, for example from showDialog on a finishing activity
            // followed by destroy handling.
            if (!registered) return
            registered = false
            manager?.unregisterNetworkCallback(this)
        }
        
        fun refresh() {
            log.i { "refresh" }
            // A null manager or no active network ends in update(null), which reports an empty
            // list.
            manager?.activeNetwork.run(this::update)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            log.i { "onCapabilitiesChanged, network = $network, networkCapabilities = $networkCapabilities" }
            updateCapabilities(networkCapabilities)
        }
        override fun onAvailable(network: Network) {
            log.i { "onAvailable, network = $network" }
        }
        
        override fun onLost(network: Network) {
            log.i { "onLost, network = $network" }
            // A lost network is always reported as an empty list. If another network becomes the
            // default, its own capability change reports it afterwards.
            update(null)
        }
        
        override fun onUnavailable() {
            log.i { "onUnavailable" }
        }
    
        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            log.i { "onLinkPropertiesChanged, network = $network, linkProperties = $linkProperties" }
        }
    
        override fun onLosing(network: Network, maxMsToLive: Int) {
            log.i { "onLosing, network = $network, maxMsToLive = $maxMsToLive" }
        }
    
        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            log.i { "onBlockedStatusChanged, network = $network, blocked = $blocked" }
        }
        
        private fun update(network: Network?) {
            if (manager == null || network == null) {
                onNetworkChanged(emptyList())
                return
            }
            updateCapabilities(manager.getNetworkCapabilities(network))
        }
        
        /**
         * For example, capabilities INTERNET, VALIDATED and a VPN transport give [INTERNET,
         * VALIDATED], because NOT_VPN is absent.
         */
        private fun updateCapabilities(caps: NetworkCapabilities?) {
            if (caps == null) {
                onNetworkChanged(emptyList())
                return
            }
            val list = mutableListOf<NetworkFlag>()
            NetworkFlag.entries.forEach {
                if (caps.hasCapability(it.capability)) {
                    list.add(it)
                }
            }
            onNetworkChanged(list)
        }
        
        /**
         * Posting keeps the reports in order and defers them, so callers never see the result
         * inside refresh() itself.
         */
        private fun onNetworkChanged(flags: List<NetworkFlag>){
            log.i { "onNetworkChanged, flags = ${flags.joinToString { it.name }}" }
            callbackHandler.post {
                onNetworkChangedCallback(flags)
            }
        }
        
    }
}
