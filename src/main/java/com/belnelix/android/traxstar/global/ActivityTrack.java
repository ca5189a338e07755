/*
 * Keeps one static list of Activity instances, activity_opened, shared across the whole process.
 */
package com.belnelix.android.traxstar.global;

import android.app.Activity;

import com.belnelix.android.traxstar.bean.User;

import java.util.ArrayList;

public class ActivityTrack
{
	private static User mUser;
	public static ArrayList<Activity> activity_opened = new ArrayList();

}
