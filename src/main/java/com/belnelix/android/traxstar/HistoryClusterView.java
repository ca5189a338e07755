/*
 * Lists map marker positions with their timestamps, both passed in the launching intent, through a
 * HistoryClusterViewAdapter on a ListView. init reads the extras "markers_position" and
 * "marker_timestamp", builds the adapter and attaches it. The header shows a back icon and a title
 * with the action hidden, and tapping the back area finishes the activity.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.belnelix.android.traxstar.customAdapter.HistoryClusterViewAdapter;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

public class HistoryClusterView extends Activity implements View.OnClickListener {
	ImageView headerBackButton;
	TextView headerValue;
	TextView headerActionValue;
	ListView markersList;
	RelativeLayout menuLayout;
	private static final String TAG = HistoryClusterView.class.getSimpleName();
	HomeScreen mMenu;
	HistoryClusterViewAdapter historyClusterViewAdapter;
	TextView message;
	/**
	 * Both lists start empty, so the adapter still gets lists when the intent has no extras. When
	 * extras exist but a key is absent, the Bundle getter returns null and replaces the list.
	 */
	ArrayList<LatLng> markerPosition = new ArrayList<LatLng>();
	ArrayList<String> timestamps = new ArrayList<String>();
	boolean isConnected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		init();
		UpdateUI();
		initClick();
	}

	private void initClick() {
		menuLayout.setOnClickListener(this);
	}

	private void init() {
		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		markersList = (ListView) findViewById(R.id.listview_advanced_devices_settings);
		
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				markerPosition = extras.getParcelableArrayList("markers_position");
				timestamps = extras.getStringArrayList("marker_timestamp");
			} catch (Exception e) {
				Utils.showLogs(TAG, "" + e);
			}
		}
		// Adapter failures are only printed, so the screen opens with an empty list instead of
		// crashing.
		try{
			  historyClusterViewAdapter = new HistoryClusterViewAdapter(this, markerPosition,timestamps,
						markersList);
			  markersList.setAdapter(historyClusterViewAdapter);
		}catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	private void UpdateUI() {
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		headerActionValue.setVisibility(View.GONE);
		headerValue.setText("History Details");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the header each time the screen returns to the foreground.
		UpdateUI();
	}

	@Override
	public void onClick(View view) {
		// Compares the view object itself rather than its id, so only the bound header layout
		// closes the screen.
		if (view == menuLayout) {
			finish();
		}
	}

}
