/*
 * Holds the JSON key strings, preference names and HTTP method names that request builders and
 * reply readers use by constant, so a wire-format change is made in one place. The constants are
 * grouped by feature under comments. Many groups reuse the same literal under separate names
 * (device_id, name, type, imei, upgrade, TimeInterval). Two constants with equal values are still
 * independent, so editing one leaves the other unchanged. The signup and white-list tasks read
 * their request keys, plus STATUS and DATA, from here.
 */
package com.belnelix.android.traxstar.utils;

/**
 * Holds only static fields; nothing here is instantiated or computed.
 */
public class APIConstants {


    // Shared preference variables
    public static final String SHARED_PREF_NAME = "shared_pref_name";
    public static final String PREF_SPRING_SECURITY_COOKIE = "pref_spring_security_cookie";
    // from response
    // common fields- keys
    public static final String STATUS = "status";
    public static final String ACTIVE_STATUS = "active";
    /**
     * DATA names the reply field whose text the tasks show or log, and STATUS the boolean they
     * branch on. A reply must carry both for the signup task to show any alert.
     */
    public static final String DATA = "data";
    /**
     * Sent by the signup task as the value under the PLATFRM key.
     */
    public static final String ANDROID_WEB = "android";

    public static final String NAME = "name";
    public static final String ADDRESS = "address";
    public static final String EMAIL = "email";
    public static final String COUNTRY_CODE = "country_code";
    /**
     * CountryCode is the signup key and CountryCode1 to 3 are the white-list keys. COUNTRY_CODE
     * above holds a different literal with an underscore, so the two are not interchangeable.
     */
    public static final String CountryCode = "countrycode";
    public static final String CountryCode1 = "countrycode1";
    public static final String CountryCode2 = "countrycode2";
    public static final String CountryCode3 = "countrycode3";
    public static final String TOKEN = "token";
    public static final String PASSWORD = "password";
    public static final String OLD_PASSWORD = "old_password";
    public static final String NEW_PASSWORD = "new_password";
    public static final String PHONE_NO = "ph_no";
    public static final String APP_IDENTIFIER = "app_Identifier";
    public static final String USER_ID = "userid";
    public static final String PIN = "pin";
    public static final String OPERATOR_ID = "operatorId";
    public static final String OPERATOR_NAME = "operatorName";
    public static final String GEO_ID = "geo_id";
    public static final String REGION_ID = "regionId";
    public static final String REGION_NAME = "regionName";
    public static final String REGION_OPERATOR_ID = "operator_id";
    public static final String DEVICE_NAME = "devicename";
    public static final String PIC = "pic";
    public static final String DEVICE_COUNTRY_CODE = "device_countryCode";
    /**
     * PLATFRM is the key the signup task sends for the platform. PLATFORM at the end of the class
     * holds a different literal, so swapping the two changes the request.
     */
    public static final String PLATFRM = "platform";
    public static final String DEVICE_USER_TYPE = "deviceusertype";
    public static final String DEVICE_IMEI = "deviceimei";
    public static final String CLOUD_FIRMWARE_VERSION = "cloud_firmware_version";
    public static final String DEV_CURRENT_FIRMWARE_VERSION = "dev_current_firmware_version";
    public static final String DEVICE_PHONENO = "device_phoneNo";
    public static final String SERVICE_PROVIDER = "serviceprovider";    /*add device keys*/

