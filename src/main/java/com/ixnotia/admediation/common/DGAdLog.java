/*
 * Logger kept as one lazily created instance. Static shorthands v, d, i, w, e and a each forward
 * to the matching instance method. Each of those returns at once unless DGAdSetting.isDebug() is
 * true, then compares the configured level with the message's Android priority. Text is run
 * through String.format with Locale.US only when arguments are given, and a formatting failure is
 * logged at error priority instead of being thrown. The tag and level live on the single instance,
 * so a change made through one caller affects all later logging.
 */
package com.ixnotia.admediation.common;

import android.text.TextUtils;
import android.util.Log;

import com.ixnotia.admediation.DGAdSetting;

import java.util.Arrays;
import java.util.Locale;

/**
 * Simple class which handles Log, allowing a custom log tag and
 * logging only when debug is enabled.
 * Useful for debugging and troubleshooting.
 */

public class DGAdLog {
    private static final String LOGTAG = "DGAd";
    /**
     * Starts as LOGTAG; setLogTag leaves it unchanged for a null or empty tag.
     */
    private String mLogTag = LOGTAG;

    /**
     * Threshold: a message is written only when this level's androidLogLevel is at or below the
     * message's Android priority.
     */
    private DGAdLogLevel mLogLevel = DGAdLogLevel.DEBUG;

    private static DGAdLog mInstance = null;

    private static final String ERR_MESSAGE = "Error formating log message: %s, with params: %s";

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized DGAdLog getInstance() {
        if (mInstance == null) {
            mInstance = new DGAdLog();
        }
        return mInstance;
    }

    public static void v(final String message, final Object... args) {
        DGAdLog.getInstance().verbose(message, args);
    }

    public static void d(final String message, final Object... args) {
        DGAdLog.getInstance().debug(message, args);
    }

    public static void i(final String message, final Object... args) {
        DGAdLog.getInstance().info(message, args);
    }

    public static void w(final String message, final Object... args) {
        DGAdLog.getInstance().warn(message, args);
    }

    public static void e(final String message, final Object... args) {
        DGAdLog.getInstance().error(message, args);
    }

    public static void a(final String message, final Object... args) {
        DGAdLog.getInstance().Assert(message, args);
    }

    public void setLogTag(final String logTag) {
        if (!TextUtils.isEmpty(logTag)) {
            mLogTag = logTag;
        }
    }

    public void setLogLevel(DGAdLogLevel logLevel) {
        mLogLevel = logLevel;
    }

    public void verbose(final String message, final Object... args) {
        // With debug off nothing is logged at any level, and the level check is skipped.
        if(!DGAdSetting.isDebug()) {
            return ;
        }

        // Example: if the level holds 3 (Log.DEBUG), a verbose message at Log.VERBOSE (2) is
        // dropped, because 3 <= 2 is false.
        if (mLogLevel.androidLogLevel <= Log.VERBOSE) {
            try {
                // With no arguments the message is logged verbatim, so a text such as "50% done"
                // is never parsed as a format string.
                if (args.length == 0) {
                    Log.v(mLogTag, message);
                } else {
                    Log.v(mLogTag, String.format(Locale.US, message, args));
                }
            } catch (Exception e) {
                Log.e(mLogTag, String.format(Locale.US, ERR_MESSAGE, message, Arrays.toString(args)));
                e.printStackTrace();
            }
        }
    }

    public void debug(final String message, final Object... args) {
        if(!DGAdSetting.isDebug()) {
            return ;
        }

        if (mLogLevel.androidLogLevel <= Log.DEBUG) {
            try {
                if (args.length == 0) {
                    Log.d(mLogTag, message);
                } else {
                    Log.d(mLogTag, String.format(Locale.US, message, args));
                }
            } catch (Exception e) {
                Log.e(mLogTag, String.format(Locale.US, ERR_MESSAGE, message, Arrays.toString(args)));
                e.printStackTrace();
            }
        }
    }

    public void info(final String message, final Object... args) {
        if(!DGAdSetting.isDebug()) {
            return ;
        }
        if (mLogLevel.androidLogLevel <= Log.INFO) {
            try {
                if (args.length == 0) {
                    Log.i(mLogTag, message);
                } else {
                    Log.i(mLogTag, String.format(Locale.US, message, args));
                }
            } catch (Exception e) {
                Log.e(mLogTag, String.format(Locale.US, ERR_MESSAGE, message, Arrays.toString(args)));
                e.printStackTrace();
            }
        }
    }

    public void warn(final String message, final Object... args) {
        if(!DGAdSetting.isDebug()) {
            return ;
        }
        if (mLogLevel.androidLogLevel <= Log.WARN) {
            try {
                if (args.length == 0) {
                    Log.w(mLogTag, message);
                } else {
                    Log.w(mLogTag, String.format(Locale.US, message, args));
                }
            } catch (Exception e) {
                Log.e(mLogTag, String.format(Locale.US, ERR_MESSAGE, message, Arrays.toString(args)));
                e.printStackTrace();
            }
        }
    }

    public void error(final String message, final Object... args) {
        if(!DGAdSetting.isDebug()) {
            return ;
        }
        // Error messages pass whenever the threshold is at or below Log.ERROR (6).
        if (mLogLevel.androidLogLevel <= Log.ERROR) {
            try {
                if (args.length == 0) {
                    Log.e(mLogTag, message);
                } else {
                    Log.e(mLogTag, String.format(Locale.US, message, args));
                }
            } catch (Exception e) {
                Log.e(mLogTag, String.format(Locale.US, ERR_MESSAGE, message, Arrays.toString(args)));
                e.printStackTrace();
            }
        }
    }

    public void Assert(final String message, final Object... args) {
        if(!DGAdSetting.isDebug()) {
            return ;
        }
        // Log.ASSERT (7) is the highest Android priority, so assert messages pass any threshold up
        // to 7.
        if (mLogLevel.androidLogLevel <= Log.ASSERT) {
            try {
                if (args.length == 0) {
                    Log.println(Log.ASSERT, mLogTag, message);
                    // recordException receives the unformatted message in both branches, not the
                    // text with arguments filled in.
                    DGAdSetting.recordException(message);
                } else {
                    Log.println(Log.ASSERT, mLogTag, String.format(Locale.US, message, args));
                    DGAdSetting.recordException(message);
                }
            } catch (Exception e) {
                // Both println and recordException sit inside this try, so an exception thrown
                // from recordException is also caught here and reported as a formatting error.
                Log.e(mLogTag, String.format(Locale.US, ERR_MESSAGE, message, Arrays.toString(args)));
                e.printStackTrace();
            }
        }
    }
}
