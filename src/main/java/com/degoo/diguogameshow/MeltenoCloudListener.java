/*
 * Callbacks for cloud-save results, each handing over a JSON string; MeltenoCloud only stores the
 * listener.
 */
package com.degoo.diguogameshow;

public interface MeltenoCloudListener {
    void onCloudAuth(String json);

    void onCloudPullData(String json);

    void onCloudPushData(String json);

    void onCloudPushDeviceData(String json);

    void onCloudPullDeviceData(String json);
}
