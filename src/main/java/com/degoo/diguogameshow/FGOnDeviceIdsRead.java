/*
 * Callback of FGHelper.getGoogleAdId, which on this build always delivers null on the main thread.
 */
package com.degoo.diguogameshow;

public interface FGOnDeviceIdsRead {
    void onGoogleAdIdRead(String gaid);
}
