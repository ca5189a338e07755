/*
 * Completes a Facebook-based sign-up by downloading the user's picture, encoding it, and posting
 * it with the email and name to the signupfb endpoint. The outer task opens a progress overlay and
 * starts an asynchronous image load. When the image arrives, the listener encodes it as Base64
 * JPEG and starts the inner PerformFbSignup task, which makes the network call. On success the
 * inner task stores login flags, sends the push token, clears the Facebook session, saves the
 * profile data and opens HomeScreen; on failure it shows the server's message. In both cases it
 * closes the overlay.
 */
package com.belnelix.android.traxstar.social;

import com.belnelix.android.traxstar.utils.APIUrls;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.facebook.Session;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belnelix.android.traxstar.HomeScreen;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.SplashScreen;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.webservices.WebserviceManager;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * facebook  user login api call
 */
public class FBUserSignUp extends AsyncTask<String, Void, String> {

    private static final String TAG = FBUserSignUp.class.getSimpleName();
    /**
     * Key under which the push registration id is read from the preferences named after
     * SplashScreen.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    ProgressHUD progressHUD;
    Activity mActivity;
    /**
     * Picture to download, also saved to preferences after success; stays empty with the
     * one-argument constructor.
     */
    String fbUserImageURL = "";
    /**
     * Written by the image-load listener and read by PerformFbSignup, which is started only after
     * it is set.
     */
    String imageStringBase64 = "";
    String email = "";
    String name = "";
    byte[] imageBytes = null;
    /**
     * Initialized only by the two-argument constructor, which doInBackground depends on.
     */
    public ImageLoader imageloader;
    /**
     * Written in PerformFbSignup's background step and read in its onPostExecute.
     */
    private JSONObject jsonObject;
    public boolean isStatusTrue = false;
    public SharedPreferences prefs;
    public DisplayImageOptions thumboptions;
    /**
     * Read from preferences on a successful sign-up just before it is sent to the backend.
     */
    private String regid;
    String unique_app_id = "";  //variable to save unique id of device.

    /**
     * Sets up neither imageloader nor a picture URL.
     */
    public FBUserSignUp(Activity mActivity) {
        this.mActivity = mActivity;

    }

