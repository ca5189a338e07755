/*
 * Lets a user register a device whose ID and name arrive as intent extras, by filling in a country
 * code, SIM operator, region, phone number, an optional photo and a default-device flag. Picking a
 * country code runs an operator lookup that fills arrOperator and enables the operator field.
 * Choosing an operator can run callGetRegionAPI, which fills the static arrRegion and enables the
 * region field. Re-picking an earlier step clears and disables the later ones. Tapping the header
 * action validates the form and asks for a security PIN; addDevice then posts every value through
 * the AddDevice task. On success, renderResponse texts the returned APN to the device's number.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.belnelix.android.traxstar.bean.GetOperator;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.customs.RoundedImageView;
import com.belnelix.android.traxstar.social.AddDevice;
import com.belnelix.android.traxstar.social.GetOperatorAPI;
import com.belnelix.android.traxstar.social.GetRegionAPI;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.utils.Validation;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import jim.h.common.android.lib.zxing.config.ZXingLibConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and touch listener and also implements DialogInterface itself.
 * Views and lookup lists live in fields shared by the click handlers, the network callbacks and
 * the response renderers.
 */
public class AddDeviceScreen extends Activity implements View.OnClickListener, View.OnTouchListener, DialogInterface {
	String TAG = AddDeviceScreen.class.getSimpleName();
	TextView textViewDefaultDevice;
	RoundedImageView devicePic;
	ImageView headerBackButton, scanIMEI_Image;
	Intent intent;
	/**
	 * deviceType is 1 when the default flag is on and 0 otherwise; deviceTypeValue is the same
	 * number as a string, ready for the request.
	 */
	int deviceType;
	/**
	 * securityPIN is filled from the PIN dialog, and addDevice runs only once it is non-empty;
	 * dev_name comes from the launching intent.
	 */
	String deviceTypeValue, securityPIN = "",  dev_name = "";
	String deviceID, imeiNumber;
	/**
	 * Flipped by taps on the default-device text; addDevice reads it to choose the device type.
	 */
	Boolean isDeviceSelected = false;
	TextView headerValue, headerActionValue;
	LinearLayout mainlayout;
	RelativeLayout headerBackButtonLayout;
	/**
	 * These request codes tell apart the camera and gallery results that arrive in
	 * onActivityResult.
	 */
	private static final int CAMERA_REQUEST = 1888, PICK_IMAGE = 1;
	int numberOfDeviceAdded = -1;
	boolean isConnected = false, fieldsValid = false;
	/**
	 * Holds the JPEG bytes of the most recently chosen picture before they are Base64-encoded.
	 */
	byte[] hash= null;
	/**
	 * These views are static, so they are shared by every instance; each init call rebinds them to
	 * the newest layout.
	 */
	static EditText editTextPhone, editText_Ccode, et_region;
	EditText et_device_sim_operator;
	/**
	 * imageStringBase64 stays empty until a picture is picked, and addDevice sends it as it is, so
	 * an empty string goes out when there is no photo.
	 */
	String phoneNumber, country_code,  region, service_provider, dev_apn, imageStringBase64;
	HomeScreen mMenu;
	
	InputMethodManager mImManager;
	
	/**
	 * Static region list, replaced with a new list in init, filled by renderGetRegionResponse and
	 * cleared whenever the country code or operator is tapped again.
	 */
	public static  ArrayList<GetOperator> arrRegion;
	public ArrayList<GetOperator> arrOperator;
	/**
	 * These hold the last parsed operator and region. An entry without a name or id key reuses the
	 * value from the entry parsed before it.
	 */
	String operatorName  = "", regionName =  "";
	int operatorId, regionId;
	public GetOperator mGetOperator = null;
	/**
	 * Both flags are passed to Utils.showSimOperator so that one picker can serve the operator
	 * list and the region list.
	 */
	boolean isFromOperator = false, isFromAddDev = false;
	
