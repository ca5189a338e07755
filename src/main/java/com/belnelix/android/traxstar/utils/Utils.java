/*
 * Holds app-wide state in static fields and offers UI, time, storage and telephony helpers. The
 * state includes the selected device ids, the last latitude and longitude, draft geofence fields,
 * the user type and the IMEI, and any screen can set or read it through the paired accessors. The
 * time helpers turn epoch values into display strings in the device's default time zone.
 * showSimOperator shares device_sim_operator and operatorPosition between its dialog callbacks,
 * then passes the chosen index to AddDeviceScreen or EditDeviceScreen. getUniqueDeviceToken
 * returns "" until setUniqueDeviceToken has stored a value, and again after
 * clearUniqueDeviceToken.
 */
package com.belnelix.android.traxstar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.belnelix.android.traxstar.AddDeviceScreen;
import com.belnelix.android.traxstar.EditDeviceScreen;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.bean.GetOperator;
import com.belnelix.android.traxstar.bean.SMSCheck;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class Utils {
	/**
	 * Default tag for this class's own log calls; getTAG hands it to callers.
	 */
	static String TAG = Utils.class.getSimpleName();
	public static String track_deviceId;
	public static String deviceId;
	public static boolean isFromtrackDevice=false;
	public static String trusted_area_deviceId;
	/**
	 * Both coordinates read 0.0 until setLatitude or setLongitude is called.
	 */
	public static double latitude=0.0;
	public static double longitude=0.0;
	
	/**
	 * The geofence values are kept as Strings and stay null until their setters run.
	 */
	public static String  geofenceId;
	public static String  geofenceName;
	public static String  geofenceRadius;	
	public static String  geofenceTimeFrom;
	public static String  geofenceTimeTo;
	public static String  geofenceSelectedDays;
	
	public static String geofenceLat;
	public static String geofenceLong;

	public static String device_user_type;
	public static String IMEI;

	boolean isConnected = false;
	
	public static String getDevice_user_type() {
		return device_user_type;
	}

	public static void setDevice_user_type(String device_user_type) {
		Utils.device_user_type = device_user_type;
	}

	public static String getIMEI() {
		return IMEI;
	}
	public static void setIMEI(String iMEI) {
		IMEI = iMEI;
	}
	public static String getGeofenceSelectedDays() {
		return geofenceSelectedDays;
	}
	public static void setGeofenceSelectedDays(String geofenceSelectedDays) {
		Utils.geofenceSelectedDays = geofenceSelectedDays;
	}
	public static double getLatitude() {
		return latitude;
	}

	public static String getGeofenceId() {
		return geofenceId;
	}
	public static void setGeofenceId(String geofenceId) {
		Utils.geofenceId = geofenceId;
	}
	public static String getGeofenceName() {
		return geofenceName;
	}
	public static void setGeofenceName(String geofenceName) {
		Utils.geofenceName = geofenceName;
	}
	public static String getGeofenceRadius() {
		return geofenceRadius;
	}	
	public static void setGeofenceRadius(String geofenceRadius) {
		Utils.geofenceRadius = geofenceRadius;
	}
	public static String getGeofenceTimeTo() {
		return geofenceTimeTo;
	}
	public static void setGeofenceTimeTo(String geofenceTimeTo) {
		Utils.geofenceTimeTo = geofenceTimeTo;
	}
	public static String getGeofenceTimeFrom() {
		return geofenceTimeFrom;
	}
	public static void setGeofenceTimeFrom(String geofenceTimeFrom) {
		Utils.geofenceTimeFrom = geofenceTimeFrom;
	}

	public static String getGeofenceLat() {
		return geofenceLat;
	}
	public static void setGeofenceLat(String geofenceLat) {
		Utils.geofenceLat = geofenceLat;
	}
	public static String getGeofenceLong() {
		return geofenceLong;
	}
	public static void setGeofenceLong(String geofenceLong) {
		Utils.geofenceLong = geofenceLong;
	}
	
	
	public static void setLatitude(double latitude) {
		Utils.latitude = latitude;
	}
	public static double getLongitude() {
		return longitude;
	}
	public static void setLongitude(double longitude) {
		Utils.longitude = longitude;
	}
	public static String getTrusted_area_deviceId() {
		return trusted_area_deviceId;
	}
	public static void setTrusted_area_deviceId(String trusted_area_deviceId) {
		Utils.trusted_area_deviceId = trusted_area_deviceId;
	}
	public static boolean isFromtrackDevice() {
		return isFromtrackDevice;
	}
	public static void setFromtrackDevice(boolean isFromtrackDevice) {
		Utils.isFromtrackDevice = isFromtrackDevice;
	}
	public static String getTAG() {
		return TAG;
	}

	public static String getTrack_deviceId() {
		return track_deviceId;
	}
	public static void setTrack_deviceId(String track_deviceId) {
		Utils.track_deviceId = track_deviceId;
	}
	public static String getDeviceId() {
		return deviceId;
	}

	public static void setDeviceId(String deviceId) {
		Utils.deviceId = deviceId;
	}

	
	/**
	 * debug is fixed to true here, so every call reaches Log.d with the caller's tag.
	 */
	public static void showLogs(String TAG, String msg)
	{
		boolean debug = true;
		if(debug)
		{
			Log.d(TAG, msg);
		}
	}
	/**
	 * Same pattern as showLogs but at error level; this file also uses it for ordinary tracing.
	 */
	public static void showErrorLogs(String TAG, String msg)
	{
		boolean debug = true;
		if(debug)
		{
			Log.e(TAG, msg);
		}
	}
	/**
	 * Uses the focused view's window token; with no focused view nothing is hidden and only a log
	 * line is written.
	 */
	public static void hideKeyboard(Activity mActivity) {
		  
		try {
			InputMethodManager mImManager = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hide soft keyboard
			if (mActivity.getCurrentFocus() != null) {
				mImManager.hideSoftInputFromWindow(mActivity.getCurrentFocus()
						.getWindowToken(), 0);
			} else {
				Utils.showLogs(TAG, "Activity CurrentFocus is null");
			}

		} catch (NullPointerException e) {
			Utils.showLogs(TAG, "Null pointer at hide keyboard");
		}
	}
	/**
	 * Takes milliseconds and returns yyyy-MM-dd HH:mm:ss with each field below 10 zero-padded; for
	 * example, 0 ms in a UTC zone gives "1970-01-01 00:00:00".
	 */
	public static String getTime(long timestamp)
	{
		Utils.showLogs(TAG, "timestamp : "+timestamp);

		long timestamp_of_Chats = timestamp;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp_of_Chats);

		int year = calendar.get(Calendar.YEAR);

		int month = calendar.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0, so January must become 1.
		month++;

		int day = calendar.get(Calendar.DAY_OF_MONTH);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		int minute = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);
		String min = minute+"";
		// Pads single digits so each time field is always two characters wide, e.g. 7 becomes
		// "07".
		if(minute<10)
			min = "0"+minute;

		String monthString = month+"";
		if(month<10)
			monthString = "0"+month;

		String dayString = day+"";
		if(day<10)
			dayString = "0"+day;

		String secString = sec+"";
		if(sec<10)
			secString = "0"+sec;

		String hourString = hour+"";
		if(hour<10)
			hourString = "0"+hour;

		return year+"-"+monthString+"-"+dayString+" "+hourString+":"+min+":"+secString;

	}
	/**
	 * Takes seconds, not milliseconds, and returns only HH:mm; for example, 3600 seconds becomes
	 * 3,600,000 ms, which is "01:00" in a UTC zone.
	 */
	public static String getTrustedAreaTime(long timestamp)
	{
		Utils.showLogs(TAG, "timestamp : "+timestamp);

		// The product is computed in long arithmetic, so multiplying by 1000 does not wrap for any
		// realistic seconds value.
		long timestamp_of_Chats = timestamp*1000;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp_of_Chats);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		int minute = calendar.get(Calendar.MINUTE);
		String min = minute+"";
		if(minute<10)
			min = "0"+minute;


		String hourString = hour+"";
		if(hour<10)
			hourString = "0"+hour;

		return hourString+":"+min;

	}
	/**
	 * Takes milliseconds and returns "HH:mm am|pm D-M-YYYY". The hour stays on the 24-hour clock
	 * and the day and month are not padded, so 13:05 on day 7 of month 3 gives "13:05 pm 7-3-"
	 * followed by the year.
	 */
	public static String getHistoryTime(long timestamp)
	{
		Utils.showLogs(TAG, "timestamp : "+timestamp);

		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);

		int year = calendar.get(Calendar.YEAR);

		int month = calendar.get(Calendar.MONTH);
		month++;

		int day = calendar.get(Calendar.DAY_OF_MONTH);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		int minute = calendar.get(Calendar.MINUTE);
		String min = minute+"";
		if(minute<10)
			min = "0"+minute;


		String hourString = hour+"";
		if(hour<10)
			hourString = "0"+hour;

		String ampm = "";
		// Hours 0 to 11 get "am" and 12 to 23 get "pm"; the hour number itself is not converted.
		if(hour<12)
			ampm = "am";
		else
			ampm = "pm";
		
		return hourString+":"+min+" "+ampm+" "+day+"-"+month+"-"+year;

	}

	/**
	 * Instance method that writes the bitmap to NewFolder/myImage.png under external storage,
	 * replacing the previous file on each call.
	 */
	public void saveBitmap(Bitmap bmp,String url){
		String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/NewFolder";
		File dir = new File(file_path);
		// mkdirs also creates any missing parent folders.
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(dir, "myImage.png");
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the file cannot be opened, nothing is written and the method simply returns.
			return;
		}

		bmp.compress(Bitmap.CompressFormat.PNG, 85, fOut);
		// Flush and close sit in separate try blocks, so a flush failure still lets close run.
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}



	}

