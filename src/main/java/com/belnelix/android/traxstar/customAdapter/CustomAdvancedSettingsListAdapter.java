/*
 * Fills a list of advanced setting labels, one row each, and turns a tap on a row into opening the
 * settings screen for that row's index. Rows come from one inflated layout, and recycled rows
 * reuse a holder stored in each view's tag. The screen that opens depends only on the row index,
 * not on the label text, so the label list must be ordered to match the switch in getView. Two
 * entries refuse to open for a device user type of Secondary and show a short message instead.
 */
package com.belnelix.android.traxstar.customAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.ApproveDeviceRequests;
import com.belnelix.android.traxstar.BatteryAlertSettingsScreen;
import com.belnelix.android.traxstar.DeviceResetSetting;
import com.belnelix.android.traxstar.FamilyNumberSetting;
import com.belnelix.android.traxstar.HBTIntervalSettingsScreen;
import com.belnelix.android.traxstar.LiveTrackingModeSettingsScreen;
import com.belnelix.android.traxstar.LocationModeSettingScreen;
import com.belnelix.android.traxstar.OTAUpdateSetting;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.SOSSettings;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

public class CustomAdvancedSettingsListAdapter extends BaseAdapter {

    private static final String TAG = "CustomAdvancedSettingsListAdapter";
    Activity mActivity;
    ArrayList<String> mList = new ArrayList<String>();
    String mDeviceID;
    LayoutInflater mLayoutInflater;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show after
     * notifyDataSetChanged. The inflater comes from the activity; if that lookup throws, the error
     * is only printed and the adapter is still built.
     */
    public CustomAdvancedSettingsListAdapter(Activity activity,ArrayList<String> list) {
        try {
            mActivity = activity;
            mList = list;
            mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
// The index is copied into a final local so the click listener below can read it. Each call sets a
// new listener, so a recycled row always opens the screen for the position it now shows.
final int pos=position;
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its two
        // views are cached in a holder on the tag; later calls skip findViewById.
        if (convertView == null){
            convertView= mLayoutInflater.inflate(R.layout.advanced_device_setting_row, parent, false);

            holder = new ViewHolder();

            holder.setting = (TextView) convertView.findViewById(R.id.textView_setting);
            holder.setting_row_layout=(LinearLayout)convertView.findViewById(R.id.settings_layout);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setting.setText(mList.get(position));


        holder.setting_row_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showLogs(TAG, "Row Clicked");
                // Row index to screen: 0 family numbers, 1 battery alert, 2 device requests, 3 HBT
                // interval, 4 live tracking, 5 SOS, 6 OTA update, 7 location mode, 8 reset. A list
                // longer than nine rows gets rows that only log.
                switch (pos){
                    case 0:
                        Intent intent0 = new Intent(mActivity, FamilyNumberSetting.class);
                        mActivity.startActivity(intent0);
                        break;
                    case 1:
                        Intent intent = new Intent(mActivity, BatteryAlertSettingsScreen.class);
                        mActivity.startActivity(intent);
                        break;

                    case 2:
                        // The user type from Utils is compared without regard to case, so
                        // "secondary" is refused as well; any other value opens the screen.
                        if (!Utils.getDevice_user_type().equalsIgnoreCase("Secondary")) {
                            Intent intent2 = new Intent(mActivity, ApproveDeviceRequests.class);
                            mActivity.startActivity(intent2);
                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.secondary_cannot_access), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        Utils.showLogs(TAG,"----clicked HBT config setting------");
                        Intent intent3 = new Intent(mActivity, HBTIntervalSettingsScreen.class);
                        mActivity.startActivity(intent3);
                        break;
                    case 4:
                        Utils.showLogs(TAG,"----clicked live tracking config setting------");
                        Intent intent4 = new Intent(mActivity, LiveTrackingModeSettingsScreen.class);
                        mActivity.startActivity(intent4);
                        break;
                    case 5:
                        Utils.showLogs(TAG,"----clicked sos config setting------");
                        Intent intent5 = new Intent(mActivity, SOSSettings.class);
                        mActivity.startActivity(intent5);
                        break;
                    case 6:
                        Utils.showLogs(TAG,"----clicked OTA settings------");
                        Intent intent6 = new Intent(mActivity, OTAUpdateSetting.class);
                        mActivity.startActivity(intent6);
                        break;
                    case 7:
                        Utils.showLogs(TAG,"----clicked Location Mode settings------");
                        Intent intent7 = new Intent(mActivity, LocationModeSettingScreen.class);
                        mActivity.startActivity(intent7);
                        break;
                    case 8:
                        Utils.showLogs(TAG,"----clicked reset setting-----");
                        // Same Secondary check as row 2: such users get the access message and the
                        // reset screen is not started.
                        if (!Utils.getDevice_user_type().equalsIgnoreCase("Secondary")) {
                            Intent intent8 = new Intent(mActivity, DeviceResetSetting.class);
                            mActivity.startActivity(intent8);
                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.secondary_cannot_access), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    default:
                        Utils.showLogs(TAG, "enter default case");
                         break;

                }
            }
        });
        return convertView;
    }
    /**
     * Holds the row's label and clickable layout so a recycled view can be refilled without
     * looking them up again.
     */
    private class ViewHolder {

        TextView setting;
        LinearLayout setting_row_layout;
    }
}
