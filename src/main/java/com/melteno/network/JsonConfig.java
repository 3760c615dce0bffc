/*
 * Keeps a JSON document fetched from a URL up to date, with a file cache and an ETag check. async
 * first fills the in-memory object from the cache file, or else from the listener's asset data. It
 * then sends a GET request, and the response callbacks update the object, the file, the stored
 * ETag and the update time. mReq is non-null only while a request is in flight, which stops
 * overlapping fetches. isDirty decides whether another fetch is due.
 */
package com.melteno.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melteno.common.Log;
import com.melteno.common.Security;
import com.melteno.common.UserPrefs;
import com.melteno.common.util.FileUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers use getJsonObject after onCacheData or onJsonResponse, and check isDirty or isValid to
 * decide whether to refetch.
 */
public class JsonConfig {
    /**
     * Held weakly so the config does not keep the listener alive. Each callback checks get() for
     * null first, so a collected listener is skipped silently.
     */
    private WeakReference<Listener> mListener;

    private String mURL;
    private String mCacheFile;
    /**
     * Zero means no successful fetch or ETag match yet, which makes isDirty true, so the first
     * async always sends a request.
     */
    private Long mUpdateTime = 0L;
    /**
     * An absolute time in milliseconds, compared against System.currentTimeMillis. Zero means the
     * data never expires once fetched.
     */
    private Long mExpireTime = 0L;
    private JSONObject mJsonObject;
    private Context mContext;
    private JsonObjectRequest mReq;
    /**
     * Cleared only on an AuthFailureError, and nothing shown sets it back to true.
     */
    private boolean mIsValid = true;

    public JsonConfig(Context context, String url, int cache_version, Listener listener) {
        mContext = context.getApplicationContext();
        mURL = url;

        // A positive version gives a separate cache file for the same URL: version 3 gives the md5
        // of the URL followed by "3". Zero or a negative version uses the bare md5.
        if (cache_version > 0)
            mCacheFile = String.format("%s%d", Security.md5(url), cache_version);
        else
            mCacheFile = Security.md5(url);

        if (listener != null) {
            mListener = new WeakReference<>(listener);
        }
    }

    public boolean isValid() {
        return mIsValid;
    }

    public String getURL() {
        return mURL;
    }

    /**
     * True before any successful update. Afterwards it is true only if an expire time is set and
     * has passed, so fetched data without an expire time never goes dirty again.
     */
    public boolean isDirty() {
        if (mUpdateTime > 0) {
            if (mExpireTime > 0)
                return mExpireTime <= System.currentTimeMillis();
            else return false;
        } else return true;
    }

    public JSONObject getJsonObject() {
        return mJsonObject;
    }

    public void setExpireTime(Long t) {
        mExpireTime = t;
    }

    public interface Listener {
        void onJsonResponse(JsonConfig jsonConfig, String error);

        String getAssetsData(JsonConfig jsonConfig, Context context);

        void onCacheData(JsonConfig jsonConfig);
    }

    public void async(Context cx) {
        // Does nothing while a request is pending or the data is still fresh, so repeated calls
        // are cheap.
        if (isDirty() && mReq == null) {
            if (mJsonObject == null) {
                String path = FileUtil.getFilePath(mContext, mCacheFile);
                if (FileUtil.isFileExists(path)) {
                    String json = FileUtil.readFile(path);
                    // The length test skips empty files and two-character bodies such as "{}".
                    // Only a successful cache parse fires onCacheData; the asset fallback below
                    // does not.
                    if (json != null && json.length() > 2) {
                        try {
                            mJsonObject = new JSONObject(json);
                            if (mListener != null && mListener.get() != null)
                                mListener.get().onCacheData(this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else Log.e(path);
                }

                // Assets are consulted only when the cache gave nothing, so cached server data
                // takes priority over bundled data.
                if (mJsonObject == null && mListener != null && mListener.get() != null) {
                    String json = mListener.get().getAssetsData(this, cx);
                    if (json != null && json.length() > 2)
                        try {
                            mJsonObject = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }
            }

            // The request is sent even when the cache or assets supplied data, because the data is
            // still dirty.
            final String filename = FileUtil.getFilePath(mContext, mCacheFile);
            final String etag_prefs_key = String.format("ETAG_%s", mCacheFile);

            mReq = new JsonObjectRequest(Request.Method.GET, mURL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject json) {
                    boolean bWritten = false;
                    // The ETag must be read before mReq is cleared. Clearing mReq is what lets the
                    // next async call start a new request.
                    String etag = mReq.getResponseEtag();
                    mReq = null;

                    // A body with an "err" key counts as a server error. The previous object and
                    // update time are kept, so the config stays dirty.
                    if (json.has("err")) {
                        if (mListener != null && mListener.get() != null)
                            mListener.get().onJsonResponse(JsonConfig.this, json.optString("err"));
                    } else {
                        try {
                            String jsonString = json.toString();
                            if (jsonString.length() > 2) {
                                mJsonObject = new JSONObject(jsonString);
                                mUpdateTime = System.currentTimeMillis();
                                bWritten = FileUtil.writeFile(filename, json.toString());
                                // The ETag is stored only after a successful write, so a saved
                                // ETag always describes the file on disk.
                                if (bWritten && etag != null) {
                                    UserPrefs.getSharedPreferences().edit().putString(etag_prefs_key, etag).apply();
                                }
                            }

                            if (mListener != null && mListener.get() != null)
                                mListener.get().onJsonResponse(JsonConfig.this, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mListener != null && mListener.get() != null)
                                mListener.get().onJsonResponse(JsonConfig.this, e.getMessage());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError v) {
                    String err = v.getMessage();
                    if (v instanceof AuthFailureError) {
                        // An auth failure marks the config invalid and replaces the message with a
                        // fixed text.
                        mIsValid = false;
                        err = "s3 file no found";
                    }

                    // An ETag match is treated as success. The cached data is kept, the update
                    // time is refreshed and the listener gets a null error.
                    boolean unchanged = mReq.isEtagMatch();
                    if (unchanged) {
                        mUpdateTime = System.currentTimeMillis();
                    }

                    mReq = null;

                    if (mListener != null && mListener.get() != null) {
                        if (unchanged)
                            mListener.get().onJsonResponse(JsonConfig.this, null);
                        else
                            mListener.get().onJsonResponse(JsonConfig.this, TextUtils.isEmpty(err) ? "unknown error" : err);
                    }
                }
            });
            // Turns off Volley's own response cache, so the file above is the only cache.
            mReq.setShouldCache(false);
            // An ETag is sent only when the cache file exists. Otherwise a match could leave
            // nothing to load.
            if (FileUtil.isFileExists(filename)) {
                String etag = UserPrefs.getSharedPreferences().getString(etag_prefs_key, null);
                mReq.setRequestEtag(etag);
            }

            Network.getInstance(mContext).addToRequestQueue(mReq);
        }
    }
}
