/*
 * Fetches two JSON documents per package through JsonConfig, the app config and the promo list,
 * and shows a promo interstitial built from the promo list. cacheAppConfig feeds AppConfig twice:
 * first with whatever is already held locally, later with the server's answer through
 * sAppConfigListener, while localAppConfig gives AppConfig a cached-or-bundled copy before any
 * fetch. cacheInterstitial builds the promo URL from the pending attribution values and keeps the
 * list's first app in sInterstitialItem, which showInterstitial displays in a full-screen dialog.
 * setContext must come before any URL is built; the pause flag and the delegate can block a show.
 */
package com.degoo.diguogameshow;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cocos2d.melteno.template.Utils;
import com.ixnotia.admediation.common.DGAdFileHelper;
import com.melteno.common.Security;
import com.melteno.common.util.FileUtil;
import com.melteno.network.JsonConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cross-promotion SDK: loads the app config and the promo list from the maker's server, and
 * shows a promoted app as an interstitial.
 */
public class MeltenoGameShow {
    private static final String TAG = "MeltenoGameShow";
    /**
     * Base of every fetched URL; url() appends the kind and the package name.
     */
    static final String HOST = "https://res.game-studio.example/platform/";
    private static final String APP_CONFIG_ASSET = "Configs/JSON/appconfig.json";

    private static Application sContext;
    private static boolean sDebug;
    private static boolean sInited;
    private static boolean sPaused;
    private static boolean sInterstitialEnable = true;
    private static MeltenoGameShowDelegate sDelegate;
    private static FGAppItem sInterstitialItem;
    /**
     * A LinkedHashMap, so query parameters keep the order in which their keys were first pended; a
     * changed value keeps its key's place.
     */
    private static final Map<String, String> sPending = new LinkedHashMap<>();
    private static JsonConfig sAppConfig;
    private static JsonConfig sPromoList;

    // JsonConfig keeps its listener weakly, so the listeners live here.
    private static final JsonConfig.Listener sAppConfigListener = new Listener() {
        @Override
        public void onJsonResponse(JsonConfig jsonConfig, String error) {
            if (error != null) Log.w(TAG, "app config: " + error);
            // On a failed fetch AppConfig gets null, so its current settings stay while its
            // listener still hears onCacheAppConfig(false).
            AppConfig.update(error == null ? jsonConfig.getJsonObject() : null, true);
        }

        @Override
        public String getAssetsData(JsonConfig jsonConfig, Context context) {
            // Fallback JSON used when nothing is cached; localAppConfig also calls this directly
            // with a null JsonConfig, which this method ignores.
            return DGAdFileHelper.readAssetFileData(context, APP_CONFIG_ASSET);
        }
    };

    private static final JsonConfig.Listener sPromoListener = new Listener() {
        @Override
        public void onJsonResponse(JsonConfig jsonConfig, String error) {
            if (error != null) Log.w(TAG, "promo list: " + error);
            // Runs even after an error and picks from whatever object the JsonConfig still holds;
            // pickInterstitial leaves the current item alone when that object has no first app.
            pickInterstitial(jsonConfig.getJsonObject());
        }
    };

    /**
     * Base listener with no bundled fallback and no reaction to cached data, so subclasses only
     * implement onJsonResponse; RemoteConfig uses it too.
     */
    abstract static class Listener implements JsonConfig.Listener {
        @Override
        public String getAssetsData(JsonConfig jsonConfig, Context context) {
            return null;
        }

        @Override
        public void onCacheData(JsonConfig jsonConfig) {
        }
    }

