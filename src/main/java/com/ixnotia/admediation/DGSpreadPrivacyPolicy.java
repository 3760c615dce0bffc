package com.ixnotia.admediation;

import android.app.Activity;

import com.melteno.external.core.DIntent;

/**
 * The ad consent dialog's policy pages: the app's own privacy and user-agreement pages.
 */
public class DGSpreadPrivacyPolicy {

    public static void showPrivacyPolicy(Activity activity) {
        DIntent.openPrivacy();
    }

    public static void showTermsOfService(Activity activity) {
        DIntent.openUserPolicy();
    }
}
