/*
 * Told after each update-info fetch whether a usable JSON answer arrived.
 */
package com.degoo.diguogameshow;

public interface RemoteConfigListener {
    void onStart(boolean success);
}
