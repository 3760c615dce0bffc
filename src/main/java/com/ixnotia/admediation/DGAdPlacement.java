/*
 * Holds one ad placement's name, ad type, listener and a stack of JSON tokens, and drives a
 * refresh timer whose ticks call onRefresh. Lifecycle calls map onto that timer: pause and resume
 * toggle it, while destroy and enableCache(false) drop it. The show, hide and cache methods are
 * empty or return false here, and onRefresh only logs, so real ad behaviour has to come from
 * overriding them.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdStack;
import com.ixnotia.admediation.common.DGAdTimer;
import com.ixnotia.admediation.listener.DGAdPlacementListener;
import com.ixnotia.admediation.type.DGAdType;

import org.json.JSONException;
import org.json.JSONObject;

public class DGAdPlacement {

    /**
     * Default refresh period in seconds, turned into 30000 ms by the no-argument
     * startRefreshTimer.
     */
    private static final int DEF_REFRESH_SECS = 30;
    /**
     * Shared by all placements and filled once by getIntervals.
     */
    private static int[] intervals;
    private DGAdTimer mRefreshTimer = null;
    private boolean mEnabled = true;
    private String mPlacement = null;
    private DGAdStack<String> mTokens = new DGAdStack<>();

    public DGAdType mAdType;
    protected DGAdPlacementListener mListener;

    public DGAdPlacement(String placement, DGAdType adType, DGAdPlacementListener listener) {
        mPlacement = placement;
        mAdType = adType;
        mListener = listener;
    }

    /**
     * Reads the remote config array on the first call and caches it, truncating each float toward
     * zero, so a value of 12.7 becomes 12. If the key is absent, the default gives {10, 20, 30,
     * 40, 50}. Config changes made after the first call are not seen.
     */
    public static int[] getIntervals() {
        if (intervals == null) {
            float[] temp = DGAdRemoteConfig.getInstance().getFloatArrayForKey("MAX_intervals", new float[]{10, 20, 30, 40, 50});
            intervals = new int[temp.length];
            for (int i = 0; i < temp.length; i++) {
                intervals[i] = (int) temp[i];
            }
        }
        return intervals;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Disabling stops and drops the timer and hides the ad. Enabling only sets the flag and does
     * not restart the timer.
     */
    public void enableCache(boolean enable) {
        mEnabled = enable;
        if (!enable) {
            stopRefreshTimer();
            hideAD();
        }
    }

    public void destroy() {
        stopRefreshTimer();
    }

    public void pause() {
        pauseRefreshTimer();
    }

    public void resume() {
        resumeRefreshTimer();
    }

    public DGAdType getAdtype() {
        return mAdType;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public DGAdStack<String> getTokens() {
        return mTokens;
    }

    /**
     * Parses the top token as JSON and returns its "id" field, or "" when that field is missing.
     * Returns null when there is no top token or when the token is not valid JSON.
     */
    public String getSceneId() {
        String temp = getTokens().top();
        if (temp != null) {
            try {
                JSONObject jb = new JSONObject(temp);
                return jb.optString("id", "");
            } catch (JSONException e) {
                DGAdLog.e(e.getMessage());
            }
            return null;
        } else {
            return null;
        }
    }

    public DGAdPlacementListener getListener() {
        return mListener;
    }

    public void onRefresh(DGAdTimer timer) {
        DGAdLog.v("DGAdPlacement onRefresh:%s", mPlacement);
    }

    protected void startRefreshTimer() {
        startRefreshTimer(DEF_REFRESH_SECS * 1000);
    }

    /**
     * With an interval of 0 or less and no valid timer, nothing starts. If a valid timer already
     * exists, the interval is ignored and the timer is only resumed, so applying a new period
     * needs stopRefreshTimer first.
     */
    protected void startRefreshTimer(long interval) {
        if (interval <= 0 && (mRefreshTimer == null || !mRefreshTimer.isValid())) {
            return;
        }
        if (mRefreshTimer == null || !mRefreshTimer.isValid()) {
            mRefreshTimer = new DGAdTimer(new DGAdTimer.TimerRunnable() {
                @Override
                public void run(DGAdTimer timer) {
                    DGAdPlacement.this.onRefresh(timer);
                }
            }, interval, true);
            // Runs the first tick right away rather than after one period.
            mRefreshTimer.scheduleNow();
        } else {
            resumeRefreshTimer();
        }
    }

    public void pauseRefreshTimer() {
        if (mRefreshTimer != null && mRefreshTimer.isValid() && !mRefreshTimer.isPaused()) {
            mRefreshTimer.pause();
        }
    }

    public void resumeRefreshTimer() {
        if (mRefreshTimer != null && mRefreshTimer.isValid() && mRefreshTimer.isPaused()) {
            mRefreshTimer.resume();
        }
    }

    /**
     * Clearing the field after invalidate lets the next startRefreshTimer build a fresh timer.
     */
    protected void stopRefreshTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.invalidate();
            mRefreshTimer = null;
        }
    }

    public boolean hasCached() {
        return false;
    }

    public void hideAD() {
    }

    public void showAD(boolean inner) {
    }

    public void showADByPlatforms(long lifeTime) {
    }
}
