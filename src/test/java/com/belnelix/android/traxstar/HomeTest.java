/*
 * Robolectric tests drive the home screen from login onward: a user signs up and logs in, adds a
 * tracker whose report the test backend holds, and the tests then check the map marker and its
 * info window, the live-tracking and SOS buttons, the side menu, the SMS sent to the tracker and
 * push notifications. The Device that backend.tracker returns is what the app reads the tracker's
 * report from, so a test changes its fields and then taps refresh or waits for polling to see the
 * screen follow. Helpers reach into the Home fragment's map and views, and waits go through await
 * so requests and polling can finish before each assertion.
 */
package com.belnelix.android.traxstar;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelix.android.traxstar.gcm.GcmIntentService;
import com.belnelix.android.traxstar.host.Device;
import com.belnelix.android.traxstar.host.Geocoding;
import com.belnelix.android.traxstar.social.AddDevice;
import com.belnelix.android.traxstar.utils.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Geocoding is registered as a Robolectric shadow, which is how Geocoding.place fixes the address
 * the tests expect for a position.
 */
@Config(shadows = Geocoding.class)
public class HomeTest extends AppTest {

    /**
     * The same IMEI names the backend's tracker, the add-device request and every push, so the
     * device the app adds is the one whose report the tests change.
     */
    static final String IMEI = "356938035643809";

    /** The tracker reports: live-trackable, activated, online, at this GPS position. */
    private Device tracker(double lat, double lng) {
        // The returned Device is the tracker's live report: later assignments to it in a test are
        // what the app sees at its next refresh or poll.
        Device bike = backend.tracker(IMEI);
        bike.type = "1";
        // Both flags at 1 keep the activation row away;
        // aDeviceNotYetActivatedAsksForActivationBySms leaves them unset to get that row instead.
        bike.activated = bike.apnEdited = 1;
        bike.online = "1";
        bike.battery = "Excellent";
        bike.lat = lat;
        bike.lng = lng;
        // Seconds since the epoch: the info-window check multiplies it by 1000 (1700000000 becomes
        // 1700000000000) before formatting it with Utils.getTime.
        bike.time = 1700000000L;
        return bike;
    }

    /** Ann signs up and logs in; Home has no device to show yet. */
    private HomeScreen loggedIn() throws Exception {
        signUp("ann@example.com", "secret1");
        HomeScreen home = logIn("ann@example.com", "secret1");
        // Home shows this alert only while the user has no device, so seeing it marks that login
        // is done and Home has loaded.
        await(() -> "No Device Added!".equals(alertText()));
        return home;
    }

