/*
 * Callback AppConfig fires after each server app-config answer; false means the fetch failed.
 */
package com.degoo.diguogameshow;

public interface AppConfigListener {
    void onCacheAppConfig(boolean success);
}
