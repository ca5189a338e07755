/*
 * Lets the user define a circular trusted area for a device on a Google Map, with a radius from a
 * seek bar, a set of weekdays and a from/to time, and then submits it through AddTrustedAreaAPI.
 * onCreate looks up the views, registers this activity as their listener, fills the day-name table
 * and finds or creates the map fragment. onResume reads the stored position and draws the marker
 * and circle there. Seek-bar moves redraw the circle, and day buttons toggle the boolean flags.
 * Time pickers store epoch-second strings in timeTo and timeFrom. The Add action joins the chosen
 * days, validates the form, adjusts the end time and sends the request, and renderResponse shows
 * the server's answer.
 */
package com.belnelix.android.traxstar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.customs.CustomButton;
import com.belnelix.android.traxstar.social.AddTrustedAreaAPI;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.utils.Validation;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as its own click, seek-bar and touch listener, so every listener registered
 * in initclicks routes back into the callbacks below.
 */
public class AddTrustedAreas extends FragmentActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    private GoogleMap map;
    SeekBar radiusSeekBar;
    double current_latitude, current_longitude;
    EditText radius_value_Textview;

    MarkerOptions markerOptions;
    private SupportMapFragment fragment;
    TextView time_to_textView, time_from_Textview;
    LinearLayout to_layout, from_layout;
    CircleOptions circle;
    /**
     * Holds indexes 0 to 6 into selected_days for the days switched on; it is rebuilt on each
     * press of Add.
     */
    ArrayList<Integer> selected_day_count = new ArrayList<Integer>();
    /**
     * Index 0 is Sunday through index 6 Saturday, filled in onCreate, so an index from
     * selected_day_count maps straight to a day name.
     */
    ArrayList<String> selected_days = new ArrayList<String>();
    /**
     * Radius in metres, always the seek bar's progress times 10; the starting 300 corresponds to
     * progress 30.
     */
    int radius_progress = 300;
    /**
     * Epoch seconds as decimal strings, null until the matching time picker sets them.
     */
    String timeTo, timeFrom;
    CustomButton sunday, monday, tuesday, wednesday, thursday, friday, saturday;
    EditText searchEditText, markernameEditText, locationEditText;
    ScrollView trusted_area_scroll;
    ImageView backbuttonImageView,cancelSearch;
    RelativeLayout backButtonLayout;
    TextView headerActionValue, headerValue;
    String selectedDeviceID;
    boolean isConnected;
    public RelativeLayout in_layout, inout_layout, out_layout;
    public ImageView in, inout, out;
    float device_latitude, device_longitude;
    int notificationAlertSelected = 0;
    /**
     * Monday to Friday start switched on, Sunday and Saturday off; UpdateUI styles only Sunday and
     * Saturday as unselected to match.
     */
    boolean sun, mon = true, tue = true, wed = true, thr = true, fri = true, sat;
    String notificationType = "in";
    String day = "";
    /**
     * Reused buffer for the "$"-joined day names; it is emptied before each rebuild so presses do
     * not accumulate.
     */
    StringBuilder day_selected = new StringBuilder();
    /**
     * Centre of the area, set in onResume and used both for drawing and for the submitted
     * coordinates.
     */
    LatLng markerposition;
    double longitude, latitude;
    private static final String TAG = "AddTrustedAreas";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trusted_areas);
		try {
			// Failure to register with the shared list of open activities is only printed, so the
			// screen still opens.
			GlobalConfig.activity_opened.add(this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        // init must run first because initclicks and UpdateUI dereference the views it looks up.
        init();
        initclicks();
        UpdateUI();
        try {

            selected_days.add(0, "Sunday");
            selected_days.add(1, "Monday");
            selected_days.add(2, "Tuesday");
            selected_days.add(3, "Wednesday");
            selected_days.add(4, "Thursday");
            selected_days.add(5, "Friday");
            selected_days.add(6, "Saturday");

            // Device the new area will belong to, read once and sent as the first request
            // parameter.
            selectedDeviceID = Utils.getTrusted_area_deviceId();
            Utils.showLogs("AddTrustedAreas",Utils.getLatitude() + " " + Utils.getLongitude());

            FragmentManager fm = getSupportFragmentManager();
            fragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
            // If the layout holds no map fragment, a new one is created and committed; the commit
            // is asynchronous, so the map may not be ready by onResume.
            if (fragment == null) {
                fragment = SupportMapFragment.newInstance();
                fm.beginTransaction().replace(R.id.map, fragment).commit();
            }

        } catch (Exception e) {
            Utils.showLogs("AddTrustedAreas",""+e);
        }

    }

    private void initclicks() {
        radiusSeekBar.setOnSeekBarChangeListener(this);
        backButtonLayout.setOnClickListener(this);
        headerActionValue.setOnClickListener(this);
        sunday.setOnClickListener(this);
        monday.setOnClickListener(this);
        tuesday.setOnClickListener(this);
        wednesday.setOnClickListener(this);
        thursday.setOnClickListener(this);
        friday.setOnClickListener(this);
        saturday.setOnClickListener(this);
        trusted_area_scroll.setOnTouchListener(this);
        to_layout.setOnClickListener(this);
        from_layout.setOnClickListener(this);

    }

    private void UpdateUI() {
        headerActionValue.setText("Add");
        headerValue.setText("Trusted Areas");
        backbuttonImageView.setBackgroundResource(R.drawable.back_blue);
        radius_value_Textview.setText("0 mts");
        sunday.setBackgroundResource(R.drawable.day_unselected);
        sunday.setTextColor(getResources().getColor(R.color.form_field_color));
        saturday.setBackgroundResource(R.drawable.day_unselected);
        saturday.setTextColor(getResources().getColor(R.color.form_field_color));
    }

    private void init() {
        headerActionValue = (TextView) findViewById(R.id.textView_header_action);
        headerValue = (TextView) findViewById(R.id.textView_header);
        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        backButtonLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
        backbuttonImageView = (ImageView) findViewById(R.id.menuImage);
        markernameEditText = (EditText) findViewById(R.id.text_name);
        trusted_area_scroll = (ScrollView) findViewById(R.id.trusted_area_scroll);
        time_from_Textview = (TextView) findViewById(R.id.time_from);
        time_to_textView = (TextView) findViewById(R.id.time_to);
        to_layout = (LinearLayout) findViewById(R.id.to_layout);
        from_layout = (LinearLayout) findViewById(R.id.from_layout);

        radius_value_Textview = (EditText) findViewById(R.id.textView_displaysvalue);
        sunday = (CustomButton) findViewById(R.id.sunday);
        monday = (CustomButton) findViewById(R.id.monday);
        tuesday = (CustomButton) findViewById(R.id.tuesday);
        wednesday = (CustomButton) findViewById(R.id.wednesday);
        thursday = (CustomButton) findViewById(R.id.thursday);
        friday = (CustomButton) findViewById(R.id.friday);
        saturday = (CustomButton) findViewById(R.id.saturday);

    }

    /**
     * The stored position is taken first, so Add has it even without a map. The camera is then
     * placed over a fixed wide view, the marker and circle are drawn at that position and the
     * camera zooms in to level 15. Any failure, such as a map that is not ready yet, is caught and
     * only logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            latitude = Utils.getLatitude();
            longitude = Utils.getLongitude();

            markerposition = new LatLng(latitude, longitude);
            Utils.showLogs("AddTrustedAreas",markerposition + "onresume");

            // If no map is available yet, the moveCamera call below throws, the catch logs it and
            // nothing is drawn.
            map = fragment.getMap();

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    21.000000, 78.000000), 4));

            drawMarkerandCircle(markerposition, radius_progress);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(markerposition,
                    15));
            // 300 / 10 gives progress 30; if the bar's progress actually changes,
            // onProgressChanged clears the map and redraws the same marker and circle.
            radiusSeekBar.setProgress(radius_progress / 10);

        } catch (Exception e) {
            Utils.showLogs("AddTrustedAreas",""+e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sunday:
                // performclickonDays gets the flag by value, so its returned toggled value must be
                // stored back here; the same holds for each day below.
                sun = performclickonDays(sun, sunday);
                break;
            case R.id.monday:
                mon = performclickonDays(mon, monday);
                break;
            case R.id.tuesday:
                tue = performclickonDays(tue, tuesday);
                break;
            case R.id.wednesday:
                wed = performclickonDays(wed, wednesday);
                break;
            case R.id.thursday:
                thr = performclickonDays(thr, thursday);
                break;
            case R.id.friday:
                fri = performclickonDays(fri, friday);
                break;
            case R.id.saturday:
                sat = performclickonDays(sat, saturday);
                break;
            case R.id.view_header_button_relative_layout:
                finish();
                break;
            // Opens a 12-hour picker at the current time; the picked time goes to time_to_textView
            // and timeTo.
            case R.id.from_layout:
                Utils.showLogs("to", "to");
        try {
            Calendar calendar = Calendar.getInstance();
            // hour and minute are static fields, also read by onCreateDialog, so this overwrites
            // them for every instance.
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            Utils.showLogs("AddTrustedAreas",minute + "");
            TimePickerDialog tpd = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                int minute) {

                                try {
                                    // pad keeps two digits, so 9 and 5 display as "09:05".
                                    time_to_textView.setText(new StringBuilder().append(pad(hourOfDay))
                                            .append(":").append(pad(minute)));

                                    Calendar calendar = Calendar.getInstance();
                                    // The calendar keeps today's date and the current seconds and
                                    // milliseconds, with only hour and minute replaced; dividing
                                    // by 1000 gives epoch seconds, such as today's 09:05:ss local
                                    // time.
                                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                    calendar.set(Calendar.MINUTE, minute);
                                    timeTo = String.valueOf(calendar.getTimeInMillis() / 1000);
                                    Utils.showLogs("timeTo", timeTo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                    }, hour, minute, false);
            tpd.show();
        } catch (Exception e) {
            Utils.showLogs("AddTrustedAreas",""+e);
        }
                break;
            // Mirrors the case above, but the picked time goes to time_from_Textview and timeFrom.
            case R.id.to_layout:

        Utils.showLogs("from", "from");
        try {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            Utils.showLogs("AddTrustedAreas",minute + "");

            TimePickerDialog tpd = new TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener(){
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                int minute) {

                                try {
                                    time_from_Textview.setText(new StringBuilder().append(pad(hourOfDay))
                                            .append(":").append(pad(minute)));
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                    calendar.set(Calendar.MINUTE, minute);
                                    timeFrom = String.valueOf(calendar.getTimeInMillis() / 1000);
                                    Utils.showLogs("timeTo", timeFrom);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                        }
                    }, hour, minute, false);
            tpd.show();
        } catch (Exception e) {
            Utils.showLogs("AddTrustedAreas",""+e);
        }

                break;

            case R.id.textView_header_action:
                // Both collections are cleared first, so a second press of Add does not append the
                // day list again.
                selected_day_count.clear();
                day_selected.setLength(0);
        try {

            // Flags are checked from Sunday to Saturday, so the indexes end up in ascending order.
            if (sun) {
                selected_day_count.add(0);

            }
            if (mon) {
                selected_day_count.add(1);

            }
            if (tue) {
                selected_day_count.add(2);

            }
            if (wed) {
                selected_day_count.add(3);

            }
            if (thr) {
                selected_day_count.add(4);

            }
            if (fri) {
                selected_day_count.add(5);

            }
            if (sat) {
                selected_day_count.add(6);

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

                // Joins the day names with "$" between them: Monday, Tuesday and Wednesday give
                // "Monday$Tuesday$Wednesday", a single day gives just its name and no selected day
                // gives an empty string.
                for (int i = 0; i < selected_day_count.size(); i++) {
                    Utils.showLogs("AddTrustedAreas",selected_day_count.toString());
                    day_selected.append(selected_days.get(selected_day_count
                            .get(i)));

                    if (selected_day_count.size() > 1) {
                        if (i != selected_day_count.size() - 1) {
                            day_selected.append("$");
                        }
                    }
                }
                day = day_selected.toString();

                Utils.showLogs("final result: ", markerposition +" radius:"+radius_progress + " marker name:"
                        +markernameEditText.getText().toString() + " notificationAlertSelected: "+notificationAlertSelected + " deviceID: " + selectedDeviceID + "  day "+ day);
                String devicename=markernameEditText.getText().toString().trim();
                // Coordinates are sent from markerposition, the point drawn in onResume, as
                // decimal strings.
                String latitude=String.valueOf(markerposition.latitude);
                String longitude=String.valueOf(markerposition.longitude);
                String area_radius=String.valueOf(radius_progress);
                // Name and both time labels must contain text; the times are checked through their
                // labels, which only a picker fills.
                boolean name=Validation.hasText(markernameEditText);

                String timeFromText=time_from_Textview.getText().toString();
                String timeToText=time_to_textView.getText().toString();
                boolean time_from=Validation.hasText(time_from_Textview);
                boolean time_to=Validation.hasText(time_to_textView);

                boolean valid = false ;
                // The radius moves in steps of 10, so being above 290 means at least 300: progress
                // 29 (290 m) fails and progress 30 (300 m) passes.
                if(radius_progress > 290) {
                    valid = true ;
                    radius_value_Textview.setError(null);
                    } else {

                    Toast.makeText(AddTrustedAreas.this,"Minimum Radius should be 300 metres",Toast.LENGTH_SHORT).show();
                }

                // The request is sent only when all four checks pass; otherwise nothing is sent.
                if (name && time_from && time_to && valid) {

                    // An end time not after the start time is taken to be on the next day
                    if (timeTo != null && timeFrom != null) {
                        if (Long.parseLong(timeFrom) >= Long.parseLong(timeTo)) {

                            // For example, from 22:00 to 06:00 gives timeTo below timeFrom, so
                            // 86400 seconds (one day) are added; equal times are also pushed a
                            // full day ahead.
                            long date = Long.parseLong(timeTo) + 86400;
                            timeTo = "" + date;
                        }
                    }
                    // Connectivity is checked before the request is started; when offline only a
                    // toast appears.
                    isConnected = NetworkManager.getInstance(AddTrustedAreas.this).isOnline();

                    if (isConnected) {
                        // The anonymous subclass hooks the finished request and hands the API
                        // object's jsonObject to renderResponse.
                        new AddTrustedAreaAPI(AddTrustedAreas.this) {
                            @Override
                            protected void onPostExecute(Boolean result) {
                                super.onPostExecute(result);
                                renderResponse(jsonObject);
                            }
                        }.execute(new String[]{selectedDeviceID,devicename, "", latitude,longitude,
                            area_radius, timeTo, timeFrom, day});
                    } else {

                        Toast.makeText(AddTrustedAreas.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Reads the boolean "status" from the response. A null response only shows a try-again toast,
     * and status stays false. A true status shows a success alert; otherwise the "data" text, when
     * present, is shown in an alert.
     */
    protected void renderResponse(JSONObject jsonObject) {
        boolean status=false;
        try {
            if (jsonObject!=null)  {
                    // A missing or non-boolean "status" throws JSONException, which is caught, so
                    // status stays false and the "data" branch below runs.
                    status = jsonObject.getBoolean("status");
                Utils.showLogs(TAG,jsonObject.toString());
            } else {
                Utils.showLogs(TAG,"ADD Trusted Areas Screen Null pointer Error");
                Toast.makeText(AddTrustedAreas.this,
                        getApplicationContext().getResources().getString(
                                R.string.try_again), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (status) {
            Alerts alert=new Alerts(AddTrustedAreas.this);
            alert.showAlert("Trusted area added successfully!", false);

        } else {
            try {
                if(jsonObject!=null){
              // With org.json a missing "data" key throws JSONException, which is caught below, so
              // no alert is shown in that case.
              if (jsonObject.getString("data")!=null) {
                Alerts alert = new Alerts(AddTrustedAreas.this);
                alert.showAlert(jsonObject.getString("data"), false);
            } }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    }

    /**
     * Static, so these values are shared by all instances and persist between picker openings.
     */
    public static int hour;

    public static int minute;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {

        if (map != null) {
            // Clearing first removes the previous marker and circle, so exactly one of each
            // remains after the redraw.
            map.clear();
        }
        // Progress 45 becomes 450 m; the label is updated even when no map exists yet.
        radius_progress = progress * 10;
        radius_value_Textview.setText(radius_progress + " mts");
        if (map != null)
            drawMarkerandCircle(markerposition, radius_progress);

        Utils.showLogs("AddTrustedAreas",progress+"");

    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }

    /**
     * Adds a pin marker and a filled circle of the given radius in metres at center. It does not
     * clear earlier shapes and needs a non-null map, which callers check or catch.
     */
    public void drawMarkerandCircle(LatLng center, int cicleRadius) {
        Utils.showLogs("cicleRadius", cicleRadius + "");
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(center);
        markerOptions
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
        map.addMarker(markerOptions);

        circle = new CircleOptions();
        circle.center(center).fillColor(getResources().getColor(R.color.circle_color))
                .radius(cicleRadius).strokeWidth(1);
        map.addCircle(circle);

    }

    /**
     * Touching the scroll view hides the keyboard; returning false leaves the event unconsumed, so
     * scrolling still works.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent arg1) {
        Utils.hideKeyboard(this);
        return false;
    }

    /**
     * Dialog ids handled in onCreateDialog: 999 builds a picker that fills the "to" time, 998 one
     * that fills the "from" time.
     */
    static final int TIME_DIALOG_ID = 999;
    static final int TIME_DIALOG_ID2 = 998;

    @Override
    protected Dialog onCreateDialog(int id) {
        Utils.showLogs("AddTrustedAreas","onCreateDialog");
        switch (id) {
            case TIME_DIALOG_ID:
                return new TimePickerDialog(this, timePickerListener, hour,
                        minute, false);

            case TIME_DIALOG_ID2:
                return new TimePickerDialog(this, timePickerListener2, hour,
                        minute, false);
        }
        // Any other id yields no dialog.
        return null;
    }

    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour,
                int selectedMinute) {
            // Besides setting the end time like the inline pickers do, this listener also saves
            // the picked hour and minute into the static fields.
            hour = selectedHour;
            minute = selectedMinute;
            time_to_textView.setText(new StringBuilder().append(pad(hour))
                    .append(":").append(pad(minute)));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            timeTo = String.valueOf(calendar.getTimeInMillis() / 1000);
            Utils.showLogs("timeTo", timeTo);

        }
    };
    private TimePickerDialog.OnTimeSetListener timePickerListener2 = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour,
                int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            time_from_Textview.setText(new StringBuilder().append(pad(hour))
                    .append(":").append(pad(minute)));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            timeFrom = String.valueOf(calendar.getTimeInMillis() / 1000);
            Utils.showLogs("timeFrom", timeFrom);

        }
    };

    /**
     * Values 0 to 9 get a leading zero and 10 or more are returned unchanged, so hours and minutes
     * always show two digits.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Flips the given flag and restyles the button to match: selected uses the highlighted
     * background with white text, unselected the plain one. It returns the new value, because the
     * caller's field cannot be changed through the parameter.
     */
    public boolean performclickonDays(boolean state, CustomButton dayButton) {
        try {

            // The joined day string is discarded on every toggle; Add rebuilds it from the flags
            // anyway.
            day_selected.setLength(0);
            Utils.showLogs("AddTrustedAreas",dayButton+"clicked");
            if (state) {
                state = false;
                dayButton.setBackgroundResource(R.drawable.day_unselected);
                dayButton.setTextColor(getResources()
                        .getColor(R.color.form_field_color));

            } else {
                state = true;
                dayButton.setBackgroundResource(R.drawable.day_selected_bg);
                dayButton.setTextColor(getResources().getColor(R.color.white));

            }
        } catch (Exception e) {
            Utils.showLogs("AddTrustedAreas",""+e);
        }
        return state;
    }
}