    /** Ann adds the tracker with a picture as her default device, then comes back Home. */
    private HomeScreen addBike(HomeScreen home) throws Exception {
        // The PNG bytes go as Base64 text; the relative path resolves only when the tests run from
        // the module directory.
        String picture = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("src/main/res/drawable/popup.png")));
        Device bike = backend.tracker(IMEI);
        // The phone number and "+91" given here make up the +919812345678 destination that the SMS
        // assertions expect.
        new AddDevice(home).execute("Bike", IMEI, "1", "9812345678", picture, "1234", "+91", "Airtel", "Delhi");
        // Adding finishes asynchronously and is done once the backend links the tracker to the
        // user; Home is then opened again so it loads the new default device.
        await(() -> !bike.links.isEmpty());
        HomeScreen next = open(HomeScreen.class);
        return next;
    }

    static GoogleMap map(HomeScreen home) {
        // Home's map sits in the CurrentLocation fragment tagged "Home", inside a child
        // SupportMapFragment with id map; the tests read markers, camera and mapType from the
        // GoogleMap it returns.
        CurrentLocation screen = (CurrentLocation) home.getSupportFragmentManager().findFragmentByTag("Home");
        return ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static Marker marker(HomeScreen home) {
        List<Marker> markers = map(home).markers;
        // Only the first marker is looked at; null while the map has none, which lets await
        // conditions wait for it to appear.
        return markers.isEmpty() ? null : markers.get(0);
    }

    static boolean markerAt(HomeScreen home, double lat, double lng) {
        Marker m = marker(home);
        // Each coordinate must be within 1e-4 degrees: 28.60004 matches 28.6, 28.6002 does not;
        // with no marker the answer is false.
        return m != null && Math.abs(m.position.latitude - lat) < 1e-4 && Math.abs(m.position.longitude - lng) < 1e-4;
    }

    /** The text without the trailing space the home screen's texts carry. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    static String text(HomeScreen home, int id) {
        return text(home.getWindow().getDecorView(), id);
    }

    static int drawn(HomeScreen home, int id) {
        // The id of the resource the ImageView's drawable was made from, which the button-colour
        // checks compare with the rounded-button drawables.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void click(HomeScreen home, int id) {
        home.findViewById(id).performClick();
    }

    static ShadowSmsManager.TextSmsParams lastSms() {
        // Robolectric records the texts sent through the default SmsManager; this reads the latest
        // one.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void menuRowsShowTheirScreensAndBackReturnsHome() throws Exception {
        HomeScreen home = loggedIn();
        // Each row holds a menu item's layout id, the fragment class it should put in frame_main
        // and the header text it should show. Home comes before About Us, so About Us is the
        // screen shown last, which the rotation and back checks rely on.
        Object[][] rows = {{R.id.editprofile_layout, EditProfileScreen.class, "Edit Profile"},
                {R.id.trackDevice_layout, TrackDeviceScreen.class, "Track Device"},
                {R.id.history_layout, HistoryDevicesScreen.class, "Device History"},
                {R.id.addDevice_layout, AddDeviceIMEIScreen.class, "Add Device"},
                {R.id.manageDevice_layout, ManageDeviceScreen.class, "Manage Devices"},
                {R.id.manageTrustedAreas_layout, TrustedAreasDeviceListScreen.class, "Trusted Areas"},
                {R.id.alarms_layout, AlarmScreen.class, "Alarms"},
                {R.id.home_layout, CurrentLocation.class, "Home"},
                {R.id.aboutUs_layout, AboutUsScreen.class, "About Us"}};
        for (Object[] row : rows) {
            click(home, R.id.view_header_button_relative_layout);
            // Advancing the main looper by 300 ms lets delayed work from opening the menu run
            // before its Home row is checked as visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(home.findViewById(R.id.home_layout).isShown());
            click(home, (Integer) row[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(row[1], home.getSupportFragmentManager().findFragmentById(R.id.frame_main).getClass());
            assertEquals(row[2], text(home, R.id.textView_header));
            // Choosing a row closes the menu again.
            assertFalse(home.findViewById(R.id.home_layout).isShown());
        }
        // The back stack depth after all nine choices is kept so the turned activity can be
        // checked to have the same depth.
        int steps = home.getSupportFragmentManager().getBackStackEntryCount();
        home = turn(home); // the phone is turned: the same screen shows, with the same way back
        assertEquals(AboutUsScreen.class, home.getSupportFragmentManager().findFragmentById(R.id.frame_main).getClass());
        assertEquals(steps, home.getSupportFragmentManager().getBackStackEntryCount());

        // Back from About Us shows the screen before it, the CurrentLocation fragment the Home row
        // put there; a second back on Home asks to exit instead of going further back through the
        // stack.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CurrentLocation.class, home.getSupportFragmentManager().findFragmentById(R.id.frame_main).getClass());
        assertEquals("Home", text(home, R.id.textView_header));
        home.onBackPressed();
        assertEquals("Do you want to exit?", alertText());
    }

    @Test
    public void homeShowsTheDefaultDevicesLastReportAndRefreshes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With fine location granted and a GPS last-known position set, Home with no device
        // centres the map on the phone at 19.07, 72.87.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(19.07);
        phone.setLongitude(72.87);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, phone);
        Device bike = tracker(28.6, 77.2);
        Geocoding.place(28.6, 77.2, "Connaught Place, New Delhi");

        HomeScreen none = loggedIn(); // no device yet: the map goes to the phone's own position
        // Compared exactly, since the latitude set above should reach the camera unchanged.
        await(() -> map(none).camera.target.latitude == 19.07);
        HomeScreen home = addBike(none);
        await(() -> markerAt(home, 28.6, 77.2));
        assertEquals("Bike", text(home, R.id.homescreen_device_name));
        assertEquals("Connaught Place, New Delhi", text(home, R.id.homescreen_device_address));
        View info = marker(home).infoWindow;
        assertEquals("Online", text(info, R.id.marker_device_status));
        assertEquals("Excellent", text(info, R.id.battery_status));
        assertEquals(Utils.getTime(1700000000000L), text(info, R.id.marker_tracked_at));
        await(() -> { // the device's picture (64 x 48), not the placeholder
            Drawable pic = ((ImageView) home.findViewById(R.id.editprofilepic)).getDrawable();
            Bitmap b = pic instanceof BitmapDrawable ? ((BitmapDrawable) pic).getBitmap() : null;
            // A ratio check, 64 * 3 = 192 = 48 * 4, so the 4:3 device picture passes even if it is
            // scaled.
            return b != null && b.getWidth() * 3 == b.getHeight() * 4;
        });

        // Changing the report and tapping the header's refresh action makes the info window show
        // the new status and battery.
        bike.online = "0";
        bike.battery = "Bad";
        click(home, R.id.imageView_header_action);
        await(() -> "Offline".equals(text(marker(home).infoWindow, R.id.marker_device_status)));
        assertEquals("Bad", text(marker(home).infoWindow, R.id.battery_status));
    }

    @Test
    public void aLiveTrackedDeviceIsPolledAndItsMarkerFollowsTheTracker() throws Exception {
        Device bike = tracker(28.6, 77.2);
        bike.lt = 2; // live tracking on
        bike.settings.put("ltInterval", 1); // its live-tracking interval, seconds
        Geocoding.place(28.7, 77.1, "Model Town, Delhi");
        HomeScreen home = addBike(loggedIn());
        await(() -> markerAt(home, 28.6, 77.2));
        click(home, R.id.imageView_header_action); // refresh: polls again, now at the live-tracking interval

        // Nothing is tapped from here on, so only the polling can move the marker and update the
        // address.
        bike.lat = 28.7;
        bike.lng = 77.1;
        await(() -> markerAt(home, 28.7, 77.1));
        assertEquals("Model Town, Delhi", text(home, R.id.homescreen_device_address));
        bike.lat = -33.8523; // south of the equator and west of Greenwich
        bike.lng = -70.65;
        await(() -> markerAt(home, -33.8523, -70.65));
    }

    @Test
    public void liveTrackingButtonTurnsTrackingOnAndOffAndFollowsTheTracker() throws Exception {
        Device bike = tracker(28.6, 77.2);
        HomeScreen home = addBike(loggedIn());
        await(() -> marker(home) != null);

        // Turning tracking on sends RegOn to the backend and the wake-up SMS to the tracker's
        // number; the button stays orange until the report has lt = 2.
        click(home, R.id.ll_live_track);
        await(() -> bike.commands.contains("RegOn"));
        assertEquals("+919812345678", lastSms().getDestinationAddress());
        assertEquals("TRXSTR", lastSms().getText());
        await(() -> drawn(home, R.id.LTbackColor) == R.drawable.orange_rounded_button); // pending
        bike.lt = 2; // the tracker confirms
        click(home, R.id.imageView_header_action);
        await(() -> drawn(home, R.id.LTbackColor) == R.drawable.green_rounded_button);

        // A second tap turns tracking off: the backend gets RegOff, its lt falls to 0 and the
        // button goes blue.
        click(home, R.id.ll_live_track);
        await(() -> drawn(home, R.id.LTbackColor) == R.drawable.blue_rounded_button);
        // Exactly these two commands, in the order they were sent.
        assertEquals(Arrays.asList("RegOn", "RegOff"), bike.commands);
        assertEquals(0, bike.lt);
    }

    @Test
    public void aDeviceThatHasNotReportedAPositionCanStillBeTracked() throws Exception {
        // Unlike tracker(), no position, online state or time is set in the report.
        Device bike = backend.tracker(IMEI);
        bike.type = "1";
        bike.activated = bike.apnEdited = 1;
        HomeScreen home = addBike(loggedIn());
        // Home warns that the location is missing but still shows the SOS and tracking buttons.
        await(() -> "Device location not available!".equals(alertText()));
        await(() -> home.findViewById(R.id.ll_sos_tracking_buttons).isShown());

        click(home, R.id.ll_live_track);
        await(() -> bike.commands.contains("RegOn"));
    }

    @Test
    public void anSosTheTrackerRaisesShowsRedAndIsCleared() throws Exception {
        Device bike = tracker(28.6, 77.2);
        // sos = 1 in the report turns the SOS button red; tapping it clears the flag on the
        // backend and turns the button blue.
        bike.sos = 1;
        HomeScreen home = addBike(loggedIn());
        await(() -> drawn(home, R.id.SOSbackColor) == R.drawable.red_rounded_button);

        click(home, R.id.ll_sos);
        await(() -> drawn(home, R.id.SOSbackColor) == R.drawable.blue_rounded_button);
        assertEquals(0, bike.sos);
    }

    @Test
    public void aDeviceNotYetActivatedAsksForActivationBySms() throws Exception {
        Device bike = backend.tracker(IMEI); // reported once: not activated, no position
        HomeScreen home = addBike(loggedIn());
        await(() -> home.findViewById(R.id.ll_activate_dev).isShown());
        // The activation row shows the activate_dev text.
        assertEquals(home.getString(R.string.activate_dev), text(home, R.id.tv_send_sms_again));

        click(home, R.id.ll_activate_dev);
        assertEquals("+919812345678", lastSms().getDestinationAddress());
        // Unlike the wake-up SMS, the activation text has a further part after the common prefix.
        assertEquals("TRXSTR $airtelgprs.com$", lastSms().getText());
    }

    @Test
    public void mapTypeSwitchesBetweenSatelliteAndNormal() throws Exception {
        HomeScreen home = loggedIn();
        // mapType is read right after each click, so the switch has to take effect without
        // waiting.
        click(home, R.id.tv_mapSatellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(home).mapType);
        click(home, R.id.tv_mapNormal);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(home).mapType);
    }

    @Test
    public void aPushPostsANotificationThatOpensAlarms() throws Exception {
        loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        push(app, "SOS", "SOS from Bike");
        push(app, "OTA", "Firmware upgraded"); // a later push, which stays on Home, leaves the first one as it was

        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Each push posts its own notification; the loop finds the SOS one by its text instead of
        // relying on the list's order.
        assertEquals(2, notifications.size());
        Notification notification = notifications.get(0);
        for (Notification each : notifications)
            if ("SOS from Bike".equals(shadowOf(each).getContentText())) notification = each;
        assertEquals("SOS from Bike", shadowOf(notification).getContentText());
        // The notification's saved intent is replayed to open Home, which must then show the
        // Alarms fragment.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        HomeScreen home = open(HomeScreen.class, open);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmScreen.class, home.getSupportFragmentManager().findFragmentById(R.id.frame_main).getClass());
        assertEquals("Alarms", text(home, R.id.textView_header));
    }

    /** The push service delivers a message about the tracker, which the app's receiver hands to its service. */
    private static void push(Application app, String type, String message) {
        // A broadcast with the GCM receive action and the message extras; the receiver must start
        // GcmIntentService, which is then run with handleIntent so its notification is posted
        // before push returns.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", type)
                .putExtra("imei", IMEI).putExtra("deviceNumber", "+919812345678").putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), push.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, push).handleIntent();
    }
}
