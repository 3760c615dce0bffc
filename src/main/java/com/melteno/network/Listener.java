package com.melteno.network;

import android.net.NetworkInfo;

/**
 * Told by Network of every connectivity change; info is null while no network is active.
 */
public interface Listener {
    void onNetworkStatusDidChange(NetworkInfo info);
}
