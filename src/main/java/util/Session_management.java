/*
 * Saves a signed-in user's fields to private shared preferences and reads them back. Both
 * directions walk the same KEYS list, so every field stored at sign-in is also returned.
 */
package util;

import static Config.BaseURL.*;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The signed-in user, stored under BaseURL's key names.
 */
public class Session_management {
    /**
     * Each key serves both as the JSON field read at sign-in and as the preference name it is
     * stored under.
     */
    private static final String[] KEYS = {KEY_ID, KEY_NAME, KEY_EMAIL, KEY_MOBILE, KEY_BDATE, KEY_CITY,
            KEY_STATE, KEY_COUNTRY, KEY_IMAGE, KEY_TYPE_ID, KEY_STATUS};
    private SharedPreferences prefs;

    public Session_management(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(JSONObject user) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean(IS_LOGIN, true);
        for (String key : KEYS) {
            // optString stores a field missing from the JSON as an empty string instead of
            // skipping it.
            editor.putString(key, user.optString(key));
        }
        // apply writes to disk in the background, but isLoggedIn on the same preferences sees the
        // change at once.
        editor.apply();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(IS_LOGIN, false);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : KEYS) {
            // A key never saved reads as null.
            user.put(key, prefs.getString(key, null));
        }
        return user;
    }
}
