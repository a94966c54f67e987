package com.pellenex.baseapp;

import android.content.Context;

public class AppConfig {
    // The value saved under key in the "config" preferences, else the string resource of that name, else "".
    public static String getValue(Context context, String key) {
        String value = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, null);
        if (value != null) {
            return value;
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
