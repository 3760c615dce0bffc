/*
 * Bridges a Cocos engine and native code in both directions: outgoing messages go through a bound
 * channel, and incoming calls are routed to MainExternalDispatcher, whose result is returned as a
 * JSON string.
 */
package com.melteno.external.kit.ccc;

import android.util.Log;

import com.melteno.external.kit.json.MainExternalDispatcher;

public class DCCKit {

    private static CocosEngineChannel cocosEngineChannel;

    public static void bindCocosEngineChannel(CocosEngineChannel channel) {
        cocosEngineChannel = channel;
    }

    /**
     * Logs instead of throwing, whether the channel is unbound or the channel call fails.
     */
    public static void postToCocos(String name, String msg) {
        try {
            if (cocosEngineChannel != null) {
                cocosEngineChannel.postToCocos(name, msg);
            } else {
                Log.w("DCCKit", "cocosEngineChannel is null");
            }
        } catch (Exception e) {
            Log.e("DCCKit", "postToCocos", e);
        }
    }

    public static String callFromCocos(String func, String params) {
        return MainExternalDispatcher.INSTANCE.dispatch(func, params).toJsonString();
    }


    public interface CocosEngineChannel {
        void postToCocos(String name, String data);
    }
}