	Activity mActivity;
	public ImageLoader imageloader;
	private ZXingLibConfig zxingLibConfig;
	public DisplayImageOptions thumboptions;
	AddDeviceScreen addDeviceScreen;
	
	
	/**
	 * The extras are read before init runs. init must run before hideKeyboard, initClick and
	 * UpdateUI, because they use mActivity and the views that init binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		intent = getIntent();
		
		deviceID = intent.getStringExtra(GlobalConfig.IMEI_NUMBER);
		dev_name = intent.getStringExtra(GlobalConfig.DEVICE_NAME);
		
		Utils.showLogs(TAG, "------deviceID----->"+deviceID);
		Utils.showLogs(TAG, "------deviceName----->"+dev_name);
		// Starting with an empty string instead of null lets addDevice's null check pass when the
		// user adds no photo.
		imageStringBase64 =  "";
		init();
		hideKeyboard();
		initClick();
		UpdateUI();
	}

	protected void findNumberofDeviceAdded(JSONObject jsonObject) {
        JSONArray jsonArray = null;
        boolean isStatusTrue = false;
        try {
        	if(jsonObject != null){
        		isStatusTrue = jsonObject.getBoolean("status");
        		Utils.showLogs(TAG, jsonObject.toString());
        	}else{
        		Utils.showLogs(TAG, "Add Device Screen Null pointer Error");
        		Toast.makeText(mActivity, getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
        	}
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (isStatusTrue) {
            try {
            	  if(jsonObject != null){
                jsonArray = jsonObject.getJSONArray("data");
                int length = jsonArray.length();
                Utils.showLogs(TAG, length + "");
            	  }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray != null && jsonArray.length() == 0) {
                numberOfDeviceAdded = 0;
            }
        } else {
        	if(jsonObject != null){
            try {
                new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        	}
        }
    }
	/**
	 * Routes taps on the form fields to onClick. The back-button layout gets its listener in
	 * UpdateUI instead.
	 */
	private void initClick() {
		textViewDefaultDevice.setOnClickListener(this);
		devicePic.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);
		mainlayout.setOnTouchListener(this);
		editText_Ccode.setOnClickListener(this);
		et_region.setOnClickListener(this);
		et_device_sim_operator.setOnClickListener(this);
	}

	/**
	 * Builds the scanner config, configures the shared ImageLoader singleton used to show gallery
	 * picks, binds all views and creates fresh lookup lists.
	 */
	private void init() {
		Utils.showLogs(TAG, "init called");
		
		try {
			zxingLibConfig = new ZXingLibConfig();
			 zxingLibConfig.useFrontLight = true;
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		mActivity = this;
		imageloader= ImageLoader.getInstance();
		thumboptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user)
		.showImageOnFail(R.drawable.user)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.considerExifParams(true)
		.cacheInMemory(true)
		.displayer(new FadeInBitmapDisplayer(0))
		.build();
		
		// The frequency-limited memory cache is given 2*1024*1024 = 2,097,152 bytes, and up to 10
		// loader threads serve tasks first-in first-out.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity)
		.defaultDisplayImageOptions(thumboptions)
		.memoryCache(new WeakMemoryCache())
		.diskCacheExtraOptions(100,100,null)
		.threadPoolSize(10)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new UsingFreqLimitedMemoryCache(2*1024*1024))
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
		imageloader.init(config);
		 et_device_sim_operator = (EditText) findViewById(R.id.et_deviceOperator);
		devicePic = (RoundedImageView) findViewById(R.id.deviceImage);
		textViewDefaultDevice = (TextView) findViewById(R.id.textView_default_device);
		editTextPhone = (EditText) findViewById(R.id.editText_contact_number);
		mainlayout = (LinearLayout) findViewById(R.id.mainlayout_addDevice);
		editText_Ccode = (EditText)findViewById(R.id.nine_one);
		et_region = (EditText)findViewById(R.id.et_region);
		imeiNumber = GlobalConfig.DEVICE_IMEI_NUMBER;
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		headerBackButtonLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		headerValue = (TextView) findViewById(R.id.textView_header);
		arrOperator = new ArrayList<GetOperator>();
		arrRegion = new ArrayList<GetOperator>();
		
		// The operator and region fields start disabled. Only a successful operator or region
		// lookup turns them on, which enforces the country, then operator, then region order.
		et_device_sim_operator.setEnabled(false);
		et_region.setEnabled(false);
	}
	/**
	 * Sets the header texts and makes the back layout close the activity.
	 */
	private void UpdateUI() {
		headerActionValue.setText("Add");
		headerValue.setText("Details");
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		headerBackButtonLayout.setOnClickListener(this);
	}
	
	/**
	 * Asks for the security PIN in a custom dialog. A blank PIN, after trimming, keeps the dialog
	 * open with a toast. A non-empty PIN closes it and calls addDevice.
	 */
	public void showDialog() {
		try {
			final Dialog dialog = new Dialog(mActivity);
			dialog.setContentView(R.layout.view_dialog);
			dialog.setTitle(R.string.app_name);
			final EditText pinValue = (EditText) dialog.findViewById(R.id.edit_value);
			Button buttonOK = (Button) dialog.findViewById(R.id.btn_ok);
			buttonOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Utils.showLogs(TAG, " security pin OK clicked");
					securityPIN = pinValue.getText().toString().trim();
					Utils.showLogs(TAG, " securityPIN-------");
					if (securityPIN != null && !securityPIN.isEmpty()) {
						dialog.dismiss();
						addDevice();
					} else {
						if (mActivity != null) {
							Toast.makeText(mActivity, getResources().getString(R.string.enter_security_pin), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			dialog.show();
		} catch (Exception e) {
			Utils.showLogs(TAG, ""+e);
		}
	}
	
	/**
	 * Single dispatcher for every registered view, chosen by view id.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Offers the photo sources in the order of opsChars, so index 0 opens the camera and
			// index 1 opens the gallery.
			case R.id.deviceImage:
			try {

                AlertDialog.Builder getImageFrom = new AlertDialog.Builder(
                        mActivity);
                getImageFrom.setTitle("Select:");
                final CharSequence[] opsChars = {
                        getResources().getString(R.string.take_pic),
                        getResources().getString(R.string.choose_gallery) };
                getImageFrom.setItems(opsChars,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (which == 0) {
                                	clickPictureUsingCamera();
                                } else if (which == 1) {
                                    selectImageFromGallery();
                                }
                                dialog.dismiss();

                            }
                        });
                // This app-name title replaces the "Select:" title set above.
                getImageFrom.setTitle(R.string.app_name);
                getImageFrom.setCancelable(true);
                AlertDialog dialog = getImageFrom.show();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
			
			break;
		// Each tap toggles between the highlighted and faded icons and flips the flag that
		// addDevice turns into device type 1 or 0.
		case R.id.textView_default_device:
			if (!isDeviceSelected) {
				textViewDefaultDevice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.defaultdevice, 0);
				isDeviceSelected = true;
				Toast.makeText(mActivity, "Device Selected as Default", Toast.LENGTH_SHORT).show();
			} else {
				textViewDefaultDevice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.defaultdevicefade, 0);
				isDeviceSelected = false;
			}
			break;
		// A new country makes the old operators and regions invalid. Both fields are cleared,
		// emptied of entries and disabled until the new lookup succeeds, and then the country list
		// opens.
		case R.id.nine_one:
			et_device_sim_operator.setEnabled(false);
			
			service_provider = "";
			arrOperator.clear();
			et_device_sim_operator.setText("");
			et_device_sim_operator.setHint(mActivity.getResources().getString(R.string.device_sim_network));
			
			et_region.setEnabled(false);
			region = "";
			arrRegion.clear();
			et_region.setText("");
			et_region.setHint(mActivity.getResources().getString(R.string.select_region));
			
			showCountryCode();
			break;
			
		// Regions depend on the operator, so opening the operator picker first clears and disables
		// the region field and its list.
		case R.id.et_deviceOperator:
			et_region.setEnabled(false);
			region = "";
			arrRegion.clear();
			et_region.setText("");
			et_region.setHint(mActivity.getResources().getString(R.string.select_region));
			
			 isFromOperator = true;
			 isFromAddDev = true;
			Utils.showSimOperator(et_device_sim_operator, mActivity, arrOperator, isFromOperator, isFromAddDev);
			 break;
			 
		// Opens the same picker used for operators, this time on the region list; the flags tell
		// it which list it is handling.
		case R.id.et_region:
			isFromOperator = false;
			isFromAddDev = true;
			
			Utils.showErrorLogs(TAG, "arrRegion.size();" + arrRegion.size());
			for(int i = 0; i < arrRegion.size(); i++){
				Utils.showErrorLogs(TAG, "-------------------" + arrRegion.get(i).getArrRegion());
			}
			Utils.showSimOperator(et_region, mActivity, arrRegion, isFromOperator, isFromAddDev);
			break;

		case R.id.view_header_button_relative_layout:
			finish();
			break;
		// The form is validated here before the PIN is asked for, and again inside addDevice after
		// the PIN is entered.
		case R.id.textView_header_action:
			Utils.showLogs(TAG, "ADD CLICKED");
			boolean isValid = performValidation();
			if(isValid){
				showDialog();
			}else{
				Utils.showLogs(TAG, "invalid feilds");
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Gathers the form values into fields, validates again, then checks that the device is online
	 * and that the speed task reports 200 before sending. Example: when the default flag is on,
	 * deviceType becomes 1 and deviceTypeValue "1". Any exception is only logged.
	 */
	private void addDevice() {
		try {
			deviceType = isDeviceSelected ? 1 : 0;
			deviceTypeValue = deviceType + "";
			phoneNumber = editTextPhone.getText().toString().trim();
			final String complete_country_code = editText_Ccode.getText().toString().trim();
			
			// The code stored for the request is Utils.subString applied to the field's text, not
			// the raw text.
			country_code = Utils.subString(complete_country_code);
			Utils.showErrorLogs(TAG, "complete_country_code: " + complete_country_code + " country_code: " + country_code);
			
			service_provider = et_device_sim_operator.getText().toString().trim();
			region = et_region.getText().toString().trim();
			Utils.showErrorLogs(TAG, "region---->" + region);
			boolean validFields = performValidation();
			if (validFields) {
				// Copied into a final local so the anonymous task below can read it.
				final String phoneNumberToSend = phoneNumber;
				isConnected = NetworkManager.getInstance(mActivity).isOnline();
				if (isConnected) {
					new CheckInternetSpeed(mActivity, true) {
						@Override
						protected void onPostExecute(Integer result) {
							super.onPostExecute(result);
							// Only a result of exactly 200 continues; any other value shows the
							// slow-connection toast and sends nothing.
							if (result.intValue() == 200) {
								Utils.showLogs(TAG, "Result200");
								if (dev_name != null && deviceID != null && deviceTypeValue != null && phoneNumberToSend != null 
										&& imageStringBase64 != null && securityPIN != null && AddDeviceScreen.this.country_code != null 
										&& service_provider != null && region != null) {
									
									// Arguments are passed in this order: name, device ID, type,
									// phone, image, PIN, country code, provider, region. The reply
									// is read from the task's jsonObject once it finishes.
									new AddDevice(mActivity) {
										@Override
										protected void onPostExecute(Boolean result) {
											super.onPostExecute(result);
											renderResponse(jsonObject);
										};
									}.execute(dev_name, deviceID, deviceTypeValue, phoneNumberToSend, imageStringBase64, securityPIN, AddDeviceScreen.this.country_code, AddDeviceScreen.this.service_provider, AddDeviceScreen.this.region);
								} else {
									Utils.showErrorLogs(TAG, "check AddDevice execute params");
								}
								
							} else {
								if (mActivity != null) {
									Toast.makeText(mActivity, getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
								}
							}

						}
					}.execute();
				} else {
					if(mActivity != null){
					Toast.makeText(mActivity, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}
				}
			} 
		} catch (Exception e) {
			Utils.showLogs(TAG, ""+e);
		}

	}

	/**
	 * Handles the add-device reply. On status true it shows any data message, reads deviceAPN and,
	 * if the phone can send SMS, texts the APN to the device and resets the form. On status false
	 * it shows the server message. A null reply shows a toast instead.
	 */
	private void renderResponse(JSONObject jsonObject) {
		boolean isStatusTrue = false;
		String trackerDeviceType = "";
		String trackerDeviceNmbr = "";
        try {
        	if(jsonObject != null){
        		isStatusTrue = jsonObject.getBoolean("status");
        	}else{
        		if (mActivity != null) {
        			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
        		}
        	}
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (isStatusTrue) {
            try {
                // The data message is optional on success; it is shown only when present and
                // non-empty.
                if (jsonObject.has("data")) {
                    String data = jsonObject.getString("data");
                    if (data != null &&  !data.isEmpty()) {
                    	new Alerts(mActivity).showAlert(data, false);
					} 
                }
                // dev_apn is a field, so a reply without deviceAPN leaves whatever value an
                // earlier reply stored.
                if(jsonObject.has("deviceAPN")){
                dev_apn = jsonObject.getString("deviceAPN");
                Utils.showLogs(TAG, "----dev_apn-----" +dev_apn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // The SMS goes only when the code, number and APN are all non-empty.
            if(mActivity != null && country_code != null && phoneNumber != null && dev_apn != null && !country_code.isEmpty() && !phoneNumber.isEmpty() && !dev_apn.isEmpty()){
				boolean isSimSupport = Utils.isSimSupport(mActivity);
				Utils.showErrorLogs(TAG, "---isSimSupport-----" + isSimSupport);
				if(isSimSupport){
					// The recipient is the code and the number joined with no separator; for
					// example code 44 and number 123456 give 44123456. The body wraps the APN
					// between dollar signs after a fixed prefix.
					Utils.sendSms(country_code+phoneNumber, "TRXSTR $"+dev_apn+ "$", mActivity);
					Utils.showToast(mActivity, mActivity.getResources().getString(R.string.wait_for_activate));
						// Clears the phone, code and operator fields and resets the default icon
						// and photo once the SMS is sent.
						editTextPhone.setText(" ");
						textViewDefaultDevice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.defaultdevicefade, 0);
						devicePic.setImageResource(R.drawable.user);
						editText_Ccode.setText("");
						et_device_sim_operator.setText("");
						
						try{
							// The device type is read only for the log below; a missing key throws
							// and the exception is caught.
							if(jsonObject.getString("deviceType") != null){
								trackerDeviceType = jsonObject.getString("deviceType");
							}
							trackerDeviceNmbr = phoneNumber;
						}catch(Exception e){
							e.printStackTrace();
						}
						if(trackerDeviceNmbr != null && !trackerDeviceNmbr.isEmpty() && trackerDeviceType != null && !trackerDeviceType.isEmpty() && trackerDeviceType.equals("1")){
							Utils.showLogs(TAG, "trackerDeviceNmbr" + trackerDeviceNmbr + "trackerDeviceType" + trackerDeviceType);
						}else{
							Utils.showLogs(TAG, "check trackerDeviceNmbr or trackerDeviceType");
						}
				}else{
					if(mActivity != null){
					Toast.makeText(mActivity, getResources().getString(R.string.sim_support), Toast.LENGTH_LONG).show();
					}
				}
				
			}else{
				Utils.showErrorLogs(TAG, "error in number or code or apn in response..");
				if(mActivity != null){
					Toast.makeText(mActivity, getResources().getString(R.string.check_number), Toast.LENGTH_LONG).show();
				}
			}
        } else {
        	if(jsonObject != null){
            try {
                new Alerts(mActivity).showAlert(jsonObject.getString("data"), false);
                // When the failure text matches this exact phrase, ignoring case, the form is
                // cleared as well as alerted.
                if(jsonObject.getString("data").equalsIgnoreCase("Your request is sent to primary user!")){
                    editTextPhone.setText("");
                    textViewDefaultDevice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.defaultdevicefade, 0);
                    devicePic.setImageResource(R.drawable.user);
                    editText_Ccode.setText("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        	}else{
        		Utils.showLogs(TAG, "Null pointer in Add Device Screen");
        		Toast.makeText(mActivity, mActivity.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
        	}
        }
	}

	/**
	 * True only when all of these hold: the name and device ID are non-empty, the code, operator
	 * and region fields have text, and the phone number passes both the format check and the zero
	 * check. The zero check runs only after the format check passes. The photo and the PIN are not
	 * part of this check.
	 */
	private boolean performValidation() {
		boolean phonevalue = false;
		boolean code = Validation.hasText(editText_Ccode);
		boolean dev_sim_operator = Validation.hasText(et_device_sim_operator);
		boolean dev_sim_region = Validation.hasText(et_region);
		boolean phone = Validation.isPhoneNumber(editTextPhone);
		if(phone){
			phonevalue = Validation.checkZeroes(editTextPhone);
		}
		return ((dev_name != null && !dev_name.isEmpty()) && (phonevalue) && (code) && (dev_sim_operator) && (deviceID != null && !deviceID.isEmpty()) && (dev_sim_region));
	}
	
	/**
	 * The captured image comes back in onActivityResult under CAMERA_REQUEST, as a small bitmap in
	 * the result's "data" extra.
	 */
	public void clickPictureUsingCamera(){
		try {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, CAMERA_REQUEST); 			  
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Opens a chooser for any image type; the pick comes back under PICK_IMAGE with its URI in the
     * result data.
     */
    public void selectImageFromGallery(){
    	try {
    		Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
		} catch (Exception e) {
			Utils.showLogs(TAG, ""+e);
		}
    }
    /**
     * Both branches compress the chosen image to JPEG at quality 30 and encode it with
     * Base64.NO_WRAP, so the string holds no line breaks. Any exception is logged and leaves
     * imageStringBase64 at its previous value.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		try {
			super.onActivityResult(requestCode, resultCode, data);
	        	if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				Log.d("DATA", data.toString());
				Log.d("uri ", selectedImage.toString());
				// The loader shows the picture in the avatar. The bytes to send are decoded
				// separately from the content resolver just below.
				imageloader.displayImage(selectedImage.toString(), devicePic);
				// The bitmap from the current drawable is kept as a fallback if the full decode
				// below throws.
				Bitmap bitmap = ((BitmapDrawable)devicePic.getDrawable()).getBitmap();
				try {
					bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), selectedImage);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
				hash = bos.toByteArray();
				imageStringBase64 = Base64.encodeToString(hash, Base64.NO_WRAP);
	        }  else if(requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK){ 
	        		// The camera path uses the bitmap the capture activity puts in the "data"
	        		// extra.
	        		Bitmap photo = (Bitmap)  data.getExtras().get("data");
	        		devicePic.setImageBitmap(photo); 
	        		ByteArrayOutputStream bos = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 30, bos);
					hash = bos.toByteArray();
	        		imageStringBase64 = Base64.encodeToString(hash, Base64.NO_WRAP);
	        }
		} catch (Exception e) {
			Utils.showLogs(TAG, ""+e);
		}
	}
	
	/**
	 * getCurrentFocus returns null when no view has focus; the NullPointerException that follows
	 * is caught and logged.
	 */
	private void hideKeyboard() {
		try{
			mImManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			mImManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
		}catch(NullPointerException e){
			Utils.showLogs(TAG, "Null pointer at hide keyboard");
		}
	}

	/**
	 * Returning false leaves the touch unconsumed, so it is dispatched as usual after the keyboard
	 * is hidden.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideKeyboard();
		return false;
	}

	/**
	 * Part of the DialogInterface contract that the activity implements.
	 */
	@Override
	public void cancel() {
	
	}

	@Override
	public void dismiss() {
		Utils.showLogs(TAG, "DismissListener");
		
	}
	
	/**
	 * country_names and country_codes are parallel arrays, so the tapped index picks the code at
	 * the same position. With -1 no item starts checked. OK writes country_code into the field and
	 * starts the operator lookup; if OK comes without a tap, the value country_code already holds
	 * is used. The dialog cannot be dismissed by back or by touching outside, so only OK or cancel
	 * closes it.
	 */
	protected void showCountryCode() {
		try{
		 AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		 final TypedArray country_codes = getResources().obtainTypedArray(R.array.country_codes);
		 int selected = -1;
		 builder.setSingleChoiceItems(R.array.country_names,
		         selected, new DialogInterface.OnClickListener() {

		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	country_code = country_codes.getString(which);
		            }
		        });
		 builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
	            	editText_Ccode.setText(country_code);
	            	callGetOperatorAPI();
	            }
	        });
	        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {

	            }
	        });
	        builder.setTitle(R.string.app_name);
	        builder.setCancelable(false);
	        AlertDialog dialog = builder.show();
	        dialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the operator lookup only when the device is online and the speed task returns 200. The
	 * lookup uses Utils.subString of the chosen code and must not be empty. Its reply goes to
	 * renderGetOperatorResponse.
	 */
	public void callGetOperatorAPI() {
		Utils.showLogs(TAG, " country_code before hiting API"+country_code);
		isConnected = NetworkManager.getInstance(mActivity).isOnline();
		
		if (isConnected) {
			new CheckInternetSpeed(mActivity, true) {
				@Override
				protected void onPostExecute(Integer result) {
					super.onPostExecute(result);
					if (result.intValue() == 200) {
						Utils.showLogs(TAG, "Result200");
						final String countryCode = Utils.subString(country_code);
						if (countryCode != null && !countryCode.isEmpty()) {
							new GetOperatorAPI(mActivity) {
								@Override
								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);
									renderGetOperatorResponse(mjsonObject);
								};
							}.execute(countryCode);
						} else {
							Utils.showErrorLogs(TAG, "check country_code---null----empty");
						}
					} else {
						// On a slow connection the user is told to pick the country code again,
						// because the operator field stays disabled until a lookup succeeds.
						if (mActivity != null) {
							new Alerts(mActivity).showAlert(mActivity.getResources().getString(R.string.select_cc_again), false);
						Toast.makeText(mActivity, getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}.execute();
		} else {
			if(mActivity != null){
			Toast.makeText(mActivity, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * A missing status key counts as failure. On success the operator field is enabled and each
	 * data entry becomes a new GetOperator appended to arrOperator. arrOperator is emptied only
	 * when the country code field is tapped.
	 */
	private void renderGetOperatorResponse(JSONObject jsonObject) {
		Utils.showErrorLogs(TAG, "renderGetOperatorResponse jsonObject " + jsonObject);
		boolean isStatusTrue = false;
		JSONArray mJsonArray = null;
		
		try {
			if (jsonObject != null) {
					if (jsonObject.has("status")) {
						isStatusTrue = jsonObject.getBoolean("status");
					}
			} else {
				Utils.showErrorLogs(TAG, "NULL jsonObject ");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (isStatusTrue) {
			et_device_sim_operator.setEnabled(true);
			
			if (jsonObject != null) {
				try {
					if (jsonObject.has("data")) {
						mJsonArray = jsonObject.getJSONArray("data");
					}

					// If the response has no "data" key, mJsonArray stays null and no operator is added.
					if (mJsonArray != null && mJsonArray.length() > 0) {
						// Because operatorName and operatorId carry over between entries, data
						// [{"operatorName":"A","operatorId":3},{"operatorId":5}] yields the pairs
						// (A,3) and (A,5).
						for (int arrLength = 0; arrLength < mJsonArray.length(); arrLength++) {
							mGetOperator = new GetOperator();
							JSONObject mDataJsonObject = mJsonArray.getJSONObject(arrLength);
							if (mDataJsonObject.has("operatorName")) {
								operatorName = mDataJsonObject.getString("operatorName");
							}
							if (mDataJsonObject.has("operatorId")) {
								operatorId = mDataJsonObject.getInt("operatorId");
							}
							mGetOperator.setArrOperator(operatorName);
							mGetOperator.setArrOperatorId(operatorId);
							arrOperator.add(mGetOperator);
						}
					}
					for (int i = 0; i < arrOperator.size(); i++) {
						Utils.showLogs(TAG, "arrOperator------" + arrOperator.get(i).getArrOperator());
						Utils.showLogs(TAG, "arrOperator------" + arrOperator.get(i).getArrOperatorId());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				// On failure, a non-empty data message is shown as an alert. A reply without data
				// shows the try-again toast.
				if (jsonObject != null && jsonObject.has("data")) {
					String data = jsonObject.getString("data");
					if (data != null && !data.isEmpty()) {
						new Alerts(mActivity).showAlert(data, false);
					}
				} else {
					Utils.showErrorLogs(TAG, "Null------");
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The parameters shadow the fields of the same name. operatorPosition must be a valid index
	 * into the given list. The chosen id is stored in the operatorId field and, when it is not
	 * negative, sent as a string to GetRegionAPI.
	 */
	public void callGetRegionAPI(final Activity mActivity, final ArrayList<GetOperator> arrOperator, final int operatorPosition) {
		if (mActivity != null) {
			isConnected = NetworkManager.getInstance(mActivity).isOnline();

			if (isConnected) {
				new CheckInternetSpeed(mActivity, true) {
					@Override
					protected void onPostExecute(Integer result) {
						super.onPostExecute(result);
						if (result.intValue() == 200) {
							Utils.showLogs(TAG, "Result200");
							operatorId = arrOperator.get(operatorPosition).getArrOperatorId();
							Utils.showLogs(TAG, "operatorId--->>>>>" + operatorId);
							
								if (operatorId >= 0) {
									new GetRegionAPI(mActivity) {
				                        @Override
				                        protected void onPostExecute(Boolean result) {
				                            super.onPostExecute(result);
				                            renderGetRegionResponse(mActivity, mjsonObject);
				                        }
				                    }.execute(operatorId+"");
								} else {
									Utils.showErrorLogs(TAG, "check operatorId-------GARBAGE");
								}
							
						} else {
							// A slow connection asks the user to pick the operator again, since
							// the region field stays disabled.
							if (mActivity != null) {
								new Alerts(mActivity).showAlert(mActivity.getResources().getString(R.string.select_operator_again), false);
								Toast.makeText(mActivity, mActivity.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
							}
						}
					}
				}.execute();
			} else {
				Toast.makeText(mActivity, mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Works like the operator renderer, but enables the region field and appends to the static
	 * arrRegion. Alerts use the activity passed in rather than the field.
	 */
	private void renderGetRegionResponse(Activity mActivity, JSONObject jsonObject) {
		Utils.showErrorLogs(TAG, "renderGetRegionResponse jsonObject " + jsonObject);
		boolean isStatusTrue = false;
		JSONArray mJsonRegionArray = null;

		try {
			if (jsonObject != null) {
				if (jsonObject.has("status")) {
					isStatusTrue = jsonObject.getBoolean("status");
				}
			} else {
				Utils.showErrorLogs(TAG, "NULL jsonObject ");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (isStatusTrue) {
			et_region.setEnabled(true);
			if (jsonObject != null) {
				try {
					if (jsonObject.has("data")) {
						mJsonRegionArray = jsonObject.getJSONArray("data");
					}

					if (mJsonRegionArray != null && mJsonRegionArray.length() > 0) {
						// regionName and regionId carry over between entries, so an entry missing
						// one of them reuses the previous entry's value.
						for (int arrLength = 0; arrLength < mJsonRegionArray.length(); arrLength++) {
							mGetOperator = new GetOperator();
							JSONObject mDataJsonObject = mJsonRegionArray.getJSONObject(arrLength);
							if (mDataJsonObject.has("regionName")) {
								regionName = mDataJsonObject.getString("regionName");
							}
							if (mDataJsonObject.has("regionId")) {
								regionId = mDataJsonObject.getInt("regionId");
							}
							mGetOperator.setArrRegion(regionName);
							mGetOperator.setArrRegionId(regionId);
							arrRegion.add(mGetOperator);
						}
					}
					for (int i = 0; i < arrRegion.size(); i++) {
						Utils.showLogs(TAG, "arrRegion------" + arrRegion.get(i).getArrRegion());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				// A non-empty data message is shown as an alert; a reply with no data key shows
				// the try-again toast.
				if (jsonObject != null && jsonObject.has("data")) {
					String data = jsonObject.getString("data");
					if (data != null && !data.isEmpty()) {
						new Alerts(mActivity).showAlert(data, false);
					}
				} else {
					Utils.showErrorLogs(TAG, "Null------");
					if (mActivity != null) {
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
