/*
 * Supplies the Cast receiver application id. It uses the value stored under "receiverId" in the
 * private "chromecast" preferences file, and falls back to the chromecast_app_id string resource.
 */
package com.drabelix.hidive.global.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabelix.androidcore.chromecast.SmartOptionsProvider;
import com.drabelix.hidive.R;

public class CastOptionsProvider extends SmartOptionsProvider {

    @Override
    protected String getApplicationId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("chromecast", Context.MODE_PRIVATE);
        // The resource string is used only when the key is absent, so any stored value takes
        // priority.
        return preferences.getString("receiverId", context.getString(R.string.chromecast_app_id));
    }
}
