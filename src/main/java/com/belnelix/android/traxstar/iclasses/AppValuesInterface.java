/*
 * Shared app constants: string keys, Intent extra keys, on/off values and timing numbers. Fields
 * in an interface are implicitly public static final, so callers read them without an instance.
 * GcmIntentService uses the GCM_* keys, and AddDevice uses the timer constants.
 */
package com.belnelix.android.traxstar.iclasses;

public interface AppValuesInterface {

    String LOGIN_PREFERENCES = "LoginCredential";
    String USER_ID = "userEmailId";
    String LOGIN_STATUS = "login_status";
    String PASSWORD = "userPassword";
    boolean progressShown = true;
    boolean progressNotShown = false;
    /**
     * AddDevice's timer passes this to closeProgress so that a timed-out close shows the try-again
     * toast.
     */
    boolean isFromTimer = true;
    String REMEMBER_CHECK = "remember_check";
    String IS_NORMAL_LOGIN = "normalLogin";
    String ALREADY_LOGIN = "alreadyLogin";
    String FB_USER_NAME = "fbuserName";
    String FB_USER_IMAGE_URL = "fbUserImageURL";

    int MARKER_ZOOM_LEVEL = 15;
    /**
     * 10 * 1000 = 10000. AddDevice uses it as the Timer delay in milliseconds, so its progress HUD
     * closes after ten seconds.
     */
    int CLOSE_PROGRESS_ON_TIMER = 10 * 1000;
    int ONE_SECOND = 1000;
    int HALF_SECOND = 500;

    String USER_APP_ID = "user_app_id";

    /**
     * Holds the same string as LOGIN_STATUS, so both constants name one key.
     */
    String USER_LOGIN_STATUS = "login_status";
    String USER_DATA = "usr_data";
    String USER_EMAIL = "usr_email";
    String USER_PASSWORD = "usr_pass";
    String USER_FB_DATA = "usr_fb_data";
    String USER_FB_NAME = "usr_fb_name";
    String USER_FB_EMAIL = "usr_fb_email";
    String USER_FB_PIC = "usr_fb_pic";
    String APP_IDENTIFIER_TOKEN = "app_identifier_token";
    /**
     * Extra keys under which GcmIntentService passes push data to HomeScreen.
     */
    String GCM_TYPE = "gcm_type";
    String GCM_IMEI = "gcm_imei";
    String GCM_DEV_NUMBER = "gcm_dev_number";
    String GCM_MESSAGE = "gcm_message";
    String ON = "1";
    String OFF = "0";

    String VERSION_LOGIN = "version_login";
    String IS_VERSION_LOGIN = "is_version_login";
    final String PHPSESSID = "PHPSESSID";

    String SOS_OFF = "SosOff";
    String IS_COOKIE_SAVED = "is_cookie_saved";

    String LIVE_TRACKING_OFF = "RegOff";
    String LIVE_TRACKING_ON = "RegOn";

    int DEFAULT_POLLING_TIME_30 = 30;

    String SOS_POLLING_TIME_15 = "15";
    String SOS_POLLING_TIME_30 = "30";

    String SOS_MAX_TIME_2 = "2";
    String SOS_MAX_TIME_5 = "5";
    String SOS_MAX_TIME_10 = "10";
    String SOS_MAX_TIME_15 = "15";
    String SOS_MAX_TIME_20 = "20";
    String SOS_MAX_TIME_25 = "25";
    String SOS_MAX_TIME_30 = "30";

    int RESET_POLLING = 3 * 60;

    int GET_LOCATION_HIT_DURATION = 30 * 1000;
    int GET_LIVE_TRACKING_FIRST_HIT_DURATION = 1;
    int DEVICE_OTF_PACKET_OFF_DURATION = 240;
    int DEVICE_SOS_PACKET_OFF_DURATION = 30;
    int VVDNTrackerWaitTime = 10;

    String OTA = "OTA";
    String OTF = "OTF";

    String SMS_TXTR = "TRXSTR";
    String SMS_CMD = "TRXSTR APN$APN_NAME$";

}
