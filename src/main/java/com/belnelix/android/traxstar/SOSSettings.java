/*
 * Shows and edits a device's SOS settings: a polling interval and a maximum duration, each picked
 * from a radio-style list and held as a string of seconds. On creation it loads the current values
 * from the server through GetSosSetting and fills the matching radio icons. The header action text
 * switches between an Edit state, which attaches click handling to the rows, and a Save state,
 * which sends the device id and both values through SetSOSMode. The fields sos_poll_time and
 * sos_max_time are shared by the fetch, the taps and the save, so a loaded value is the one saved
 * unless the user picks another.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.social.GetSosSetting;
import com.belnelix.android.traxstar.social.SetSOSMode;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SOSSettings extends Activity implements View.OnClickListener{

    RelativeLayout menuLayout;
    TextView headerValue, headerActionValue;
    ImageView headerBackButton;
    String selectedDeviceID;
    /**
     * Refreshed from NetworkManager before each fetch and on each tap of the header action text.
     */
    boolean isConnected=false;

    private LinearLayout ll_sos_poll_outer, ll_sos_polling, ll_sos_max_time_5min,
            ll_sos_max_time_10min, ll_sos_max_time_15min, ll_sos_max_time_20min, ll_sos_max_time_25min,
            ll_sos_max_time_30min,ll_sos_max, ll_sos_max_time_outer, ll_sos_poll_30sec, ll_sos_poll_1min,
            ll_sos_poll_2min, ll_sos_poll_5min;

    private ImageView iv_sos_poll_30sec, iv_sos_poll_1min, iv_sos_poll_2min, iv_sos_poll_5min;
    private ImageView iv_sos_max_time_5min, iv_sos_max_time_10min, iv_sos_max_time_15min,
            iv_sos_max_time_20min, iv_sos_max_time_25min, iv_sos_max_time_30min;

    private String TAG = SOSSettings.class.getSimpleName();
    private String selected_sos_max_time = "";
    /**
     * Seconds as strings, such as "60" for one minute. Both start empty and are filled by the
     * server response or by option taps, then sent unchanged by setSOSSetting.
     */
    String sos_poll_time = "", sos_max_time = "";
    /**
     * Record which expander panel is open so a second tap on the same header row closes it;
     * opening one panel always clears the other's flag, so both are never true together.
     */
    private boolean isPollTimeVisible = false, isMaxTimeVisible = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inits looks up views, and inits must run before UpdateUI
        // and every later step that touches those views.
        setContentView(R.layout.sos_mode_setting);
        inits();
        UpdateUI();
        // Read before the fetch because the request passes this id as its only parameter.
        selectedDeviceID = Utils.getDeviceId();
        Utils.showLogs(TAG, "----selectedDeviceID---"+selectedDeviceID);

        // pre-populate the items from the server
        fetchSosSettingAPI();

        // items stay locked until "Edit" is tapped
        disableEditing();

        // Runs after disableEditing, so it attaches this activity again to the header views and
        // the ten option rows. The two expander rows ll_sos_polling and ll_sos_max get a listener
        // only in enableEditing.
        assignClicks();
    }

    /**
     * Looks up every view once. The other methods call these fields without null checks, so the
     * layout must contain each of these ids.
     */
    public void inits(){
        headerValue = (TextView) findViewById(R.id.textView_header);
        headerActionValue = (TextView) findViewById(R.id.textView_header_action);
        headerBackButton = (ImageView) findViewById(R.id.menuImage);
        menuLayout=(RelativeLayout)findViewById(R.id.view_header_button_relative_layout);

        //LinearLayouts for SOS
        ll_sos_poll_outer=(LinearLayout) findViewById(R.id.ll_sos_poll_outer);
        ll_sos_polling = (LinearLayout) findViewById(R.id.ll_sos_polling);
        ll_sos_max=(LinearLayout) findViewById(R.id.ll_sos_max);
        ll_sos_max_time_outer=(LinearLayout) findViewById(R.id.ll_sos_max_time_outer);
        ll_sos_poll_30sec = (LinearLayout) findViewById(R.id.ll_sos_poll_30sec);
        ll_sos_poll_1min = (LinearLayout) findViewById(R.id.ll_sos_poll_1min);
        ll_sos_poll_2min = (LinearLayout) findViewById(R.id.ll_sos_poll_2min);
        ll_sos_poll_5min = (LinearLayout) findViewById(R.id.ll_sos_poll_5min);
        ll_sos_max_time_5min = (LinearLayout) findViewById(R.id.ll_sos_max_time_5min);
        ll_sos_max_time_10min = (LinearLayout) findViewById(R.id.ll_sos_max_time_10min);
        ll_sos_max_time_15min = (LinearLayout) findViewById(R.id.ll_sos_max_time_15min);
        ll_sos_max_time_20min = (LinearLayout) findViewById(R.id.ll_sos_max_time_20min);
        ll_sos_max_time_25min = (LinearLayout) findViewById(R.id.ll_sos_max_time_25min);
        ll_sos_max_time_30min = (LinearLayout) findViewById(R.id.ll_sos_max_time_30min);

        //ImageView for SOS
        iv_sos_poll_30sec = (ImageView) findViewById(R.id.iv_sos_poll_30sec);
        iv_sos_poll_1min = (ImageView) findViewById(R.id.iv_sos_poll_1min);
        iv_sos_poll_2min = (ImageView) findViewById(R.id.iv_sos_poll_2min);
        iv_sos_poll_5min = (ImageView) findViewById(R.id.iv_sos_poll_5min);
        iv_sos_max_time_5min = (ImageView) findViewById(R.id.iv_sos_max_time_5min);
        iv_sos_max_time_10min = (ImageView) findViewById(R.id.iv_sos_max_time_10min);
        iv_sos_max_time_15min = (ImageView) findViewById(R.id.iv_sos_max_time_15min);
        iv_sos_max_time_20min = (ImageView) findViewById(R.id.iv_sos_max_time_20min);
        iv_sos_max_time_25min = (ImageView) findViewById(R.id.iv_sos_max_time_25min);
        iv_sos_max_time_30min = (ImageView) findViewById(R.id.iv_sos_max_time_30min);

    }

    /**
     * The action text starts as the edit label, and onClick compares that text to decide between
     * entering edit mode and saving.
     */
    private void UpdateUI() {
        headerBackButton.setBackgroundResource(R.drawable.back_blue);
        headerValue.setText(getResources().getString(R.string.sos_setting));
        headerActionValue.setText(getResources().getString(R.string.edit));
    }

    //assigns this activity as click listener of the header and time items
    public void assignClicks() {
        menuLayout.setOnClickListener(this);
        headerActionValue.setOnClickListener(this);

        ll_sos_poll_30sec.setOnClickListener(this);
        ll_sos_poll_1min.setOnClickListener(this);
        ll_sos_poll_2min.setOnClickListener(this);
        ll_sos_poll_5min.setOnClickListener(this);
        ll_sos_max_time_5min.setOnClickListener(this);
        ll_sos_max_time_10min.setOnClickListener(this);
        ll_sos_max_time_15min.setOnClickListener(this);
        ll_sos_max_time_20min.setOnClickListener(this);
        ll_sos_max_time_25min.setOnClickListener(this);
        ll_sos_max_time_30min.setOnClickListener(this);
    }

    /**
     * Starts the request only when online and shows a toast otherwise. The result is read from the
     * task's mjsonObject once it completes and handed to renderGetSOSSettingAPIResponse. Any
     * exception raised while starting is logged and not rethrown.
     */
    public void fetchSosSettingAPI() {
        try {
            isConnected = NetworkManager.getInstance(SOSSettings.this).isOnline();
            if (isConnected) {
                new GetSosSetting(SOSSettings.this) {
                    @Override
                    protected void onPostExecute(final Boolean result) {
                        super.onPostExecute(result);
                        renderGetSOSSettingAPIResponse(mjsonObject);
                    }
                }.execute(new String[]{selectedDeviceID});
            } else {
                Toast.makeText(SOSSettings.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Utils.showLogs(TAG, "" + e);
        }
    }

    @Override
    public void onClick(final View v) {
        // Every registered view routes here, and the branch is chosen by view id.
        switch (v.getId()) {
            case R.id.view_header_button_relative_layout:
                finish();
                break;

            // Toggles the polling panel and always closes the max-time panel first, so at most one
            // list is open.
            case R.id.ll_sos_polling:
                ll_sos_max_time_outer.setVisibility(View.GONE);
                isMaxTimeVisible = false;
                if (!isPollTimeVisible) {
                    ll_sos_poll_outer.setVisibility(View.VISIBLE);
                    isPollTimeVisible = true;
                } else {
                    ll_sos_poll_outer.setVisibility(View.GONE);
                    isPollTimeVisible = false;
                }
                break;
            // Each polling option blanks all four icons, fills the tapped one and records its
            // seconds. For example, 2 min stores "120" and 5 min stores "300".
            case R.id.ll_sos_poll_30sec:
                setPollingTimeItemsBackground();
                iv_sos_poll_30sec.setImageResource(R.drawable.fillradio);
                sos_poll_time="30";
                break;
            case R.id.ll_sos_poll_1min:
                setPollingTimeItemsBackground();
                iv_sos_poll_1min.setImageResource(R.drawable.fillradio);
                sos_poll_time="60";
                break;
            case R.id.ll_sos_poll_2min:
                setPollingTimeItemsBackground();
                iv_sos_poll_2min.setImageResource(R.drawable.fillradio);
                sos_poll_time="120";
                break;
            case R.id.ll_sos_poll_5min:
                setPollingTimeItemsBackground();
                iv_sos_poll_5min.setImageResource(R.drawable.fillradio);
                sos_poll_time="300";
                break;

            // Mirrors the polling toggle: the polling panel closes first, then the max-time panel
            // flips between shown and hidden.
            case R.id.ll_sos_max:
                ll_sos_poll_outer.setVisibility(View.GONE);
                isPollTimeVisible = false;
                if (!isMaxTimeVisible) {
                    ll_sos_max_time_outer.setVisibility(View.VISIBLE);
                    isMaxTimeVisible = true;
                } else {
                    ll_sos_max_time_outer.setVisibility(View.GONE);
                    isMaxTimeVisible = false;
                }
                break;
            // Each max-time option follows the same pattern and stores minutes times sixty. For
            // example, 5 min stores "300", 15 min stores "900" and 30 min stores "1800".
            case R.id.ll_sos_max_time_5min:
                setMaxTimeItemsBackground();
                iv_sos_max_time_5min.setImageResource(R.drawable.fillradio);
                sos_max_time = "300";
                break;
            case R.id.ll_sos_max_time_10min:
                setMaxTimeItemsBackground();
                iv_sos_max_time_10min.setImageResource(R.drawable.fillradio);
                sos_max_time = "600";
                break;
            case R.id.ll_sos_max_time_15min:
                setMaxTimeItemsBackground();
                iv_sos_max_time_15min.setImageResource(R.drawable.fillradio);
                sos_max_time = "900";
                break;
            case R.id.ll_sos_max_time_20min:
                setMaxTimeItemsBackground();
                iv_sos_max_time_20min.setImageResource(R.drawable.fillradio);
                sos_max_time = "1200";
                break;
            case R.id.ll_sos_max_time_25min:
                setMaxTimeItemsBackground();
                iv_sos_max_time_25min.setImageResource(R.drawable.fillradio);
                sos_max_time = "1500";
                break;
            case R.id.ll_sos_max_time_30min:
                setMaxTimeItemsBackground();
                iv_sos_max_time_30min.setImageResource(R.drawable.fillradio);
                sos_max_time = "1800";
                break;

            case R.id.textView_header_action:
                // Refreshed on every tap, but only the save branch reads it.
                isConnected = NetworkManager.getInstance(SOSSettings.this).isOnline();
                // Enabling Edit
                if (headerActionValue.getText().toString().equalsIgnoreCase("Edit")) {
                    // Reached when the header text equals the literal "Edit", ignoring case.
                    // Because the text is set from R.string.edit, entering edit mode depends on
                    // that resource matching. Any other text, such as "Save", takes the save
                    // branch.
                    headerActionValue.setText("Save");
                    enableEditing();
                } else {

                    //Update Settings
                    if (isConnected) {
                        // When offline, the header stays on "Save" and the rows stay enabled, so
                        // tapping again retries.
                        setSOSSetting();
                    } else {
                        Toast.makeText(SOSSettings.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    /**
     * Sends three parameters in this order: device id, polling seconds, maximum seconds. Either
     * value is an empty string if neither the fetch nor a tap has set it.
     */
    private void setSOSSetting() {
        Utils.showLogs(TAG, "--sos_poll_time----"+sos_poll_time+"-----sos_max_time-----"+sos_max_time);
        Utils.showLogs(TAG, "-----selectedDeviceID-----"+selectedDeviceID);
        new SetSOSMode(SOSSettings.this) {
            @Override
            protected void onPostExecute(final Boolean result) {
                super.onPostExecute(result);
                renderSetSOSModeResponse(mjsonObject);
            }
        }.execute(new String[]{selectedDeviceID, sos_poll_time, sos_max_time});

    }

    /**
     * A null object shows a toast. A true status returns the screen to locked Edit mode and then
     * shows the server's data text. A false status only shows that text, leaving the header on
     * "Save" so the user can retry. A missing key throws JSONException, which is printed, and the
     * UI stays as it was.
     */
    protected void renderSetSOSModeResponse(JSONObject jsonObject) {
        Utils.showLogs(TAG, "render Set SOS Mode Response :" + jsonObject);
        try {
            if (jsonObject != null) {
                // getBoolean throws when "status" is absent or not boolean, which skips straight
                // to the catch.
                boolean isStatusTrue=jsonObject.getBoolean("status");
                if (jsonObject.has("data")) {
                    jsonObject.getString("data");
                }
                if (isStatusTrue) {
                    Utils.showLogs(TAG, "status: " + isStatusTrue);
                    // Resetting the label lets the next tap re-enter edit mode, and disableEditing
                    // locks the rows again.
                    headerActionValue.setText(getResources().getString(R.string.edit));
                    disableEditing();
                    //show success update alert
                    new Alerts(SOSSettings.this).showAlert(jsonObject.getString("data"), false);

                }else {
                    new Alerts(SOSSettings.this).showAlert(jsonObject.getString("data"), false);
                }

            } else {
                Utils.showErrorLogs(TAG, "jsonObject is null");
                Toast.makeText(SOSSettings.this, "Request failed. Please try again.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works in two phases: first it reads "status", then it either applies the values in "data" or
     * shows "data" as a message. A null object shows the connectivity toast and does nothing else.
     */
    protected void renderGetSOSSettingAPIResponse(JSONObject jsonObject) {
        Utils.showLogs(TAG, "render GetLtModeAPI Response:" + jsonObject);
        // Stays false for a null object or an unreadable status, which routes to the message
        // branch below.
        boolean isStatusTrue=false;
        try {
            if (jsonObject != null) {
                isStatusTrue=jsonObject.getBoolean("status");
            } else {
                Toast.makeText(SOSSettings.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isStatusTrue) {
            try {
                if (jsonObject != null) {
                    if (jsonObject.has("data")) {
                        jsonObject.getString("data");

                    }

                    // Here "data" must be a JSON object. If it is a plain string, the exception is
                    // caught below, logged, and no icon changes.
                    JSONObject dataJsonObject= jsonObject.getJSONObject("data");
                    if(dataJsonObject.has("SOS")){
                        // A present key overwrites the shared field; an absent key leaves the
                        // earlier value, which is empty on first load.
                        sos_poll_time = dataJsonObject.getString("SOS");
                    }
                    if (dataJsonObject.has("SOS_MAX_DURATION")) {
                        sos_max_time = dataJsonObject.getString("SOS_MAX_DURATION");
                    }

                    // If either value is empty, an alert is shown and the UI update is skipped,
                    // but the fields keep whatever was read and are what a later save sends.
                    if (sos_poll_time.isEmpty() || sos_poll_time == null || sos_max_time.isEmpty() || sos_max_time == null) {
                        new Alerts(SOSSettings.this).showAlert(jsonObject.getString("data") + " Unable to get SOS settings from server.", false);
                        return;
                    }

                    ///update sos mode on ui
                    updateSOSModeOnUI(sos_poll_time, sos_max_time);

                }
            } catch (Exception e) {
                // Any failure in this phase leaves the radio icons unchanged.
                e.printStackTrace();
                Utils.showErrorLogs(TAG, "jsonObject is null");
            }
        } else {
            // With a false status, the server's "data" text is shown as an alert; a missing "data"
            // key throws JSONException, which is printed.
            if (jsonObject != null) {
                try {
                    if (jsonObject.getString("data")!=null) {
                        new Alerts(SOSSettings.this).showAlert(jsonObject.getString("data"), false);
                    } else {
                        Utils.showLogs(TAG, "Null pointer");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names. Each value fills only the icon whose
     * seconds match it exactly, so a value outside the listed ones, such as "45", fills none.
     * Icons are only filled here, never blanked.
     */
    private void updateSOSModeOnUI(String sos_poll_time, String sos_max_time) {
        if (sos_poll_time.equalsIgnoreCase("30")) {
            iv_sos_poll_30sec.setImageResource(R.drawable.fillradio);
        }
        if (sos_poll_time.equalsIgnoreCase("60")) {
            iv_sos_poll_1min.setImageResource(R.drawable.fillradio);
        }
        if (sos_poll_time.equalsIgnoreCase("120")) {
            iv_sos_poll_2min.setImageResource(R.drawable.fillradio);
        }
        if (sos_poll_time.equalsIgnoreCase("300")) {
            iv_sos_poll_5min.setImageResource(R.drawable.fillradio);
        }

        if (sos_max_time.equalsIgnoreCase("300")) {
            iv_sos_max_time_5min.setImageResource(R.drawable.fillradio);
        }
        if (sos_max_time.equalsIgnoreCase("600")) {
            iv_sos_max_time_10min.setImageResource(R.drawable.fillradio);
        }
        if (sos_max_time.equalsIgnoreCase("900")) {
            iv_sos_max_time_15min.setImageResource(R.drawable.fillradio);
        }
        if (sos_max_time.equalsIgnoreCase("1200")) {
            iv_sos_max_time_20min.setImageResource(R.drawable.fillradio);
        }
        if (sos_max_time.equalsIgnoreCase("1500")) {
            iv_sos_max_time_25min.setImageResource(R.drawable.fillradio);
        }
        if (sos_max_time.equalsIgnoreCase("1800")) {
            iv_sos_max_time_30min.setImageResource(R.drawable.fillradio);
        }

    }

    /**
     * Removing the listeners makes taps on the expander and option rows do nothing until
     * enableEditing attaches them again. The header views keep their listeners.
     */
    private void disableEditing(){
        // disabling all click members
        ll_sos_max.setOnClickListener(null);
        ll_sos_polling.setOnClickListener(null);
        ll_sos_poll_30sec.setOnClickListener(null);
        ll_sos_poll_1min.setOnClickListener(null);
        ll_sos_poll_2min.setOnClickListener(null);
        ll_sos_poll_5min.setOnClickListener(null);
        ll_sos_max_time_5min.setOnClickListener(null);
        ll_sos_max_time_10min.setOnClickListener(null);
        ll_sos_max_time_15min.setOnClickListener(null);
        ll_sos_max_time_20min.setOnClickListener(null);
        ll_sos_max_time_25min.setOnClickListener(null);
        ll_sos_max_time_30min.setOnClickListener(null);

    }

    /**
     * Attaches this activity to all twelve rows, including the two expander rows that assignClicks
     * leaves out.
     */
    private void enableEditing(){
        //enabling all click members
        ll_sos_max.setOnClickListener(this);
        ll_sos_polling.setOnClickListener(this);
        ll_sos_poll_30sec.setOnClickListener(this);
        ll_sos_poll_1min.setOnClickListener(this);
        ll_sos_poll_2min.setOnClickListener(this);
        ll_sos_poll_5min.setOnClickListener(this);
        ll_sos_max_time_5min.setOnClickListener(this);
        ll_sos_max_time_10min.setOnClickListener(this);
        ll_sos_max_time_15min.setOnClickListener(this);
        ll_sos_max_time_20min.setOnClickListener(this);
        ll_sos_max_time_25min.setOnClickListener(this);
        ll_sos_max_time_30min.setOnClickListener(this);

    }

    /**
     * Blanks all four polling icons so that the single icon filled afterwards is the only one
     * marked.
     */
    private void setPollingTimeItemsBackground() {
        iv_sos_poll_30sec.setImageResource(R.drawable.blankradio);
        iv_sos_poll_1min.setImageResource(R.drawable.blankradio);
        iv_sos_poll_2min.setImageResource(R.drawable.blankradio);
        iv_sos_poll_5min.setImageResource(R.drawable.blankradio);
    }


    /**
     * Blanks all six max-time icons so that the one filled next is the only one marked.
     */
    private void setMaxTimeItemsBackground() {
        iv_sos_max_time_5min.setImageResource(R.drawable.blankradio);
        iv_sos_max_time_10min.setImageResource(R.drawable.blankradio);
        iv_sos_max_time_15min.setImageResource(R.drawable.blankradio);
        iv_sos_max_time_20min.setImageResource(R.drawable.blankradio);
        iv_sos_max_time_25min.setImageResource(R.drawable.blankradio);
        iv_sos_max_time_30min.setImageResource(R.drawable.blankradio);
    }
}
