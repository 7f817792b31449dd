/*
 * Writes SDK messages at debug level, each one prefixed with the name of the calling method.
 */
package cn.uc.gamesdk.sa.log;

import android.util.Log;

/**
 * SDK日志
 */
public class Logger {

    public static void log(String tag, String method, String message) {
        Log.d(tag, method + ": " + message);
    }
}
