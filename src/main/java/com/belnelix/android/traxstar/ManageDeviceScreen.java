/*
 * Shows the user's devices in a list inside HomeScreen and reloads them on every resume and on
 * every swipe-to-refresh. callDeviceListAPI checks connectivity and then runs a speed test. On a
 * result of 200 it runs DeviceList, and renderResponse receives the task's jsonObject.
 * renderResponse clears six parallel lists and fills them from the "data" array, so that one index
 * describes one device. The lists then go to a new CustomManageDeviceListAdapter. Slow, offline
 * and error results hide the refresh layout or the list and show a toast or an alert.
 */
package com.belnelix.android.traxstar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.customAdapter.CustomManageDeviceListAdapter;
import com.belnelix.android.traxstar.social.DeviceList;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageDeviceScreen extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	public  View view;	
	private JSONArray jsonArray;
	CustomManageDeviceListAdapter customListAdapter;

	/**
	 * These six lists are filled together and must keep the same length and order, because the
	 * adapter reads them by the same index.
	 */
	ArrayList<String> device_list 		= new ArrayList<String>();
	ArrayList<String> device_pics 		= new ArrayList<String>();
	ArrayList<String> device_ID 		= new ArrayList<String>();
	ArrayList<String> device_user_type      = new ArrayList<String>();
	ArrayList<String> device_number         = new ArrayList<String>();
	ArrayList<String> device_cc             = new ArrayList<String>();

	RelativeLayout layout;

	TextView message,headerValue,headerActionValue;

	private static final String TAG = ManageDeviceScreen.class.getSimpleName();
	ListView deviceListView;
	boolean isConnected = false;
	SwipeRefreshLayout mSwipeRefreshLayout;
	HomeScreen mMenu;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_manage_device,
				container, false);	

		if(getActivity() != null) {
			// init reads the header action view from this host, so mMenu must be set before init
			// runs.
			mMenu = (HomeScreen) getActivity();
		}

		init(view);	

		UpdateUI();

		assignClicks();
		return view;

	}



	/**
	 * status stays false when the object is null or has no "status" key, and the error branch then
	 * runs.
	 */
	protected void renderResponse(JSONObject jsonObject2) {


		if(getActivity() != null) {

			boolean isStatusTrue = false;

			try {

				if(jsonObject2 != null) {
					isStatusTrue = jsonObject2.getBoolean("status");
					Utils.showLogs(TAG, jsonObject2.toString());
				}
				else {
					Utils.showLogs(TAG, "Manage Device Screen Null pointer Error");
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if(isStatusTrue){

				// Refresh spinner stops on both success and failure; a success shows the layout a
				// slow or missing connection hid.
				mSwipeRefreshLayout.setRefreshing(false);
				mSwipeRefreshLayout.setVisibility(View.VISIBLE);

				if(jsonObject2 != null) {

					try {

						jsonArray = jsonObject2.getJSONArray("data");
						int length = jsonArray.length();

						Utils.showLogs(TAG, length+"");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				// The lists are cleared before they are refilled, so a refresh does not add
				// duplicate rows.
				device_list.clear();
				device_pics.clear();
				device_ID.clear();
				device_user_type.clear();
				device_cc.clear();
				device_number.clear();

				if(jsonArray != null){
					if(jsonArray.length() == 0){

						new Alerts(getActivity()).showAlert("No Device Added", true);	

						message.setVisibility(View.VISIBLE);
						// An empty array hides the list and shows the message; no new adapter is
						// set.
						deviceListView.setVisibility(View.GONE);

					}
					else{
						message.setVisibility(View.GONE);
						deviceListView.setVisibility(View.VISIBLE);

						for(int i = 0; i < jsonArray.length(); i++){
							try {
								// A device missing its name is skipped; any later key it lacks is
								// added as empty text, so the lists keep their alignment.
								JSONObject index = jsonArray.getJSONObject(i);



								device_list.add(index.getString("devicename"));
								device_pics.add(index.optString("devicepic"));
								device_ID.add(index.optString("deviceid"));
								device_user_type.add(index.optString("deviceusertype"));
								device_number.add(index.optString("phno"));
								device_cc.add(index.optString("device_contry_code"));

								Utils.showLogs(TAG, index.getString("device_user_type"));

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					// Only when every list has at least one entry is a new adapter built;
					// otherwise the previous adapter stays on the list.
					if(device_list.size() > 0 && device_pics.size() > 0 && device_ID.size() > 0 && device_user_type.size() > 0  && device_number.size() > 0  && device_cc.size() > 0){
						customListAdapter = new CustomManageDeviceListAdapter(getActivity(), device_list,device_pics,device_ID,device_user_type,device_number,device_cc);							

						deviceListView.setAdapter(customListAdapter);
						customListAdapter.notifyDataSetChanged();

					}

				}

			}//if
			else {
				mSwipeRefreshLayout.setRefreshing(false);

				if(jsonObject2 != null) {
					try {
						deviceListView.setVisibility(View.GONE);
						// On failure, "data" is read as a message string and shown in an alert,
						// and the list is hidden.
						new Alerts(getActivity()).showAlert(jsonObject2.getString("data"), false);	
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}		

		}


	}//renderResponse



	//initialize layout of activity

	private void init(View view) {

		headerValue = (TextView) view.findViewById(R.id.textView_header);
		headerActionValue = mMenu.getActionValue();
		layout = (RelativeLayout) view.findViewById(R.id.view_header_button_relative_layout);

		deviceListView = (ListView) view.findViewById(R.id.listview_devices);

		message = (TextView) view.findViewById(R.id.message);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.view_devices_swipe_refresh_layout);
		// The refresh spinner cycles through these three colors.
		mSwipeRefreshLayout.setColorSchemeResources(R.color.orange,R.color.green,R.color.blue_color);
	}

	void assignClicks(){

		mSwipeRefreshLayout.setOnRefreshListener(this);


	}


	private void UpdateUI() {
		headerActionValue.setVisibility(View.GONE);

	}
	@Override
	public void onResume() {
		super.onResume();	

		Utils.showErrorLogs(TAG, "-------in resume--------");

		if(getActivity() != null) {
			// Because this runs on every resume, the list reloads each time the user comes back to
			// this screen.
			callDeviceListAPI();		
		}	

	}

	public void  callDeviceListAPI() {

		isConnected = NetworkManager.getInstance(getActivity()).isOnline();
		if(isConnected) {

			new CheckInternetSpeed(getActivity(),true){
				@Override
				protected void onPostExecute(Integer result) {
					super.onPostExecute(result);

					if(result == 200) {	
						Utils.showLogs(TAG, "Result200");
						new DeviceList(getActivity()){
							@Override
							protected void onPostExecute(Boolean result) {
								super.onPostExecute(result);
								
								// The fragment may be detached while the two tasks run, so the
								// result is only rendered while an activity is still attached.
								if(getActivity() != null) {
									
									renderResponse(jsonObject);
								}
							}
						}.execute(); 
					}
					else {
						if(getActivity() != null) {
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();		
							// On slow or no connection the whole refresh layout, list included, is
							// hidden until a later successful load shows it again.
							mSwipeRefreshLayout.setVisibility(View.GONE);
						}						
					}
				}
			}.execute();																

		}
		else {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				mSwipeRefreshLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRefresh() {

		if(getActivity() != null) {
			callDeviceListAPI();				
		}	
	}

}
