/*
 * Looks up strings and colours through the application context, so callers need no Context, but
 * this only works after the application's onCreate has run.
 */
package com.weldania.fi.common.util;

import com.weldania.fi.MopsiApplication;

public class ResourceUtils {

    public static String getString(int id) {
        return MopsiApplication.getContext().getString(id);
    }

    public static int getColor(int id) {
        return MopsiApplication.getContext().getResources().getColor(id);
    }
}
