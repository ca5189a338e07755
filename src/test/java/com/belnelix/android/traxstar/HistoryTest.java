/*
 * Tests the history map, the alarms list and the history points list by adding JSON records to a
 * backend Device's history and alarms lists and reading back what the screens show. Every time is
 * in seconds: NOW is taken once when the class loads, and each record's time is NOW plus a
 * negative offset. Because report, alarm and pick all count from this same NOW, they agree on the
 * same instants. Screens are opened from the home menu, and helpers wait for the device rows
 * before tapping. The map's markers and polylines lists are read directly.
 */
package com.belnelix.android.traxstar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.belnelix.android.traxstar.host.Device;
import com.belnelix.android.traxstar.host.Geocoding;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends AppTest {

    /**
     * NOW is epoch seconds fixed when the class loads, so an offset such as -3 * HOUR is -10800 s;
     * pick multiplies by 1000 for Calendar.
     */
    static final long HOUR = 3600, NOW = System.currentTimeMillis() / 1000;

    // History (menu) lists the user's devices; picking one opens the history map of that device.
    // Opened offline it says so, and the list shows once the user comes back online.
    @Test
    public void historyListsTheDevicesAndOpensTheMapOfThePickedOne() throws Exception {
        HomeScreen home = user();
        addDevice(home, "356000000000001", "Car");
        addDevice(home, "356000000000002", "Bike");

        // While offline, History only toasts the connectivity message. After going back online,
        // leaveAndReturn makes it load again.
        online(false);
        home.historyLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.checkInternet), ShadowToast.getTextOfLatestToast());
        online(true);
        leaveAndReturn(home);
        ListView list = home.findViewById(R.id.listview_devices);
        // Reads the list's children, not its adapter, so the wait needs the list to be shown and
        // laid out.
        await(() -> list.isShown() && list.getChildCount() > 0);
        assertEquals("Car", text(list.getChildAt(0), R.id.device_name));
        assertEquals("Bike", text(list.getChildAt(1), R.id.device_name));
        list.getChildAt(1).findViewById(R.id.linearLayout_device_name).performClick();
        HistoryScreen history = follow(home, HistoryScreen.class);

        assertEquals("Device History", text(history, R.id.textView_header));
        assertEquals("356000000000002", history.selectedDeviceIMEI);
        assertNotNull(map(history));
    }

    // From and to chosen with the date-time dialog: the points the tracker reported in that range show
    // as a path, then play back in order from the start to the end marker.
    @Test
    public void chosenRangeShowsThePathAndPlaysItBack() throws Exception {
        HomeScreen home = user();
        Device car = addDevice(home, "356000000000001", "Car");
        // Reports are added out of time order. Only -2 h, -1.5 h and -1 h fall inside the range
        // picked below (-3 h to -30 min), and they must come back sorted by time as 12.97, 12.98,
        // 12.99.
        report(car, -4 * HOUR, 12.90, 77.50);
        report(car, -1 * HOUR, 12.99, 77.59);
        report(car, -2 * HOUR, 12.97, 77.57);
        report(car, -3 * HOUR / 2, 12.98, 77.58);
        report(car, -HOUR / 6, 13.00, 77.60);
        HistoryScreen history = openHistory(home, "Car");
        GoogleMap map = map(history);

        pick(history, R.id.from_layout, -3 * HOUR);
        pick(history, R.id.to_layout, -HOUR / 2);
        // The first tap loads the range and draws one marker per point, joined by one polyline.
        history.findViewById(R.id.play_button_relative_layout).performClick();

        await(() -> map.markers.size() == 3);
        List<LatLng> path = Arrays.asList(new LatLng(12.97, 77.57), new LatLng(12.98, 77.58), new LatLng(12.99, 77.59));
        assertEquals(path, positions(map.markers));
        assertEquals(path, map.polylines.get(0).options.points);
        assertEquals(View.VISIBLE, history.findViewById(R.id.play).getVisibility());

        // The second tap plays back from a cleared map, starting with two markers, the first with
        // the start icon, and one polyline per step.
        history.findViewById(R.id.play_button_relative_layout).performClick();
        await(() -> map.markers.size() == 2);
        assertEquals(R.drawable.start, map.markers.get(0).icon.resourceId);
        assertEquals(path.subList(0, 2), map.polylines.get(0).options.points);
        await(() -> "End of History".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(path.subList(1, 3), map.polylines.get(1).options.points);
        // When the end toast appears, the markers sit at the three points in order and then at the
        // first and last again; marker 4 has the end icon.
        assertEquals(Arrays.asList(path.get(0), path.get(1), path.get(2), path.get(0), path.get(2)), positions(map.markers));
        assertEquals(R.drawable.end, map.markers.get(4).icon.resourceId);
    }

    // Ranges the screen refuses (to before from, from beyond 72 hours), a range without points and
    // one whose only point came without a position.
    @Test
    public void refusedAndEmptyRangesGiveTheirMessages() throws Exception {
        HomeScreen home = user();
        Device car = addDevice(home, "356000000000001", "Car");
        report(car, -2 * HOUR, 12.97, 77.57);
        // A record with a type and time but no lat or lng, 30 h ago, so the -31 h to -29 h range
        // holds only a point without a position.
        car.history.add(new JSONObject().put("type", "2").put("time", NOW - 30 * HOUR));
        HistoryScreen history = openHistory(home, "Car");
        View play = history.findViewById(R.id.play_button_relative_layout);

        // -80 h is beyond the 72-hour limit, so the screen refuses the range with a toast as soon
        // as play is tapped.
        pick(history, R.id.from_layout, -80 * HOUR);
        pick(history, R.id.to_layout, -HOUR);
        play.performClick();
        assertEquals("History available only upto last 72 Hours from current time.", ShadowToast.getTextOfLatestToast());

        // to lies earlier than from, which is refused as invalid.
        pick(history, R.id.from_layout, -HOUR);
        pick(history, R.id.to_layout, -3 * HOUR);
        play.performClick();
        assertEquals("Invalid Time Selected!", ShadowToast.getTextOfLatestToast());

        // No record falls between -50 h and -40 h.
        pick(history, R.id.from_layout, -50 * HOUR);
        pick(history, R.id.to_layout, -40 * HOUR);
        play.performClick();
        await(() -> "No history available for given interval".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(map(history).markers.isEmpty());

        // Toasts are reset so that the wait below cannot be met by the identical toast from the
        // range before.
        ShadowToast.reset();
        pick(history, R.id.from_layout, -31 * HOUR);
        pick(history, R.id.to_layout, -29 * HOUR);
        play.performClick();
        await(() -> "No history available for given interval".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(map(history).markers.isEmpty());
        // When the range gives nothing to draw, the play control stays invisible.
        assertEquals(View.INVISIBLE, history.findViewById(R.id.play).getVisibility());
    }

    // Alarms (menu) lists the alarms per device and type with their counts; expanding shows each alarm,
    // one the tracker sent without its time with no date.
    @Test
    public void alarmsListPerDeviceAndTypeAndExpandToTheirTexts() throws Exception {
        HomeScreen home = user();
        Device car = addDevice(home, "356000000000001", "Car");
        Device bike = addDevice(home, "356000000000002", "Bike");
        alarm(car, "SOS", "SOS button pressed", -2 * HOUR);
        alarm(car, "Low Battery", "Battery below 10%", -HOUR);
        alarm(car, "SOS", "SOS button pressed again", -HOUR / 2);
        alarm(bike, "Geofence", "Left Home", -3 * HOUR);
        // An alarm without a time field, whose row must show an empty date.
        bike.alarms.add(new JSONObject().put("type", "Geofence").put("desc", "Entered Home"));

        ViewGroup list = openAlarms(home, 2);

        View carRow = list.getChildAt(0);
        assertEquals("Car", text(carRow, R.id.device_name));
        // The count on a device row is of distinct types, not alarms: the car has three alarms in
        // two types, and the bike has two Geofence alarms, which gives 1.
        assertEquals("2", text(carRow, R.id.alarm_count));
        assertEquals("Bike", text(list.getChildAt(1), R.id.device_name));
        assertEquals("1", text(list.getChildAt(1), R.id.alarm_count));

        ViewGroup types = expand(carRow, R.id.linearFirst, R.id.linear_scroll);
        View sos = types.getChildAt(0);
        assertEquals("SOS", text(sos, R.id.textSecondTitle));
        assertEquals("2", text(sos, R.id.second_row_count));
        assertEquals("Low Battery", text(types.getChildAt(1), R.id.textSecondTitle));
        assertEquals("1", text(types.getChildAt(1), R.id.second_row_count));
        ViewGroup alarms = expand(sos, R.id.linearSecond, R.id.linear_scroll_third);
        assertEquals("SOS button pressed", text(alarms.getChildAt(0), R.id.alarm_description));
        // The expected date and time are formatted in the default time zone from the same seconds
        // the alarm was stored with.
        Date time = new Date((NOW - 2 * HOUR) * 1000);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(time), text(alarms.getChildAt(0), R.id.alarm_date));
        assertEquals(new SimpleDateFormat("hh:mm a").format(time), text(alarms.getChildAt(0), R.id.alarm_time));
        assertEquals("SOS button pressed again", text(alarms.getChildAt(1), R.id.alarm_description));

        // The bike's sub-lists are read without expand, so they already hold rows while hidden.
        // The untimed alarm is second because it was added second.
        View geofence = ((ViewGroup) list.getChildAt(1).findViewById(R.id.linear_scroll)).getChildAt(0);
        View untimed = ((ViewGroup) geofence.findViewById(R.id.linear_scroll_third)).getChildAt(1);
        assertEquals("Entered Home", text(untimed, R.id.alarm_description));
        assertEquals("", text(untimed, R.id.alarm_date));
    }

    // With nothing to show: History without devices says so, and Alarms without alarms shows its empty row.
    @Test
    public void withoutDevicesOrAlarmsTheListsSaySo() throws Exception {
        HomeScreen home = user();
        home.historyLayout.performClick();
        // With no devices, History answers with an alert and shows its message view.
        await(() -> "No Device Added".equals(alertText()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.message).getVisibility());

        addDevice(home, "356000000000001", "Car");
        // A device without alarms gives one row whose name text is the empty marker, trailing
        // space included.
        assertEquals("No Alarms ", text(openAlarms(home, 1).getChildAt(0), R.id.device_name));
    }

    // In edit mode, deleting one alarm, then all of a type, then all of a device: each leaves the list
    // and the server.
    @Test
    public void deletingAnAlarmATypeAndADeviceRemovesThem() throws Exception {
        HomeScreen home = user();
        Device car = addDevice(home, "356000000000001", "Car");
        Device bike = addDevice(home, "356000000000002", "Bike");
        alarm(car, "SOS", "First SOS", -2 * HOUR);
        alarm(car, "SOS", "Second SOS", -HOUR);
        alarm(car, "Low Battery", "Battery below 10%", -HOUR);
        alarm(bike, "Geofence", "Left Home", -3 * HOUR);
        ViewGroup list = openAlarms(home, 2);
        // The header action switches the list into edit mode, which shows delete buttons and
        // changes its label to Done.
        home.getActionValue().performClick();
        assertEquals("Done", home.getActionValue().getText().toString());

        View sos = expand(list.getChildAt(0), R.id.linearFirst, R.id.linear_scroll).getChildAt(0);
        View first = expand(sos, R.id.linearSecond, R.id.linear_scroll_third).getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.button_delete_alarm_id).getVisibility());
        // Deleting one alarm still leaves both device rows, so the list count stays 2.
        delete(first.findViewById(R.id.button_delete_alarm_id), list, 2);
        assertEquals(Arrays.asList("Second SOS", "Battery below 10%"), texts(car.alarms));
        sos = expand(list.getChildAt(0), R.id.linearFirst, R.id.linear_scroll).getChildAt(0);
        assertEquals("1", text(sos, R.id.second_row_count));

        // Deleting the SOS type removes its remaining alarm, and the car's type count falls from 2
        // to 1.
        delete(sos.findViewById(R.id.button_delete_alarm_type), list, 2);
        assertEquals(Arrays.asList("Battery below 10%"), texts(car.alarms));
        assertEquals("1", text(list.getChildAt(0), R.id.alarm_count));

        // Deleting the device's alarms removes the car's row entirely, while the bike's alarm
        // stays.
        delete(list.getChildAt(0).findViewById(R.id.button_delete_alarm_device), list, 1);
        assertTrue(car.alarms.isEmpty());
        assertEquals("Bike", text(list.getChildAt(0), R.id.device_name));
        assertEquals(1, bike.alarms.size());
    }

    // The list of a path's points (started as the host would, with its extras) shows each point's time,
    // and its address from the geocoder, also in a row reused after scrolling; the Test screen shows
    // the history map layout.
    @Test
    @Config(shadows = Geocoding.class)
    public void historyPointsListShowsTimesAndAddresses() throws Exception {
        // Geocoding runs as a shadow through @Config, and place gives the address that these
        // coordinates look up to.
        Geocoding.place(12.98, 77.58, "12 MG Road", "Bengaluru");
        // markers_position and marker_timestamp are parallel lists, matched by index.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryClusterView.class)
                .putParcelableArrayListExtra("markers_position",
                        new ArrayList<>(Arrays.asList(new LatLng(12.97, 77.57), new LatLng(12.98, 77.58))))
                .putStringArrayListExtra("marker_timestamp", new ArrayList<>(Arrays.asList("10:00 AM", "10:05 AM")));
        HistoryClusterView screen = open(HistoryClusterView.class, intent);
        ListView list = screen.findViewById(R.id.listview_advanced_devices_settings);
        await(() -> list.getChildCount() == 2);
        assertEquals("History Details", text(screen, R.id.textView_header));
        View row = list.getChildAt(1);
        assertEquals("10:05 AM", text(row, R.id.date_location_textview));

        // The view button switches the row between time and address; while the address shows, the
        // button reads View Time.
        row.findViewById(R.id.view_button_textview).performClick();
        await(() -> "View Time".equals(text(row, R.id.view_button_textview)));
        assertEquals("12 MG Road Bengaluru ", text(row, R.id.date_location_textview));
        row.findViewById(R.id.view_button_textview).performClick();
        assertEquals("10:05 AM", text(row, R.id.date_location_textview));

        // Forty points 0.01 degrees apart, more than fit on screen, so rows get reused; the last
        // point is at 13.39.
        ArrayList<LatLng> points = new ArrayList<>();
        ArrayList<String> times = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            points.add(new LatLng(13.0 + i / 100.0, 77.6));
            times.add(String.format("11:%02d AM", i));
        }
        Geocoding.place(13.39, 77.6, "39 Last Road", "Bengaluru");
        ListView rows = open(HistoryClusterView.class, new Intent(intent)
                .putParcelableArrayListExtra("markers_position", points).putStringArrayListExtra("marker_timestamp", times))
                .findViewById(R.id.listview_advanced_devices_settings);
        await(() -> rows.getChildCount() > 0);
        // Scrolls by 20 px at most 500 times. The reused last row must then show the last point's
        // time and, on tap, that point's address.
        for (int i = 0; i < 500 && rows.getLastVisiblePosition() < 39; i++)
            rows.scrollListBy(20); // the user scrolls to the end: rows that leave come back for later points
        assertEquals(39, rows.getLastVisiblePosition());
        View last = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("11:39 AM", text(last, R.id.date_location_textview));
        last.findViewById(R.id.view_button_textview).performClick();
        await(() -> "View Time".equals(text(last, R.id.view_button_textview)));
        assertEquals("39 Last Road Bengaluru ", text(last, R.id.date_location_textview));

        // Opens the app's own class named Test, not JUnit's annotation, hence the full name.
        assertNotNull(open(com.belnelix.android.traxstar.Test.class).findViewById(R.id.map));
    }

    private HomeScreen user() throws Exception {
        signUp("ann@example.com", "secret1");
        return logIn("ann@example.com", "secret1");
    }

    /** The tracker reports a position at a time relative to now. */
    private static void report(Device device, long ago, double lat, double lng) throws Exception {
        device.history.add(new JSONObject().put("lat", lat).put("lng", lng).put("type", "2").put("time", NOW + ago));
    }

    /** The tracker reports an alarm at a time relative to now. */
    private static void alarm(Device device, String type, String desc, long ago) throws Exception {
        device.alarms.add(new JSONObject().put("type", type).put("desc", desc).put("time", NOW + ago));
    }

    /** Opens History from the menu and waits for its device rows. */
    private static ListView historyList(HomeScreen home) {
        home.historyLayout.performClick();
        ListView[] list = new ListView[1];
        // The one-element array lets the lambda keep the view it found; the wait ends once the
        // list exists and has rows.
        await(() -> (list[0] = home.findViewById(R.id.listview_devices)) != null && list[0].getChildCount() > 0);
        return list[0];
    }

    /** Opens the history map of the device with this name, picked from History. */
    private static HistoryScreen openHistory(HomeScreen home, String device) throws Exception {
        ListView list = historyList(home);
        // Clicks every row whose name matches, and follow then expects the history screen to have
        // started.
        for (int i = 0; i < list.getChildCount(); i++)
            if (device.equals(text(list.getChildAt(i), R.id.device_name)))
                list.getChildAt(i).findViewById(R.id.linearLayout_device_name).performClick();
        return follow(home, HistoryScreen.class);
    }

    /** Opens the alarms and waits for the rows of the given number of devices. */
    private static ViewGroup openAlarms(HomeScreen home, int devices) {
        home.alarmsLayout.performClick();
        ViewGroup[] list = new ViewGroup[1];
        await(() -> (list[0] = home.findViewById(R.id.linear_listview)) != null && list[0].getChildCount() == devices);
        return list[0];
    }

    /** Taps a row to expand it and returns its sub-list, which must then show. */
    private static ViewGroup expand(View row, int tap, int subList) {
        // Asserting GONE first makes expand fail on a row that is already open; rows rebuilt after
        // a reload start GONE again.
        assertEquals(View.GONE, row.findViewById(subList).getVisibility());
        row.findViewById(tap).performClick();
        assertEquals(View.VISIBLE, row.findViewById(subList).getVisibility());
        return row.findViewById(subList);
    }

    /** Clicks a delete button, confirms, and OKs the reply, after which the list reloads. */
    private static void delete(View button, ViewGroup list, int devicesAfter) {
        button.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait is for a new AlertDialog, the server's reply, which is then OKed in turn.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the reply the list reloads, and the number of device rows is what shows the reload
        // has finished.
        await(() -> list.getChildCount() == devicesAfter);
    }

    /** Opens the date-time dialog of a field, turns its pickers to a time relative to now and OKs it. */
    private static void pick(HistoryScreen screen, int field, long ago) {
        screen.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar time = Calendar.getInstance();
        // Seconds are turned into milliseconds. Only the date, hour and minute are set on the
        // pickers, so the seconds are dropped.
        time.setTimeInMillis((NOW + ago) * 1000);
        ((DatePicker) dialog.findViewById(R.id.dateSliderDatePicker)).updateDate(time.get(Calendar.YEAR),
                time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        TimePicker clock = dialog.findViewById(R.id.dateSliderTimePicker);
        clock.setHour(time.get(Calendar.HOUR_OF_DAY));
        clock.setMinute(time.get(Calendar.MINUTE));
        dialog.findViewById(R.id.dateSliderOkButton).performClick();
    }

    private static List<LatLng> positions(List<Marker> markers) {
        List<LatLng> list = new ArrayList<>();
        for (Marker marker : markers) list.add(marker.position);
        return list;
    }

    private static List<String> texts(List<JSONObject> alarms) {
        List<String> list = new ArrayList<>();
        // optString gives an empty string for an alarm that has no desc.
        for (JSONObject alarm : alarms) list.add(alarm.optString("desc"));
        return list;
    }
}
