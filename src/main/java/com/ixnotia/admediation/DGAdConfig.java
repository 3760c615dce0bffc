/*
 * Singleton that fetches the ad mediation JSON config through JsonConfig, from a URL built from
 * the app package name, and supplies a bundled asset as fallback data. async creates the
 * JsonConfig on its first call and reuses it afterward. getAdConfig reads the JsonConfig's current
 * object, so async must run first because adConfig stays null until then.
 */
package com.ixnotia.admediation;

import android.content.Context;
import android.text.TextUtils;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdFileHelper;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdType;
import com.melteno.network.JsonConfig;

import org.json.JSONObject;

public class DGAdConfig implements JsonConfig.Listener {

    /**
     * A null type maps to an empty string instead of throwing.
     */
    public static String adTypeToString(DGAdType type) {
        if (null == type) {
            return "";
        }
        return type.getTypeName();
    }

    //初始配置,默认
    public static final String AD_CONFIG = "tp.txt";
    //初始配置,测试
    public static final String AD_TEST_CONFIG = "tp_t.txt";

    /**
     * Not final, so assigning AD_TEST_CONFIG here before the asset is read makes getAssetsData
     * load the test file.
     */
    public static String AD_CONFIG_NAME = AD_CONFIG;
    private static DGAdConfig mInstance;

    public static synchronized DGAdConfig getInstance() {
        if (null == mInstance) {
            mInstance = new DGAdConfig();
        }
        return mInstance;
    }

    private static final String AD_CONFIG_URL = "https://res.game-studio.example/platform/channel/huawei/ads/%s.json";

    private JsonConfig adConfig;

    public JSONObject getAdConfig() {
        return adConfig.getJsonObject();
    }

    public void async(Context context) {
        if (null == adConfig) {
            // The JsonConfig is created once with this instance as listener; later calls only
            // start another async fetch on the same object.
            adConfig = new JsonConfig(context, getAdConfigUrl(), 1, this);
        }
        adConfig.async(context);
    }

    public static String getAdConfigUrl() {
        return String.format(AD_CONFIG_URL, DGAdUtils.getPackageName());
    }

    @Override
    public void onCacheData(JsonConfig adJson) {

    }

    @Override
    public void onJsonResponse(JsonConfig adJson, String data) {
    }

    /**
     * Returns the decrypted asset text only for this instance's own JsonConfig; for any other
     * JsonConfig, or a missing or empty asset, it fails the state check and returns null.
     */
    @Override
    public String getAssetsData(JsonConfig adJson, Context context) {
        if (adJson == this.adConfig) {
            String data = DGAdFileHelper.readAssetFileData(context, AD_CONFIG_NAME);
            if (!TextUtils.isEmpty(data)) {
                return DGAdSetting.getDecryptString(data);
            }
        }
        DGAdAssert.checkState(false);
        return null;
    }
}
