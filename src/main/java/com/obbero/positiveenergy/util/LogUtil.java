/*
 * Wraps android.util.Log so info and error messages are dropped unless the static debug flag is
 * on; it starts true.
 */
package com.obbero.positiveenergy.util;

import android.util.Log;

public class LogUtil {

    private static boolean isDebug = true;
    
    public static void setDebugMode(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    /**
     * Uses LogUtil's own simple name, "LogUtil", as the tag rather than the caller's class.
     */
    public static void i(String info) {
        if (isDebug)
            i(LogUtil.class, info);
    }

    public static void e(String error) {
        if (isDebug)
            e(LogUtil.class, error);
    }

    public static void i(Class<?> clazz, String info) {
        if (isDebug)
            Log.i(clazz.getSimpleName(), info);
    }

    public static void e(Class<?> clazz, String error) {
        if (isDebug)
            Log.e(clazz.getSimpleName(), error);
    }
}
