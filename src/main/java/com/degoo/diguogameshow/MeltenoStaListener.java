/*
 * Receives network info, and the IP lookup that MeltenoSta.onIP forwards unchanged.
 */
package com.degoo.diguogameshow;

public interface MeltenoStaListener {
    void onNetworkInfo(String info);

    void onIP(String ip, String cc, boolean proxy);
}
