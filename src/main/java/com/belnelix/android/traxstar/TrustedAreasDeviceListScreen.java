/*
 * Fetches the device list for the Trusted Areas flow and shows it in a swipe-to-refresh list
 * inside HomeScreen. It uses the same layout and request chain as the tracking screen, but with a
 * TrustedAreasDeviceListAdapter. Each resume and each pull runs callDeviceListAPI, which checks
 * connectivity, runs a speed check and, on a result of 200, starts a DeviceList task whose reply
 * goes to renderResponse. renderResponse fills four lists per data entry (name, picture, id and
 * inventory type) and passes them to a new adapter. The offline and slow paths toast and hide the
 * refresh layout.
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

import com.belnelix.android.traxstar.customAdapter.TrustedAreasDeviceListAdapter;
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
 * <h>TrustedAreasDeviceListScreen</h>
 * 
 * @description: This class implements device list screen which appear during Trusted Areas.
 * 
 */

public class TrustedAreasDeviceListScreen extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = TrustedAreasDeviceListScreen.class.getSimpleName();
    ListView deviceListView;
    HomeScreen mMenu;
    TrustedAreasDeviceListAdapter customListAdapter;
    ArrayList<String> device_list = new ArrayList<String>();
    ArrayList<String> device_pics = new ArrayList<String>();
    ArrayList<String> device_ID = new ArrayList<String>();
    /**
     * Holds the inventory type per device, one value per entry. The tracking screen, by contrast,
     * reads the type only from the first entry.
     */
    ArrayList<String> device_Type = new ArrayList<String>();
    /**
     * Recomputed on every call to callDeviceListAPI, which is where it decides between fetching
     * and showing the offline toast.
     */
    boolean isConnected = false;

    TextView headerValue;
    RelativeLayout layout;
    TextView message;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView headerActionValue;
    private JSONArray jsonArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mMenu must be set before init, which takes the header action view from the HomeScreen
        // activity.
        View view = inflater.inflate(R.layout.activity_manage_device, container, false);
        if (getActivity() != null)
            mMenu = (HomeScreen) getActivity();
        isConnected = NetworkManager.getInstance(getActivity()).isOnline();

        init(view);
        assignClicks();

        return view;
    }

    /**
     * A null reply, or one without a readable boolean status, leaves status false and takes the
     * failure branch; the null check there skips the alert.
     */
    protected void renderResponse(JSONObject jsonObject) {
        boolean status = false;
        try {

            if (jsonObject != null) {
                status = jsonObject.getBoolean("status");
                Utils.showLogs(TAG, "Trusted Area List :" + jsonObject.toString());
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
                    // Unlike the tracking screen, no entry is read here, so an empty array reaches
                    // the empty-message branch without an exception.
                    jsonArray = jsonObject.getJSONArray("data");
                    int len = jsonArray.length();
                    Utils.showLogs(TAG, "" + len);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            device_list.clear();
            device_pics.clear();
            device_ID.clear();
            // All four lists are cleared together so that a refresh replaces the rows and the
            // lists start equal in length.
            device_Type.clear();

            if (jsonArray != null) {
                // For example, data [] shows the alert and the message, while three entries hide
                // the message and add three values to each of the four lists.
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
                            // The device name is still required; when it is missing, this
                            // getString throws before anything is added for that entry, so the
                            // whole entry is skipped.
                            device_list.add(jObj.getString("devicename"));
                            // A missing picture or id is taken as an empty string, as is the type
                            // below, so all four lists stay the same length.
                            device_pics.add(jObj.optString("devicepic"));
                            device_ID.add(jObj.optString("deviceid"));

                            // The nested try confines a failure to the type value, so the name,
                            // picture and id already added for this entry are kept.
                            try {
                                device_Type.add(jObj.getString("device_Inventory_type"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                device_Type.add("");
                            }

                            Log.d(TAG, jObj.getString("devicename").toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Only three sizes are checked; the four lists are filled in step, so the type
                // list is non-empty whenever these are. With an empty array the previous adapter
                // is left in place behind the hidden list.
                if (device_list.size() > 0 && device_pics.size() > 0 && device_ID.size() > 0) {
                    customListAdapter = new TrustedAreasDeviceListAdapter(getActivity(), device_list, device_pics, device_ID, device_Type);
                    deviceListView.setAdapter(customListAdapter);
                    customListAdapter.notifyDataSetChanged();
                }

            }
        } else {
            //Stop Swipe Refresh Action
            mSwipeRefreshLayout.setRefreshing(false);
            // A failed reply shows its data value as the alert text; when there is no data key,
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

        headerValue = (TextView) view.findViewById(R.id.textView_header);
        // This view belongs to the HomeScreen activity rather than to this fragment's layout, so
        // hiding it changes the shared header.
        headerActionValue = mMenu.getActionValue();
        layout = (RelativeLayout) view.findViewById(R.id.view_header_button_relative_layout);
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
     * Runs on every resume, so the shared header action stays hidden whenever this screen is
     * showing.
     */
    private void UpdateUI() {
        headerActionValue.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Unlike the tracking screen, this is called without a getActivity check; the fetch
        // renders only while the fragment is still attached.
        callDeviceListAPI();
        UpdateUI();
    }

    /**
     * The speed check and the device-list fetch run one after the other, and the fetch is started
     * only from the check's completion.
     */
    public void callDeviceListAPI() {

        isConnected = NetworkManager.getInstance(getActivity()).isOnline();

        if (isConnected) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            new CheckInternetSpeed(getActivity(), true){
                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);

                    // Only a result of exactly 200 leads to the fetch; any other value takes the
                    // slow-connection path.
                    if(result == 200){
                        Utils.showLogs(TAG, "Result200");
                        new DeviceList(getActivity()) {
                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                super.onPostExecute(aBoolean);
                                // The fragment may have detached while the request was running;
                                // then there is nothing to render into.
                                if (getActivity() != null)
                                    renderResponse(jsonObject);
                            }
                        }.execute();
                    }else{
                        if(getActivity() != null && isAdded()){
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
                            // The refresh layout is hidden here until the next call made online
                            // shows it again.
                            mSwipeRefreshLayout.setVisibility(View.GONE);

                        }
                    }
                }
            }.execute();
        } else {
            // isAdded is checked with getActivity because the toast text is read from the
            // activity's resources.
            if (getActivity() != null && isAdded()) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Starts the same fetch as onResume; the spinner shown by the pull is stopped in
        // renderResponse, while the offline and slow paths hide the whole refresh layout.
        callDeviceListAPI();
    }
}
