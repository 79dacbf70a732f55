package com.velnodex.admanagement.util;

import android.util.Log;

import com.velnodex.admanagement.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal log facility class to SDK.
 */
public final class YoLog
{
    // logging conditionals
    public static final int DEBUG_PLAYBACK       = 1;
    public static final int DEBUG_LIFECYCLE      = 1 << 1;
    public static final int DEBUG_POLLING        = 1 << 2;
    public static final int DEBUG_REPORTS        = 1 << 3;
    public static final int DEBUG_STATE_MACHINE  = 1 << 4;
    public static final int DEBUG_HTTP_REQUESTS  = 1 << 5;
    public static final int DEBUG_PARSING        = 1 << 6;
    public static final int DEBUG_VALIDATION     = 1 << 7;
    /**
     * Sets every bit except the sign bit, so flags added later are covered too.
     */
    public static final int DEBUG_ALL            = 0x7FFFFFFF;

    // maximum log length
    private static final int MAX_LOG_LENGTH = 4000;

    // debug flags for logging

    private static int mDebugFlags = 0;

    /** set the current debug flags */
    public static void setDebugFlags(int flags)
    {
        mDebugFlags = flags;
    }

    /** current debug flags */
    public static int getDebugFlags()
    {
        return mDebugFlags;
    }

    private interface LogCallback
    {
        void log(String message);
    }

    private YoLog()
    {
    }

    /** mimics Log.d */
    public static void d(int logType, String tag, String message)
    {
        // Debug and info output appear only when the type's bit is set in the flags; error and
        // warning output is always written.
        if ((logType & mDebugFlags) > 0)
            log(message, msg -> Log.d(tag, msg));
    }

    /** mimics Log.e */
    public static void e(String tag, String message)
    {
        log(message, msg -> Log.e(tag, msg));
    }

    /** mimics Log.e */
    public static void e(String tag, String message, Throwable t)
    {
        log(message, t, msg -> Log.e(tag, msg));
    }

    /** mimics Log.i */
    public static void i(int logType, String tag, String message)
    {
        if ((logType & mDebugFlags) > 0)
            log(message, msg -> Log.i(tag, msg));
    }

    /** mimics Log.w */
    public static void w(String tag, String message)
    {
        log(message, msg -> Log.w(tag, msg));
    }

    /** mimics Log.w */
    public static void w(String tag, String message, Throwable t)
    {
        log(message, t, msg -> Log.w(tag, msg));
    }

    /** trace log */
    public static void trace(String message)
    {
        YoLog.d(DEBUG_VALIDATION, Constant.getLogTag(2), "[" + System.currentTimeMillis() + "][YoSDK:" + message + "]");
    }

    /** @return debug flags resolved into their ascii string representation.
     */
    public static String resolveDebugFlags()
    {
        // Only an exact DEBUG_ALL value prints as "DEBUG_ALL". Any other combination is listed bit
        // by bit, e.g. 0b101 gives "DEBUG_PLAYBACK|DEBUG_POLLING", and 0 gives an empty string.
        if (mDebugFlags == DEBUG_ALL)
            return "DEBUG_ALL";
        final List<String> dbgflags = new ArrayList<>();
        if ((mDebugFlags & DEBUG_PLAYBACK) > 0)
            dbgflags.add("DEBUG_PLAYBACK");
        if ((mDebugFlags & DEBUG_LIFECYCLE) > 0)
            dbgflags.add("DEBUG_LIFECYCLE");
        if ((mDebugFlags & DEBUG_POLLING) > 0)
            dbgflags.add("DEBUG_POLLING");
        if ((mDebugFlags & DEBUG_REPORTS) > 0)
            dbgflags.add("DEBUG_REPORTS");
        if ((mDebugFlags & DEBUG_STATE_MACHINE) > 0)
            dbgflags.add("DEBUG_STATE_MACHINE");
        if ((mDebugFlags & DEBUG_HTTP_REQUESTS) > 0)
            dbgflags.add("DEBUG_HTTP_REQUESTS");
        if ((mDebugFlags & DEBUG_PARSING) > 0)
            dbgflags.add("DEBUG_PARSING");
        if ((mDebugFlags & DEBUG_VALIDATION) > 0)
            dbgflags.add("DEBUG_VALIDATION");
        return String.join("|", dbgflags);
    }

    private static void log(String message, LogCallback callback)
    {
        // there is a maximum size on log message length to be logged by Android
        // LogCat (result is that message is not displayed), so split large
        // message into smaller chunks to work round this limitation
        if (message == null) {
            // A null message is logged as the text "null" instead of failing.
            callback.log("null");
        }
        else {
            int index = 0;
            while (true) {
                // Chunks hold at most MAX_LOG_LENGTH characters. A 9000-character message with no
                // newlines is logged as 4000, 4000 and 1000 characters.
                int end = index + MAX_LOG_LENGTH;
                if (end > message.length()) {
                    end = message.length();
                }
                else {
                    // prefer to break just after the last newline within the chunk
                    int newline = message.substring(index, end).lastIndexOf('\n');
                    if (newline != -1)
                        end = newline + index + 1;
                }
                callback.log(message.substring(index, end));
                if (end >= message.length())
                    return;
                index = end;
            }
        }
    }

    private static void log(String message, Throwable t, LogCallback callback)
    {
        if (t == null) {
            log(message, callback);
        }
        else {
            // The stack trace goes on its own line after the message, and both pass through the
            // same chunking.
            if (message != null)
                log(message + "\n" + Log.getStackTraceString(t), callback);
            else
                log(Log.getStackTraceString(t), callback);
        }
    }
}
