/*
 * Drives the app's device screens end to end under Robolectric. Users are signed up and logged in
 * through AppTest helpers, and the backend object inherited from AppTest holds the Device records
 * that the tests inspect after each action. Each test taps views, picks from dialogs through
 * shadowed AlertDialogs, and uses await to wait for background calls to answer. It then asserts on
 * alerts, toasts, sent SMS and the backend's links. The helpers at the end wrap common steps: own
 * adds a device through the app's AddDevice call, switchTo logs out and back in, and list and row
 * read adapter rows once the expected count appears.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.belnelix.android.traxstar.host.Device;
import com.belnelix.android.traxstar.social.AddDevice;
import com.belnelix.android.traxstar.social.ApproveDeviceRequestsAPI;
import com.belnelix.android.traxstar.utils.Utils;

import jim.h.common.android.lib.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

public class DeviceTest extends AppTest {

    /**
     * Three full 15-digit IMEIs for separate trackers, and two logins that share one password; the
     * first test types an 11-digit prefix of IMEI to get it refused.
     */
    static final String IMEI = "356938035643809", IMEI2 = "356938035643817", IMEI3 = "356938035643825",
            ANN = "ann@example.com", BOB = "bob@example.com", PW = "secret1";

    /**
     * Set only by bobSharesAnnsCar, so that secondaryUserChangesOnlyNameAndDefault can read the
     * shared device's links; it stays null in the other tests.
     */
    private Device car;

    @Test
    public void firstUserAddsDeviceWithSimDetailsAndPin() throws Exception {
        signUp(ANN, PW);
        HomeScreen home = logIn(ANN, PW);
        // The tracker has to exist on the backend before the add, otherwise the add is refused as
        // unknown, as unknownOrAlreadyListedImeiIsRefused shows.
        Device tracker = backend.tracker(IMEI);
        menu(home, R.id.addDevice_layout);

        type(home, R.id.device_Id, "35693803564");
        type(home, R.id.et_devName, "Car");
        // An 11-digit id is refused on the spot: the field gets an error and no dialog opens,
        // which is proved by comparing the shown-dialog count before and after the tap.
        int dialogs = ShadowDialog.getShownDialogs().size();
        home.findViewById(R.id.textView_header_action).performClick();
        assertNotNull(((EditText) home.findViewById(R.id.device_Id)).getError());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        type(home, R.id.device_Id, IMEI);
        home.findViewById(R.id.textView_header_action).performClick();
        AddDeviceScreen add = follow(home, AddDeviceScreen.class);
        add.findViewById(R.id.nine_one).performClick();
        choose("India (+91)");
        // Picking a country code starts a background load, and the operator field is enabled only
        // once that load answers.
        await(() -> add.findViewById(R.id.et_deviceOperator).isEnabled());
        type(add, R.id.editText_contact_number, "9812345678");
        dialogs = ShadowDialog.getShownDialogs().size();
        add.findViewById(R.id.textView_header_action).performClick(); // no operator nor region chosen yet
        assertNotNull(((EditText) add.findViewById(R.id.et_deviceOperator)).getError());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        add.findViewById(R.id.et_deviceOperator).performClick();
        choose("Vodafone");
        await(() -> add.findViewById(R.id.et_region).isEnabled());
        add.findViewById(R.id.et_region).performClick();
        choose("Delhi");
        // OK in the operator list with no operator picked loads no regions, not those of the operator in the picked region's row.
        add.findViewById(R.id.et_deviceOperator).performClick();
        ok();
        // settle waits two rounds because the OK may start a call whose answer starts another; one
        // await on the field would assert before the second call had answered.
        settle();
        assertFalse(add.findViewById(R.id.et_region).isEnabled());
        add.findViewById(R.id.et_deviceOperator).performClick();
        choose("Vodafone");
        await(() -> add.findViewById(R.id.et_region).isEnabled());
        add.findViewById(R.id.et_region).performClick();
        choose("Kolkata");
        type(add, R.id.editText_contact_number, "9812345678");
        add.findViewById(R.id.textView_default_device).performClick();
        takePicture(add);

        // With every field valid, saving asks for a security PIN. OK with the PIN empty only
        // toasts and leaves the same dialog open, so the second OK uses that dialog.
        add.findViewById(R.id.textView_header_action).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        pin.findViewById(R.id.btn_ok).performClick();
        assertEquals(add.getString(R.string.enter_security_pin), ShadowToast.getTextOfLatestToast());
        ((EditText) pin.findViewById(R.id.edit_value)).setText("4321");
        pin.findViewById(R.id.btn_ok).performClick();

        await(() -> "Device Added Successfully".equals(alertText()));
        // The add also sends an SMS to the tracker's number, which joins the chosen +91 and the
        // typed 9812345678 into +919812345678.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+919812345678", sms.getDestinationAddress());
        assertEquals("TRXSTR $portalnmms$", sms.getText());
        Device.Link link = tracker.links.get(0);
        // The first link belongs to the adder: role Primary, default flag 1 after one tap on the
        // default toggle, and a non-empty picture from takePicture.
        assertEquals("Primary Car 1", link.role + " " + link.name + " " + link.isDefault);
        assertFalse(link.pic.isEmpty());
        assertEquals("+91 9812345678 Vodafone Kolkata 4321", tracker.countrycode + " " + tracker.phone + " "
                + tracker.operator + " " + tracker.region + " " + tracker.pin);
        ok();
        follow(add, HomeScreen.class);
    }

    @Test
    public void scannedImeiFillsTheField() throws Exception {
        signUp(ANN, PW);
        HomeScreen home = logIn(ANN, PW);
        menu(home, R.id.addDevice_layout);

        home.findViewById(R.id.button_device_id).performClick();
        // The scan button starts CaptureActivity for a result. The result handed back has text
        // before the IMEI in SCAN_RESULT, and the field must end up holding the IMEI alone.
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "TRAXSTAR-TRACKER-IMEI: " + IMEI));

        assertEquals(IMEI, text(home, R.id.device_Id));
    }

    @Test
    public void secondUserAsksThePrimaryUser() throws Exception {
        signUp(ANN, PW);
        signUp(BOB, PW);
        HomeScreen ann = logIn(ANN, PW);
        // The first user already owns the car, so the second user's add of the same IMEI becomes a
        // request instead of a new primary link.
        Device car = own(ann, IMEI, "Car", "");
        HomeScreen home = switchTo(ann, BOB);
        menu(home, R.id.addDevice_layout);

        type(home, R.id.device_Id, IMEI);
        type(home, R.id.et_devName, "Dad's car");
        home.findViewById(R.id.textView_header_action).performClick();
        // Before sending, the app asks about setting the device as default; this OK shows up as
        // isDefault 1 on the new link.
        await(() -> home.getString(R.string.set_default).equals(alertText()));
        ok();

        await(() -> "Your request is sent to primary user!".equals(alertText()));
        Device.Link link = car.links.get(1);
        // The second link is the requester's: Secondary, and inactive with active 0 until the
        // primary user approves it.
        assertEquals("Secondary 0 1 Dad's car", link.role + " " + link.active + " " + link.isDefault + " " + link.name);
        ok();
        follow(home, HomeScreen.class);
    }

    @Test
    public void manageDevicesListsTheUsersDevicesAndRefreshes() throws Exception {
        signUp(ANN, PW);
        HomeScreen home = logIn(ANN, PW);
        menu(home, R.id.manageDevice_layout);
        // With no devices, opening Manage Devices answers with this alert.
        await(() -> "No Device Added".equals(alertText()));

        own(home, IMEI, "Car", "");
        own(home, IMEI2, "Bike", picture());
        // The fragment is found by its tag so that its onRefresh can be called directly.
        ManageDeviceScreen manage = (ManageDeviceScreen) home.getSupportFragmentManager().findFragmentByTag("ManageDevice");
        ConnectivityManager network = home.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Clearing the active network makes the refresh stop at the connectivity check with a
        // toast. The saved NetworkInfo is then put back, so the second refresh reaches the server.
        shadowOf(network).setActiveNetworkInfo(null);
        manage.onRefresh();
        assertEquals(home.getString(R.string.checkInternet), ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        manage.onRefresh();

        ListView list = list(home, R.id.listview_devices, 2);
        assertTrue(list.isShown());
        assertEquals("Car", text(row(list, 0), R.id.device_name));
        View bike = row(list, 1);
        assertEquals("Bike", text(bike, R.id.device_name));
        ImageView picture = bike.findViewById(R.id.deviceImage);
        // The row first shows the layout's drawable. The base64 JPEG from picture() is set later,
        // so the wait is for a different, non-null drawable.
        Drawable placeholder = picture.getDrawable();
        await(() -> picture.getDrawable() != placeholder && picture.getDrawable() != null);
    }

    @Test
    public void primaryUserEditsDeviceAndNewSimGetsApnSms() throws Exception {
        signUp(ANN, PW);
        HomeScreen home = logIn(ANN, PW);
        Device car = own(home, IMEI, "Car", "");
        // own stored +91, 9812345678 and its operator and region strings, and the edit screen
        // loads them back from there.
        EditDeviceScreen edit = editScreen(home);
        await(() -> "Car".equals(text(edit, R.id.editText_name)));
        assertEquals("(+91) 9812345678 Airtel Delhi", details(edit));

        // The first header tap puts the screen into edit mode; the later tap, after the changes,
        // saves.
        edit.findViewById(R.id.textView_header_action).performClick();
        type(edit, R.id.editText_name, "Van");
        type(edit, R.id.editText_contact_number, "7700900123");
        edit.findViewById(R.id.edit_device_prefix).performClick();
        choose("United Kingdom (+44)");
        // Choosing a new country reloads the operators in the background, and the overlay on the
        // operator field goes GONE once that load answers.
        await(() -> edit.findViewById(R.id.et_deviceOperatorOver).getVisibility() == View.GONE);
        edit.findViewById(R.id.et_deviceOperator).performClick();
        choose("EE");
        await(() -> edit.findViewById(R.id.et_regionOver).getVisibility() == View.GONE);
        edit.findViewById(R.id.et_region).performClick();
        choose("London");
        edit.findViewById(R.id.textView_default_device).performClick();
        takePicture(edit);
        edit.findViewById(R.id.textView_header_action).performClick();

        // A changed SIM number brings an SMS to the new +44 number and the wait-for-APN alert
        // instead of a plain success message.
        await(() -> edit.getString(R.string.wait_for_editing_apn).equals(alertText()));
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+447700900123 TRXSTR $everywhere$", sms.getDestinationAddress() + " " + sms.getText());
        // Reopening with the same intent reads everything back from the backend. This shows the
        // save kept the new details and turned the default toggle off.
        EditDeviceScreen again = open(EditDeviceScreen.class, edit.getIntent());
        await(() -> "Van".equals(text(again, R.id.editText_name)));
        assertEquals("(+44) 7700900123 EE London", details(again));
        assertFalse(again.isDeviceSelected);
        assertFalse(car.links.get(0).pic.isEmpty());
    }

    @Test
    public void secondaryUserChangesOnlyNameAndDefault() throws Exception {
        HomeScreen bob = bobSharesAnnsCar();
        EditDeviceScreen edit = editScreen(bob);
        await(() -> "Dad's car".equals(text(edit, R.id.editText_name)));

        // In edit mode a secondary user can change only the name and the default: the number is
        // not focusable and the country prefix has no click listener.
        edit.findViewById(R.id.textView_header_action).performClick();
        assertTrue(edit.findViewById(R.id.editText_name).isFocusable());
        assertFalse(edit.findViewById(R.id.editText_contact_number).isFocusable());
        assertFalse(edit.findViewById(R.id.edit_device_prefix).hasOnClickListeners());
        type(edit, R.id.editText_name, "Car (Dad)");
        edit.findViewById(R.id.textView_default_device).performClick();
        // own's add already sent an SMS, so the record is cleared here; the null check below then
        // proves this save sent none.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        edit.findViewById(R.id.textView_header_action).performClick();

        await(() -> "Device edited successfully".equals(alertText()));
        Device.Link link = car.links.get(1);
        // The secondary link gets the new name and default flag, while the device's phone stays as
        // own set it.
        assertEquals("Car (Dad) 1 9812345678", link.name + " " + link.isDefault + " " + car.phone);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void deletedDeviceLeavesListAndServer() throws Exception {
        signUp(ANN, PW);
        HomeScreen home = logIn(ANN, PW);
        Device car = own(home, IMEI, "Car", "");
        Device bike = own(home, IMEI2, "Bike", "");
        Device van = own(home, IMEI3, "Van", "");
        menu(home, R.id.manageDevice_layout);
        ListView list = list(home, R.id.listview_devices, 3);

        row(list, 0).findViewById(R.id.button_delete_device_layout).performClick();
        assertEquals("Delete device\"Car?\"", alertText());
        ok();

        // The list reloads after the server answers. The deleted device loses every link, while
        // the others keep theirs.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Bike", text(row(list, 0), R.id.device_name));
        assertTrue(car.links.isEmpty());
        assertEquals(1, bike.links.size());

        synchronized (backend) { // the server answers neither delete before both are asked for
            row(list, 0).findViewById(R.id.button_delete_device_layout).performClick();
            ok();
            row(list, 1).findViewById(R.id.button_delete_device_layout).performClick();
            assertEquals("Delete device\"Van?\"", alertText());
            ok();
        }
        // After the lock is released both answers arrive, and the list has to drop to zero rows.
        await(() -> bike.links.isEmpty() && van.links.isEmpty());
        list(home, R.id.listview_devices, 0);
    }

    @Test
    public void primaryUserEnablesSecondaryUserWhoMayNotManageUsers() throws Exception {
        signUp(ANN, PW);
        signUp(BOB, PW);
        HomeScreen home = logIn(ANN, PW);
        Device car = own(home, IMEI, "Car", "");
        home = switchTo(home, BOB);
        // The second user's request goes through the app's AddDevice call directly, with the third
        // argument "0" and the SIM fields empty.
        new AddDevice(home).execute("Dad's car", IMEI, "0", "", "", "", "", "", "");
        await(() -> car.links.size() == 2);
        HomeScreen ann = switchTo(home, ANN);
        AdvancedDeviceSettingsScreen settings = settings(ann);
        // The settings list holds nine rows once it has loaded, and row 2 opens user management.
        row(list(settings, R.id.listview_advanced_devices_settings, 9), 2).findViewById(R.id.settings_layout).performClick();
        ApproveDeviceRequests users = follow(settings, ApproveDeviceRequests.class);

        ToggleButton toggle = row(list(users, R.id.listview_users, 1), 0).findViewById(R.id.approve_request_toggle_button);
        // The request starts inactive, so its toggle is off.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertEquals("Enable this user?", alertText());
        ok();
        await(() -> "User Updated Successfully!".equals(alertText()));
        assertEquals("1", car.links.get(1).active);
        ok();
        // Following again opens a new screen that reloads from the backend, so its checked toggle
        // reflects the server and not just the earlier tap.
        ApproveDeviceRequests again = follow(users, ApproveDeviceRequests.class);
        assertTrue(((ToggleButton) row(list(again, R.id.listview_users, 1), 0)
                .findViewById(R.id.approve_request_toggle_button)).isChecked());

        AdvancedDeviceSettingsScreen bobs = settings(switchTo(ann, BOB));
        row(list(bobs, R.id.listview_advanced_devices_settings, 9), 2).findViewById(R.id.settings_layout).performClick();
        // For a secondary user, the same row only shows this toast and opens nothing.
        assertEquals(bobs.getString(R.string.secondary_cannot_access), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackDeviceShowsTheChosenDeviceOnTheHomeMap() throws Exception {
        signUp(ANN, PW);
        HomeScreen home = logIn(ANN, PW);
        own(home, IMEI, "Car", "");
        Device bike = own(home, IMEI2, "Bike", "");
        menu(home, R.id.trackDevice_layout);

        row(list(home, R.id.listview_devices, 2), 1).findViewById(R.id.linearLayout_device_name).performClick();
        HomeScreen map = follow(home, HomeScreen.class);

        // Picking the second row stores that device's id as the one to track, and the home screen
        // shows CurrentLocation under the tag Home.
        assertEquals(bike.id, Utils.getTrack_deviceId());
        assertTrue(map.getSupportFragmentManager().findFragmentByTag("Home") instanceof CurrentLocation);
        await(() -> "Track Device".equals(text(map, R.id.textView_header)));
    }

    @Test
    public void unknownOrAlreadyListedImeiIsRefused() throws Exception {
        signUp(ANN, PW);
        HomeScreen home = logIn(ANN, PW);
        menu(home, R.id.addDevice_layout);
        type(home, R.id.device_Id, IMEI);
        type(home, R.id.et_devName, "Car");

        home.findViewById(R.id.textView_header_action).performClick();
        // Without backend.tracker this IMEI is unknown and the add is refused. After own adds it,
        // the same entry is refused as already listed.
        await(() -> "Device with given IMEI doesn't exist!".equals(alertText()));
        own(home, IMEI, "Car", "");
        home.findViewById(R.id.textView_header_action).performClick();
        await(() -> "This device is already added on your list!".equals(alertText()));
    }

    // ---- helpers ----

    /** A tracker that has reported, added by the logged-in user through the app's own call with its SIM details. */
    private Device own(HomeScreen home, String imei, String name, String pic) {
        // Registering the tracker first is what lets the add succeed; the wait ends when the
        // backend records the first link.
        Device device = backend.tracker(imei);
        new AddDevice(home).execute(name, imei, "1", "9812345678", pic, "1234", "+91", "Airtel", "Delhi");
        await(() -> !device.links.isEmpty());
        return device;
    }

    /** Logs out through the side menu, then logs in as another user. */
    HomeScreen switchTo(HomeScreen home, String email) throws Exception {
        // ok confirms the logout dialog, and follow checks that the login screen was started.
        menu(home, R.id.logout_layout);
        ok();
        follow(home, LoginActivity.class);
        return logIn(email, PW);
    }

    /** Ann's car, asked for by Bob and let in by Ann, each through the app's own calls; Bob's home. */
    private HomeScreen bobSharesAnnsCar() throws Exception {
        signUp(ANN, PW);
        signUp(BOB, PW);
        HomeScreen home = logIn(ANN, PW);
        car = own(home, IMEI, "Car", "");
        home = switchTo(home, BOB);
        new AddDevice(home).execute("Dad's car", IMEI, "0", "", "", "", "", "", "");
        await(() -> car.links.size() == 2);
        home = switchTo(home, ANN);
        new ApproveDeviceRequestsAPI(home).execute(car.id, String.valueOf(backend.users.get(BOB).id), "1");
        await(() -> "1".equals(car.links.get(1).active));
        return switchTo(home, BOB);
    }

    /** Manage Devices, then the first row's edit button. */
    static EditDeviceScreen editScreen(HomeScreen home) throws Exception {
        menu(home, R.id.manageDevice_layout);
        row(list(home, R.id.listview_devices, 1), 0).findViewById(R.id.button_edit_device_layout).performClick();
        return follow(home, EditDeviceScreen.class);
    }

    /** Manage Devices, then the first row's settings button. */
    static AdvancedDeviceSettingsScreen settings(HomeScreen home) throws Exception {
        menu(home, R.id.manageDevice_layout);
        row(list(home, R.id.listview_devices, 1), 0).findViewById(R.id.button_advanced_device_settings_layout).performClick();
        return follow(home, AdvancedDeviceSettingsScreen.class);
    }

    static String details(Activity edit) {
        return text(edit, R.id.edit_device_prefix) + " " + text(edit, R.id.editText_contact_number) + " "
                + text(edit, R.id.et_deviceOperator) + " " + text(edit, R.id.et_region);
    }

    /** The list once it shows this many rows. */
    static ListView list(Activity screen, int id, int rows) {
        ListView list = screen.findViewById(id);
        // Waits until the adapter exists and holds exactly this count, so a list that shows more
        // rows keeps waiting until await gives up.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    static View row(ListView list, int i) {
        // Builds a fresh row view from the adapter instead of reading the ListView's children, so
        // it works even before the list has laid out its rows.
        return list.getAdapter().getView(i, null, list);
    }

    static String picture() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed to JPEG at quality 30 and base64-encoded without line breaks,
        // passed as the pic argument to own.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 30, jpeg);
        return Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
    }

    /** Opens a row of the home screen's side menu. */
    static void menu(HomeScreen home, int row) {
        home.findViewById(row).performClick();
        // Idling the main looper runs whatever the click posted to the main thread, so the opened
        // screen's views exist when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row with this label in the open choice dialog, then its OK. */
    static void choose(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        // Matches on the item's toString exactly and fails with the label if nothing matches. The
        // item click only selects, and the positive button confirms the choice.
        for (int i = 0; i < items.getCount(); i++)
            if (items.getItem(i).toString().equals(label)) {
                shadowOf(dialog).clickOnItem(i);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no " + label);
    }

    /** Waits until the calls under way have answered, and the calls their answers start have too. */
    static void settle() {
        ThreadPoolExecutor calls = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Two rounds: the first waits for the running AsyncTasks and then idles the looper, which
        // runs their results and may start more tasks; the second round waits for those. A
        // completed count equal to the task count means nothing is queued or running.
        for (int i = 0; i < 2; i++) {
            await(() -> calls.getCompletedTaskCount() == calls.getTaskCount());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the picture, picks the camera, and the camera hands back a photo. */
    static void takePicture(Activity screen) {
        screen.findViewById(R.id.deviceImage).performClick();
        // Item 0 of the picture chooser is taken as the camera. The result carries a bitmap under
        // the data extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }
}
