/*
 * Shows the user's devices in a pull-to-refresh list. Each resume and each swipe runs an online
 * check, then a speed check, then the device-list request. renderResponse turns that request's
 * JSON reply into three parallel lists for HistoryDevicesListAdapter. onCreateView must run first,
 * since it finds the views and registers the refresh listener that later calls use. A failed check
 * shows a toast and hides the refresh layout, and a reply with a false status shows its data text
 * as an alert.
 */
package com.belnelix.android.traxstar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.customAdapter.HistoryDevicesListAdapter;
import com.belnelix.android.traxstar.social.DeviceList;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by HomeScreen, because onCreateView casts the activity to it and init reads the
 * header action view from it.
 */
public class HistoryDevicesScreen extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private static final String TAG = HistoryDevicesScreen.class.getSimpleName();
RelativeLayout layout_header_button;
    TextView  headerValue;
    TextView headerActionValue;



    HomeScreen mMenu;



    ListView deviceListView;

    TextView message;



    /**
     * Parallel lists: index i of each holds the name, picture and IMEI of the same device, in the
     * order of the reply's data array.
     */
    ArrayList<String> device_list=new <String>ArrayList();
    ArrayList<String> device_pics=new <String>ArrayList();
    ArrayList<String> device_IMEI=new <String>ArrayList();

    HistoryDevicesListAdapter historyDeviceListAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;


   /**
    * Holds the last value that parsed as the reply's data array, and renderResponse fills the
    * three lists from it.
    */
   private  JSONArray jsonArray;


    boolean isConnected=false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.activity_manage_device, container, false);
        
        if(getActivity()!=null){
            // The cast ties this fragment to HomeScreen; init, UpdateUI and the toasts all depend
            // on mMenu being set here.
            mMenu=(HomeScreen) getActivity();
        }


        isConnected=NetworkManager.getInstance(getActivity()).isOnline();

       // init must come before assignClicks, which registers the listener on the refresh layout
       // that init looks up.
       init(rootView);
		assignClicks();


        return rootView;
    }



    /**
     * Acts only while mMenu is set. A reply counts as successful only if it is non-null and its
     * status field reads as true; a missing or non-boolean status is caught and treated as false.
     * Both branches stop the spinner.
     */
    protected void renderResponse(JSONObject jsonObj){
        try{
            if(mMenu!=null){
            boolean isStatusTrue = false;
            try
            {
                if(jsonObj != null)
                {

                    isStatusTrue = jsonObj.getBoolean("status");
                    Utils.showLogs(TAG, jsonObj.toString());
                }else{
                    Utils.showLogs(TAG, "Track Device Screen Null pointer Error");
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            if(isStatusTrue){
			mSwipeRefreshLayout.setRefreshing(false);

                if(jsonObj!=null){
                    try{
                // If data is not an array, the exception is caught and the jsonArray field keeps
                // whatever it held before.
                jsonArray=jsonObj.getJSONArray("data");
                        int size=jsonArray.length();

                        Utils.showLogs(TAG,String.valueOf(size));
                    }catch (JSONException e){

                        e.printStackTrace();
                    }
                }

                // to remove previously added device, if any.
                device_list.clear();
                device_pics.clear();
                device_IMEI.clear();
                if(jsonArray!=null){
                    // An empty array shows the no-device alert and swaps the list view for the
                    // message text.
                    if( jsonArray.length()==0){
                        new Alerts(getActivity()).showAlert(mMenu.getResources().getString(R.string.no_device_added),true);

                        message.setVisibility(View.VISIBLE);
                        deviceListView.setVisibility(View.GONE);
                    }else{

                      message.setVisibility(View.GONE);
                        deviceListView.setVisibility(View.VISIBLE);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // A missing picture or IMEI is taken as an empty string, which
                                // keeps the three lists the same length.
                                JSONObject c = jsonArray.getJSONObject(i);

                                // getString throws when devicename is absent, before any add runs,
                                // so that entry is skipped in all three lists at once.
                                device_list.add(c.getString("devicename"));
                                device_pics.add(c.optString("devicepic"));
                                device_IMEI.add(c.optString("imei"));
                                Log.d(TAG, c.getString("devicename").toString());


                            } catch (JSONException e) {

                                e.printStackTrace();
                            }


                        }


                    }
                    // A new adapter is built only when at least one device was parsed; after an
                    // empty reply the list view is already hidden.
                    if(device_list.size()>0&&device_pics.size()>0&&device_IMEI.size()>0){

                historyDeviceListAdapter= new HistoryDevicesListAdapter(getActivity(),device_list,device_pics,device_IMEI);
                        deviceListView.setAdapter(historyDeviceListAdapter);
                        historyDeviceListAdapter.notifyDataSetChanged();
                    }

                }



            }else{
			mSwipeRefreshLayout.setRefreshing(false);

                if(jsonObj != null)
                {
                    try{
                        // On failure the server's data text is shown as the alert; if data is
                        // missing, getString throws and no alert appears.
                        if( jsonObj.getString("data")!=null){

                            new Alerts(getActivity()).showAlert(jsonObj.getString("data"),false);
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }}
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    private void init(View view) {

         headerValue = (TextView) view.findViewById(R.id.textView_header);
         // Relies on mMenu, which onCreateView sets before it calls init.
         headerActionValue = mMenu.getActionValue();

        layout_header_button = (RelativeLayout) view.findViewById(R.id.view_header_button_relative_layout);

        deviceListView=(ListView) view.findViewById(R.id.listview_devices);
        message=(TextView)view.findViewById(R.id.message);

        // Refresh Status
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.view_devices_swipe_refresh_layout);
        // Add Color scheme
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue_color);

    }
    void assignClicks() {

		mSwipeRefreshLayout.setOnRefreshListener(this);
    }



    /**
     * Hides the host's header action view; onResume calls this on each resume.
     */
    private void UpdateUI(){
        headerActionValue.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {

        super.onResume();
        // Fetching on every resume reloads the list whenever the screen returns to the foreground.
        callDeviceListHistoryAPI();
        UpdateUI();

    }





    public void callDeviceListHistoryAPI() {

        // Connectivity is checked again on every call, so a refresh made after going back online
        // shows the refresh layout again.
        isConnected=NetworkManager.getInstance(getActivity()).isOnline();
        if(isConnected){
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            new CheckInternetSpeed(getActivity(), true) {
                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);

                    // Only a result of 200 from the speed check goes on to request the device
                    // list; any other value is treated as a slow connection.
                    if(integer==200){
                        Utils.showLogs(TAG,"Result200");

                        new DeviceList(HistoryDevicesScreen.this.getActivity()) {
                            @Override
                            protected void onPostExecute(Boolean result) {
                                super.onPostExecute(result);
                                // jsonObject is read from the finished DeviceList task;
                                // renderResponse copes with it being null and then only stops the
                                // spinner. A fragment that has detached meanwhile renders nothing.
                                if (getActivity() != null)
                                    renderResponse(jsonObject);

                            }


                        }.execute();

                    }else{

                    if(mMenu!=null){
                        Toast.makeText(HistoryDevicesScreen.this.getActivity(), mMenu.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
                        // Hiding the whole refresh layout also hides the list, until the next
                        // call made online shows it again.
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                }
                }
            }.execute();


        }else{


          // When offline, only a toast is shown and the refresh layout is hidden; nothing is
          // requested.
          if(mMenu!=null){
              Toast.makeText(getActivity(), mMenu.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
              mSwipeRefreshLayout.setVisibility(View.GONE);
          }

    	}
    }

	@Override
	public void onRefresh() {
	   // A swipe runs the same checks and request as onResume, and renderResponse stops the
	   // spinner when a reply arrives.
	   callDeviceListHistoryAPI();



		}
}
