package com.ixnotia.admediation.common;

import android.os.Handler;
import android.os.Looper;

/**
 * A pausable timer on the main thread. It fires every interval (or once, when it does not repeat)
 * until invalidated; a resumed timer waits a whole interval again.
 */
public class DGAdTimer {
    public interface TimerRunnable {
        void run(DGAdTimer timer);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TimerRunnable mRunnable;
    private final long mInterval;
    private final boolean mRepeats;
    private boolean mValid = true;
    private boolean mPaused = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRepeats) {
                mHandler.postDelayed(this, mInterval);
            } else {
                mValid = false;
            }
            mRunnable.run(DGAdTimer.this);
        }
    };

    public DGAdTimer(TimerRunnable runnable, long intervalMillis, boolean repeats) {
        mRunnable = runnable;
        mInterval = intervalMillis;
        mRepeats = repeats;
    }

    /** Starts counting from now; the first run comes one interval later. */
    public void scheduleNow() {
        mHandler.removeCallbacks(mTick);
        mPaused = false;
        mHandler.postDelayed(mTick, mInterval);
    }

    public boolean isValid() {
        return mValid;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void pause() {
        mPaused = true;
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (mValid && mPaused) {
            scheduleNow();
        }
    }

    public void invalidate() {
        mValid = false;
        mHandler.removeCallbacks(mTick);
    }
}
