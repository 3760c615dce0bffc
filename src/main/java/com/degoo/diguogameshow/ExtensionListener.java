/*
 * Opens a promoted app; MeltenoGameShow calls it when the interstitial's open button is tapped.
 */
package com.degoo.diguogameshow;

public interface ExtensionListener {
    void openDownloadUrl(String pkgName, String name, String downloadUrl);
}
