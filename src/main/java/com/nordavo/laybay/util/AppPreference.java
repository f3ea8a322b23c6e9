package com.nordavo.laybay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored session: string values kept in the app's shared preferences.
 */
public class AppPreference {

    private static final String PREF_NAME = "laybay_pref";

    private SharedPreferences preferences;

    public AppPreference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void SaveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a key that was never saved.
     */
    public String GetString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Clears every stored value, so the user is signed out.
     */
    public void Logout() {
        preferences.edit().clear().apply();
    }
}
