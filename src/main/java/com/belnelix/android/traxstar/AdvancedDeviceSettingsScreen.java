/*
 * Shows a device-settings menu: a fixed list of setting names is copied into a list and shown in a
 * ListView through CustomAdvancedSettingsListAdapter, and the header back button closes the
 * screen.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.customAdapter.CustomAdvancedSettingsListAdapter;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

public class AdvancedDeviceSettingsScreen extends Activity implements
        View.OnClickListener {

    RelativeLayout menuLayout;

    TextView headerValue, headerActionValue;
    ImageView headerBackButton;

    ListView deviceSettingsListView;

    /**
     * Order here is the order of the rows in the list.
     */
    String[] list = new String[] { "Family Numbers", "Battery Level",
            "Manage Users", "Heartbeat Interval", "Live Tracking Modes",
            "SOS Settings", "Firmware Upgrade", "Location Mode",
            "Factory Reset" };

    ArrayList<String> device_settings_list = new ArrayList<String>();

    String selectedDeviceID;

    CustomAdvancedSettingsListAdapter customAdvancedSettingsListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        init();
        initClick();
        UpdateUI();

        // Registration in the shared list of open activities happens after the screen is built,
        // and a failure is only printed.
        try {
    		GlobalConfig.activity_opened.add(this);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    private void initClick() {
        menuLayout.setOnClickListener(this);
    }

    private void init() {
        headerValue = (TextView) findViewById(R.id.textView_header);
        headerActionValue = (TextView) findViewById(R.id.textView_header_action);
        headerBackButton = (ImageView) findViewById(R.id.menuImage);

        menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
        deviceSettingsListView = (ListView) findViewById(R.id.listview_advanced_devices_settings);

        // Device id is read once when the views are set up and kept for this screen.
        selectedDeviceID = Utils.getDeviceId();

        for (int i = 0; i < list.length; i++)
            device_settings_list.add(list[i]);

        customAdvancedSettingsListAdapter = new CustomAdvancedSettingsListAdapter(
                AdvancedDeviceSettingsScreen.this, device_settings_list);
        deviceSettingsListView.setAdapter(customAdvancedSettingsListAdapter);

    }

    private void UpdateUI() {
        headerBackButton.setBackgroundResource(R.drawable.back_blue);
        headerValue.setText("Device Settings");

        headerActionValue.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {

        // The header layout is the only view registered with this listener, so any other click is
        // ignored.
        if (v == menuLayout) {
            finish();
        }

    }

}
