/*
 * Shows setting labels as rows and opens the family number screen for row 0 or the white list
 * screen for row 1. It keeps the caller's list as given and reuses rows through a holder kept in
 * each view's tag. The same two-way choice is wired to both the row's image and the whole row, so
 * a tap on either opens the same screen. Rows from index 2 on are shown but do nothing when
 * tapped.
 */
package com.belnelix.android.traxstar.customAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelix.android.traxstar.FamilyNumberSetting;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.WhiteListSetting;

import java.util.ArrayList;

public class CustomGpsIntervalSettingsListAdapter extends BaseAdapter {

    ArrayList<String> mList=new ArrayList<String>();
    Activity mActivity;
    LayoutInflater mLayoutInflater;
    public CustomGpsIntervalSettingsListAdapter(Activity activity,ArrayList<String> list) {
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

    private class ViewHolder {
        TextView setting;
        ImageView button_click_setting;
        LinearLayout setting_row_layout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates the same row layout as the advanced settings list and also looks up its image
        // view; recycled rows get their holder back from the tag.
        if (convertView == null){
            convertView= mLayoutInflater.inflate(R.layout.advanced_device_setting_row, parent, false);

            holder = new ViewHolder();

            holder.setting = (TextView) convertView.findViewById(R.id.textView_setting);
            holder.button_click_setting = (ImageView) convertView.findViewById(R.id.imageview_click_Settings);
            holder.setting_row_layout=(LinearLayout)convertView.findViewById(R.id.settings_layout);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setting.setText(mList.get(position));

        // Listeners are set again on every call because the row may be recycled, and position is
        // final so the anonymous class can capture it. Any position other than 0 or 1 fails both
        // tests and nothing happens.
        holder.button_click_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(position == 0){
                    Intent intent = new Intent(mActivity,FamilyNumberSetting.class);
                    mActivity.startActivity(intent);
                }
                else if(position == 1){
                    Intent intent = new Intent(mActivity,WhiteListSetting.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        holder.setting_row_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position == 0){
                    Intent intent = new Intent(mActivity,FamilyNumberSetting.class);
                    mActivity.startActivity(intent);
                }
                else if(position == 1){
                    Intent intent = new Intent(mActivity,WhiteListSetting.class);
                    mActivity.startActivity(intent);
                }
            }

        });
        return convertView;
    }
}
