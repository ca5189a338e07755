/*
 * Shows app dialogs for a host Activity, but for two session messages it tries to log the user
 * back in instead of showing one. For "Please Login!" or "Session expired,please login", showAlert
 * clears the alreadyLogin flag and picks stored credentials, from usr_fb_data or usr_data as
 * chosen by the login_status preference. It checks connectivity through NetworkManager and a
 * CheckInternetSpeed probe, and on HTTP 200 starts FBUserSignUp or Login; missing credentials send
 * the user to LoginActivity. Any other message appears in a non-cancelable dialog whose OK button
 * dismisses it, navigates or logs out depending on the exact text. showChoiceAlert shows a
 * two-button prompt and reports the pressed button with a caller-supplied command code.
 */
package com.belnelix.android.traxstar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.ApproveDeviceRequests;
import com.belnelix.android.traxstar.HomeScreen;
import com.belnelix.android.traxstar.LoginActivity;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.TrustedAreasView;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.iclasses.AlertClickListner;
import com.belnelix.android.traxstar.social.FBUserSignUp;
import com.belnelix.android.traxstar.social.Login;

/**
 * Each instance is tied to one Activity and keeps its dialog builder and the last credentials it
 * read between calls, so reusing an instance reuses that state.
 */
public class Alerts {

    /**
     * Host activity used as the context for dialogs, preferences, toasts and intents; most paths
     * check it for null first, and the dialog path also skips an activity that is finishing.
     */
    Activity mActivity;
    /**
     * Created by showAlert the first time a dialog is needed and reused after that; each call
     * overwrites its title, message and OK listener before showing.
     */
    AlertDialog.Builder builder;
    DialogInterface.OnDismissListener dismissListener;

