/*
 * Shows a reconnect dialog while the device is offline and hides it once connected. init registers
 * with Network and starts monitoring, and it hooks the retry button and activity resume. Each path
 * funnels into onNetworkStatusDidChange, which shows or dismisses the dialog based on the
 * connection state.
 */
package com.melteno.sdk;

import android.app.Activity;
import android.net.NetworkInfo;

import com.melteno.network.Network;
import com.melteno.network.Listener;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.android.ReConnectDialog;
import com.zenbevio.melteno.UnityActivityLifecycleCallbacks;

public class ReConnectUtils implements Listener {

    private static ReConnectUtils mInstance;
    private ReConnectDialog reconnectDialog;

    public static synchronized ReConnectUtils getInstance() {
        if (mInstance == null)
            mInstance = new ReConnectUtils();
        return mInstance;
    }

    public void init(final Activity mActivity) {
        // Registering before startMonitoring means the listener is already in place when
        // monitoring begins.
        Network.getInstance(mActivity).registerListener(this);
        Network.getInstance(mActivity).startMonitoring();

        if(mActivity != null){
            reconnectDialog = ReConnectDialog.getInstance(mActivity);
            reconnectDialog.setOnItemClickListener(new ReConnectDialog.OnItemClickListener(){
                @Override
                public void onClick(String event) {
                    // Retry closes the dialog and queues a re-check. getNetworkInfo returns the
                    // state stored by Network, refreshed only by its onNetworkStatusDidChange, so
                    // the dialog reappears if that state is still offline.
                    reconnectDialog.dismiss();
                    DGAdUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            onNetworkStatusDidChange(Network.getInstance(mActivity).getNetworkInfo());
                        }
                    }, 1000);
                }
            });

        }

        mActivity.getApplication().registerActivityLifecycleCallbacks( new UnityActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Matches by class name, so a resume of any instance of the initializing
                // activity's class triggers a check.
                if(mActivity.getClass().getName().equals(activity.getClass().getName())) {
                    onNetworkStatusDidChange(Network.getInstance(mActivity).getNetworkInfo());
                }
            }
        } );

        // Checks once at startup, so an app launched offline shows the dialog without waiting for
        // a broadcast.
        onNetworkStatusDidChange(Network.getInstance(mActivity).getNetworkInfo());
    }

    @Override
    public void onNetworkStatusDidChange(NetworkInfo info) {
        // A null NetworkInfo counts as disconnected. The isShowing checks avoid repeated show or
        // dismiss calls.
        if( info != null && info.isConnected() ){
            if(reconnectDialog != null && reconnectDialog.isShowing()){
                reconnectDialog.dismiss();
            }
        }else{

            if(reconnectDialog != null && !reconnectDialog.isShowing()){
                reconnectDialog.show();
            }
        }
    }
}
