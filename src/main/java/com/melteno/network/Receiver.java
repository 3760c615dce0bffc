/*
 * Passes each connectivity broadcast on to Network.getInstance(context).onNetworkStatusDidChange
 * without reading the intent's contents.
 */
package com.melteno.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by Network.startMonitoring for connectivity broadcasts.
 */
public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Network.getInstance(context).onNetworkStatusDidChange();
    }
}
