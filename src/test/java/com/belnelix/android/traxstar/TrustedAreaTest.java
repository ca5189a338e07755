/*
 * Drives the Trusted Areas screens under Robolectric: each test signs up, logs in, adds one
 * tracker device and places the phone at a known fix, then works the device list, map, add, edit,
 * delete and reset screens by taps and time pickers. The map here records its markers, circles and
 * click listeners, so tests read pins and circles from those lists and fire the listeners
 * directly. Results are checked on the toasts and alerts shown and on the geofences and commands
 * kept for the device. Helpers poll with await before reading views or the map, since screens and
 * replies can come after the tap.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnelix.android.traxstar.host.Device;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrustedAreaTest extends AppTest {

    /**
     * The phone's fix used by openAreas; the first pin and an added area's stored latitude and
     * longitude must equal these.
     */
    static final double LAT = 28.6139, LNG = 77.209;

    /**
     * Set by openAreas from addDevice; tests read the device's stored geofences and recorded
     * commands through it.
     */
    Device device;

    @Test
    public void aDeviceWithoutAreasOffersAPinAtThePhone() throws Exception {
        // With no areas yet, the screen toasts that none exist and puts its pin at the phone's fix
        // with the info window already open.
        TrustedAreasView view = openAreas();

        Marker pin = pin(view);
        assertEquals("No Trusted Area Added!", ShadowToast.getTextOfLatestToast());
        assertEquals(new LatLng(LAT, LNG), pin.position);
        assertTrue(pin.infoWindowShown);
    }

    @Test
    public void theDeviceListOpenedOfflineShowsWhenTheUserComesBackOnline() throws Exception {
        signUp("ann@example.com", "secret1");
        HomeScreen home = logIn("ann@example.com", "secret1");
        addDevice(home, "356000000000001", "Car");
        // Offline, the tap only toasts checkInternet; idling the main looper runs the queued work
        // so the toast exists before it is read.
        online(false);
        home.findViewById(R.id.manageTrustedAreas_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.checkInternet), ShadowToast.getTextOfLatestToast());

        online(true);
        // After going back online the home screen is left and resumed, and await then polls until
        // the device list is shown with an adapter.
        leaveAndReturn(home);
        ListView list = (ListView) home.findViewById(R.id.listview_devices);
        await(() -> list.isShown() && list.getAdapter() != null);
        // populateItems builds the list's row views, so getChildAt(0) is the row of the only
        // device added, Car.
        shadowOf(list).populateItems();
        assertEquals("Car", text(list.getChildAt(0), R.id.device_name));
    }

    @Test
    public void addingAnAreaSendsItAndShowsItOnTheMap() throws Exception {
        TrustedAreasView view = addArea(openAreas(), "Home");

        // The backend keeps what the app sent as strings: the radius is in metres and the days are
        // joined with $.
        JSONObject area = device.geofences.get(0);
        assertEquals(Arrays.asList("Home", String.valueOf(LAT), String.valueOf(LNG), "500",
                "Monday$Tuesday$Wednesday$Thursday$Friday$Saturday"), Arrays.asList(area.getString("geofenceName"),
                area.getString("geofenceLat"), area.getString("geofenceLong"), area.getString("geofenceRadius"),
                area.getString("geofenceDay")));
        // 22:00 to 06:00 runs over night: the end moves to the next day.
        assertEquals(8 * 3600, seconds(area, "geofenceTimeTo") - seconds(area, "geofenceTimeFrom"), 60);
        // The circle drawn for the area carries the 500 m radius and the app's circle colour.
        Circle circle = area(view, "Home");
        assertEquals(500, circle.options.radius, 0);
        assertEquals(view.getResources().getColor(R.color.circle_color), circle.options.fillColor);

        phoneAt(-33.8523, 151.2108); // the phone has moved: "+" places the next area there
        view.findViewById(R.id.view_header_plus_button_relative_layout).performClick();
        // The add screen opened by "+" puts its first marker at the new fix rather than at LAT,
        // LNG.
        assertEquals(new LatLng(-33.8523, 151.2108), map(follow(view, AddTrustedAreas.class)).markers.get(0).position);
    }

    @Test
    public void addRefusesASmallRadiusAndMarksAMissingNameOrTime() throws Exception {
        TrustedAreasView view = openAreas();
        Marker pin = pin(view);
        map(view).onInfoWindowClickListener.onInfoWindowClick(pin);
        AddTrustedAreas add = follow(view, AddTrustedAreas.class);

        // Saving with nothing filled in sets the Required error on the name and on both time
        // boxes.
        add.findViewById(R.id.textView_header_action).performClick();
        for (int id : new int[]{R.id.text_name, R.id.time_from, R.id.time_to})
            assertEquals("Required", String.valueOf(((TextView) add.findViewById(id)).getError()));

        type(add, R.id.text_name, "Home");
        pickTime(add, R.id.to_layout, 8, 0);
        pickTime(add, R.id.from_layout, 9, 0);
        ((SeekBar) add.findViewById(R.id.radius_seekbar)).setProgress(29);
        // Going by this class's other tests (progress 50 gives 500 m, 150 gives 1500 m), radius is
        // progress times ten, so 29 gives 290 m and saving is refused below 300.
        add.findViewById(R.id.textView_header_action).performClick();
        assertEquals("Minimum Radius should be 300 metres", ShadowToast.getTextOfLatestToast());
        assertNull(((TextView) add.findViewById(R.id.time_to)).getError());

        // Gives background sends half a second and runs the main looper, so an empty geofence list
        // shows nothing was stored.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(device.geofences.isEmpty());
    }

    @Test
    public void editingAnAreaSavesItAndShowsTheChange() throws Exception {
        EditTrustedAreas edit = openEdit(addArea(openAreas(), "Home"), "Home");
        // The edit screen reloads the saved area: the time picked in to_layout shows in time_from,
        // and progress 50 reads as 500 mts.
        assertEquals(Arrays.asList("Home", "22:00", "06:00", "500 mts"), Arrays.asList(text(edit, R.id.text_name),
                text(edit, R.id.time_from), text(edit, R.id.time_to), text(edit, R.id.textView_displaysvalue)));
        assertEquals(edit.getResources().getColor(R.color.circle_color), map(edit).circles.get(0).options.fillColor);

        edit.findViewById(R.id.textView_header_action).performClick();
        type(edit, R.id.text_name, "Office");
        ((SeekBar) edit.findViewById(R.id.radius_seekbar)).setProgress(150);
        // Sunday is added to and Saturday removed from the Monday to Saturday set; the stored days
        // then start with Sunday.
        edit.findViewById(R.id.sunday).performClick();
        edit.findViewById(R.id.saturday).performClick();
        // to_layout is the From box, so 09:00 to 17:30 spans 8 h 30 min, the 30600 s checked
        // below.
        pickTime(edit, R.id.to_layout, 9, 0);
        pickTime(edit, R.id.from_layout, 17, 30);
        edit.findViewById(R.id.textView_header_action).performClick();
        await(() -> "Trusted Area edited successfully!".equals(alertText()));
        ok();
        TrustedAreasView view = follow(edit, TrustedAreasView.class);

        assertEquals(1500, area(view, "Office").options.radius, 0);
        JSONObject area = device.geofences.get(0);
        assertEquals("Sunday$Monday$Tuesday$Wednesday$Thursday$Friday", area.getString("geofenceDay"));
        assertEquals(8 * 3600 + 1800, seconds(area, "geofenceTimeTo") - seconds(area, "geofenceTimeFrom"), 60);
    }

    @Test
    public void deletingAnAreaAfterConfirmingRemovesIt() throws Exception {
        TrustedAreasView view = addArea(openAreas(), "Home");
        area(view, "Home");
        // Clicking the area's marker selects it, and the delete button acts on the selected area.
        map(view).onMarkerClickListener.onMarkerClick(map(view).markers.get(0));
        view.findViewById(R.id.button_delete_trusted_area_layout).performClick();
        // Delete asks for confirmation first; ok accepts it, and the success alert that follows is
        // dismissed too.
        assertEquals(view.getString(R.string.delete_trusted_area_confirmation), alertText());
        ok();
        await(() -> "Trusted Area Deleted Successfully!".equals(alertText()));
        ok();

        assertTrue(device.geofences.isEmpty());
        // With no areas left, reopening the screen shows the Set As Trusted Area pin again.
        assertEquals("Set As Trusted Area", pin(follow(view, TrustedAreasView.class)).title);
    }

    @Test
    public void resetSendsTheDeviceAndTheAreaInTheirPlaces() throws Exception {
        backend.tracker("356000000000009"); // another tracker, so the device's id differs from the area's
        EditTrustedAreas edit = openEdit(addArea(openAreas(), "Home"), "Home");

        edit.findViewById(R.id.reset_button_textview).performClick();
        assertEquals("Do you want to Reset Processing?", alertText());
        ok();
        await(() -> "Trusted Area processing reset!".equals(alertText()));
        // The reset is the only command recorded for the device and names the area by its
        // geofenceId; the extra tracker keeps that id apart from the device's own.
        assertEquals(Arrays.asList("ResetTrustedArea " + device.geofences.get(0).getString("geofenceId")),
                device.commands);
    }

    /** Logs in with a device of one's own, the phone at a known place, and picks the device under Trusted Areas. */
    private TrustedAreasView openAreas() throws Exception {
        signUp("ann@example.com", "secret1");
        HomeScreen home = logIn("ann@example.com", "secret1");
        device = addDevice(home, "356000000000001", "Car");
        phoneAt(LAT, LNG);
        home.findViewById(R.id.manageTrustedAreas_layout).performClick();
        // await polls until the device list exists and has an adapter; populateItems then builds
        // the rows so the first, the only device, can be tapped.
        await(() -> home.findViewById(R.id.listview_devices) != null
                && ((ListView) home.findViewById(R.id.listview_devices)).getAdapter() != null);
        ListView list = (ListView) home.findViewById(R.id.listview_devices);
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        return follow(home, TrustedAreasView.class);
    }

    /** Adds an area through the screen the pin opens: 500 m, Saturday added to the week days, 22:00 to 06:00. */
    private TrustedAreasView addArea(TrustedAreasView view, String name) throws Exception {
        Marker pin = pin(view);
        map(view).onInfoWindowClickListener.onInfoWindowClick(pin);
        AddTrustedAreas add = follow(view, AddTrustedAreas.class);
        type(add, R.id.text_name, name);
        ((SeekBar) add.findViewById(R.id.radius_seekbar)).setProgress(50);
        // Tapping Saturday adds it to the days already ticked, giving the Monday to Saturday set
        // the add test checks.
        add.findViewById(R.id.saturday).performClick();
        pickTime(add, R.id.to_layout, 22, 0); // the "From" box
        pickTime(add, R.id.from_layout, 6, 0); // the "To" box
        add.findViewById(R.id.textView_header_action).performClick();
        // Waits for the success alert and dismisses it before following the add screen back to the
        // areas screen.
        await(() -> "Trusted area added successfully!".equals(alertText()));
        ok();
        return follow(add, TrustedAreasView.class);
    }

    /** Selects the area on the map and opens it with the edit button. */
    private EditTrustedAreas openEdit(TrustedAreasView view, String name) throws Exception {
        // Waits until the map draws and its first marker bears this name, then clicks each marker
        // with that name to select it.
        area(view, name);
        for (Marker marker : map(view).markers)
            if (name.equals(marker.title)) map(view).onMarkerClickListener.onMarkerClick(marker);
        assertEquals(name, text(view, R.id.marker_name));
        view.findViewById(R.id.button_edit_trusted_area_layout).performClick();
        return follow(view, EditTrustedAreas.class);
    }

    /** The circle of the area drawn under its name, once the map shows it. */
    private static Circle area(TrustedAreasView view, String name) {
        GoogleMap map = map(view);
        await(() -> !map.markers.isEmpty() && !map.circles.isEmpty());
        // Only the first marker and circle are read, so this fits a map showing one area.
        assertEquals(name, map.markers.get(0).title);
        return map.circles.get(0);
    }

    /** The "Set As Trusted Area" pin, once the map shows it. */
    private static Marker pin(TrustedAreasView view) {
        GoogleMap map = map(view);
        await(() -> !map.markers.isEmpty());
        assertEquals("Set As Trusted Area", map.markers.get(0).title);
        return map.markers.get(0);
    }

    /** The phone's location service reports a fix here, the app allowed to read it. */
    private static void phoneAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting fine location lets the app read the fix set below.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // The shadow location manager takes the fix as the GPS reading reported to the app.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Taps a time box and sets the picker it opens. */
    private static void pickTime(Activity screen, int box, int hour, int minute) {
        screen.findViewById(box).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button hands the chosen hour and minute back to the screen, as a confirmed
        // pick.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Times are stored as whole seconds; tests compare only To minus From, within 60 s, so the
     * date the times fall on does not matter.
     */
    private static long seconds(JSONObject area, String key) throws Exception {
        return Long.parseLong(area.getString(key));
    }
}
