package com.degoo.diguogameshow;

/**
 * Cloud saves. Nothing in the app asks for a cloud call yet, so the listener is only kept.
 */
public class MeltenoCloud {
    private static MeltenoCloudListener sListener;

    public static void setListener(MeltenoCloudListener listener) {
        sListener = listener;
    }
}
