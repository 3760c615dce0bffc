package com.ixnotia.admediation;

import android.text.TextUtils;

/**
 * The server's game settings as the ad layer reads them, through the listener the app sets.
 */
public class DGAdRemoteConfig {

    public interface Listener {
        boolean getBoolForKey(String key, boolean defaultValue);

        int getIntForKey(String key, int defaultValue);

        double getDoubleForKey(String key, double defaultValue);

        String getStringForKey(String key, String defaultValue);
    }

    private static DGAdRemoteConfig mInstance;

    public static synchronized DGAdRemoteConfig getInstance() {
        if (mInstance == null) {
            mInstance = new DGAdRemoteConfig();
        }
        return mInstance;
    }

    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * The setting is a list of numbers, "[10,20,30]" or "10,20,30". The default stands for a
     * missing or unreadable one.
     */
    public float[] getFloatArrayForKey(String key, float[] def) {
        String value = mListener != null ? mListener.getStringForKey(key, null) : null;
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        String[] items = value.replace("[", "").replace("]", "").split(",");
        float[] result = new float[items.length];
        try {
            for (int i = 0; i < items.length; i++) {
                result[i] = Float.parseFloat(items[i].trim());
            }
        } catch (NumberFormatException e) {
            return def;
        }
        return result;
    }
}
