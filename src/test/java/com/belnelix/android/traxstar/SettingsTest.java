/*
 * Robolectric tests open each row of a tracker's Device Settings list, change the setting, save it
 * and open the row again to check that the value was kept; screens that the list does not open are
 * started directly through hosted. Each test builds one session lazily: deviceSettings signs up,
 * logs in, adds one tracker and opens its settings, keeping device, settings and home in fields
 * for the other helpers. settle waits until no ProgressHUD overlay is showing, which marks the end
 * of a screen's requests, and assertSms checks that the wake-up SMS went to the tracker and then
 * clears it.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.belnelix.android.traxstar.host.Device;
import com.belnelix.android.traxstar.host.SettingsApi;
import com.belnelix.android.traxstar.social.AddDevice;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device settings: the rows of Device Settings (Manage Devices → a device's settings) and the screens nothing starts. */
public class SettingsTest extends AppTest {

    /**
     * The tracker's number that each wake-up SMS must go to.
     */
    private static final String IMEI = "356938035643809", TRACKER_NUMBER = "+919812345678";
    /**
     * The backend's record of the added tracker; tests read stored settings from it and set report
     * fields on it.
     */
    private Device device;
    /**
     * The Device Settings screen whose rows tapRow and row tap; null until deviceSettings runs.
     */
    private AdvancedDeviceSettingsScreen settings;
    /**
     * The home screen of the logged-in user, from which Manage Devices and logout are reached.
     */
    private HomeScreen home;