    /**
     * This device_id literal is repeated by the SOS, location, heart beat, live tracking, reset
     * and OTA device id keys further down.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String ADD_DEVICE_TYPE = "deviceType";
    public static final String DEFAULT_DEVICE = "default";
    public static final String DEVICE_DETAILS = "device_details";
    public static final String DEVICE_PH_NO = "phoneNumber";
    public static final String DEVICE_BATTERY_STATUS = "deviceBatteryStatus";
    public static final String DEVICE_INVENTORY_TYPE = "deviceInventoryType";
    public static final String DEVICE_REGION = "deviceRegion";
    public static final String DEVICE_APN = "device_apn";
    public static final String DEVICE_SERVICEPROVIDER = "device_ServiceProvider";

    //operator, region, device_Inventory_type, service_provider
    public static final String REGION = "region";
    public static final String LIST_DEVICE_INVENTORY_TYPE = "device_Inventory_type";

    /*edit device keys*/
    public static final String DEVICE_ID_EDIT = "deviceId";
    public static final String DEVICE_NAME_EDIT = "deviceuserName";
    public static final String DEVICE_AGE_EDIT = "deviceuserAge";
    /**
     * DEVICE_PHONE_EDIT and DEVICE_USER_PH_NO share the value deviceuserPhno. Likewise,
     * DEVICE_USER_COUNTRYCODE and CountryCodeEditDevice share deviceuserCountrycode.
     */
    public static final String DEVICE_PHONE_EDIT = "deviceuserPhno";
    /**
     * countryCode differs from CountryCode's value countrycode only by letter case; JSON keys are
     * case-sensitive, so they are distinct keys.
     */
    public static final String DEVICE_COUNTRYCODE = "countryCode";
    public static final String DEVICE_GENDER_EDIT = "deviceuserGender";
    public static final String DEVICE_BLOOD_EDIT = "deviceuserBloodgrp";
    public static final String DEVICE_PIC_EDIT = "deviceuserPic";
    public static final String DEVICE_USER_EDIT = "deviceuser";
    public static final String DEVICE_HEIGHT_EDIT = "deviceuserHeight";
    public static final String DEVICE_DEFAULT_EDIT = "deviceuserDefault";
    public static final String DEVICE_IMEI_EDIT = "deviceSerial";
    //edit device keys new
    public static final String DEVICE_EDIT_REGION = "device_region";
    public static final String DEVICE_APN_GET_LOCATION = "deviceApn";
    public static final String DEVICEAPN = "deviceAPN";
    public static final String APN_EDITED_STATUS_GET_LOCATION = "deviceAPNedited";
    public static final String DEVICE_SERVICE_PROVIDER = "deviceServiceProvider";
    public static final String DEVICE_USER_COUNTRYCODE = "deviceuserCountrycode";
    public static final String CountryCodeEditDevice = "deviceuserCountrycode";
    public static final String ACTIVATION_STATUS_GET_LOCATION = "ActivationStatus";
    public static final String DEVICE_USER_PH_NO = "deviceuserPhno";
    public static final String DEVICE_LOGIN_TYPE ="userFbcheck";

    // GCMIntentService
    public static final String GCM_DEVICE_NUMBER = "deviceNumber";
    public static final String GCM_IMEI = "imei";
    public static final String GCM_TYPE = "type";


    // for Checking User Type

    public static final String DEVICE_POSITION_TYPE = "deviceCommType";


    // for SOS Alert

    public static final String SOS_GET_DEVICE_ID = "device_id";
    public static final String SOS_SET_DEVICE_ID = "device_id";
    public static final String SOS_GET_MAX_DURATION ="SOS_MAX_DURATION";
    /**
     * SOS_GET_POLLING and SOS further down share the literal SOS.
     */
    public static final String SOS_GET_POLLING ="SOS";
    public static final String SOS_TIMEINTERVAL = "TimeInterval";
    public static final String SOS_MAXDURATION = "MaxDuration";
    public static final String RESET = "reset";
    public static final String GET_TRACKER_SOS_STATUS="sosStatus";
    /**
     * Unlike its neighbours, this field is static but not final. Any code can reassign it at
     * runtime, and every later reader sees the new value. LIVE_TRACKING_STATUS and OTF_STATUS
     * behave the same way. Its value differs from GET_TRACKER_SOS_STATUS only by case.
     */
    public static String SOS_STATUS = "SosStatus";
    /**
     * HTTP method names, not JSON keys.
     */
    public static final String POST = "POST";
    public static final String GET = "GET";
    // for get location
    public static final String LOCATION_DEVICE_ID = "device_id";
    public static final String LIVE_TRACKING_ALERT_TYPE = "livetrackingAlertType";
    public static final String LIVE_TRACKING_DEVICEID_FK = "livetracking_deviceid_fk";
    public static final String LIVE_TRACKING_DEVICE_STATUS="DeviceStatus";
    public static final String LIVE_TRACKING_ID = "livetrackingId";
    public static final String LIVE_TRACKING_LAT = "livetrackingLat";
    public static final String LIVE_TRACKING_LOC_TYPE = "livetrackingLocType";
    public static final String LIVE_TRACKING_LON = "livetrackingLon";
    public static final String LIVE_TRACKING_TIME = "livetrackingTime";
    public static String LIVE_TRACKING_STATUS = "LtStatus";
    //Battery Level Test
    public static final String OTF="OTF";
    public static String OTF_STATUS = "OTFStatus";
    public static final String OTA_BATTERY_STATUS="battery_status";

