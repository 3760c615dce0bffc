/*
 * Process-wide singleton that owns the shared Volley request queue and tracks connectivity.
 * startMonitoring registers a receiver for connectivity broadcasts. onNetworkStatusDidChange
 * refreshes the stored NetworkInfo and passes it to each registered listener in order.
 * getNetworkInfo returns the stored value and queries the system only on first use.
 */
package com.melteno.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.melteno.common.Log;

import java.util.ArrayList;

final public class Network
{
    /**
     * Static and set from the first getInstance call. Contexts passed on later calls are ignored.
     */
    private static Context mCtx;
    private static volatile Network mInstance;
    private boolean mMonitoring = false;
    private NetworkInfo mNetworkInfo = null;
    private Receiver mReceiver = null;
    private ArrayList<Listener> mListeners = new ArrayList<>();

    private RequestQueue mRequestQueue;

    //declare getInstance()
    public static Network getInstance(Context context)
    {
        // Double-checked locking. The volatile field ensures other threads see a fully built
        // instance.
        if (mInstance == null){
            synchronized (Network.class) {
                if (mInstance == null) {
                    mInstance = new Network(context);
                }
            }
        }
        return mInstance;
    }

    //Constructor is private to make the class a singleton
    private Network(Context context){
        mCtx = context;
        mRequestQueue= getRequestQueue();
    }

    public RequestQueue getRequestQueue(){
        if (mRequestQueue == null){
            // Uses the application context, so the queue does not hold on to an activity.
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req){
        getRequestQueue().add(req);
    }

    public NetworkInfo getNetworkInfo() {
        // Fetched lazily once. After that, the value changes only when onNetworkStatusDidChange
        // calls updateNetworkInfo.
        if (mNetworkInfo == null)
            updateNetworkInfo();
        return mNetworkInfo;
    }

    public void startMonitoring() {
        // Guards against registering a second receiver while one is active.
        if (!mMonitoring || mReceiver == null)
        {
            mMonitoring = true;
            mReceiver = new Receiver();

            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            mCtx.registerReceiver(mReceiver, intentFilter);
            Log.d("Network: startMonitoring...");
        }
    }

    public void stopMonitoring(){
        mMonitoring = false;
        // Clears listeners as well, so they must register again after a later startMonitoring.
        mListeners.clear();
        if(mReceiver != null) {
            if(mCtx != null) {
                Log.d("Network: stopMonitoring");
                mCtx.unregisterReceiver(mReceiver);
                mReceiver = null;
            }else
                Log.e("Network: stopMonitoring (Context is null!)");
        }
    }

    public void registerListener(Listener listener){
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterListener(Listener listener){
        if (listener != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    public void onNetworkStatusDidChange() {
        updateNetworkInfo();
        for (int i=0; i < mListeners.size(); ++i) {
            mListeners.get(i).onNetworkStatusDidChange(mNetworkInfo);
        }
        // A null NetworkInfo is logged as not connected.
        Log.d("Network: onNetworkDidChange:%s", mNetworkInfo != null && mNetworkInfo.isConnected());
    }

    private void updateNetworkInfo() {
        mNetworkInfo = getNetworkInfo(mCtx);
    }

    private NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            return cm.getActiveNetworkInfo();
        }catch (SecurityException e){
            return null;
        }
    }
}