    public Alerts(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Points at whichever preference file was read last (login_status, usr_fb_data or usr_data);
     * it is reassigned on each use rather than kept for one file.
     */
    SharedPreferences prefs;

    /**
     * Credentials read from preferences by showAlert; the speed-check callbacks read these fields
     * when the probe finishes, so they carry the values from the most recent showAlert call on
     * this instance.
     */
    public String useremail = "";
    public String fb_useremail = "";
    public String fb_name = "";
    public String fb_user_pic = "";
    public String password = "";
    /**
     * login_status caches the login_status preference from the last session message; isConnected
     * holds the result of the last NetworkManager online check.
     */
    boolean login_status, isConnected = false;

    String TAG = "Alerts";

    /**
     * Shows Alert message
     *
     * @param message Message to display
     */
    public void showAlert(final String message, final boolean exit) {
        Utils.showErrorLogs(TAG, "message on Alert------" + message);
        // Session texts are compared case-insensitively. This branch does not return, so the
        // if/else after it still runs for "Please Login!", but that else branch excludes this
        // text, so no dialog follows the relogin attempt.
        if ((mActivity != null) && (message != null) && message.equalsIgnoreCase("Please Login!")) {
            try {
                // Clears alreadyLogin in the shared LoginCredential preferences, opening
                // GlobalConfig.pref first if it was never set so later code sees a non-null
                // reference; commit writes synchronously, and any exception is only printed so the
                // relogin attempt still goes ahead.
                if (GlobalConfig.pref != null) {
                    SharedPreferences.Editor editor = GlobalConfig.pref.edit();
                    editor.putBoolean("alreadyLogin", false);
                    editor.commit();
                } else {
                    GlobalConfig.pref = mActivity.getApplicationContext().getSharedPreferences("LoginCredential", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = GlobalConfig.pref.edit();
                    editor.putBoolean("alreadyLogin", false);
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A true login_status selects the usr_fb_data values and FBUserSignUp; false or
            // missing (the default is false) selects the usr_data email and password and Login.
            prefs = mActivity.getSharedPreferences("login_status", Context.MODE_PRIVATE);
            login_status = prefs.getBoolean("login_status", false);
            Utils.showLogs(TAG, "login_status is : " + login_status);
            if (login_status) {
                try {
                    prefs = mActivity.getSharedPreferences("usr_fb_data", Context.MODE_PRIVATE);
                    fb_useremail = prefs.getString("usr_fb_email", "");
                    fb_name = prefs.getString("usr_fb_name", "");
                    fb_user_pic = prefs.getString("usr_fb_pic", "");

                    Utils.showLogs(TAG, "FB Session managed useremail :" + fb_useremail + " fb_name :" + fb_name + " fb_user_pic :" + fb_user_pic);
                    // All three stored values must be non-empty; if any one is empty the user goes
                    // to LoginActivity instead of a silent relogin.
                    if (!fb_useremail.isEmpty() && !fb_name.isEmpty() && !fb_user_pic.isEmpty()) {
                        // Connectivity is checked before the probe: when offline, only the
                        // checkInternet toast is shown and no request is made.
                        isConnected = NetworkManager.getInstance(mActivity).isOnline();
                        Utils.showLogs(TAG, "internet connection status :" + isConnected);
                        if (isConnected) {
                            // The probe runs with the progress HUD shown; the overridden
                            // onPostExecute calls super first, so the HUD is closed before the
                            // result is used. Only HTTP 200 continues to FBUserSignUp; any other
                            // code, including -1 when the request failed, shows the
                            // slow_connection toast.
                            new CheckInternetSpeed(mActivity, true) {
                                protected void onPostExecute(Integer result) {
                                    super.onPostExecute(result);
                                    if (result == 200) {
                                        Utils.showLogs(TAG, "Result200");
                                        new FBUserSignUp(mActivity, fb_user_pic).execute(fb_useremail, fb_name);
                                    } else {
                                        if (mActivity != null)
                                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }.execute();
                        } else {
                            if (mActivity != null)
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Re-opens LoginCredential, clears alreadyLogin and opens LoginActivity
                        // with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an
                        // existing LoginActivity in the task.
                        GlobalConfig.pref = mActivity.getApplicationContext().getSharedPreferences("LoginCredential", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = GlobalConfig.pref.edit();
                        editor.putBoolean("alreadyLogin", false);
                        editor.commit();
                        Intent login_intent = new Intent(mActivity, LoginActivity.class);
                        mActivity.startActivity(login_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Email/password path: both usr_email and usr_pass must be non-empty to try Login;
                // otherwise it falls back to LoginActivity the same way.
                prefs = mActivity.getSharedPreferences("usr_data", Context.MODE_PRIVATE);
                useremail = prefs.getString("usr_email", "");
                password = prefs.getString("usr_pass", "");
                Utils.showLogs(TAG, "SESSION Managed useremail :" + useremail);

                // Connectivity is read before the credential check here, but it is used only when
                // both values are present.
                isConnected = NetworkManager.getInstance(mActivity).isOnline();
                if (!useremail.isEmpty() && !password.isEmpty()) {
                    if (isConnected) {
                        // On HTTP 200 the saved email and password are sent again through Login;
                        // any other result shows slow_connection.
                        new CheckInternetSpeed(mActivity, true) {
                            protected void onPostExecute(Integer result) {
                                super.onPostExecute(result);
                                if (result == 200) {
                                    Utils.showLogs(TAG, "Result200");
                                    new Login(mActivity).execute(useremail, password);
                                } else {
                                    if (mActivity != null)
                                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute();
                    } else {
                        if (mActivity != null)
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Missing email or password: clear alreadyLogin and return the user to
                    // LoginActivity.
                    GlobalConfig.pref = mActivity.getApplicationContext().getSharedPreferences("LoginCredential", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = GlobalConfig.pref.edit();
                    editor.putBoolean("alreadyLogin", false);
                    editor.commit();
                    Intent login_intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(login_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        }// End of already login

        //***************************Session expired****************************************************
        if ((mActivity != null) && (message != null) && message.equalsIgnoreCase("Session expired,please login")) {
            // "Session expired,please login" runs the same steps as "Please Login!": clear
            // alreadyLogin, then either relogin from stored credentials or open LoginActivity.
            try {
                if (GlobalConfig.pref != null) {
                    SharedPreferences.Editor editor = GlobalConfig.pref.edit();
                    editor.putBoolean("alreadyLogin", false);
                    editor.commit();
                } else {
                    GlobalConfig.pref = mActivity.getApplicationContext().getSharedPreferences("LoginCredential", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = GlobalConfig.pref.edit();
                    editor.putBoolean("alreadyLogin", false);
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            prefs = mActivity.getSharedPreferences("login_status", Context.MODE_PRIVATE);
            login_status = prefs.getBoolean("login_status", false);
            Utils.showLogs(TAG, "login_status is : " + login_status);
            // As above, the login_status preference decides which stored credentials are tried.
            if (login_status) {
                try {
                    prefs = mActivity.getSharedPreferences("usr_fb_data", Context.MODE_PRIVATE);
                    fb_useremail = prefs.getString("usr_fb_email", "");
                    fb_name = prefs.getString("usr_fb_name", "");
                    fb_user_pic = prefs.getString("usr_fb_pic", "");

                    Utils.showLogs(TAG, "FB Session managed useremail :" + fb_useremail + " fb_name :" + fb_name + " fb_user_pic :" + fb_user_pic);
                    if (!fb_useremail.isEmpty() && !fb_name.isEmpty() && !fb_user_pic.isEmpty()) {
                        isConnected = NetworkManager.getInstance(mActivity).isOnline();
                        Utils.showLogs(TAG, "internet connection status :" + isConnected);
                        if (isConnected) {
                            new CheckInternetSpeed(mActivity, true) {
                                protected void onPostExecute(Integer result) {
                                    super.onPostExecute(result);
                                    if (result == 200) {
                                        Utils.showLogs(TAG, "Result200");
                                        new FBUserSignUp(mActivity, fb_user_pic).execute(fb_useremail, fb_name);
                                    } else {
                                        if (mActivity != null)
                                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }.execute();
                        } else {
                            if (mActivity != null)
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        GlobalConfig.pref = mActivity.getApplicationContext().getSharedPreferences("LoginCredential", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = GlobalConfig.pref.edit();
                        editor.putBoolean("alreadyLogin", false);
                        editor.commit();
                        Intent login_intent = new Intent(mActivity, LoginActivity.class);
                        mActivity.startActivity(login_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                prefs = mActivity.getSharedPreferences("usr_data", Context.MODE_PRIVATE);
                useremail = prefs.getString("usr_email", "");
                password = prefs.getString("usr_pass", "");
                Utils.showLogs(TAG, "SESSION Managed useremail :" + useremail);

                isConnected = NetworkManager.getInstance(mActivity).isOnline();
                if (!useremail.isEmpty() && !password.isEmpty()) {
                    if (isConnected) {
                        new CheckInternetSpeed(mActivity, true) {
                            protected void onPostExecute(Integer result) {
                                super.onPostExecute(result);
                                if (result == 200) {
                                    Utils.showLogs(TAG, "Result200");
                                    new Login(mActivity).execute(useremail, password);
                                } else {
                                    if (mActivity != null)
                                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute();
                    } else {
                        if (mActivity != null)
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    GlobalConfig.pref = mActivity.getApplicationContext().getSharedPreferences("LoginCredential", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = GlobalConfig.pref.edit();
                    editor.putBoolean("alreadyLogin", false);
                    editor.commit();
                    Intent login_intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(login_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        } else {
            // Reached for every message except "Session expired,please login"; the guard also
            // skips "Please Login!", a null message and a finishing activity, so no dialog is
            // built for those.
            if ((mActivity != null) && !mActivity.isFinishing() && (message != null) && !message.equalsIgnoreCase("Please Login!")) {
                Utils.showErrorLogs(TAG, "show else part-------");
                // The builder is kept on the instance, but setPositiveButton replaces the earlier
                // listener, so the OK handling always matches the current message.
                if (builder == null)
                    builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(R.string.app_name);
                builder.setMessage(message);
                // Not cancelable, so back or an outside touch does not close it; it closes through
                // OK or when a later showAlert dismisses the dialogs in the shared list.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK handling depends on the exact message text, compared
                                // case-insensitively. Validation texts (no alert or ringtone mode,
                                // no number or device, invalid time, no trusted-area day,
                                // select_duration_for_slow_mode) just dismiss. Trusted-area
                                // success texts open TrustedAreasView, "User Updated
                                // Successfully!" opens ApproveDeviceRequests, and the device-added
                                // and primary-user request texts open HomeScreen. "Wrong email id
                                // /password" logs out; any other text calls onBackPressed when
                                // exit is true.
                                if ((!message.equalsIgnoreCase("No Alert Mode Selected")) && (!message.equalsIgnoreCase("No Ringtone Mode Selected"))) {
                                    if (message.equalsIgnoreCase("No Number Added")) {
                                        dialog.dismiss();
                                    } else if (message.equalsIgnoreCase("No Device Added")) {
                                        dialog.dismiss();
                                    } else if (!message.equalsIgnoreCase("Invalid Time Selected!")) {
                                        if (!message.equalsIgnoreCase("Please Select Atleast One Day for Trusted Area!")) {
                                            // This case compares against a string resource rather
                                            // than a literal, so it matches the text in the
                                            // device's current language.
                                            if (message.equalsIgnoreCase(mActivity.getResources().getString(R.string.select_duration_for_slow_mode))) {
                                                dialog.dismiss();
                                            } else if (!message.equalsIgnoreCase("Trusted Area edited successfully!") && !message.equalsIgnoreCase("Trusted Area Added Successfully!") && !message.equalsIgnoreCase("Trusted Area Deleted Successfully!")) {
                                                if (message.equalsIgnoreCase("User Updated Successfully!")) {
                                                    Intent intent = new Intent(mActivity, ApproveDeviceRequests.class);
                                                    mActivity.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                } else if (!message.equalsIgnoreCase("Device Added Successfully") && !message.equalsIgnoreCase("Your request is sent to primary user!")) {
                                                    // Logs out by clearing alreadyLogin and wiping the
                                                    // whole usr_data file, which holds the stored email
                                                    // and password, before opening LoginActivity. The
                                                    // next session message then finds no credentials and
                                                    // goes straight to the login screen.
                                                    if (message.equalsIgnoreCase("Wrong email id /password")) {
                                                        Utils.showErrorLogs(TAG, "---------test--------");
                                                        GlobalConfig.pref = mActivity.getApplicationContext().getSharedPreferences("LoginCredential", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = GlobalConfig.pref.edit();
                                                        editor.putBoolean("alreadyLogin", false);
                                                        editor.commit();
                                                        prefs = mActivity.getSharedPreferences("usr_data", Context.MODE_PRIVATE);
                                                        editor = prefs.edit();
                                                        editor.clear();
                                                        editor.commit();
                                                        Intent intent = new Intent(mActivity, LoginActivity.class);
                                                        mActivity.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                    } else if (exit) {
                                                        mActivity.onBackPressed();
                                                    }
                                                } else {
                                                    Intent intent = new Intent(mActivity, HomeScreen.class);
                                                    mActivity.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                }
                                            } else {
                                                dialog.dismiss();
                                                Intent trustedAreas = new Intent(mActivity, TrustedAreasView.class);
                                                mActivity.startActivity(trustedAreas.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            }
                                        } else {
                                            dialog.dismiss();
                                        }
                                    } else {
                                        dialog.dismiss();
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                // The message TextView is looked up after show, once the dialog's views exist, and
                // its text is centered.
                AlertDialog dialog = builder.show();
                TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);

                /*Making Sure that only one dialog popup is shown*/
                if (GlobalConfig.alertDilogList.size() > 0) {
                    for (int i = 0; i < GlobalConfig.alertDilogList.size(); i++) {
                        GlobalConfig.alertDilogList.get(i).dismiss();
                    }
                    GlobalConfig.alertDilogList.clear();
                }
                if (dialog != null) {
                    GlobalConfig.alertDilogList.add(dialog);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Shows Alert message and User will have Two Options Yes or No
     *
     * @param message Message to display
     */
    public void showChoiceAlert(String message, String postiveText, String NegText, boolean exit, final int command,
                                final AlertClickListner mAlertClickListner) {
        // Nothing is shown without a host activity. Each call builds a new builder, unlike
        // showAlert, and the dialog never enters GlobalConfig.alertDilogList, so it neither closes
        // showAlert dialogs nor is closed by them.
        if (mActivity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.app_name);
            builder.setMessage(message);
            builder.setCancelable(false);
            // command is passed back unchanged so one listener can tell which prompt was answered;
            // the positive button dismisses before calling back, while the negative button calls
            // back first.
            builder.setPositiveButton(postiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mAlertClickListner.onPositveClick(command);
                }
            });
            builder.setNegativeButton(NegText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAlertClickListner.onNegativeClick(command);
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = null;
            dialog = builder.show();

            // A dialog that reports it is showing is dismissed and shown again inside a try, with
            // any exception only printed; a null dialog is only logged.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog.show();
                }
            } else {
                Utils.showErrorLogs(TAG, "alert dialog is  null");
            }

        }
    }
}
