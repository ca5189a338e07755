/*
 * Groups six public static string constants, named for login status and user profile fields, as
 * shared key names.
 */
package com.belnelix.android.traxstar.utils;

public class AppPreferenceKeys {
    public static final String IS_LOGIN_SUCCESS = "isLoginSuccess";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String ADDRESS = "address";
    public static final String Name = "name";
    public static final String COOKIE = "cookie";

}