    // for Trusted Area
    public static final String TRUSTED_AREA_ID = "geofenceid";
    /**
     * The trusted area (geofence) name and type keys repeat the literals of NAME and TYPE.
     */
    public static final String TRUSTED_AREA_NAME = "name";
    public static final String TRUSTED_AREA_NOTIFICATION_TYPE = "type";
    public static final String TRUSTED_AREA_LATITUDE = "lat";
    public static final String TRUSTED_AREA_LONGITUDE = "long";
    public static final String TRUSTED_AREA_RADIUS = "radius";
    public static final String TRUSTED_AREA_DAY = "day";
    public static final String TRUSTED_AREA_TIME_FROM = "time_from";
    public static final String TRUSTED_AREA_TIME_TO = "time_to";

    //for Add White Number
    public static final String WHITE_NAME = "name";
    public static final String WHITE_ID = "id";
    public static final String WHITE_NUMBER = "number";
    public static final String WHITE1 = "white1";
    public static final String WHITE2 = "white2";
    public static final String WHITE3 = "white3";
    /**
     * NAME1 to NUMBER3 are the flat request keys the white-list task fills from its params 1 to 6.
     * WHITE1 to WHITE3 above are separate per-entry keys.
     */
    public static final String NAME1 = "name1";
    public static final String NUMBER1 = "number1";
    public static final String NAME2 = "name2";
    public static final String NUMBER2 = "number2";
    public static final String NAME3 = "name3";
    public static final String NUMBER3 = "number3";


    //for Add Family Number
    public static final String FAMILY_NAME = "name";
    /**
     * The family group reuses the name, id and number literals of the white group.
     */
    public static final String FAMILY_ID = "id";
    public static final String FAMILY_NUMBER = "number";
    public static final String FAMILY1 = "family1";
    public static final String FAMILY2 = "family2";
    public static final String FAMILY3 = "family3";


    //for Alarms
    public static final String ALARM_ID = "alarm_id";
    public static final String ALARM_TYPE = "alarm_type";
    public static final String TYPE = "type";
    public static final String MESSAGE = "message";
    public static final String ALARM_DEVICE_NAME = "deviceName";
    public static final String ALARM_TIMESTAMP = "alarmTimestamp";
    public static final String ALARM_DESCRIPTION = "alarmDesc";
    public static final String ALARM_COUNT = "count";
    /**
     * GETLOC_IMEI, IMEI and GCM_IMEI all carry the same imei literal.
     */
    public static final String GETLOC_IMEI = "imei";
    public static final String IMEI = "imei";




    //for History
    public static final String HISTORY_TIME_FROM = "timeform";
    public static final String HISTORY_TIME_TO = "timeto";
    /**
     * These literals are compared with server field names character for character, so they must be
     * kept exactly as they are.
     */
    public static final String HISTORY_LAT = "latitute";
    public static final String HISTORY_LONG = "longitute";
    public static final String HISTORY_TIME = "time";
    public static final String HISTORY_TYPE = "type";
    public static final String TIME = "time";


    //FOR Heart Beat Time