    @Test
    public void familyNumbersAreKeptAndTheTrackerIsTold() throws Exception {
        // Row 0 opens family numbers; the header reads Add while none are stored.
        FamilyNumberSetting family = row(0, FamilyNumberSetting.class);
        assertEquals("Add", header(family));
        // Each entry is a name, a number and a country code written exactly as in
        // R.array.country_codes, since pickCode looks the code up by that text.
        String[][] rows = {{"Mum", "9876500001", "(+91)"}, {"Dad", "9876500002", "(+91)"}, {"Ann", "2025550100", "(+1)"}};
        int[] names = {R.id.editText_family_name1, R.id.editText_family_name2, R.id.editText_family_name3};
        int[] numbers = {R.id.editText_family_number1, R.id.editText_family_number2, R.id.editText_family_number3};
        int[] codes = {R.id.prefix_1, R.id.prefix_2, R.id.prefix_3};
        for (int i = 0; i < 3; i++) {
            type(family, names[i], rows[i][0]);
            type(family, numbers[i], rows[i][1]);
            pickCode(family, codes[i], rows[i][2]);
        }
        save(family);
        assertEquals("Numbers edited successfully", alertText());
        assertSms();

        // Opening the row again loads from the backend, so this checks that all three entries were
        // stored and not just left on screen.
        family = row(0, FamilyNumberSetting.class);
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], text(family, names[i]));
            assertEquals(rows[i][1], text(family, numbers[i]));
            assertEquals(rows[i][2], text(family, codes[i]));
        }
        family.findViewById(R.id.textView_header_action).performClick();
        // Letters in the number are refused before anything is sent: the field gets an error, no
        // SMS goes out and the stored second number stays 9876500002.
        type(family, R.id.editText_family_number2, "98765-abc");
        save(family);
        assertEquals("Invalid phone number", ((EditText) family.findViewById(R.id.editText_family_number2)).getError());
        assertNull(sms().getLastSentTextMessageParams());
        assertEquals("9876500002", device.settings.getJSONArray("family").getJSONObject(1).getString("number"));
        // The header still reads Save, so the screen stays in edit mode for another try.
        assertEquals("Save", header(family));
        type(family, R.id.editText_family_number2, "9876500022");
        save(family);
        assertSms();

        assertEquals("9876500022", text(row(0, FamilyNumberSetting.class), R.id.editText_family_number2));
    }

    @Test
    public void batteryAlertIsKept() throws Exception {
        BatteryAlertSettingsScreen battery = row(1, BatteryAlertSettingsScreen.class);
        ToggleButton alert = battery.findViewById(R.id.battery_level_alert);
        assertTrue(alert.isChecked()); // on until the tracker is set otherwise
        // The header action enters edit mode, the click turns the alert off and save stores it;
        // the header then reads Edit again.
        battery.findViewById(R.id.textView_header_action).performClick();
        alert.performClick();
        save(battery);
        assertEquals("Battery level alert saved successfully!", alertText());
        assertEquals("Edit", header(battery));

        assertFalse(((ToggleButton) row(1, BatteryAlertSettingsScreen.class).findViewById(R.id.battery_level_alert)).isChecked());
    }

    @Test
    public void heartbeatIntervalIsSentToTheTrackerFirstThenKept() throws Exception {
        // Row 3 opens the heartbeat interval; here the second header tap is the save.
        HBTIntervalSettingsScreen heartbeat = row(3, HBTIntervalSettingsScreen.class);
        heartbeat.findViewById(R.id.textView_header_action).performClick();
        heartbeat.findViewById(R.id.ll_hbt_60).performClick();
        heartbeat.findViewById(R.id.textView_header_action).performClick();
        // The wake-up SMS is already recorded right after the save tap, before settle waits for
        // the request that stores the interval.
        assertSms();
        settle();
        assertEquals("Heartbeat interval saved successfully!", alertText());

        assertTrue(filled(row(3, HBTIntervalSettingsScreen.class), R.id.iv_hbt_60));
    }

    @Test
    public void liveTrackingModeIsKept() throws Exception {
        LiveTrackingModeSettingsScreen mode = row(4, LiveTrackingModeSettingsScreen.class);
        mode.findViewById(R.id.textView_header_action).performClick();
        mode.findViewById(R.id.ll_lt_slow).performClick();
        // Slow mode without a duration is refused with an alert, and nothing is stored under lt.
        mode.findViewById(R.id.textView_header_action).performClick();
        assertEquals(mode.getString(R.string.select_duration_for_slow_mode), alertText());
        assertFalse(device.settings.has("lt"));
        mode.findViewById(R.id.ll_lt_slow_2).performClick();
        save(mode);
        assertEquals("Live tracking mode saved successfully!", alertText());

        // After the reopen both slow choices are filled and fast is not; choosing fast afterwards
        // clears slow.
        mode = row(4, LiveTrackingModeSettingsScreen.class);
        assertTrue(filled(mode, R.id.iv_lt_slow) && filled(mode, R.id.iv_lt_slow_2) && !filled(mode, R.id.iv_lt_fast));
        mode.findViewById(R.id.textView_header_action).performClick();
        mode.findViewById(R.id.ll_lt_fast).performClick();
        save(mode);

        mode = row(4, LiveTrackingModeSettingsScreen.class);
        assertTrue(filled(mode, R.id.iv_lt_fast) && !filled(mode, R.id.iv_lt_slow));
    }

    @Test
    public void sosPollingIntervalAndMaximumDurationAreKept() throws Exception {
        // Row 5 opens SOS settings; each group is opened by its row and then takes a choice,
        // polling every 2 minutes and a maximum of 15 minutes.
        SOSSettings sos = row(5, SOSSettings.class);
        sos.findViewById(R.id.textView_header_action).performClick();
        sos.findViewById(R.id.ll_sos_polling).performClick();
        sos.findViewById(R.id.ll_sos_poll_2min).performClick();
        sos.findViewById(R.id.ll_sos_max).performClick();
        sos.findViewById(R.id.ll_sos_max_time_15min).performClick();
        save(sos);
        assertEquals("SOS settings saved successfully!", alertText());

        sos = row(5, SOSSettings.class);
        assertTrue(filled(sos, R.id.iv_sos_poll_2min) && filled(sos, R.id.iv_sos_max_time_15min));
    }

    @Test
    public void firmwareUpgradesOnceTheTrackerReportsTheNewVersion() throws Exception {
        // The session is built first so the synchronized block below covers only the tap and the
        // upgrade press.
        deviceSettings();
        // Clearing the recorded SMS makes the null check below see only what the early tap sends.
        sms().clearLastSentTextMessageParams();
        OTAUpdateSetting early;
        synchronized (backend) { // the server answers nothing yet: upgrade is tapped before the screen has loaded
            // Holding backend's lock keeps its answers back, so the upgrade press meets a screen
            // with nothing loaded: it shows the check_number toast and sends no SMS.
            tapRow(6);
            early = follow(settings, OTAUpdateSetting.class);
            early.findViewById(R.id.btn_upgrade_firmware).performClick();
        }
        assertEquals(early.getString(R.string.check_number), ShadowToast.getTextOfLatestToast());
        assertNull(sms().getLastSentTextMessageParams());
        // With the lock released, the held requests finish.
        settle();
        // Firmware 1.0 differs from SettingsApi.FIRMWARE, so an update is offered; lt = 2 makes
        // the upgrade refused with the condition_firmware_upgrade alert and no SMS.
        device.firmware = "1.0";
        device.lt = 2;
        OTAUpdateSetting ota = row(6, OTAUpdateSetting.class);
        assertTrue(shown(ota, R.id.ll_need_to_update));
        sms().clearLastSentTextMessageParams();
        ota.findViewById(R.id.btn_upgrade_firmware).performClick();
        assertEquals(ota.getString(R.string.condition_firmware_upgrade), alertText());
        assertNull(sms().getLastSentTextMessageParams());

        // With lt at 0 the upgrade goes ahead: the wake-up SMS, an Upgrade command and the
        // upgrading panel.
        device.lt = 0;
        ota = row(6, OTAUpdateSetting.class);
        ota.findViewById(R.id.btn_upgrade_firmware).performClick();
        assertSms();
        settle();
        assertTrue(shown(ota, R.id.ll_firmware_upgrading) && !shown(ota, R.id.ll_need_to_update));
        assertEquals(Arrays.asList("Upgrade"), device.commands);

        // Once the tracker reports SettingsApi.FIRMWARE, the screen that is still open must switch
        // to the updated panel without a tap, so the wait is on that same instance; a reopened row
        // shows the new version.
        device.firmware = SettingsApi.FIRMWARE;
        OTAUpdateSetting upgrading = ota;
        await(() -> shown(upgrading, R.id.ll_firmware_updated) && !shown(upgrading, R.id.ll_firmware_upgrading));
        assertEquals("Firmware Version " + SettingsApi.FIRMWARE, text(row(6, OTAUpdateSetting.class), R.id.device_version));
    }

    @Test
    public void locationModeIsKept() throws Exception {
        LocationModeSettingScreen location = row(7, LocationModeSettingScreen.class);
        location.findViewById(R.id.textView_header_action).performClick();
        location.findViewById(R.id.ll_dev_mode).performClick();
        save(location);
        assertEquals("Location mode saved successfully!", alertText());

        location = row(7, LocationModeSettingScreen.class);
        assertTrue(filled(location, R.id.iv_dev_mode) && !filled(location, R.id.iv_high_accuracy));
    }

    @Test
    public void factoryResetIsDoneWhenTheTrackerReportsIt() throws Exception {
        // Row 8 opens factory reset, whose reset panel shows first.
        DeviceResetSetting reset = row(8, DeviceResetSetting.class);
        assertTrue(shown(reset, R.id.ll_reset));
        // busy() counts the overlays shown so far, so the difference shows how many requests the
        // tap made.
        long busy = busy();
        reset.findViewById(R.id.btn_reset).performClick();
        assertEquals(busy + 1, busy()); // only the connection check: the reset is asked for once it answers
        assertSms();
        settle();
        assertTrue(shown(reset, R.id.ll_reset_in_process) && !shown(reset, R.id.ll_reset));
        assertEquals(Arrays.asList("Reset"), device.commands);

        // When the backend reports the reset done, the open screen must show reset_device_done
        // without a tap, and a reopened row shows it too.
        device.factoryReset = true;
        await(() -> reset.getString(R.string.reset_device_done).equals(text(reset, R.id.tv_reset_in_process)));
        assertEquals(reset.getString(R.string.reset_device_done), text(row(8, DeviceResetSetting.class), R.id.tv_reset_in_process));
    }

    @Test
    public void manageUsersOpensForThePrimaryUserAndFactoryResetIsRefusedToASecondary() throws Exception {
        // Row 2 opens ApproveDeviceRequests for the user who added the tracker first.
        row(2, ApproveDeviceRequests.class);
        // Logout asks for confirmation; its positive button leads to LoginActivity.
        home.findViewById(R.id.logout_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(home, LoginActivity.class);

        signUp("bob@example.com", "secret2");
        home = logIn("bob@example.com", "secret2");
        // A second user adds the same IMEI, which gives the device a second link.
        new AddDevice(home).execute("Car", IMEI, "1", "", "", "", "", "", "");
        await(() -> device.links.size() == 2);
        device.links.get(1).active = "1"; // the primary user's approval: Manage Users, the devices issue's job
        settings = openSettings(home);
        // For the secondary user, the factory-reset row shows the secondary_cannot_access toast
        // and starts no screen.
        tapRow(8);
        assertEquals(settings.getString(R.string.secondary_cannot_access), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void gpsIntervalIsKept() throws Exception {
        GpsIntervalSettingsScreen gps = hosted(GpsIntervalSettingsScreen.class);
        // With nothing stored, the off choice is the filled one.
        assertTrue(filled(gps, R.id.off));
        gps.findViewById(R.id.textView_header_action).performClick();
        gps.findViewById(R.id.relative_layout_fifteen_min).performClick();
        save(gps);
        assertEquals("GPS interval saved successfully!", alertText());

        gps = hosted(GpsIntervalSettingsScreen.class);
        assertTrue(filled(gps, R.id.fifteen_min) && !filled(gps, R.id.off));
    }

    @Test
    public void ringtoneModeIsKept() throws Exception {
        RingtoneModeSettingsScreen ringtone = hosted(RingtoneModeSettingsScreen.class);
        ringtone.findViewById(R.id.textView_header_action).performClick();
        ringtone.findViewById(R.id.relative_layout_vibration).performClick();
        save(ringtone);
        assertEquals("Ringtone mode saved successfully!", alertText());

        ringtone = hosted(RingtoneModeSettingsScreen.class);
        assertTrue(filled(ringtone, R.id.vibration) && !filled(ringtone, R.id.ringtone));
    }

    @Test
    public void whiteListNumbersAreKept() throws Exception {
        WhiteListSetting white = hosted(WhiteListSetting.class);
        // The header reads Add while no number is stored, and Save reports added or edited
        // accordingly.
        assertEquals("Add", header(white));
        type(white, R.id.editText_white_name1, "School");
        type(white, R.id.editText_white_number1, "9876500009");
        pickCode(white, R.id.prefix_1, "(+91)");
        save(white);
        assertEquals("Numbers Added Successfully!", alertText());

        white = hosted(WhiteListSetting.class);
        assertEquals("School", text(white, R.id.editText_white_name1));
        assertEquals("(+91)", text(white, R.id.prefix_1));
        white.findViewById(R.id.textView_header_action).performClick();
        type(white, R.id.editText_white_number1, "9876500010");
        save(white);
        assertEquals("Numbers Edited Successfully!", alertText());

        assertEquals("9876500010", text(hosted(WhiteListSetting.class), R.id.editText_white_number1));
    }

    @Test
    public void speakerSettingsShowAndSaveTheBatteryAlert() throws Exception {
        // The speaker screen carries the battery-level toggle too; saving it stores "0" under
        // battery, and row 1 then shows the alert off.
        SpeakerSettingsScreen speaker = hosted(SpeakerSettingsScreen.class);
        speaker.findViewById(R.id.textView_header_action).performClick();
        speaker.findViewById(R.id.battery_level_alert).performClick();
        save(speaker);
        assertEquals("0", device.settings.getString("battery"));

        assertFalse(((ToggleButton) row(1, BatteryAlertSettingsScreen.class).findViewById(R.id.battery_level_alert)).isChecked());
    }

    @Test
    public void hidePeriodAndNotificationAlertOnlyChangeWhatTheyShow() {
        // These two screens are opened with no session or device; only what they show changes, so
        // nothing is checked on the backend.
        HidePeriodSettingScreen hide = open(HidePeriodSettingScreen.class);
        hide.findViewById(R.id.button_saturday).performClick();
        // The chosen day takes the selected background while the others, such as Monday, keep
        // theirs.
        assertEquals(R.drawable.button_selected_rectangle, resource(hide.findViewById(R.id.button_saturday).getBackground()));
        assertEquals(R.drawable.button_unselected_round_start, resource(hide.findViewById(R.id.button_monday).getBackground()));
        hide.findViewById(R.id.textView_header_action).performClick();
        assertEquals("Edit", header(hide));

        NotificationAlertSettingsScreen alert = open(NotificationAlertSettingsScreen.class);
        alert.findViewById(R.id.textView_header_action).performClick();
        alert.findViewById(R.id.call_push_layout).performClick();
        assertEquals(R.drawable.fillradio, resource(alert.findViewById(R.id.imageview_call_push).getBackground()));
        alert.findViewById(R.id.textView_header_action).performClick();
        assertEquals("Edit", header(alert));
        // Leaving edit mode makes the alert option no longer clickable.
        assertFalse(alert.findViewById(R.id.notification_alert).isClickable());
    }

    /** Logs in as a user with one tracker added and opens its Device Settings from Manage Devices. */
    private void deviceSettings() throws Exception {
        // JUnit makes a new instance for each test, so the fields start null and the session is
        // built at most once per test.
        if (settings != null) return;
        signUp("ann@example.com", "secret1");
        home = logIn("ann@example.com", "secret1");
        device = addDevice(home, IMEI, "Car");
        settings = openSettings(home);
    }

    private AdvancedDeviceSettingsScreen openSettings(HomeScreen home) throws Exception {
        home.findViewById(R.id.manageDevice_layout).performClick();
        // The device list fills asynchronously; both the ListView and its adapter must exist
        // before the first row is built.
        await(() -> home.findViewById(R.id.listview_devices) != null
                && ((ListView) home.findViewById(R.id.listview_devices)).getAdapter() != null);
        ListView devices = home.findViewById(R.id.listview_devices);
        // Building row 0 through the adapter lets its advanced-settings button be clicked without
        // the list being laid out; only the first device is reached this way.
        devices.getAdapter().getView(0, null, devices).findViewById(R.id.button_advanced_device_settings_layout).performClick();
        return follow(home, AdvancedDeviceSettingsScreen.class);
    }

    private void tapRow(int position) throws Exception {
        deviceSettings();
        ListView rows = settings.findViewById(R.id.listview_advanced_devices_settings);
        // Rows are reached by position, so the tests' positions 0 to 8 follow the order of the
        // Device Settings list.
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.settings_layout).performClick();
    }

    /** Taps a row of Device Settings and opens the screen it starts, once its loading is done. */
    private <T extends Activity> T row(int position, Class<T> screen) throws Exception {
        tapRow(position);
        T opened = follow(settings, screen);
        settle();
        return opened;
    }

    /** Starts a screen nothing in the app starts, as the host would, with the device chosen the way its code reads it. */
    private <T extends Activity> T hosted(Class<T> screen) throws Exception {
        deviceSettings();
        // Utils' static device id and user type are set before the screen starts, since the screen
        // is started without any extras.
        Utils.setDeviceId(device.id);
        Utils.setDevice_user_type("Primary");
        T opened = open(screen);
        settle();
        return opened;
    }

    /** Taps the header action (Save or Add) and waits for the answer. */
    private static void save(Activity screen) {
        screen.findViewById(R.id.textView_header_action).performClick();
        settle();
    }

    /** How many busy overlays the screens have shown, one for each request. */
    private static long busy() {
        // distinct() counts each overlay once however often it was shown; the reset test expects
        // exactly one more after its tap.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressHUD).distinct().count();
    }

    /** Waits until no request of the screens is in progress. */
    private static void settle() {
        // Done when no ProgressHUD is showing, so it also returns at once when no request was
        // made.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressHUD && d.isShowing()));
    }

    private static void pickCode(Activity screen, int field, String code) {
        screen.findViewById(field).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists R.array.country_codes and the code's index there is clicked, so the
        // text must match an entry exactly; an unknown code gives -1.
        shadowOf(picker).clickOnItem(Arrays.asList(screen.getResources().getStringArray(R.array.country_codes)).indexOf(code));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's result reach the field before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    /** The tracker's number got the wake-up SMS; forgets it. */
    private static void assertSms() {
        ShadowSmsManager.TextSmsParams sent = sms().getLastSentTextMessageParams();
        assertEquals(TRACKER_NUMBER, sent.getDestinationAddress());
        assertEquals("TRXSTR", sent.getText());
        // Clearing makes the next assertSms or null check see only SMS sent after this point.
        sms().clearLastSentTextMessageParams();
    }

    private static String header(Activity screen) {
        return text(screen, R.id.textView_header_action);
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean filled(Activity screen, int id) {
        // Filled means the ImageView shows fillradio, the marker of the chosen option.
        return resource(((ImageView) screen.findViewById(id)).getDrawable()) == R.drawable.fillradio;
    }

    private static int resource(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
