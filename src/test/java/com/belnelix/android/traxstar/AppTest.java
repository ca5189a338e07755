package com.belnelix.android.traxstar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.host.AppStart;
import com.belnelix.android.traxstar.host.Backend;
import com.belnelix.android.traxstar.host.Device;
import com.belnelix.android.traxstar.social.AddDevice;
import com.belnelix.android.traxstar.social.UserSignUp;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh server stand-in, and the host's ways to wait, type and follow screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;
    /**
     * Static, but cleared after every test, so it only ever holds the current test's screens.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // A fresh app process: no dialogs, screens, HTTP client, scanned IMEI or image cache left from an earlier test.
        GlobalConfig.alertDilogList.clear();
        GlobalConfig.activity_opened.clear();
        GlobalConfig.mWebserviceManager = null;
        GlobalConfig.pref = null;
        GlobalConfig.DEVICE_IMEI_NUMBER = "";
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    /** Idles the main looper until the condition holds, while background work runs. */
    public static void await(BooleanSupplier condition) {
        // 800 rounds of 25 ms give about 20 seconds, plus idling time, before failing.
        for (int i = 0; i < 800; i++) {
            // Idles first, so main-thread callbacks such as onPostExecute run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** Opens the screen with the intent, as the system does; it is closed after the test, as when the app leaves. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        // setup() brings the screen from create through resume, as the system would.
        return controller.setup().get();
    }

    /** Lets the calls under way end and answer, then closes the test's screens, which stops the timers they poll with. */
    @After
    public void closeScreens() {
        ThreadPoolExecutor calls = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // True once every task submitted to the pool has completed.
        BooleanSupplier ended = () -> calls.getCompletedTaskCount() == calls.getTaskCount();
        await(ended); // an answer that came after its screen closed could start a timer again
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : screens) {
            try {
                // A screen the app already finished may throw here. That is ignored.
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
        screens.clear();
        // Closing screens can start calls, so the test waits again.
        await(ended);
    }

    /** The user leaves the app with the screen open, then comes back to it. */
    public static void leaveAndReturn(Activity screen) {
        controller(screen).pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone is turned: the screen is made again from its saved state, and the new one is returned. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T turn(T screen) {
        // recreate gives a new instance. The old reference is stale after this.
        T turned = (T) controller(screen).recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        return turned;
    }

    private static ActivityController<?> controller(Activity screen) {
        for (ActivityController<?> controller : screens)
            if (controller.get() == screen) return controller;
        // Only screens opened through open() can be paused, resumed or turned.
        throw new IllegalArgumentException(screen + " was not opened by the test");
    }

    /** The phone loses its network connection (false) or has one again (true). */
    public static void online(boolean connected) {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is what NetworkManager.isOnline reads as offline.
        shadowOf(network).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the screen the activity started, which must be the one given. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        Intent next = AppStart.nextStarted(from);
        // Compared by class name, since the intent names its target that way.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String alertText() {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Null when no alert has been shown yet.
        return dialog == null ? null : dialog.getMessage().toString();
    }

    /** Presses OK on the latest alert. */
    public static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The stand-in map of a screen that holds the map fragment itself. */
    public static GoogleMap map(FragmentActivity screen) {
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** Signs up through the app's own sign-up call. */
    protected void signUp(String email, String password) {
        UserSignUp signUp = new UserSignUp(open(LoginActivity.class));
        // The two leading blanks are passed as single spaces, with the same number and code that
        // fillPhoneStep enters.
        signUp.execute(" ", " ", email, password, "9876543210", "+91");
        // Waits for the task to finish, not for any dialog.
        await(() -> signUp.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Logs in through the login screen and lands on the home screen. */
    protected HomeScreen logIn(String email, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.userName, email);
        type(login, R.id.editText_password, password);
        login.findViewById(R.id.button_logIn).performClick();
        return follow(login, HomeScreen.class);
    }

    /** A tracker that has reported, added by the logged-in user through the app's own call as default device. */
    protected Device addDevice(Activity screen, String imei, String name) {
        // The tracker is registered with the backend before the add, so the server knows the IMEI.
        Device device = backend.tracker(imei);
        AddDevice add = new AddDevice(screen);
        add.execute(name, imei, "1", "9812345678", "", "1234", "+91", "Airtel", "Delhi");
        await(() -> add.getStatus() == AsyncTask.Status.FINISHED);
        return device;
    }
}
