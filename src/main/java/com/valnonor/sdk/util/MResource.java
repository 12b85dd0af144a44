/*
 * Looks up resource ids by name and type in the running app's package, so the SDK reaches its
 * layouts, views and colors without compile-time R references.
 */
package com.valnonor.sdk.util;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app's package.
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource matches, and callers get that 0 unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getColor(Context context, String name) {
        // This getColor overload with a theme argument needs API 23 or later; null resolves the
        // color without a theme.
        return context.getResources().getColor(getIdByName(context, "color", name), null);
    }
}