/**
 * Text of the item picked in showSimOperator's list; "" means nothing has been picked.
 */
public static String device_sim_operator = "";
	
	/**
	 * Sends one text through the default SmsManager. Both PendingIntents are null, so no sent or
	 * delivered result ever reaches the app.
	 */
	public static void sendSms(String phone, String msg, Activity mActivity)
	{
		Utils.showLogs(TAG, "enter sendSms method");
		Utils.showLogs(TAG, "phone---"+phone+"msg-----"+msg);
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(phone, null, msg, null, null);
			
		Utils.showLogs(TAG, "exit sendSms method");
	}
	
	/**
	 * Stores Settings.Secure.ANDROID_ID under "app_identifier_token" in the private "user_app_id"
	 * preferences; commit writes synchronously before returning.
	 */
	public static void setUniqueDeviceToken(Activity mActivity)
	{
		String unique_app_id = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		SharedPreferences prefAppId = mActivity.getSharedPreferences("user_app_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor  editor = prefAppId.edit();
		editor.putString("app_identifier_token", unique_app_id);
		editor.commit();
	}

	public static String  getUniqueDeviceToken(Activity mActivity)
	{
		SharedPreferences prefAppId = mActivity.getSharedPreferences("user_app_id", Context.MODE_PRIVATE);
		// Returns "" when the token was never stored or has been cleared.
		String unique_app_identifier = prefAppId.getString("app_identifier_token", "");
		return unique_app_identifier;
	}

	public static void clearUniqueDeviceToken(Activity mActivity)
	{
		SharedPreferences prefAppId = mActivity.getSharedPreferences("user_app_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor  editor = prefAppId.edit();
		// clear removes every key in the "user_app_id" file, not only the token.
		editor.clear();
		editor.commit();
	}

	static int device_operator_id=0;
	/**
	 * Index of the picked item, with -1 meaning none; the item listener writes it and the OK
	 * listener reads it.
	 */
	static int operatorPosition=-1;
	static boolean isSend = false;
	static boolean isDelivered = false;
	static String SENT = "sent";
	static String DELIVERED = "delivered";

	static SMSCheck mSmsCheck = null;
	/**
	 * Both screens are created lazily on the first dialog and then reused by every later one.
	 */
	static AddDeviceScreen mAddDeviceScreen = null;
	static EditDeviceScreen mEditDeviceScreen = null;
	/**
	 * Lists either operator names or region names, chosen by isFromOperator. On OK, the picked
	 * text goes into edit_text. For operators, the picked index is then passed to callGetRegionAPI
	 * on the add or edit screen, chosen by isFromAddDev. Any exception while building the dialog
	 * is printed and no dialog appears.
	 */
	public static void showSimOperator(final EditText edit_text, final Activity mActivity,final ArrayList<GetOperator> arrayOperator,final Boolean isFromOperator,final Boolean isFromAddDev)
	{
		ArrayList<String> arr= new ArrayList<String>();
		// Each list opens with nothing chosen, so a choice left by an earlier list, or by one
		// closed with cancel, is not taken for this one's.
		device_sim_operator = "";
		operatorPosition=-1;

		if(mAddDeviceScreen==null)
		{
			mAddDeviceScreen = new AddDeviceScreen();
		}
		if(mEditDeviceScreen==null)
		{
			mEditDeviceScreen = new EditDeviceScreen();
		}
		try 
		{
			if(isFromOperator)
			{
			    Utils.showErrorLogs(TAG, "arrayOperator.size() Operator"+arrayOperator.size());
				for(int i = 0;i<arrayOperator.size();i++)
				{
					arr.add(arrayOperator.get(i).getArrOperator());
				}
		   }
			else
			{
			    Utils.showErrorLogs(TAG, "arrayOperator.size() region"+arrayOperator.size());
				for(int i = 0;i<arrayOperator.size();i++)
				{
				  arr.add(arrayOperator.get(i).getArrRegion());
				}
		   }
			
			for(int i = 0;i<arr.size();i++)
			{
				Utils.showErrorLogs(TAG, "-------------------arrayyyy"+arr.get(i));
			}

			final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
			// A checked index of -1 leaves every row unchecked.
			int selected = -1; // does not highlight any single item at start
			final ArrayAdapter<String> aa1 = new ArrayAdapter<String>(
					mActivity,
					android.R.layout.simple_list_item_single_choice, arr);
			builder.setSingleChoiceItems(aa1 , selected,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int pos) {
					device_sim_operator = aa1.getItem(pos);
					Utils.showErrorLogs(TAG, "device_sim_operator------>>" + device_sim_operator);
					  // getPosition returns the first matching item, so with duplicate names the
					  // index can differ from pos; in ["A","B","A"], tapping pos 2 gives
					  // operatorPosition 0.
					  operatorPosition = aa1.getPosition(device_sim_operator);
					Utils.showErrorLogs(TAG, "operatorPosition------>>" + operatorPosition);

				}
			});
			builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Utils.showErrorLogs(TAG, "operatorPosition 1------>>"+operatorPosition);
					// The field is written only when something was picked; it is then cleared, so
					// a second OK cannot reuse the text.
					if(device_sim_operator!=null && !device_sim_operator.isEmpty())
					{
						Utils.showErrorLogs(TAG, "device_sim_operator---next-----"+device_sim_operator);
						edit_text.setText(device_sim_operator);
						device_sim_operator = "";
					}
					
						if(isFromOperator)
						{
							Utils.showLogs(TAG, "ok of operators clicked!!!!!!!!!");
							Utils.showLogs(TAG, "mActivity----"+String.valueOf(mActivity));
							if(isFromAddDev)
							{
								// operatorPosition >= 0 stops an OK with no pick from calling the
								// API. Resetting it to -1 afterwards means a later OK without a
								// new pick does nothing.
								if(mActivity!=null  && arrayOperator!=null  && operatorPosition>=0 && !arrayOperator.isEmpty())
								{
									mAddDeviceScreen.callGetRegionAPI(mActivity,arrayOperator,operatorPosition);				
									operatorPosition=-1;
								}
							}
							else
							{
								if(mActivity!=null  && arrayOperator!=null  && operatorPosition>=0 && !arrayOperator.isEmpty())
								{								
									mEditDeviceScreen.callGetRegionAPI(mActivity,arrayOperator,operatorPosition);				
									operatorPosition=-1;
								}
							}

						}
						else
						{
							Utils.showLogs(TAG, "ok of regions clicked!!!!!!!!!");
							// For regions, OK only warns when nothing is picked; no API call is
							// made.
							if(operatorPosition<0)
							{
								Toast.makeText(mActivity, "Please select region", Toast.LENGTH_LONG).show();
							}
						}
					}
			});
			builder.setNegativeButton("cancel",new DialogInterface.OnClickListener() {
				// The listener is empty; the dialog still closes because AlertDialog buttons
				// dismiss it by default.
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			builder.setTitle(R.string.app_name);
			// Not cancelable, so the dialog closes only through OK or cancel; a choice closed with
			// cancel is dropped when the next list opens.
			builder.setCancelable(false);
			AlertDialog dialog = builder.show();
			dialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Posts to the UI thread, so it can be called from background threads. A null activity or a
	 * null or empty message shows nothing.
	 */
	public static void showToast(final Activity mActivity,final String msg)
	{
		try
		{
			if(mActivity!=null && msg!=null && msg.length()>0)
			{
				mActivity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	// check whether a SIM card is present; false only when it is absent
	public static boolean isSimSupport(Context context)
	{
		// Every state other than SIM_STATE_ABSENT, including unknown or locked, counts as present.
		boolean isSimAvailable = true;
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT)
		{
			Utils.showErrorLogs(TAG, "tm.getSimState()------"+tm.getSimState());
			isSimAvailable = true;
		}
		else
		{
			isSimAvailable = false;
		}
		return isSimAvailable;
	}
	/**
	 * Returns the text from index 1 up to the last ")", so "(+44)UK" gives "+44". Null or empty
	 * input returns "". A non-empty string must contain a ")" after index 0, or substring throws.
	 */
	public static String subString(String completeString)
	{
		String country_code="";
		if(completeString!=null && !completeString.isEmpty())
		{ 
			country_code = completeString.substring(1, completeString.lastIndexOf(")"));
			Utils.showErrorLogs(TAG, "completeString: "+completeString+"required country_code: " + country_code);
		}
		return country_code;
	}
	
}
