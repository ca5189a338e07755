/*
 * Shows the pending user requests for the current device as a list. Views are bound in onCreate,
 * and on each onResume, when online, CheckDeviceRequestsAPI runs for the device ID and its JSON
 * reply goes to renderResponse. A reply whose status is true fills four parallel lists from its
 * data array and binds them through CustomSecondaryUserRequestListAdapter. A false status shows
 * the reply's data text in an alert. The back control returns to AdvancedDeviceSettingsScreen.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.customAdapter.CustomSecondaryUserRequestListAdapter;
import com.belnelix.android.traxstar.social.CheckDeviceRequestsAPI;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveDeviceRequests extends Activity implements View.OnClickListener{
	private static final String TAG = "ApproveDeviceRequests";
	Activity mActivity; 
	InputMethodManager mImManager;
	RelativeLayout headerBackButtonLayout;
	TextView headerValue,headerActionValue;
	ImageView headerBackButton;
	ListView usersList;
	CustomSecondaryUserRequestListAdapter customSecondaryUserRequestListAdapter;
	String selectedDeviceID;
	boolean isConnected = false;
	TextView message;
	/**
	 * Last data array read from a reply; it is kept between replies, and renderResponse reads it
	 * after the try that assigns it.
	 */
	private JSONArray jsonArray;
	/**
	 * Four lists filled in step per data entry, so index i in each describes the same request row.
	 */
	ArrayList<String> user_name_list = new ArrayList<String>();;
	ArrayList<String> user_pic  = new ArrayList<String>();;
	ArrayList<String> user_ID = new ArrayList<String>();;
	ArrayList<String> active_Status = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try { 
			// Adds this screen to the shared list of opened activities; any exception is only
			// printed, so setup goes on.
			GlobalConfig.activity_opened.add(this);
		} catch (Exception e) {
			e.printStackTrace();

		}
		setContentView(R.layout.add_device_requests);
		// Views must be bound here before initClick and updateUI use them.
		init();
		// The device ID is read once and reused by every fetch in onResume.
		selectedDeviceID = Utils.getDeviceId();
		isConnected = NetworkManager.getInstance(ApproveDeviceRequests.this).isOnline();
		initClick();
		updateUI();
	}
	
	private void updateUI(){
		headerValue.setText("Manage Users");
		headerActionValue.setVisibility(View.INVISIBLE);
		headerBackButton.setBackgroundResource(R.drawable.back_blue);

	}
	private void init(){
		mActivity = this;
		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		headerBackButtonLayout=(RelativeLayout)findViewById(R.id.view_header_button_relative_layout);
		usersList = (ListView) findViewById(R.id.listview_users);
		message = (TextView) findViewById(R.id.no_request_message);
	}

	private void initClick() {
		headerBackButtonLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for any click, before the view ID is checked.
		Utils.hideKeyboard(ApproveDeviceRequests.this);
		switch(v.getId())
		{
		case R.id.view_header_button_relative_layout:
			Intent intent = new Intent(ApproveDeviceRequests.this, AdvancedDeviceSettingsScreen.class);
			// If AdvancedDeviceSettingsScreen is already in the task, CLEAR_TOP closes the
			// activities above it, this one included, and brings it forward; otherwise a new one
			// starts.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			startActivity(intent);
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Connectivity is checked again on each resume, so the list is fetched every time the
		// screen comes back into view, not only on first creation.
		isConnected = NetworkManager.getInstance(ApproveDeviceRequests.this).isOnline();
		if(isConnected){
			new CheckDeviceRequestsAPI(ApproveDeviceRequests.this){
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// jsonObject is the reply held by CheckDeviceRequestsAPI, passed on only after
					// the superclass finishes its own post-execute work.
					renderResponse(jsonObject);
				}	
			}.execute(selectedDeviceID);
		}

		else{
			if(mActivity != null)
			{
				Toast.makeText(this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
			}

		}
	}

	protected void renderResponse(JSONObject jsonObject) {
		// Stays false for a null reply or a missing or non-boolean status, which sends the code to
		// the failure branch below.
		boolean isStatusTrue = false;
		try {
			if(jsonObject != null){
				isStatusTrue = jsonObject.getBoolean("status");
				Utils.showLogs("ApproveDeviceRequests",jsonObject.toString());
			}
			else{
				Utils.showLogs("ApproveDeviceRequests","Approve Device  Requests Screen Null pointer Error");
			}
		}catch (JSONException e1) {
			e1.printStackTrace();
		} 
		if(isStatusTrue){


			if(jsonObject != null){
				try {

					jsonArray = jsonObject.getJSONArray("data");
					int length = jsonArray.length();
					Utils.showLogs(TAG,String.valueOf(length));
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			// Cleared before parsing so a refresh does not append to the rows of an earlier reply.
			user_name_list.clear();
			user_pic.clear();
			user_ID.clear();
			active_Status.clear();
			if(jsonArray != null){
				// An empty data array swaps the list for the no-request message; a non-empty one
				// does the reverse.
				if(jsonArray.length() == 0){

					Toast.makeText(ApproveDeviceRequests.this, "No Requests!", Toast.LENGTH_LONG).show();
					message.setVisibility(View.VISIBLE);
					usersList.setVisibility(View.GONE);
				}else{  

					message.setVisibility(View.GONE);
					usersList.setVisibility(View.VISIBLE);
					for(int i=0;i<jsonArray.length();i++)
					{
						JSONObject object;
						// An entry without a user name is skipped; any later key it lacks is added
						// as empty text, so the parallel lists keep the same length.
						try {
							object = jsonArray.getJSONObject(i);
							user_name_list.add(object.getString("userName"));
							user_pic.add(object.optString("userPic"));
							user_ID.add(object.optString("userid"));
							active_Status.add(object.optString("active"));
							Log.d(TAG,object.getString("userName").toString());

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}


				}

				// The adapter is built only when at least one entry had a user name. For example,
				// three entries where the second lacks userName give two rows.
				if(user_name_list.size() > 0 && user_pic.size() > 0 && user_ID.size() > 0 ){
					customSecondaryUserRequestListAdapter = new CustomSecondaryUserRequestListAdapter(ApproveDeviceRequests.this,user_name_list,user_pic,user_ID,active_Status);
					usersList.setAdapter(customSecondaryUserRequestListAdapter);
					customSecondaryUserRequestListAdapter.notifyDataSetChanged();
				}
			}



		}else{

			try {
				if(jsonObject !=null){
					// A failure reply shows an alert only when it carries a data key, using that
					// key's text.
					if(jsonObject.has("data")){
						if(jsonObject.getString("data")!=null){
							Alerts alerts = new Alerts(ApproveDeviceRequests.this);
							alerts.showAlert(jsonObject.getString("data"), false);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
