package com.galrenex.leto.game.base.utils;

import android.text.TextUtils;

public class PhoneUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1\\d{10}$");
    }
}
