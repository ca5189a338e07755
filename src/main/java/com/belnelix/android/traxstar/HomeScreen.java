/*
 * Main screen that hosts one content frame, frame_main, and swaps its fragment from a left sliding
 * menu, rewriting the shared header for each choice. On creation it finishes the activities held
 * in a global list and adds itself to that list. It then shows the home fragment, looks up views,
 * registers listeners and handles the launching intent; onNewIntent repeats the intent handling
 * for later pushes. Back presses read the name of the top back stack entry to choose between an
 * exit dialog and a return to Home. Logout runs a confirm dialog, an online check and a speed
 * check before starting the Logout task, and scan results are passed on to a listener held in
 * GlobalConfig.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.social.Logout;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;
import jim.h.common.android.lib.zxing.integrator.IntentResult;

public class HomeScreen extends FragmentActivity implements android.view.View.OnClickListener{
	
	/**
	 * Text views inside the side menu rows; init looks them up, but only the row layouts receive
	 * click listeners.
	 */
	TextView home,editProfile,about_us,addDevice,manageDevice,trackDevice,history,manageTrustedAreas,logout;
	ImageView menuImage;
	/**
	 * Side menu row containers; each is registered in initclicks and dispatched by its id in
	 * onClick.
	 */
	LinearLayout homeLayout,editprofileLayout,aboutUs_layout,trackDeviceLayout,addDeviceLayout,historyLayout,trustedAreasLayout,manageDeviceLayout,alarmsLayout,logoutLayout;
	/**
	 * menuLayout is the header button that toggles the sliding menu; imageView_header_action is
	 * the container of the header icon action, shown on Home and hidden on the other screens.
	 */
	RelativeLayout menuLayout,imageView_header_action;
	SlidingMenu slidingMenu;
	Context context;
	TextView headerValue, headerActionValue;
	ImageView iv_header_action;
	Activity mActivity;
	FragmentManager mFragmentManager;
	/**
	 * Reassigned on every navigation, because a transaction can be committed only once, so each
	 * switch begins a new one from the support manager.
	 */
	FragmentTransaction mFragmentTransaction;
	String TAG = "HomeScreen";
	/**
	 * Name of the screen most recently chosen, equal to its fragment tag and back stack name; back
	 * navigation reads the back stack, not this field.
	 */
	String currentFragment = null;
	String unique_app_id = "";
	/**
	 * Push payload fields copied from intent extras in getDataAndUpdateUI; UpdateUIforPush reads
	 * gcm_type and gcm_message.
	 */
	String gcm_type = "";
	String gcm_dev_imei = "";
	String gcm_dev_number = "";
	String gcm_message = "";
	/**
	 * Result of the most recent online check made in callLogoutAPI.
	 */
	boolean isConnected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		
		// Every activity in the global list is finished before this one is appended, so a later
		// sweep of the same kind can finish this instance too. If the list is null, the add throws
		// and the catch logs it, so creation still continues.
		try {
			if (GlobalConfig.activity_opened != null) {
				if (GlobalConfig.activity_opened.size() > 0) {
					/* destroy all the activities*/
					for (int i = 0; i < GlobalConfig.activity_opened.size(); i++) {
						GlobalConfig.activity_opened.get(i).finish();
					}
				}
			}
			GlobalConfig.activity_opened.add(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			
			// The tag and the back stack name must both be "Home". onBackPressed reads the top
			// back stack entry name to decide whether to show the exit dialog. A screen recreated
			// from saved state gets its fragments and back stack back, so it adds none.
			currentFragment="Home";
			
			if (savedInstanceState == null)
				getSupportFragmentManager().beginTransaction().add(R.id.frame_main,
						new CurrentLocation(),currentFragment).addToBackStack(currentFragment).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// init assigns context, mActivity and every view field, and the keyboard call, initclicks
		// and the intent handling below all read them, so it has to run first.
		init();
		
		Utils.hideKeyboard(mActivity);
		
		

		initclicks();

		
		// The launching intent goes through the same path as one delivered later to onNewIntent.
		getDataAndUpdateUI(getIntent());
	}
	/**
	 * Hides the keyboard using the focused view's window token; when nothing has focus there is no
	 * token, so nothing is done.
	 */
	public void hideSoftKeyboard() {
	    if(getCurrentFocus()!=null) {
	        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
	        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Utils.showLogs(TAG, "onResume");
		Utils.hideKeyboard(mActivity);
	}

	
	/**
	 * An intent with any extras is treated as a push: its fields are stored, and the alarm screen
	 * opens only when the Push flag is true. An intent without extras gets the Home header, and
	 * extras with Push false leave the screen unchanged. Exceptions are logged and not rethrown.
	 */
	private void getDataAndUpdateUI(Intent intent) {
		Bundle bundle = intent.getExtras();
		try {
			if(bundle != null){
				Utils.showLogs(TAG, "from gcm push");
				
				// getBoolean returns false when the key is absent, so extras without Push never
				// take the push path.
				boolean push = bundle.getBoolean("Push");
				gcm_type = bundle.getString("gcm_type");
				gcm_dev_imei = bundle.getString("gcm_imei");
				gcm_dev_number = bundle.getString("gcm_dev_number");
				gcm_message = bundle.getString("gcm_message");

				Utils.showLogs(TAG, "----push--"+ push);
				Utils.showLogs(TAG, "----gcm_type--"+ gcm_type);
				Utils.showLogs(TAG, "----gcm_dev_imei--"+ gcm_dev_imei);
				Utils.showLogs(TAG, "----gcm_dev_number--"+ gcm_dev_number);
				Utils.showLogs(TAG, "----gcm_message--"+ gcm_message);
				if(push){
					UpdateUIforPush();
				}
			}else{
				UpdateUI();
			}
		} catch (Exception e) {
			Utils.showLogs(TAG, ""+e);
		}
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one that started
		// the activity.
		setIntent(intent);
		Utils.showLogs(TAG, "onNewIntent");
		
		getDataAndUpdateUI(intent);
	}
	
	/**
	 * Runs unless the push has type OTA and carries a non-empty message. For example, type OTA
	 * with message "" still opens alarms, while OTA with any message text does nothing here.
	 */
	private void UpdateUIforPush() {
		if(!gcm_type.equals("OTA") || (gcm_message == null || gcm_message.isEmpty())){
			Utils.showLogs(TAG, "updating UI by push");
			headerValue.setText("Alarms");
			headerActionValue.setVisibility(View.GONE);
			imageView_header_action.setVisibility(View.GONE);
			iv_header_action.setVisibility(View.GONE);
			menuImage.setBackgroundResource(R.drawable.menu);
			// performClick goes through onClick's alarms case, which replaces the fragment and
			// already toggles the menu, so the toggle below is a second toggle of the same menu.
			alarmsLayout.performClick();
			slidingMenu.toggle();
		}
		
		
	}
	
	
	/**
	 * Only the header button and the row layouts are registered, and onClick tells them apart by
	 * view id.
	 */
	private void initclicks() {
		menuLayout.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		editprofileLayout.setOnClickListener(this);
		trackDeviceLayout.setOnClickListener(this);
		manageDeviceLayout.setOnClickListener(this);
		addDeviceLayout.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		trustedAreasLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		alarmsLayout.setOnClickListener(this);
		aboutUs_layout.setOnClickListener(this);
	}

	private void init() {
		context=this;
		mActivity = this;

		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		imageView_header_action = (RelativeLayout) findViewById(R.id.imageView_header_action);
		iv_header_action = (ImageView) findViewById(R.id.iv_header_action);

		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		menuImage = (ImageView) findViewById(R.id.menuImage);
		
		// The menu is built in code and attached around the activity content, so setContentView
		// must already have run. setMenu inflates side_menu, which is why the rows below are found
		// through slidingMenu and not through the activity.
		slidingMenu = new SlidingMenu(context);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// Swiping opens the menu only from the screen edge margin, which leaves touches on the
		// rest of the content to the content itself.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setBehindOffsetRes(R.dimen.slide_menu_offset);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindScrollScale(0.9f);
		slidingMenu.setFadeDegree(0.25f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.side_menu);
		
		home=(TextView)slidingMenu.findViewById(R.id.home_screen);
		editProfile=(TextView)slidingMenu.findViewById(R.id.editprofile);
		about_us=(TextView)slidingMenu.findViewById(R.id.about_us);
		addDevice=(TextView)slidingMenu.findViewById(R.id.addDevice);
		manageDevice=(TextView)slidingMenu.findViewById(R.id.manageDevice);
		trackDevice=(TextView)slidingMenu.findViewById(R.id.trackDevice);
		history=(TextView)slidingMenu.findViewById(R.id.history);
		manageTrustedAreas=(TextView)slidingMenu.findViewById(R.id.manageTrustedAreas);
		logout=(TextView)slidingMenu.findViewById(R.id.logout);


		homeLayout=(LinearLayout)slidingMenu.findViewById(R.id.home_layout);
		editprofileLayout=(LinearLayout)slidingMenu.findViewById(R.id.editprofile_layout);
		aboutUs_layout = (LinearLayout) slidingMenu.findViewById(R.id.aboutUs_layout);
		trackDeviceLayout = (LinearLayout)slidingMenu.findViewById(R.id.trackDevice_layout);
		addDeviceLayout = (LinearLayout)slidingMenu.findViewById(R.id.addDevice_layout);
		historyLayout = (LinearLayout)slidingMenu.findViewById(R.id.history_layout);
		trustedAreasLayout = (LinearLayout)slidingMenu.findViewById(R.id.manageTrustedAreas_layout);
		manageDeviceLayout = (LinearLayout)slidingMenu.findViewById(R.id.manageDevice_layout);
		alarmsLayout = (LinearLayout) slidingMenu.findViewById(R.id.alarms_layout);
		logoutLayout = (LinearLayout)slidingMenu.findViewById(R.id.logout_layout);
		
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setBehindScrollScale(0.9f);
		slidingMenu.setFadeDegree(0.25f);
	}
	
	/**
	 * Home header: the title reads Home, the text action is hidden, and the icon action is shown
	 * with the refresh image.
	 */
	private void UpdateUI() {
		
		headerValue.setText("Home");
		headerActionValue.setVisibility(View.GONE);
		imageView_header_action.setVisibility(View.VISIBLE);
		iv_header_action.setVisibility(View.VISIBLE);

		iv_header_action.setBackground(getResources().getDrawable(R.drawable.refresh));
		

		menuImage.setBackgroundResource(R.drawable.menu);
	}


	@Override
	public void onClick(View v) {
		// Each menu row follows the same steps: store its name in currentFragment, close the menu,
		// replace frame_main with a new fragment whose tag and back stack name are that name, and
		// then set the header. onBackPressed compares the top back stack name with "Home", so a
		// new row must keep its tag and back stack name identical.
		switch (v.getId()) {
		case R.id.view_header_button_relative_layout:
			Utils.hideKeyboard(this);

			try{
				// The toggle is posted 300 ms after the keyboard hide call, so the menu moves only
				// after that delay.
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						slidingMenu.toggle();

					}
				}, 300);
			}catch(Exception e){
				Utils.showLogs(TAG, ""+e);
			}
			break;
		case R.id.home_layout:
			
			Utils.hideKeyboard(mActivity);

			currentFragment="Home";

			slidingMenu.toggle();
			// Clearing this flag means a later back press on the Home entry shows the exit dialog
			// instead of loading Home again.
			Utils.setFromtrackDevice(false);
			mFragmentManager = getSupportFragmentManager();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			// replace removes the fragment in frame_main and adds the new one; the transaction is
			// recorded on the back stack under "Home".
			mFragmentTransaction.replace(R.id.frame_main,
					new CurrentLocation(),"Home").addToBackStack("Home");
			mFragmentTransaction.commit();
	
			break;
		case R.id.editprofile_layout:
			
			currentFragment="EditProfile";

			slidingMenu.toggle();
			mFragmentManager = getSupportFragmentManager();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.frame_main,
					new EditProfileScreen(),"EditProfile").addToBackStack("EditProfile");
			mFragmentTransaction.commit();
			// Screens other than Home show the text action and hide the icon container, the
			// reverse of what UpdateUI sets.
			headerActionValue.setVisibility(View.VISIBLE);
			imageView_header_action.setVisibility(View.GONE);

			headerValue.setText("Edit Profile");
			break;
		case R.id.trackDevice_layout:
			
			currentFragment="TrackDevice";

			slidingMenu.toggle();
			mFragmentManager = getSupportFragmentManager();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.frame_main,
					new TrackDeviceScreen(),"TrackDevice").addToBackStack("TrackDevice");
			mFragmentTransaction.commit();
			headerActionValue.setVisibility(View.VISIBLE);
			imageView_header_action.setVisibility(View.GONE);

			headerValue.setText("Track Device ");
			break;
		case R.id.history_layout:
			currentFragment="History";
			slidingMenu.toggle();
			mFragmentManager = getSupportFragmentManager();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.frame_main,
					new HistoryDevicesScreen(),"History").addToBackStack("History");
			mFragmentTransaction.commit();
			headerActionValue.setVisibility(View.VISIBLE);
			imageView_header_action.setVisibility(View.GONE);

			headerValue.setText("Device History");
			break;
		case R.id.addDevice_layout:

			currentFragment="AddDevice";

			slidingMenu.toggle();
			mFragmentManager = getSupportFragmentManager();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.frame_main,
					new AddDeviceIMEIScreen(),"AddDevice").addToBackStack("AddDevice");
			mFragmentTransaction.commit();
			
			headerActionValue.setVisibility(View.VISIBLE);
			imageView_header_action.setVisibility(View.GONE);

			headerValue.setText("Add Device");
			break;
		case R.id.manageDevice_layout:
			
			currentFragment="ManageDevice";
			
			slidingMenu.toggle();
			mFragmentManager = getSupportFragmentManager();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.frame_main,new ManageDeviceScreen(),"ManageDevice").addToBackStack("ManageDevice");
			mFragmentTransaction.commit();
			headerActionValue.setVisibility(View.VISIBLE);
			imageView_header_action.setVisibility(View.GONE);
			headerValue.setText("Manage Devices");
			break;
		case R.id.manageTrustedAreas_layout:

			currentFragment="ManageTrustedAreas";

			slidingMenu.toggle();
			mFragmentManager = getSupportFragmentManager();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.frame_main,
					new TrustedAreasDeviceListScreen(),"ManageTrustedAreas").addToBackStack("ManageTrustedAreas");
			mFragmentTransaction.commit();
			headerActionValue.setVisibility(View.VISIBLE);
			imageView_header_action.setVisibility(View.GONE);
			headerValue.setText("Trusted Areas");
			break;
		case R.id.alarms_layout:
			
			currentFragment="Alarms";
			
			slidingMenu.toggle();
			mFragmentManager = getSupportFragmentManager();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.frame_main,new AlarmScreen(),"Alarms").addToBackStack("Alarms");
			mFragmentTransaction.commit();
			// Alarms hides the inner icon as well as its container, which the other rows do not
			// do.
			imageView_header_action.setVisibility(View.GONE);
			iv_header_action.setVisibility(View.GONE);
			headerActionValue.setVisibility(View.VISIBLE);
			headerValue.setText("Alarms");
			break;
		case R.id.aboutUs_layout:
			currentFragment="About Us";
			slidingMenu.toggle();
			mFragmentManager = getSupportFragmentManager();
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.frame_main,
					new AboutUsScreen(),"About Us").addToBackStack("About Us");
			mFragmentTransaction.commit();
			headerActionValue.setVisibility(View.VISIBLE);
			imageView_header_action.setVisibility(View.GONE);
			headerValue.setText("About Us");
			break;
		case R.id.logout_layout:
		
			// The dialog only asks for confirmation; the network checks and the logout request
			// happen in callLogoutAPI.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle(getResources().getString(R.string.app_name));
			builder1.setMessage("Do you want to logout?");
			builder1.setCancelable(true);

			builder1.setPositiveButton("Okay",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					// The dialog can still be answered while the activity is finishing, so the
					// call is skipped then.
					if (mActivity != null
							&& !isFinishing()) {

						callLogoutAPI();
					}

				}
			});

			builder1.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			AlertDialog alert_dia = builder1.create();
			alert_dia.show();

			break;
		}
	}
	
	/**
	 * Header accessors let hosted fragments change the shared header views; each returns the field
	 * set by init, or null if init has not run.
	 */
	public TextView getActionValue(){
		if (headerActionValue!=null) {
			return headerActionValue;
		} else {
			return null;
		}
	
	}
	public RelativeLayout getImageActionValue(){
				return imageView_header_action;
		}
	public ImageView getImgActionValue(){
		return iv_header_action;
	}
	public TextView getHeaderValue(){
		return headerValue;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	

	
	
	
	/**
	 * Only the scanner's request code is handled, and every other code falls through the switch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			Log.d(TAG, "requestCode := " + requestCode);
			switch (requestCode) {
			case IntentIntegrator.REQUEST_CODE: {
				// parseActivityResult yields null when the result does not belong to the scanner,
				// and then nothing is stored.
				IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
				if (scanResult != null) {
					
					String result = scanResult.getContents();
					Log.d(TAG, "result := " + result);

					// the scanned code carries a 23 character prefix before the IMEI
					StringBuilder imei = new StringBuilder(result);
					imei.delete(0, 23);
					// The value is stored globally and handed to the listener registered in
					// GlobalConfig. For example, a 38 character scan leaves its last 15
					// characters, and a scan of 23 characters or fewer leaves an empty string,
					// because delete clamps its end to the length.
					GlobalConfig.DEVICE_IMEI_NUMBER = imei.toString();
					Utils.showErrorLogs(TAG, "GlobalConfig.DEVICE_IMEI_NUMBER::"+GlobalConfig.DEVICE_IMEI_NUMBER);
					GlobalConfig.mIMEIScanListener.updateGUIWithIMEI(GlobalConfig.DEVICE_IMEI_NUMBER);

				}
			}
			break;
			}


		} catch (Exception e) {
			// Exceptions are only logged, so a failure before the store leaves the previous IMEI
			// in place.
			Utils.showLogs(TAG, ""+e);
		}
	}

	
	@Override
	public void onBackPressed() {
		
		try {
			
		
		// The name of the top back stack entry, as given to addToBackStack, decides the branch.
		// With an empty back stack the index is -1, the lookup throws, and the catch swallows it,
		// so that press does nothing.
		String dialogCurrentFragment=getSupportFragmentManager().
				
				getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
		
		boolean fromtrackDevice=Utils.isFromtrackDevice();
			// The exit dialog appears only on Home when the track device flag is not set. Every
			// other case replaces the content with a new Home fragment and pushes another Home
			// entry instead of popping the stack.
			if((dialogCurrentFragment.equalsIgnoreCase("Home")&& !fromtrackDevice)){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Add the buttons
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						
						HomeScreen.this.finish();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.setTitle(R.string.app_name);
		builder.setMessage("Do you want to exit?");
		// The dialog cannot be cancelled, so the user must pick one of the two buttons.
		builder.setCancelable(false);
		// builder.show already displays the dialog, and the message view can be found only after
		// that, so the centring comes here.
		AlertDialog dialog = builder.show();
		TextView txtMessage = (TextView) dialog
				.findViewById(android.R.id.message);
		if (txtMessage != null) {
			txtMessage.setGravity(Gravity.CENTER);
		}
		dialog.show();
		
			}else{
				
				currentFragment="Home";

				Utils.setFromtrackDevice(false);
				mFragmentManager = getSupportFragmentManager();
				mFragmentTransaction = mFragmentManager.beginTransaction();
				mFragmentTransaction.replace(R.id.frame_main,
						new CurrentLocation(),"Home").addToBackStack("Home");
				mFragmentTransaction.commit();
		
			}
	} catch (Exception e) {
		e.printStackTrace();
	}
	}

	
    /**
     * Logout goes ahead only when NetworkManager reports the device online and the speed check
     * returns 200; otherwise a toast names the check that failed. When mActivity is null nothing
     * happens.
     */
    public void callLogoutAPI(){

        /**
         * Call Logout by checking connection
         */
        if (mActivity != null) {
            isConnected = NetworkManager.getInstance(mActivity).isOnline();

            if (isConnected) {

                /**
                 * internet connection found check speed of internet
                 */
                new CheckInternetSpeed(mActivity,true) {

                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);

                        // Any result other than 200 counts as a slow connection.
                        if (result == 200) {
                            /**
                             * network speed is good, proceed with logout
                             */

                            unique_app_id = Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            new Logout(HomeScreen.this).execute();

                        } else {
                            /**
                             * network speed is not good, notify the user
                             */

                            if (mActivity != null && !isFinishing()) {

                                Toast.makeText(
                                        mActivity,
                                        mActivity.getResources().getString(R.string.slow_connection),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }.execute();
            } else {
                /**
                 * connection not found, notify the user
                 */

                if (mActivity != null && !isFinishing()) {

                    Toast.makeText(
                            mActivity,
                            mActivity.getResources().getString(R.string.checkInternet),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
