/*
 * Fetches the user's devices and shows them as a swipe-to-refresh list inside the HomeScreen
 * activity. Each resume and each pull-to-refresh runs callTrackDeviceAPI. That method checks that
 * the device is online, runs a connection-speed check and, only on a result of 200, starts a
 * DeviceList task whose JSON reply goes to renderResponse. renderResponse rebuilds three lists of
 * names, pictures and ids from the reply's data array and gives them to a new
 * TrackDeviceListAdapter, or shows the empty message. A reply stops the refresh spinner, while the
 * offline and slow paths toast and hide the refresh layout.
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

import com.belnelix.android.traxstar.customAdapter.TrackDeviceListAdapter;
import com.belnelix.android.traxstar.social.DeviceList;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackDeviceScreen extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = TrackDeviceScreen.class.getSimpleName();
    ListView deviceListView;
    TrackDeviceListAdapter customListAdapter;
    /**
     * These three lists are filled together from each data entry and passed together to the
     * adapter; they are cleared at the start of every successful reply.
     */
    ArrayList<String> device_list = new ArrayList<String>();
    ArrayList<String> device_pics = new ArrayList<String>();
    ArrayList<String> device_ID = new ArrayList<String>();
    boolean isConnected = false;
    /**
     * Set from the first data entry only when that entry has the key; otherwise it keeps the value
     * from an earlier reply.
     */
    String device_Inventory_type;

    TextView headerValue;
    RelativeLayout layout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    HomeScreen mMenu;
    TextView message;
    TextView headerActionValue;
    private JSONArray jsonArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is cast to HomeScreen, and mMenu has to be set before init, because init
        // reads the header action view from it.
        View view = inflater.inflate(R.layout.activity_manage_device, container, false);
        if (getActivity() != null) {
            mMenu = (HomeScreen) getActivity();
        }
        init(view);
        assignClicks();

        return view;
    }

    /**
     * The reply may be null; status stays false when it is null or has no readable boolean status,
     * so both cases take the failure branch.
     */
    protected void renderResponse(JSONObject jsonObject) {
        boolean status = false;
        try {

            if (jsonObject != null) {
                status = jsonObject.getBoolean("status");
                Utils.showLogs(TAG, jsonObject.toString());
            } else {
                Utils.showLogs(TAG, "Track Device Screen Null pointer Error");
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (status) {

            //Stop Swipe Refresh Action
            mSwipeRefreshLayout.setRefreshing(false);

            if (jsonObject != null) {
                try {
                    jsonArray = jsonObject.getJSONArray("data");
                    int len = jsonArray.length();
                    Utils.showLogs(TAG, "" + len);

                    // The first entry is read before any length check, so an empty array throws
                    // here and the catch swallows it; jsonArray is already assigned, so the
                    // empty-list branch below still runs.
                    JSONObject mJsonObj = jsonArray.getJSONObject(0);

                    if(mJsonObj.has("device_Inventory_type")){
                        device_Inventory_type = mJsonObj.getString("device_Inventory_type");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Clearing before refilling makes a refresh replace the rows instead of appending to
            // them.
            device_list.clear();
            device_pics.clear();
            device_ID.clear();

            if (jsonArray != null) {
                // For example, data [] shows the alert and the message and hides the list, while
                // data with two devices hides the message and adds two values to each list.
                if (jsonArray.length() == 0) {
                    new Alerts(getActivity()).showAlert("No Device Added", true);
                    message.setVisibility(View.VISIBLE);
                    deviceListView.setVisibility(View.GONE);
                } else {
                    message.setVisibility(View.GONE);
                    deviceListView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        try {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            device_list.add(jObj.getString("devicename"));
                            device_pics.add(jObj.getString("devicepic"));
                            device_ID.add(jObj.getString("deviceid"));
                            Log.d(TAG, jObj.getString("devicename").toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A new adapter is built only when entries were parsed; with an empty array the
                // old adapter stays in place, but the list view is hidden.
                if (device_list.size() > 0 && device_pics.size() > 0 && device_ID.size() > 0) {
                    customListAdapter = new TrackDeviceListAdapter(getActivity(), device_list, device_pics, device_ID);
                    deviceListView.setAdapter(customListAdapter);
                    customListAdapter.notifyDataSetChanged();
                }

            }
        } else {
            //Stop Swipe Refresh Action
            mSwipeRefreshLayout.setRefreshing(false);

            // On failure the data value is shown as the alert text; if the key is missing,
            // getString throws and only the stack trace is printed.
            if (jsonObject != null) {
                try {
                    if (jsonObject.getString("data") != null)
                        new Alerts(getActivity()).showAlert(jsonObject.getString("data"), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void init(View view) {

        headerValue =( TextView)view.findViewById(R.id.textView_header);
        headerActionValue = mMenu.getActionValue();
        layout =( RelativeLayout)view.findViewById(R.id.view_header_button_relative_layout);
        deviceListView = (ListView) view.findViewById(R.id.listview_devices);
        message = (TextView) view.findViewById(R.id.message);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.view_devices_swipe_refresh_layout);

        //Set Refresh Color for Refresh Action
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue_color);
    }

    void assignClicks() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Hides the header action view that belongs to HomeScreen; this runs on every resume, after
     * the fetch has been started.
     */
    private void UpdateUI() {
        headerActionValue.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            callTrackDeviceAPI();
        }

        UpdateUI();
    }

    /**
     * Two asynchronous steps run in order: the speed check, then the device-list fetch, which
     * starts only from the check's completion with a result of 200. Any other result, or being
     * offline, toasts and hides the refresh layout; the next online call makes it visible again.
     */
    public void callTrackDeviceAPI() {

        isConnected = NetworkManager.getInstance(getActivity()).isOnline();

        if(isConnected){
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            new CheckInternetSpeed(getActivity(), true){
                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);

                    if(result == 200){
                        Utils.showLogs(TAG, "Result200");
                        new DeviceList(getActivity()) {
                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                super.onPostExecute(aBoolean);
                                // jsonObject here is the reply held by the DeviceList task,
                                // because the fragment has no field of that name; it is rendered
                                // only while the fragment still has an activity.
                                if(getActivity() != null) {
                                    renderResponse(jsonObject);
                                }
                            }
                        }.execute();
                    }else{
                        if(getActivity() != null && isAdded()){
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
                            mSwipeRefreshLayout.setVisibility(View.GONE);

                        }
                    }
                }
            }.execute();
        }else{
            if(getActivity() != null && isAdded()){
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The pull gesture starts the same fetch as onResume; the spinner it shows is stopped in
        // renderResponse when a reply arrives.
        if(getActivity() != null) {
            callTrackDeviceAPI();
        }
    }
}