    /**
     * Initializes the ImageLoader singleton with default settings for this Activity before any
     * picture is loaded.
     */
    public FBUserSignUp(Activity mActivity, String fbUserImageURL) {
        this.fbUserImageURL = fbUserImageURL;
        this.mActivity = mActivity;
        imageloader = ImageLoader.getInstance();
        imageloader.init(ImageLoaderConfiguration.createDefault(mActivity));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            initializeProgress("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects params[0] as the email and params[1] as the name. loadImage is asynchronous, so this
     * method returns before the listener runs. The returned string is whatever imageStringBase64
     * holds at that moment, and the sign-up itself is triggered from the listener.
     */
    @Override
    protected String doInBackground(String... params) {
        name = params[1];
        email = params[0];
        Utils.showLogs(TAG, fbUserImageURL);
        imageloader.loadImage(fbUserImageURL, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(final String imageUri, final View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compresses to JPEG at quality 30 to keep the Base64 payload small; NO_WRAP keeps
                // the encoded string free of line breaks.
                loadedImage.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                imageBytes = baos.toByteArray();
                imageStringBase64 = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                Utils.showLogs(TAG, "imageStringBase64:" + imageStringBase64);

                // Starting the request here ensures it is sent only after the picture has been
                // encoded.
                new PerformFbSignup().execute();
            }
        });
        return imageStringBase64;
    }

    /**
     * Only logs; the overlay stays open until PerformFbSignup finishes and closes it.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!imageStringBase64.equals(null) || !imageStringBase64.equals("")) {
            Utils.showLogs(TAG, "onPostExecuteimageStringBase64:" + imageStringBase64);

        }
    }

    public void initializeProgress(String message) {
        progressHUD = ProgressHUD.show(mActivity, "", true, false, null);
        progressHUD.show();
    }

    public void closeProgress() {
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }

    /**
     * Sends the push registration id to the backend
     */
    private void sendRegistrationIdToBackend() {
        // Only when online does it refresh the stored unique device token, read it back, and pass
        // regid, the platform string and that id to AddPushNotificationToken. Offline it shows a
        // toast and sends nothing.
        boolean isConnected = NetworkManager.getInstance(mActivity).isOnline();
        if (isConnected) {
            Utils.showLogs(TAG, "GCM TOKEN UPDATE STARTS");
            Utils.setUniqueDeviceToken(mActivity);
            unique_app_id = Utils.getUniqueDeviceToken(mActivity);
            new AddPushNotificationToken(mActivity).execute(regid, "android", unique_app_id);
        } else {
            Toast.makeText(mActivity, mActivity.getString(R.string.checkInternet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Makes the signupfb request with the email, name and encoded picture captured by the outer
     * task. As an inner class it writes the outer task's jsonObject and isStatusTrue.
     */
    class PerformFbSignup extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                String url = APIUrls.URL + "/signupfb/";
                JSONObject json = new JSONObject();
                json.put("email", email);
                json.put("name", name);
                json.put("pic", imageStringBase64);

                Utils.showLogs(TAG, "Fb login json request: " + json);

                String raw_response;
                if (GlobalConfig.mWebserviceManager != null) {
                    raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
                } else {
                    GlobalConfig.mWebserviceManager = new WebserviceManager(mActivity);
                    raw_response = GlobalConfig.mWebserviceManager.postDataToServer(url, json);
                }
                // Parsing throws on a null or non-JSON reply, which leaves isStatusTrue false.
                jsonObject = new JSONObject(raw_response);
                Utils.showLogs(TAG, "Fb login json response: " + jsonObject);
                if (jsonObject != null) {
                    // A missing status field counts as failure instead of throwing.
                    if (jsonObject.has("status")) {
                        isStatusTrue = jsonObject.getBoolean("status");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isStatusTrue;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (isStatusTrue) {
                Utils.showLogs(TAG, "facebook LOGIN POST CALL");

                Utils.showLogs(TAG, "setting value of login status");
                // Marks the user as logged in, in the login_status preference file.
                prefs = mActivity.getSharedPreferences("login_status", Context.MODE_PRIVATE);
                SharedPreferences.Editor pref_editor = prefs.edit();
                pref_editor.putBoolean("login_status", true);
                pref_editor.commit();

                Utils.showLogs(TAG, "in login updating token");
                prefs = mActivity.getSharedPreferences(
                        SplashScreen.class.getSimpleName(),
                        Context.MODE_PRIVATE);
                // Defaults to an empty string when no registration id is stored.
                regid = prefs.getString(PROPERTY_REG_ID, "");
                sendRegistrationIdToBackend();

                try {
                    // Creates the shared LoginCredential preferences on first use; alreadyLogin is
                    // set to true in either branch.
                    if (GlobalConfig.pref != null) {
                        SharedPreferences.Editor editor;
                        editor = GlobalConfig.pref.edit();
                        editor.putBoolean("alreadyLogin", true);
                        editor.commit();

                    } else {
                        GlobalConfig.pref = mActivity.getApplicationContext().getSharedPreferences("LoginCredential", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor;
                        editor = GlobalConfig.pref.edit();
                        editor.putBoolean("alreadyLogin", true);
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // Clears the Facebook session token once the backend login succeeds. Any
                    // failure here, including having no active session, is caught and only
                    // printed.
                    Session session = Session.getActiveSession();
                    session.closeAndClearTokenInformation();
                    Utils.showLogs(TAG, "cleaning fb session");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Keeps the name, email and picture URL for later use.
                prefs = mActivity.getSharedPreferences("usr_fb_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor usr_prfs_editor = prefs.edit();
                usr_prfs_editor.putString("usr_fb_name", name);
                usr_prfs_editor.putString("usr_fb_email", email);
                usr_prfs_editor.putString("usr_fb_pic", fbUserImageURL);
                usr_prfs_editor.commit();

                // CLEAR_TOP removes activities above HomeScreen if it is already in the stack; the
                // current Activity is finished before the start call.
                Intent i = new Intent(mActivity, HomeScreen.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.finish();
                mActivity.startActivity(i);

            } else {
                // The server's data text is shown as an error alert. If data is missing, getString
                // throws JSONException and only the stack trace is printed.
                try {
                    if (jsonObject != null) {
                        if (mActivity != null) {
                            if (jsonObject.getString("data") != null) {
                                new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);

                            } else {
                                Utils.showLogs(TAG, "Null of JSON Object in fb login");
                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Closes the overlay opened by the outer task, whatever the outcome.
            try {
                closeProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
