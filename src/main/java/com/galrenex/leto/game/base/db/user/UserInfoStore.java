/*
 * Keeps one username and password pair in a private SharedPreferences file named after this class.
 * Access goes through one process-wide instance, created on the first getInstance call.
 */
package com.galrenex.leto.game.base.db.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galrenex.leto.game.base.bean.UserInfo;

/**
 * The last account that signed in on this device, for prefilling the login views.
 */
public class UserInfoStore {
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";

    private static UserInfoStore _instance;
    private SharedPreferences _sp;

    private UserInfoStore(Context context) {
        // Takes the application context, so the shared instance holds no activity.
        _sp = context.getApplicationContext().getSharedPreferences(UserInfoStore.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads can't both see null and create two instances. Only the first
     * call's context is used; later contexts are ignored.
     */
    public static synchronized UserInfoStore getInstance(Context context) {
        if (_instance == null) {
            _instance = new UserInfoStore(context);
        }
        return _instance;
    }

    /**
     * Null until an account has been saved.
     */
    public UserInfo getUserInfo() {
        String username = _sp.getString(KEY_USERNAME, null);
        // An empty saved username also counts as no account, so saving "" makes this return null.
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.username = username;
        userInfo.password = _sp.getString(KEY_PASSWORD, "");
        return userInfo;
    }

    public void saveUserInfo(String username, String password) {
        // apply() writes to disk in the background, but getUserInfo sees the new values at once.
        _sp.edit().putString(KEY_USERNAME, username).putString(KEY_PASSWORD, password).apply();
    }
}
