/*
 * Models alarm data as three nested levels: an Alarm carries a name, a device count and a list of
 * maps from string keys to SubCategory objects. Each SubCategory carries its own list of maps from
 * string keys to ItemList records, and each ItemList holds the fields of one alarm entry. All
 * three are plain holders with getters and setters and no validation. Constructors and setters
 * store the given list references directly, so changes made through the caller's list show up here
 * and the reverse.
 */
package com.belnelix.android.traxstar.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Alarm {
    private String pName;
    private int deviceCount;
    /**
     * Each element is a separate map, so keys may repeat across elements; nothing in this class
     * checks keys or looks entries up.
     */
    private ArrayList<HashMap<String,SubCategory>> mSubCategoryList;

    public Alarm(String pName, int deviceCount, ArrayList<HashMap<String, SubCategory>> mSubCategoryList) {
        this.pName = pName;
        this.deviceCount = deviceCount;
        this.mSubCategoryList = mSubCategoryList;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public ArrayList<HashMap<String, SubCategory>> getmSubCategoryList() {
        return mSubCategoryList;
    }

    public void setmSubCategoryList(ArrayList<HashMap<String, SubCategory>> mSubCategoryList) {
        this.mSubCategoryList = mSubCategoryList;
    }

        public static class SubCategory{
        /**
         * Backs getpSubCatName and setpSubCatName; it is separate from the alarmType field of
         * ItemList.
         */
        private String alarmType;
        private ArrayList<HashMap<String,ItemList>> mItemListArray;

        /**
         * Sets only the item list; the name field stays null until setpSubCatName is called.
         */
        public SubCategory(ArrayList<HashMap<String, ItemList>> mItemListArray) {
            this.mItemListArray = mItemListArray;
        }

        public String getpSubCatName() {
            return alarmType;
        }

        public void setpSubCatName(String pSubCatName) {
            this.alarmType = pSubCatName;
        }

        public ArrayList<HashMap<String, ItemList>> getmItemListArray() {
            return mItemListArray;
        }

        public void setmItemListArray(ArrayList<HashMap<String, ItemList>> mItemListArray) {
            this.mItemListArray = mItemListArray;
        }
            /**most bottom class*/
        public static class ItemList{
            private String alarm_deviceid_fk;
            private int alarmStatus;
            private String alarmValue;
            private String alarmDeviceserial;
            private String alarm_userid_fk;
            private int alarmId;
            private String alarmType;
            private String alarmDesc;
            private String alarmTimestamp;

            /**
             * Arguments map one-to-one onto the nine fields in declaration order; swapping
             * adjacent String parameters still compiles, so callers must keep this order.
             */
            public ItemList(String alarm_deviceid_fk, int alarmStatus, String alarmValue, String alarmDeviceserial, String alarm_userid_fk, int alarmId, String alarmType, String alarmDesc, String alarmTimestamp) {
                this.alarm_deviceid_fk = alarm_deviceid_fk;
                this.alarmStatus = alarmStatus;
                this.alarmValue = alarmValue;
                this.alarmDeviceserial = alarmDeviceserial;
                this.alarm_userid_fk = alarm_userid_fk;
                this.alarmId = alarmId;
                this.alarmType = alarmType;
                this.alarmDesc = alarmDesc;
                this.alarmTimestamp = alarmTimestamp;
            }
            /**
             * Writes each of the nine fields as its own debug log line under the tag Alarm, in
             * declaration order; the two int fields are turned into text by string concatenation.
             */
            public void show(){

                Log.d("Alarm", alarm_deviceid_fk);
                Log.d("Alarm", alarmStatus+"");
                Log.d("Alarm", alarmValue);
                Log.d("Alarm", alarmDeviceserial);
                Log.d("Alarm", alarm_userid_fk);
                Log.d("Alarm", alarmId+"");
                Log.d("Alarm", alarmType);
                Log.d("Alarm", alarmDesc);
                Log.d("Alarm", alarmTimestamp);
            }
            /**
             * getItemName and setItemName read and write the same field as getAlarm_deviceid_fk
             * and setAlarm_deviceid_fk, so a change through either pair is seen by the other.
             */
            public String getItemName() {
                return alarm_deviceid_fk;
            }

            public void setItemName(String itemName) {
                this.alarm_deviceid_fk = itemName;
            }

            public String getAlarm_deviceid_fk() {
                return alarm_deviceid_fk;
            }

            public void setAlarm_deviceid_fk(String alarm_deviceid_fk) {
                this.alarm_deviceid_fk = alarm_deviceid_fk;
            }

            /**
             * The status is kept as a raw int; no set of allowed values is enforced here.
             */
            public int getAlarmStatus() {
                return alarmStatus;
            }

            public void setAlarmStatus(int alarmStatus) {
                this.alarmStatus = alarmStatus;
            }

            public String getAlarmValue() {
                return alarmValue;
            }

            public void setAlarmValue(String alarmValue) {
                this.alarmValue = alarmValue;
            }

            public String getAlarmDeviceserial() {
                return alarmDeviceserial;
            }

            public void setAlarmDeviceserial(String alarmDeviceserial) {
                this.alarmDeviceserial = alarmDeviceserial;
            }

            public String getAlarm_userid_fk() {
                return alarm_userid_fk;
            }

            public void setAlarm_userid_fk(String alarm_userid_fk) {
                this.alarm_userid_fk = alarm_userid_fk;
            }

            public int getAlarmId() {
                return alarmId;
            }

            public void setAlarmId(int alarmId) {
                this.alarmId = alarmId;
            }

            public String getAlarmType() {
                return alarmType;
            }

            public void setAlarmType(String alarmType) {
                this.alarmType = alarmType;
            }

            public String getAlarmDesc() {
                return alarmDesc;
            }

            public void setAlarmDesc(String alarmDesc) {
                this.alarmDesc = alarmDesc;
            }

            /**
             * The timestamp is kept as a string; no format is parsed or checked.
             */
            public String getAlarmTimestamp() {
                return alarmTimestamp;
            }

            public void setAlarmTimestamp(String alarmTimestamp) {
                this.alarmTimestamp = alarmTimestamp;
            }
        }

    }


}