    /**
     * Must be called before cacheAppConfig, cacheInterstitial or any url() call, since they all
     * read this context.
     */
    public static void setContext(Application app) {
        sContext = app;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * Only sets the flag that isInited reports.
     */
    public static void start() {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }

    /** Loads the app config: the cached (or bundled) one at once, then the server's. */
    public static void cacheAppConfig() {
        // One JsonConfig per process; later calls reuse it and only trigger another fetch.
        if (sAppConfig == null) {
            sAppConfig = new JsonConfig(sContext, url("appconfig"), 0, sAppConfigListener);
        }
        sAppConfig.async(sContext);
        // Applies what the JsonConfig already holds without notifying AppConfig's listener
        // (fromServer is false); the server's answer arrives later through sAppConfigListener.
        AppConfig.update(sAppConfig.getJsonObject(), false);
    }

    /**
     * The app config a start has at once: the one its JsonConfig cached, else the bundled one; empty
     * when neither parses, null before the start-up gives the context.
     */
    static JSONObject localAppConfig() {
        if (sContext == null) return null;
        // Reads the file whose path is keyed by Security.md5 of the app-config URL.
        String json = FileUtil.readFile(FileUtil.getFilePath(sContext, Security.md5(url("appconfig"))));
        try {
            // A cached text of two characters or fewer, such as "{}" or "", counts as nothing
            // cached, so the bundled asset is parsed instead.
            return new JSONObject(json != null && json.length() > 2 ? json : sAppConfigListener.getAssetsData(null, sContext));
        } catch (Exception e) {
            // Any failure to parse, whichever source was chosen, yields an empty object rather
            // than null.
            return new JSONObject();
        }
    }

    /** Loads the promo list and keeps its first app for the promo interstitial. */
    public static void cacheInterstitial() {
        // When promo interstitials are disabled, both the fetch and the pick are skipped.
        if (!sInterstitialEnable) return;
        // The URL is built only while no JsonConfig exists; pending() clears it when a value
        // changes, so after pending("network", "Organic") the next call fetches
        // promo/<package>.json?network=Organic.
        if (sPromoList == null) {
            Uri.Builder builder = Uri.parse(url("promo")).buildUpon();
            for (Map.Entry<String, String> entry : sPending.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            sPromoList = new JsonConfig(sContext, builder.build().toString(), 0, sPromoListener);
        }
        sPromoList.async(sContext);
        // Picks at once from what the JsonConfig already holds; the fetched list is picked again
        // in sPromoListener.
        pickInterstitial(sPromoList.getJsonObject());
    }

    private static void pickInterstitial(JSONObject promo) {
        JSONArray apps = promo == null ? null : promo.optJSONArray("apps");
        // Only the first app counts; a missing or empty apps array leaves sInterstitialItem as it
        // was.
        JSONObject first = apps == null ? null : apps.optJSONObject(0);
        if (first != null) {
            sInterstitialItem = new FGAppItem(first);
        }
    }

    /** Attribution values (e.g. the Adjust network) sent along with the next promo list request. */
    public static void pending(String key, String value) {
        // put returns the old value, so a new key or a changed value drops the promo JsonConfig,
        // while repeating the same value keeps it; a null value is never stored.
        if (value != null && !value.equals(sPending.put(key, value))) {
            sPromoList = null;
        }
    }

    public static void setInterstitialEnable(boolean enable) {
        sInterstitialEnable = enable;
    }

    public static void onPause() {
        sPaused = true;
    }

    public static void onResume() {
        sPaused = false;
    }

    public static void setDelegate(MeltenoGameShowDelegate delegate) {
        sDelegate = delegate;
    }

    /**
     * Also gates showInterstitial, but checks neither the pause flag nor the delegate.
     */
    public static boolean hasInterstitial() {
        return sInterstitialEnable && sInterstitialItem != null;
    }

    /**
     * Shows the promoted app on a plain screen. A tap on it hands the app to the
     * ExtensionListener; both buttons close the screen.
     */
    public static boolean showInterstitial(final String event) {
        final Activity activity = Utils.getActivity();
        // Captured once, so the dialog and every callback use the same item even if a later pick
        // replaces sInterstitialItem.
        final FGAppItem item = sInterstitialItem;
        // Refuses while paused, with no current activity, or when the delegate vetoes; in those
        // cases nothing is shown and no callback fires.
        if (!hasInterstitial() || sPaused || activity == null
                || (sDelegate != null && !sDelegate.shouldDisplayInterstitial())) {
            return false;
        }
        // Builds Android views and a Dialog, so this must run on the main thread.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(activity);
        title.setText(item.name);
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        layout.addView(title);
        Button open = new Button(activity);
        // The label depends on whether the package is installed: 打开 (open) if it is, otherwise 下载
        // (download).
        open.setText(FGHelper.getAppIsInstalled(item.pkg) ? "打开" : "下载");
        // Order: delegate click, then the ExtensionListener opens the app, then dismiss, which
        // fires didCloseInterstitial through the dismiss listener.
        open.setOnClickListener(v -> {
            if (sDelegate != null) sDelegate.didClickInterstitial(event, item);
            ExtensionListener listener = Extension.getListener();
            if (listener != null) listener.openDownloadUrl(item.pkg, item.name, item.url);
            dialog.dismiss();
        });
        layout.addView(open);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close);
        dialog.setContentView(layout);
        // Dismissal by either button, or by a back-key cancel, reaches this listener.
        dialog.setOnDismissListener(d -> {
            if (sDelegate != null) sDelegate.didCloseInterstitial();
        });
        dialog.show();
        // Reported only after show(); the item stays current afterwards, so the same app can be
        // shown again.
        if (sDelegate != null) sDelegate.didDisplayInterstitial(event, item);
        return true;
    }

    static String url(String kind) {
        // For kind "promo" and package com.a.b this gives HOST + "promo/com.a.b.json".
        return HOST + kind + "/" + sContext.getPackageName() + ".json";
    }
}
