/*
 * Callers set the stored tag before queueing the request, then read isEtagMatch and
 * getResponseEtag once Volley answers. Both are written in parseNetworkResponse, which Volley runs
 * off the main thread before it calls the listeners.
 */
package com.melteno.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JSON GET that sends the cached ETag as If-None-Match. A 304 answer arrives on the error path
 * with isEtagMatch() true; any other answer records the ETag it carries.
 */
public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {
    private String mRequestEtag;
    private String mResponseEtag;
    private boolean mEtagMatch = false;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public void setRequestEtag(String etag) {
        mRequestEtag = etag;
    }

    public String getResponseEtag() {
        return mResponseEtag;
    }

    public boolean isEtagMatch() {
        return mEtagMatch;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Without a tag, Volley's headers pass through unchanged. With one, they are copied first,
        // because super's map, empty by default in Volley, cannot be modified.
        if (mRequestEtag == null) {
            return super.getHeaders();
        }
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("If-None-Match", mRequestEtag);
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        if (response.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            mEtagMatch = true;
            // A 304 carries no body to parse, so it goes to the error listener.
            return Response.error(new VolleyError("not modified"));
        }
        if (response.headers != null) {
            // Read before parsing, so the tag is kept even when the body fails to parse as JSON.
            mResponseEtag = response.headers.get("ETag");
        }
        return super.parseNetworkResponse(response);
    }
}
