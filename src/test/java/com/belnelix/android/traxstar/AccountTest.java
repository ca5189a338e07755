/*
 * End-to-end Robolectric tests of the account screens against the backend that AppTest starts
 * fresh for each test: sign up, log in, push token registration, Facebook sign-in, password reset,
 * the contact and terms screens, profile editing, logout and recovery from a lost session. Each
 * test drives real activities by typing and clicking, follows each started activity with follow,
 * and uses await wherever a server call runs in the background, checking both the alerts shown and
 * what the backend then holds. The private helpers at the end wrap the multi-step interactions the
 * tests share.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.host.AppStart;
import com.belnelix.android.traxstar.host.Backend.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Email of the account most tests sign up; it is also the key into backend.users.
     */
    private static final String ANN = "ann@example.com";

    @Test
    public void signUpCreatesTheAccount() throws Exception {
        SignUpActivity screen = follow(click(open(LoginActivity.class), R.id.btn_signup_login_scrn), SignUpActivity.class);
        fillPhoneStep(screen);
        type(screen, R.id.editText_mail, ANN);
        type(screen, R.id.editText_password, "secret1");
        type(screen, R.id.editText_confirm_password, "secret1");
        // The latest dialog here is the country list from fillPhoneStep; comparing against it
        // later proves the refused click opened no new dialog.
        Dialog countries = ShadowDialog.getLatestDialog();
        click(screen, R.id.button_signup); // the terms not yet agreed to
        assertEquals("Please accept the Terms and Conditions", ShadowToast.getTextOfLatestToast());
        assertSame(countries, ShadowDialog.getLatestDialog());
        click(screen, R.id.terms_checkbox);
        click(screen, R.id.button_signup);
        // The confirmation quotes the code and number chosen in fillPhoneStep.
        assertEquals("Please confirm that your phone number +91 9876543210 is correct.", alertText());
        ok();

        // Registration runs in the background, so the success alert is awaited.
        await(() -> "Registered successfully! Please log in.".equals(alertText()));
        User ann = backend.users.get(ANN);
        // The phone number is stored without its country code, which is kept separately.
        assertEquals(Arrays.asList("secret1", "9876543210", "+91"), Arrays.asList(ann.password, ann.phone, ann.countrycode));
        ok();
        // Pressing OK on the success alert closes the sign-up screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signUpRefusesTakenEmailAndMarksInvalidFields() throws Exception {
        signUp(ANN, "secret1");
        SignUpActivity screen = open(SignUpActivity.class);
        // A number starting with 0, with no country picked, fails two checks in one press of Next.
        type(screen, R.id.editText_contact_number, "0987654321");
        click(screen, R.id.button_next);
        assertEquals("Number must not start with 0", error(screen, R.id.editText_contact_number));
        assertEquals("Required", error(screen, R.id.country_ph_code));
        // Next still showing means the second step was not reached.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_next).getVisibility());

        fillPhoneStep(screen);
        type(screen, R.id.editText_mail, "ann@example");
        type(screen, R.id.editText_password, "secret");
        Dialog countries = ShadowDialog.getLatestDialog();
        click(screen, R.id.button_signup);
        assertEquals("Invalid email address", error(screen, R.id.editText_mail));
        assertSame(countries, ShadowDialog.getLatestDialog());

        type(screen, R.id.editText_mail, ANN);
        click(screen, R.id.terms_checkbox);
        click(screen, R.id.button_signup);
        // Confirms the phone number alert so the request is sent.
        ok();
        await(() -> "Email already registered!".equals(alertText()));
        ok();
        assertFalse(screen.isFinishing());
        // The refused sign-up left the existing account and its password unchanged.
        assertEquals("secret1", backend.users.get(ANN).password);
    }

    @Test
    public void logInFromLauncherOpensHomeRegistersPushAndIsRemembered() throws Exception {
        signUp(ANN, "secret1");
        LoginActivity login = follow(open(SplashScreen.class), LoginActivity.class);
        // The registration id SplashScreen saved; empty string if none was stored.
        String regid = login.getSharedPreferences("SplashScreen", Context.MODE_PRIVATE).getString("registration_id", "");
        type(login, R.id.userName, ANN);
        type(login, R.id.editText_password, "secret1");
        click(login, R.id.button_logIn);
        follow(login, HomeScreen.class);

        await(() -> !backend.users.get(ANN).pushTokens.isEmpty());
        // After login the server holds the same token the launcher registered.
        assertEquals(regid, backend.users.get(ANN).pushTokens.get(0).optString("token"));
        // Starting from the launcher again reaches HomeScreen through LoginActivity without
        // typing, so the login was remembered.
        HomeScreen home = follow(follow(open(SplashScreen.class), LoginActivity.class), HomeScreen.class);
        click(home, R.id.logout_layout); // after the restart, logout still names the token the server has
        ok();
        // Confirming logout removes the token from the server.
        await(() -> backend.users.get(ANN).pushTokens.isEmpty());
    }

    @Test
    public void logInRefusesInvalidEmailAndWrongPassword() throws Exception {
        signUp(ANN, "secret1");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.userName, "ann@");
        type(login, R.id.editText_password, "secret1");
        Dialog signedUp = ShadowDialog.getLatestDialog();
        click(login, R.id.button_logIn);
        assertEquals("Invalid email address", error(login, R.id.userName));
        // No dialog opened, so the malformed email was rejected before any request.
        assertSame(signedUp, ShadowDialog.getLatestDialog());

        type(login, R.id.userName, ANN);
        type(login, R.id.editText_password, "wrong1");
        click(login, R.id.button_logIn);
        await(() -> "Wrong email id /password".equals(alertText()));
        ok();
        // After the wrong-password alert, the next activity started is LoginActivity, not
        // HomeScreen.
        Intent next = AppStart.nextStarted(login);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void facebookLogInSignsUpWithTheTypedUserAndPicture() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        facebook(login, "Bob Fb", "", "male"); // a profile without its email: nothing to sign up with
        assertEquals(login.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.users.isEmpty());
        facebook(login, "Bob Fb", "bob@example.com", ""); // one without gender signs up

        follow(login, HomeScreen.class);
        User bob = backend.users.get("bob@example.com");
        assertEquals("Bob Fb", bob.name);
        // The stored picture URL serves a JPEG image.
        assertEquals("image/jpeg", served(bob.pic));
        await(() -> !bob.pushTokens.isEmpty());
        // The login_status preference records that the user is logged in.
        assertTrue(login.getSharedPreferences("login_status", Context.MODE_PRIVATE).getBoolean("login_status", false));
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        signUp(ANN, "secret1");
        ForgotPassword screen = follow(click(open(LoginActivity.class), R.id.forgotPassword), ForgotPassword.class);
        type(screen, R.id.editText_mail, ANN);
        click(screen, R.id.button_submit);
        // Each answer appears as an alert on the same screen, which stays open for the next
        // attempt.
        await(() -> "Password sent to your email id".equals(alertText()));
        type(screen, R.id.editText_mail, "nobody@example.com");
        click(screen, R.id.button_submit);
        await(() -> "Email id not registered".equals(alertText()));
    }

    @Test
    public void contactAndTermsOpenAndClose() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        ContactUsScreen contact = follow(click(login, R.id.contact_txt), ContactUsScreen.class);
        click(contact, R.id.view_header_button_relative_layout);
        Intent back = AppStart.nextStarted(contact);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // The header button of the contact screen returns to LoginActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, while the one of the terms screen simply finishes it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        SignUpActivity signUp = follow(click(login, R.id.btn_signup_login_scrn), SignUpActivity.class);
        fillPhoneStep(signUp);
        TermsAndConditions terms = follow(click(signUp, R.id.terms_and_conditions_textview), TermsAndConditions.class);
        click(terms, R.id.view_header_button_relative_layout);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void editProfileSavesWhatTheUserChanges() throws Exception {
        signUp(ANN, "secret1");
        HomeScreen home = logIn(ANN, "secret1");
        EditProfileScreen profile = openProfile(home);
        assertEquals("9876543210", text(profile, R.id.editText_contact_number));
        // The profile first shows the phone and code that signUp stored.
        assertEquals("+91", text(profile, R.id.editText_edit_country_code));

        click(home, R.id.textView_header_action);
        click(home, R.id.editText_edit_country_code);
        String[] names = home.getResources().getStringArray(R.array.country_names);
        // The index is looked up by name, so the test does not depend on the order of the country
        // array.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(names).indexOf("United Kingdom (+44)"));
        ok();
        type(home, R.id.editText_name, "Ann Lee");
        type(home, R.id.editText_address, "1 Main St");
        type(home, R.id.editText_contact_number, "9123456789");
        // Writes a 40 by 30 PNG into the cache directory to act as the picked picture.
        File file = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.getView().findViewById(R.id.userImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // Item 1 of the picture dialog starts a chooser whose wrapped intent is
        // ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Hands the file back as the picker's result, as the system would.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The second press of the header action sends the changes.
        click(home, R.id.textView_header_action);
        await(() -> "Profile updated successfully".equals(alertText()));

        User ann = backend.users.get(ANN);
        assertEquals(Arrays.asList("Ann Lee", "1 Main St", "9123456789", "+44"),
                Arrays.asList(ann.name, ann.address, ann.phone, ann.countrycode));
        // Although a PNG was picked, the server serves the stored picture as JPEG.
        assertEquals("image/jpeg", served(ann.pic));
        // Reopening reloads the profile from the server, so the fields show what was saved.
        profile = openProfile(home);
        assertEquals("Ann Lee", text(profile, R.id.editText_name));
        assertEquals("1 Main St", text(profile, R.id.editText_address));
        assertEquals("9123456789", text(profile, R.id.editText_contact_number));
        assertEquals("+44", text(profile, R.id.editText_edit_country_code));
    }

    @Test
    public void logOutEndsTheSessionAndForgetsTheUser() throws Exception {
        signUp(ANN, "secret1");
        HomeScreen home = logIn(ANN, "secret1");
        // Waits for the push token first, so its removal below shows logout cleared it.
        await(() -> !backend.users.get(ANN).pushTokens.isEmpty());
        click(home, R.id.logout_layout);
        assertEquals("Do you want to logout?", alertText());
        ok();

        LoginActivity login = follow(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertTrue(backend.users.get(ANN).pushTokens.isEmpty());
        assertEquals("", text(login, R.id.userName));
        // usr_data and the cookie store are both emptied.
        for (String prefs : new String[] {"usr_data", "PersistentCookieStore"})
            assertTrue(prefs, home.getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().isEmpty());
        // The launcher's LoginActivity starts nothing, so no login is remembered.
        assertNull(shadowOf(follow(open(SplashScreen.class), LoginActivity.class)).getNextStartedActivity());
    }

    @Test
    public void lostSessionLogsInAgainSilently() throws Exception {
        signUp(ANN, "secret1");
        HomeScreen home = logIn(ANN, "secret1");
        // Drops the client's session cookies while the app still believes it is logged in.
        GlobalConfig.mWebserviceManager.removeAllCookies();

        click(home, R.id.editprofile_layout);
        // The screen reopens as a new HomeScreen and the profile still loads, so the app logged in
        // again without the user.
        HomeScreen again = follow(home, HomeScreen.class);
        assertEquals(ANN, text(openProfile(again), R.id.editText_mail));
    }

    /** Step one of sign up: India picked from the country list, a phone number, Next. */
    private static void fillPhoneStep(SignUpActivity screen) {
        click(screen, R.id.country_ph_code);
        String[] names = screen.getResources().getStringArray(R.array.country_names);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(names).indexOf("India (+91)"));
        ok();
        type(screen, R.id.editText_contact_number, "9876543210");
        click(screen, R.id.button_next);
        // The second step's layout appears only after a valid first step.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.signup_rl).getVisibility());
    }

    /** Signs in with Facebook as the user who types these; a blank field is one the profile lacks. */
    private static void facebook(LoginActivity login, String name, String email, String gender) {
        click(login, R.id.facebook_login);
        // The dialog form holds three EditText fields in the order name, email, gender.
        LinearLayout form = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(email);
        ((EditText) form.getChildAt(2)).setText(gender);
        ok();
    }

    /** Opens Edit Profile from the menu and waits until the profile the server holds shows. */
    private static EditProfileScreen openProfile(HomeScreen home) {
        click(home, R.id.editprofile_layout);
        // Idling lets the fragment transaction commit before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        EditProfileScreen profile = (EditProfileScreen) home.getSupportFragmentManager().findFragmentByTag("EditProfile");
        // A non-empty email means the server's profile has been shown.
        await(() -> !text(profile, R.id.editText_mail).isEmpty());
        return profile;
    }

    /**
     * Returns the screen so a click can be passed straight into follow.
     */
    private static <T extends Activity> T click(T screen, int id) {
        screen.findViewById(id).performClick();
        return screen;
    }

    private static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        // Null when the field has no error mark.
        return error == null ? null : error.toString();
    }

    private static String text(EditProfileScreen profile, int id) {
        return ((TextView) profile.getView().findViewById(id)).getText().toString();
    }

    /** The type of what the stand-in serves at this URL. */
    private static String served(String url) throws Exception {
        // Opens a connection to the URL and returns its Content-Type header.
        return new URL(url).openConnection().getContentType();
    }
}
