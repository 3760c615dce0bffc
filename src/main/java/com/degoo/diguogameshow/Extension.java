package com.degoo.diguogameshow;

public class Extension {
    private static ExtensionListener sListener;

    public static void setListener(ExtensionListener listener) {
        sListener = listener;
    }

    static ExtensionListener getListener() {
        return sListener;
    }

    /**
     * The cipher of the bundled encrypted assets is not part of this build, so nothing is decoded:
     * the answer is empty, as when no decoder is set.
     */
    public static String decrypt(String encrypted) {
        return "";
    }
}