    public static final String HBT = "HBT";
    /**
     * HBT_TIME is uppercase TIME, while TIME above is lowercase; the two are different keys.
     */
    public static final String HBT_TIME = "TIME";
    public static final String HBT_DEVICE_ID = "device_id";
    public static final String HBT_DEVICE_NUMBER = "deviceNumber";
    public static final String HBT_MESSAAGE = "Messaage";
    public static final String GET_HBT_DEVICENUMBER = "deviceNumber";
    public static final String DEVICE_ERROR_RADIUS = "deviceErrorRadius";
    public static final String DEVICE_SOS_PACKET_DURATION = "deviceSosPacketduration";
    public static final String DEVICE_HBT_TIME = "deviceHbtTime";
    public static final String DEVICE_COMMUNICATION_TIME = "deviceCommTime";
    public static final String DEVICE_STATUS = "deviceStatus";
    public static final String DEVICE_LATITUDE = "deviceLatitude";
    public static final String DEVICE_LONGITUDE = "deviceLongitude";
    public static final String DEVICE_MCI = "deviceMci";
    public static final String DEVICE_LAC = "deviceLac";


    //FOR Live Tracking [Get/Set TimeInterval and LT_Status]

    public static final String LT = "LT";
    /**
     * LT, LT_GET_MODE and LT_SET_MODE share one literal. The get and set interval keys share
     * TimeInterval with SOS_TIMEINTERVAL, so get and set requests can use the same key names.
     */
    public static final String LT_GET_DEVICE_ID = "device_id";
    public static final String LT_GET_MODE = "LT";
    public static final String LT_GET_TIME_INTERVAL = "TimeInterval";
    public static final String LT_SET_DEVICE_ID = "device_id";
    public static final String LT_SET_MODE = "LT";
    public static final String LT_SET_TIME_INTERVAL = "TimeInterval";

    public static final String SOS = "SOS";

    /**
     * The reset keys repeat the lt_status, sos_status and battery_status literals used by the OTA
     * keys below.
     */
    public static final String RESET_LT_STATUS = "lt_status";
    public static final String RESET_OTA_STATUS = "ota_status";
    public static final String RESET_SOS_STATUS = "sos_status";
    public static final String RESET_BATTERY_STATUS = "battery_status";
    public static final String RESET_GET_DEVICE_ID = "device_id";
    public static final String RESET_DEVICE_NO = "device_no";

    //FOR OTA Config
    public static final String OTA_SET_DEVICE_ID = "device_id";
    /**
     * The set upgrade key, the get upgrade key and UPGRADE all share the upgrade literal.
     */
    public static final String OTA_SET_UPGRADE = "upgrade";
    public static final String OTA_GET_DEVICE_ID = "device_id";
    public static final String OTA_GET_DEVICE_NO = "device_no";
    public static final String OTA_GET_UPGRADE = "upgrade";

    public static final String OTA_LT_STATUS = "lt_status";
    public static final String OTA_SOS_STATUS= "sos_status";
    public static final String OTA_OTF_STATUS = "otf_status";
    public static final String UPGRADE = "upgrade";

    //FOR Set Battery Level
    public static final String SET_BATTERYTHRESHOLD  = "batteryThreshold";
    public static final String GET_BATTERYTHRESHOLD = "batteryThreshold";

    // For Display location on Google Map
    public static final String GET_TRACKER_STATUS_IMEI = "IMEI";
    /**
     * The same literal is also the starting value of the non-final LIVE_TRACKING_STATUS.
     */
    public static final String GET_TRACKER_LT_STATUS = "LtStatus";
    public static final String SET_TRACKER_SOS_STATUS_IMEI = "IMEI";

    // Location Mode

    public static final String SET_LOCATION_MODE = "location_mode";
    public static final String LOCATION_MODE = "locationMode";
    public static final String MODE = "mode";


    //CREATE Command

    public static final String CREATE_COMMAND_NAME = "ALERT";
    public static final String CREATE_COMMAND_IMEI ="IMEI";

    // Speaker Config
    public static final String AGE = "age";
    public static final String BLOOD_GROUP = "bloodgrp";
    public static final String HEIGHT = "height";
    public static final String GENDER = "gender";
    /**
     * PHONE is the signup key for the phone number. PHONE_NO above is ph_no and DEVICE_PH_NO is
     * phoneNumber, so the three are not interchangeable.
     */
    public static final String PHONE = "phone";
    /**
     * This is not the key the signup task sends for the platform; that key is PLATFRM.
     */
    public static final String PLATFORM = "platfrom";
}
