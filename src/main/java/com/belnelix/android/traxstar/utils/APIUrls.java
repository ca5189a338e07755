/*
 * Collects the server base address and the relative endpoint paths that request tasks append to
 * it. URL is resolved once, during class initialisation, from the api.url system property, falling
 * back to a fixed default. Every path here starts and ends with a slash, so the base needs no
 * trailing slash for a joined address to keep single slashes. The signup and white-list tasks
 * build their addresses from their own literals, equal to SIGN_UP and ADD_WHITE_NUMBER, so
 * changing these constants does not reach those tasks.
 */
package com.belnelix.android.traxstar.utils;

public class APIUrls {
    public static final String TAG = "URLSync";
    /**
     * Read only when the class initialises; setting api.url afterwards leaves this value
     * unchanged.
     */
    public static final String URL = System.getProperty("api.url", "https://203.0.113.10");

    /**
     * Example: the signup task posts to URL followed by /signup/, which is the same string as URL
     * + SIGN_UP.
     */
    public static final String SIGN_UP = "/signup/";
    public static final String FB_SIGN_UP = "/signupfb/";
    public static final String LOG_IN = "/login/";
    public static final String LOG_OUT = "/logout/";
    public static final String ADD_PUSH_TOKEN = "/addpushtoken/";

    public static final String ADD_DEVICE = "/adddevice/";
    public static final String LIST_DEVICE = "/listdevice/";
    public static final String VIEW_DEVICE = "/viewdevice/";
    public static final String EDIT_DEVICE = "/editdevice/";
    public static final String DELETE_DEVICE = "/deletedevice/";
    public static final String VIEW_PROFILE = "/viewprofile/";
    public static final String EDIT_PROFILE = "/editprofile/";

    public static final String SET_SOS_ALERT = "/setSOS/";
    public static final String VIEW_SOS = "/viewSOS/";
    public static final String DEFAULT_DEVICE_LOCATION = "/getlocation/";
    public static final String SET_RINGTONE_MODE = "/setringtonemode/";
    public static final String VIEW_RINGTONE_MODE = "/viewringtonemode/";
    public static final String SET_BATTERY_LEVELL = "/setbattery/";
    public static final String VIEW_BATTERY_LEVEL = "/viewbattery/";
    /**
     * Paths declared without final can be reassigned at runtime, and every later use from any
     * caller sees the new path. From CHECK_USER onward, every path is declared this way.
     */
    public static String SET_LOCATION_MODE = "/setLocationMode/";
    public static String GET_LOCATION_MODE = "/getLocationMode/";

    public static final String ADD_FAMILY_NUMBER = "/addfamily/";
    public static final String EDIT_FAMILY_NUMBER = "/editfamily/";
    public static final String VIEW_FAMILY_NUMBER = "/viewfamily/";

    /**
     * ADD_WHITE_NUMBER holds the literal the white-list task appends to URL.
     */
    public static final String ADD_WHITE_NUMBER = "/addwhite/";
    public static final String EDIT_WHITE_NUMBER = "/editwhite/";
    public static final String VIEW_WHITE_NUMBER = "/viewwhite/";

    public static final String ADD_TRUSTED_AREA = "/addgeofence/";
    public static final String EDIT_TRUSTED_AREA = "/editgeofence/";
    public static final String DELETE_TRUSTED_AREA = "/deletegeofence/";
    public static final String VIEW_TRUSTED_AREA = "/viewgeofence/";


    public static final String DELETE_DEVICE_ALARM = "/deletedevicealarm/";
    public static final String DELETE_ALARM_TYPE = "/deletealarmtype/";

    public static final String DELETE_ALARM = "/deletealarm/";
    public static final String SET_GPS_INTERVAL = "/gpsinterval/";
    public static final String VIEW_GPS_INTERVAL = "/viewgpsinterval/";

    public static final String SET__SPEAKER = "/setSpeackerConfig/";
    public static final String GET_SPEAKER = "/getSpeackerConfig/";

    public static final String GET_DEVICE_DETAILS = "/getdeviceDetails/";

    public static String CHECK_USER = "/checkdeviceuser/";
    public static String CHECK_DEVICE_REQUESTS = "/primaryuserrequest/";
    public static String APPROVE_ADD_DEVICE_REQUESTS = "/approvesecondaryuser/";

    public static String GET_ALARM = "/getalarm/";
    public static String GET_HISTORY = "/gethistory/";


    public static String RESET_TRUSTED_AREA = "/resettrustedarea/";

    public static String FORGET_PWD = "/forgetpwd/";

    /**
     * CREATE_CMND points at a general request handler path rather than one named after a single
     * feature.
     */
    public static String CREATE_CMND = "/requesthandler/";
    public static String GET_TRACKER_STATUS = "/gettrackerstatus/";
    public static String GET_TRACKER_LIVE_LOCATION = "/getlivelocation/";
    public static String SET_TRACKER_SOS_STATUS = "/setSosStatus/";
    //End of Google Map

    public static String SET_TRACKER_HBT_TIME = "/setHbtTime/";

    public static String GET_TRACKER_HBT_TIME = "/getHbtInterval/";

    //  SET LT MODE
    public static String SET_LT_MODE = "/setLtmode/";
    public static String GET_LT_MODE = "/getLtmode/";

    //SOS PACKET INTERVAL
    public static String GET_SOS_PACKET_INTERVAL ="/getSOSPacketInterval/";
    public static String SET_SOS_PACKET_INTERVAL="/setSosPacketInterval/";

    //OTA Config
    public static String GET_OTA_CONFIG ="/getOTAconfig/";
    public static String SET_OTA_CONFIG="/setOTAconfig/";

    //GET OPERATOR
    public static String GET_OPERATOR ="/getoperator/";

    //GET REGION
    public static String GET_REGION ="/getregion/";

    //FACTORY RESET
    public static String GET_FACTORY_RESET ="/getFactoryReset/";
    public static String SET_FACTORY_RESET = "/setFactoryReset/";

}
