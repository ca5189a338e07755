/*
 * Holds app-wide state in public static fields that any class can read or reassign: a scan
 * listener, webservice manager and preferences left null until assigned, plain lists of open
 * activities and dialogs, a click flag and one shared GetDeviceNumber.
 */
package com.belnelix.android.traxstar.constants;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.belnelix.android.traxstar.bean.GetDeviceNumber;
import com.belnelix.android.traxstar.iclasses.IMEIScanListener;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import java.util.ArrayList;

/**
 * 
 * Class to store global variables which will be accessed by entire application.
 * 
 */
public class GlobalConfig {

	public static IMEIScanListener mIMEIScanListener;
	
	public static String DEVICE_IMEI_NUMBER = "";
	public static WebserviceManager mWebserviceManager;
	public static SharedPreferences pref;
	
	public static ArrayList<Activity> activity_opened = new ArrayList<Activity>();
	public static boolean manageClick = false;
	
	/**
	 * Not final, so reassigning either changes the value for every reader.
	 */
	public static String IMEI_NUMBER = "IMEI_NUMBER";
	public static String DEVICE_NAME = "DEVICE_NAME";
	public static GetDeviceNumber mGetDeviceNumber = new GetDeviceNumber();
	public static ArrayList<Dialog> alertDilogList = new ArrayList<Dialog>();	
}
