package com.SolmeRio.EmojiFace.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.SolmeRio.EmojiFace.R;

public class AppUtilityMethods {
    private static final AppUtilityMethods INSTANCE = new AppUtilityMethods();

    public static AppUtilityMethods getInstance() {
        return INSTANCE;
    }

    public DisplayMetrics getDisplayMatrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** The theme's action bar size in pixels, 0 when the theme has none. */
    public int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(R.attr.actionBarSize, value, true)) {
            return 0;
        }
        return TypedValue.complexToDimensionPixelSize(value.data, getDisplayMatrics(context));
    }
}
