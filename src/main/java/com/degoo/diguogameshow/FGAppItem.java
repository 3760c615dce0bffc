/*
 * Holds the fields of one entry in the promo list's apps array; a missing field reads as an empty
 * string, because optString returns "" for absent keys.
 */
package com.degoo.diguogameshow;

import org.json.JSONObject;

/**
 * One promoted app of the promo list.
 */
public class FGAppItem {
    public String pkg;
    public String name;
    public String url;
    public String adjust_tracker;
    public String adjust_creative;

    FGAppItem(JSONObject json) {
        pkg = json.optString("pkg");
        name = json.optString("name");
        url = json.optString("url");
        adjust_tracker = json.optString("adjust_tracker");
        adjust_creative = json.optString("adjust_creative");
    }
}
