/*
 * Holds one User in a static field shared across the process through getUser and setUser; init has
 * an empty body.
 */
package com.belnelix.android.traxstar.global;

import android.app.Activity;

import com.belnelix.android.traxstar.bean.User;

public class Global
{

    private static User mUser;

    public static void init(Activity activity)
    {
    }

    public static User getUser()
    {
        return mUser;
    }

    public static void setUser(User user)
    {
        mUser = user;
    }
}
