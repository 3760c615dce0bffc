/*
 * Forwards requests to open the store, privacy policy, user policy and feedback screens to a
 * single registered IDIntent implementation; until setIntentImpl is called with a non-null value,
 * each call silently does nothing.
 */
package com.melteno.external.core;

import com.melteno.external.core.i.IDIntent;

public class DIntent {

    private static IDIntent dIntentImpl;

    public static void setIntentImpl(IDIntent intentImpl) {
        DIntent.dIntentImpl = intentImpl;
    }

    public static void openStore() {
        if (dIntentImpl != null) {
            dIntentImpl.openStore();
        }
    }

    public static void openPrivacy() {
        if (dIntentImpl != null) {
            dIntentImpl.openPrivacy();
        }
    }

    public static void openUserPolicy() {
        if (dIntentImpl != null) {
            dIntentImpl.openUserPolicy();
        }
    }

    public static void openFeedback(){
        if(dIntentImpl != null){
            dIntentImpl.openFeedback();
        }
    }
}
