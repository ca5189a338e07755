/*
 * Shows one tracked device's details and lets the user edit and save them. onCreate binds the
 * views, locks them read-only and, when online, fetches the device named by the "device_id" intent
 * extra; renderResponseProfileFetch fills the fields and records the fetched phone, country code,
 * operator and region as a baseline. The header action toggles between unlocking ("Edit") and
 * saving ("Save"); editDevice posts the form, and renderResponse compares the server's saved
 * values with the baseline to decide whether to text the device. Choosing a country code clears
 * operator and region and reloads operators, and regions are loaded per operator through
 * callGetRegionAPI, so choices cascade country, then operator, then region. The picture comes from
 * camera, gallery or removal and is held as a Base64 JPEG string that goes out with the save.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.inputmethod.InputMethodManager;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belnelix.android.traxstar.bean.GetOperator;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.customs.RoundedImageView;
import com.belnelix.android.traxstar.social.EditDevice;
import com.belnelix.android.traxstar.social.FetchDeviceDetailsEditDevice;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch on view id handles every tap, because the activity registers itself as the
 * click listener for each interactive view and as the touch listener for the main layout.
 */
public class EditDeviceScreen extends Activity implements View.OnClickListener, View.OnTouchListener {
	String	TAG	= EditDeviceScreen.class.getSimpleName();
	/**
	 * Request codes given to startActivityForResult; onActivityResult tells gallery and camera
	 * results apart by them, so the two values must differ.
	 */
	private static final int	PICK_IMAGE		= 1;
	private static final int	CAMERA_REQUEST	= 1888;
	
	/** Image showing views */
	EditDeviceScreen            mActivity;
	RoundedImageView devicePic;
	TextView     	 textViewDefaultDevice;
	/**
	 * These fields are static, so every instance of the class shares them, and each init call
	 * points them at the newest instance's views.
	 */
	static EditText     	 editTextName;
	static EditText     	 editTextDeviceID;
	static EditText			 editTextPhone;
	static EditText          editText_countrycode;
	ImageView   	 scanIMEI_Image;
	
	/**
	 * Each selector has an overlay twin. While an overlay is visible, tapping it shows the
	 * select_cc_first alert. A successful operator or region response sets that overlay to GONE.
	 */
	static EditText et_device_sim_operator;
	static EditText et_deviceOperatorOver;
	static EditText et_region;
	static EditText et_regionOver;
	
	TextView 		 headerValue;
	TextView 		 headerActionValue;
	ImageView        headerBackButton;
	RelativeLayout   headerBackButtonLayout;
	RelativeLayout   layout;
	LinearLayout     mainlayout;
	public DisplayImageOptions thumboptions;
	
	/** Application data */
	public ImageLoader imageloader;
	/**
	 * Starts as a single space, the same value the remove-picture option displays, and keeps it
	 * unless the fetched user has a deviceuserPic.
	 */
	String			picURL		= " ";
	String			userName;
	String			phoneNumber;
	/**
	 * Base64 (NO_WRAP) of a JPEG at quality 30, sent as the sixth EditDevice parameter. onCreate
	 * resets it to empty. The fetched picture, the camera or the gallery replaces it, and removing
	 * the picture sets it to a single space.
	 */
	String imageStringBase64;
	String			deviceID;
	String			deviceTypeValue;
	/**
	 * 1 when isDeviceSelected is true, otherwise 0. editDevice turns it into the string
	 * deviceTypeValue.
	 */
	int   	 		deviceType;
	String selectedDeviceID;
	String cCode;
	String device_region;
	/**
	 * Empty until the fetch supplies deviceusertype. Only "Primary" or "Secondary" lets the Edit
	 * action unlock anything.
	 */
	String device_user_type = "";
	/**
	 * Values as first fetched, set by renderResponseProfileFetch. They are not refreshed after a
	 * save, so a later save on the same screen still compares against the values first fetched.
	 */
	String cCodePrev = "";
	String phoneNumberPrev = "";
	String dev_sim_operatorPrev = "";
	String regionPrev = "";
	/**
	 * Values the server echoes back in device_details after a save. They stay empty when the
	 * response lacks those keys.
	 */
	String cCodeUpdated = "";
	String phoneNumberUpdated = "";
	String dev_sim_operatorUpdated = "";
	String device_region_updated = "";
	/**
	 * APN returned by a successful save. An empty value means no SMS is sent.
	 */
	String dev_apn = "";
	EditDevice				editDevice;
	/**
	 * Default-device toggle state. It reaches the server only when the user saves.
	 */
	Boolean 					isDeviceSelected = false;
	boolean					isConnected = false;
	boolean fieldsValid = false;
	/**
	 * JPEG bytes behind imageStringBase64, overwritten by every picture path.
	 */
	byte[] hash = null;
	
	/**
	 * init seeds imeiNumber from GlobalConfig.DEVICE_IMEI_NUMBER, and the fetch then replaces it
	 * with deviceSerial.
	 */
	String imeiNumber, dev_sim_operator;
	
	/**
	 * Operator choices for the current country code. renderGetOperatorResponse appends to it, and
	 * the country-code tap clears it.
	 */
	public  ArrayList<GetOperator>	arrOperator;
	/**
	 * Static, so one region list is shared across instances. renderGetRegionResponse appends to
	 * it, and the operator selector and the country-code tap clear it.
	 */
	public  static ArrayList<GetOperator> arrRegion;
	/**
	 * Scratch values for the last parsed entry. They carry over between loop iterations, so an
	 * entry missing a key reuses the previous entry's name or id.
	 */
	String operatorName = "";
	String regionName = "";
	boolean  isFromOperator = false;
	boolean  isFromAddDev = false;
	int operatorId, regionId;
	/**
	 * Holds each parsed operator or region entry in turn. After a load it refers to the last entry
	 * added.
	 */
	public GetOperator  mGetOperator = null;
	InputMethodManager mImManager;

	
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_deivce);
		
		try
		{
			// Adds this instance to a global list of opened activities. A failure here is only
			// printed and does not stop setup.
			GlobalConfig.activity_opened.add(this);	
		}
		catch (Exception e)
		{ e.printStackTrace(); }
		
		// Empty means no picture data yet. The fetched picture's load listener or a camera or
		// gallery result fills it in.
		imageStringBase64 = "";		
		// init must run first, because UpdateUI and disableEditing use the views it binds. The
		// screen then starts read-only.
		init();
		UpdateUI();
		disableEditing();
		
		try
		{
			// The device is fetched only when online. Offline, a toast shows and the fields stay
			// empty and locked.
			isConnected = NetworkManager.getInstance(EditDeviceScreen.this).isOnline();
			if (isConnected)
			{
				Intent intent = getIntent();
				// selectedDeviceID is also the first parameter of the save, so the whole screen
				// depends on this extra.
				selectedDeviceID = intent.getStringExtra("device_id");
				Utils.showErrorLogs(TAG, "selectedDeviceID***"+selectedDeviceID);
				
				// When the fetch finishes, its stored jsonObject response is handed to
				// renderResponseProfileFetch.
				new FetchDeviceDetailsEditDevice(EditDeviceScreen.this) 
				{
					@Override
					protected void onPostExecute(Boolean result)
					{
						super.onPostExecute(result);
						renderResponseProfileFetch(jsonObject);
					}

				}.execute(new String[] {
						selectedDeviceID
				});
			}
			else
			{
				Toast.makeText(EditDeviceScreen.this, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e)
		{
			Utils.showLogs(TAG, ""+e);
		}
	}
	
	/** Fills the screen with the fetched device details */
	protected void renderResponseProfileFetch(JSONObject jsonObject)
	{
		Utils.showLogs(TAG, "---Response Edit device:----"+jsonObject);

		boolean isStatusTrue = false;
		JSONObject jsonArrayObject = null;
		JSONObject device_details_JsonObject = null;
		JSONArray user_device = null;
		JSONArray user_device_user = null;

		try
		{
			// A null response shows a server-error toast and leaves isStatusTrue false. The else
			// branch below then only logs.
			if (jsonObject != null)
			{
				// getBoolean throws when status is missing or not boolean. The catch then leaves
				// isStatusTrue false.
				isStatusTrue = jsonObject.getBoolean("status");
			}
			else
			{
				Toast.makeText(this, "Server Error. Please Try Again", Toast.LENGTH_SHORT).show();
				Utils.showLogs(TAG, "Null error json" + jsonObject);
			}
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		if (isStatusTrue)
		{
			if (jsonObject != null)
			{
				try
				{ 		
					// Only element 0 of data and element 0 of its deviceuser array are read. A
					// missing array or deviceSerial throws and skips the rest of this block,
					// including the baseline copy.
					user_device = jsonObject.getJSONArray("data");
					jsonArrayObject = user_device.getJSONObject(0);
					if (jsonArrayObject != null)
					{
						imeiNumber = jsonArrayObject.getString("deviceSerial");
						if (jsonArrayObject.has("deviceServiceProvider"))
						{ dev_sim_operator = jsonArrayObject.getString("deviceServiceProvider"); }

						if (jsonArrayObject.has("deviceusertype"))
						{ device_user_type = jsonArrayObject.getString("deviceusertype"); }
						
						if (jsonArrayObject.has("deviceRegion"))
						{ device_region = jsonArrayObject.getString("deviceRegion"); }

						user_device_user = jsonArrayObject.getJSONArray("deviceuser");
						device_details_JsonObject = user_device_user.getJSONObject(0);

						if (device_details_JsonObject.has("deviceuserName"))
						{ userName = device_details_JsonObject.getString("deviceuserName"); }

						if (device_details_JsonObject.has("deviceuserPhno"))
						{ phoneNumber = device_details_JsonObject.getString("deviceuserPhno"); }

						if (device_details_JsonObject.has("deviceuserDefault"))
						{ deviceTypeValue = device_details_JsonObject.getString("deviceuserDefault"); }

						if (device_details_JsonObject.has("deviceuserPic"))
						{ picURL = device_details_JsonObject.getString("deviceuserPic"); }
						
						if (device_details_JsonObject.has("deviceuserCountrycode"))
						{ cCode = device_details_JsonObject.getString("deviceuserCountrycode"); }
						
						// Baseline for renderResponse: if the saved values come back equal to
						// these, no SMS is sent.
						phoneNumberPrev = phoneNumber;
						cCodePrev = cCode;
						Utils.showErrorLogs(TAG, "cCodePrev check:::: "+ cCodePrev);
						
						dev_sim_operatorPrev = dev_sim_operator;
						regionPrev = device_region;
					}	
				}
				catch (JSONException e)
				{ e.printStackTrace(); }
			}

			String phonenumber_without_prefix = null;
			try
			{
				// The phone is displayed exactly as fetched.
				phonenumber_without_prefix = phoneNumber;    
			}
			catch (Exception e)
			{
				Utils.showLogs(TAG, "IndexOutOfBoundsException");
			}

			// Fields are filled only when all six values are present and non-empty. Name, phone,
			// serial and code must also not be the text "null". If any one check fails, every
			// field stays blank; for example, a device with no region leaves even the name empty.
			if (userName!=null && !userName.equalsIgnoreCase("null") && !userName.isEmpty() && phonenumber_without_prefix!=null && !phonenumber_without_prefix.equalsIgnoreCase("null") && !phonenumber_without_prefix.isEmpty() && imeiNumber!=null && !imeiNumber.equalsIgnoreCase("null") && !imeiNumber.isEmpty() && cCode!=null && !cCode.equalsIgnoreCase("null") && !cCode.isEmpty() && dev_sim_operator!=null && !dev_sim_operator.isEmpty() && device_region != null && !device_region.isEmpty())
			{
				editTextName.setText(userName);
				editTextPhone.setText(phonenumber_without_prefix);
				editTextDeviceID.setText(imeiNumber);
				editText_countrycode.setText(cCode);
				et_device_sim_operator.setText(dev_sim_operator);
				et_region.setText(device_region);
			}

			// Only "1" and "0" change the default-device icon. Any other value, or none, leaves it
			// unchanged.
			if ("1".equals(deviceTypeValue))
			{
				isDeviceSelected = true;   
				textViewDefaultDevice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.defaultdevice, 0);
			}
			else if("0".equals(deviceTypeValue))
			{
				isDeviceSelected = false;
				textViewDefaultDevice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.defaultdevicefade, 0);
			}

			// Shows the user drawable while loading and on failure.
			imageloader.displayImage(picURL, devicePic, thumboptions);

			try
			{
				// Loads the same picture again to obtain a bitmap and pre-fill imageStringBase64.
				// Saving without touching the picture therefore resends the current one.
				imageloader.loadImage(picURL, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
					{
						super.onLoadingComplete(imageUri, view, loadedImage);
						
						Bitmap bitmap = loadedImage;
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// JPEG at quality 30, then Base64 with NO_WRAP so the string has no line
						// breaks.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
						hash = bos.toByteArray();
						imageStringBase64 = Base64.encodeToString(hash, Base64.NO_WRAP);
						Utils.showLogs(TAG, bitmap.toString());
					}
				});
			} catch (Exception e) {
				Utils.showLogs(TAG, ""+e);
			}
		}
		else
		{
			try
			{
				if (jsonObject != null)
				{
					// On status false, data carries the message shown to the user.
					new Alerts(EditDeviceScreen.this).showAlert(jsonObject.getString("data"), Boolean.FALSE);
				}
				else
				{
					Utils.showErrorLogs(TAG, "Null pointer in edit Device Screen");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * Adds click handling for the default toggle, picture, header action, operator and region
	 * fields and their overlays. It also hides the keyboard on any touch of the main layout via
	 * onTouch. Only enableEditing calls it.
	 */
	private void initClick()
	{
		textViewDefaultDevice.setOnClickListener(this);
		devicePic.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);
		mainlayout.setOnTouchListener(this);
		et_device_sim_operator.setOnClickListener(this);
		et_deviceOperatorOver.setOnClickListener(this);
		et_region.setOnClickListener(this);
		et_regionOver.setOnClickListener(this);
	}
	
	/**
	 * Binds the views and configures the shared ImageLoader. In the builder,
	 * defaultDisplayImageOptions and memoryCache are each set twice. The later call assigns the
	 * builder value again, so the built configuration holds the simple default options and a 2 MB
	 * (1024*1024*2 = 2,097,152 bytes) frequency-limited memory cache.
	 */
	private void init()
	{
		try
		{
			mActivity = EditDeviceScreen.this;
			
			imageloader = ImageLoader.getInstance();
			// Per-call options passed to every displayImage here. They use the user drawable while
			// loading and on failure, cache in memory and on disk, downsample by powers of two and
			// respect EXIF orientation. FadeInBitmapDisplayer(0) fades over zero milliseconds.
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

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			.defaultDisplayImageOptions(thumboptions)
			.memoryCache(new WeakMemoryCache())
			.diskCacheExtraOptions(100, 100, null)
			.threadPoolSize(10)
			.denyCacheImageMultipleSizesInMemory()
			.memoryCache(new UsingFreqLimitedMemoryCache(1024 * 1024 * 2))
			.tasksProcessingOrder(QueueProcessingType.FIFO)
			.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
					.build();
			
			imageloader.init(config);
		}
		catch (Exception e)
		{
			Utils.showLogs(TAG, ""+e);
		}
		
		devicePic                   = (RoundedImageView)   findViewById(R.id.deviceImage);
		headerValue                 = (TextView)           findViewById(R.id.textView_header);
		headerActionValue           = (TextView)           findViewById(R.id.textView_header_action);
		headerBackButton            = (ImageView)          findViewById(R.id.menuImage);
		headerBackButtonLayout      = (RelativeLayout)     findViewById(R.id.view_header_button_relative_layout);
		textViewDefaultDevice       = (TextView)           findViewById(R.id.textView_default_device);
		editTextName                = (EditText)           findViewById(R.id.editText_name);
		editTextDeviceID            = (EditText)           findViewById(R.id.editText_deviceID);
		editTextPhone               = (EditText)           findViewById(R.id.editText_contact_number);
		scanIMEI_Image              = (ImageView)          findViewById(R.id.button_device_id);
		// Bound to the same view id as headerBackButtonLayout.
		layout                      = (RelativeLayout)     findViewById(R.id.view_header_button_relative_layout);
		mainlayout                  = (LinearLayout)       findViewById(R.id.main_layout_edit_device); 
		editText_countrycode        = (EditText)  		   findViewById(R.id.edit_device_prefix);
		imeiNumber = GlobalConfig.DEVICE_IMEI_NUMBER;
		
		et_device_sim_operator       = (EditText)            findViewById(R.id.et_deviceOperator);
		et_deviceOperatorOver    = (EditText)            findViewById(R.id.et_deviceOperatorOver);
		et_region    	             = (EditText)            findViewById(R.id.et_region);
		et_regionOver             = (EditText)            findViewById(R.id.et_regionOver);
		// New lists on every init. Because arrRegion is static, this also replaces the list any
		// earlier instance held.
		arrOperator = new ArrayList<GetOperator>();
		arrRegion = new ArrayList<GetOperator>();
		// Both overlays start visible, as the screen opens with no fresh country code chosen.
		et_deviceOperatorOver.setVisibility(View.VISIBLE);
		et_regionOver.setVisibility(View.VISIBLE);
	}

	private void UpdateUI()
	{
		
		// This "Edit" text is the mode flag that onClick reads to choose between unlocking and
		// saving.
		headerActionValue.setText("Edit");
		headerValue.setText("Edit Device");
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		
		headerBackButtonLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// Options by index: 0 is camera, 1 is gallery, 2 is remove. Remove points the view at " "
		// and sets the upload string to a single space, which the next save sends.
		case R.id.deviceImage:
			try
			{
				AlertDialog.Builder getImageFrom = new AlertDialog.Builder(EditDeviceScreen.this);
				getImageFrom.setTitle("Select:");
				final CharSequence[] opsChars = { getResources().getString(R.string.take_pic), getResources().getString(R.string.choose_gallery), getResources().getString(R.string.remove_pic) };
				
				getImageFrom.setItems(opsChars, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (which == 0)
						{
							clickPictureUsingCamera();
						}
						else if (which == 1)
						{
							selectImageFromGallery();
						}
						else if (which == 2)
						{
							if(imageloader!=null && devicePic!=null && thumboptions!=null)
							{
								imageloader.displayImage(" ", devicePic, thumboptions);
								imageStringBase64 = " ";
							}
						}
						dialog.dismiss();
					}
				});

				// This second setTitle replaces "Select:", so the dialog shows the app name.
				getImageFrom.setTitle(R.string.app_name);
				getImageFrom.setCancelable(true);
				AlertDialog dialog = getImageFrom.show();
				dialog.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
			
		// Flips isDeviceSelected and its icon. A toast appears only when selecting, and the server
		// learns of the change only on save.
		case R.id.textView_default_device:
			if(!isDeviceSelected)
			{
				textViewDefaultDevice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.defaultdevice, 0);
				isDeviceSelected = true;
				Toast.makeText(this, "Device Selected as Default", Toast.LENGTH_SHORT).show();
			}
			else
			{
				textViewDefaultDevice.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.defaultdevicefade, 0);
				isDeviceSelected = false;
			}
			break;
		// Opening the operator list invalidates the region. It empties the region text, value and
		// list and shows the region overlay, so a region must be picked again for the new
		// operator.
		case R.id.et_deviceOperator:
			et_regionOver.setVisibility(View.VISIBLE);
			device_region = "";
			arrRegion.clear();
			et_region.setText("");
			et_region.setHint(mActivity.getResources().getString(R.string.select_region));
			
			isFromOperator  = true;
			isFromAddDev = false;
		    Utils.showSimOperator(et_device_sim_operator, mActivity, arrOperator, isFromOperator, isFromAddDev);
			break;
		// Passes the region list with isFromOperator false; the operator branch passes true.
		case R.id.et_region:
			isFromOperator  = false;
			isFromAddDev = false;
			Utils.showErrorLogs(TAG, "arrRegion.size();"+arrRegion.size());
			
			for(int i=0;i<arrRegion.size();i++)
			{
				Utils.showErrorLogs(TAG, "-------------------"+arrRegion.get(i).getArrRegion());
			}
			
		    Utils.showSimOperator(et_region, mActivity, arrRegion, isFromOperator, isFromAddDev);
			break;
			
		// A new country code resets both dependent choices, operator and region, clears their
		// lists and shows both overlays before the dialog opens. Operators reload only when the
		// dialog's ok is pressed.
		case R.id.edit_device_prefix:
			et_deviceOperatorOver.setVisibility(View.VISIBLE);
			dev_sim_operator = "";
			arrOperator.clear();
			et_device_sim_operator.setText("");
			et_device_sim_operator.setHint(mActivity.getResources().getString(R.string.device_sim_network));
			
			et_regionOver.setVisibility(View.VISIBLE);
			device_region = "";
			arrRegion.clear();
			et_region.setText("");
			et_region.setHint(mActivity.getResources().getString(R.string.select_region));

			showCountryCode();
			break;

		// Overlay taps only explain that a country code must be chosen first.
		case R.id.et_deviceOperatorOver:
			if(mActivity != null)
			{
				new Alerts(mActivity).showAlert(mActivity.getResources().getString(R.string.select_cc_first), false);
			}
			
			break;
         case R.id.et_regionOver:
        	 if(mActivity != null)
 			{
        		new Alerts(mActivity).showAlert(mActivity.getResources().getString(R.string.select_cc_first), false);
 			}
        	 
        	 break;
			
		case R.id.view_header_button_relative_layout:
			finish();
			break;
			
		// The label is the mode. "Edit" unlocks fields and relabels the action "Save"; any other
		// label saves. A Primary user gets every editable field. A Secondary user gets only the
		// name and the default toggle. Any other user type keeps "Edit", and nothing unlocks.
		case R.id.textView_header_action:

			if (headerActionValue.getText().toString().equalsIgnoreCase("Edit"))
			{
				if (device_user_type.equals("Primary"))
				{
					enableEditing();
					// Shows both overlays again, as at start.
					et_deviceOperatorOver.setVisibility(View.VISIBLE);
					et_regionOver.setVisibility(View.VISIBLE);
					headerActionValue.setText("Save");
				}
				else if (device_user_type.equals("Secondary"))
				{
					// Starts from fully read-only, then reopens only the default toggle and the
					// name.
					disableEditing();
					textViewDefaultDevice.setOnClickListener(this);
					editTextName.setFocusable(true);
					editTextName.setFocusableInTouchMode(true);

					headerActionValue.setText("Save");
				}
			}
			else 
			{
				try
				{
					isConnected = NetworkManager.getInstance(EditDeviceScreen.this).isOnline();
					if (isConnected)
					{
						// performValidation runs here and again inside editDevice, which also
						// rechecks connectivity, so a save must pass both gates.
						boolean fieldsValid = performValidation();
						if (fieldsValid) 
						{
							editDevice();
						}
					}
					else
					{
						Toast.makeText(this, mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
					Utils.showLogs(TAG, ""+e);
				}
			}
			break;
		}
	}

	/**
	 * Read-only mode: text fields lose focus and selector listeners are removed. Only the header
	 * action (and the back layout set in UpdateUI) stays live. The device ID field is non-editable
	 * in both modes.
	 */
	private void disableEditing() 
	{
		editTextName.setFocusable(false);
		editTextPhone.setFocusable(false);
		editTextDeviceID.setFocusable(false);

		editTextName.setFocusableInTouchMode(false);
		editTextPhone.setFocusableInTouchMode(false);
		editTextDeviceID.setFocusableInTouchMode(false);

		textViewDefaultDevice.setOnClickListener(null);
		devicePic.setOnClickListener(null);
		headerActionValue.setOnClickListener(this);
		editText_countrycode.setOnClickListener(null);
		et_device_sim_operator.setOnClickListener(null);
		et_deviceOperatorOver.setOnClickListener(null);
		et_region.setOnClickListener(null);
		et_regionOver.setOnClickListener(null);
	}
	
	/**
	 * Primary edit mode: name and phone become editable, and the device ID stays locked. Country
	 * code, operator, region and their overlays take clicks, and initClick adds the picture, the
	 * default toggle and keyboard hiding.
	 */
	private void enableEditing()
	{
		editTextName.setFocusable(true);
		editTextPhone.setFocusable(true);
		editTextDeviceID.setFocusable(false);

		editTextName.setFocusableInTouchMode(true);
		editTextPhone.setFocusableInTouchMode(true);
		editTextDeviceID.setFocusableInTouchMode(false);
		
		editText_countrycode.setOnClickListener(this);
		et_device_sim_operator.setOnClickListener(this);
		et_deviceOperatorOver.setOnClickListener(this);
		et_region.setOnClickListener(this);
		et_regionOver.setOnClickListener(this);
		
		initClick();
	}
	

	/**
	 * Reads the form into fields, turning the toggle into "1" or "0". It then posts nine values in
	 * this order: selectedDeviceID, name, device ID, default flag, phone, picture string, country
	 * code, operator and region.
	 */
	private void editDevice()
	{
		userName  = editTextName.getText().toString().trim();
		deviceType = isDeviceSelected ? 1 : 0;
		deviceTypeValue = "" + deviceType;
		phoneNumber = editTextPhone.getText().toString().trim();
		deviceID  = editTextDeviceID.getText().toString().trim();
		String completeCode = editText_countrycode.getText().toString().trim();
		// The country code sent, and later used for the SMS number, is the field text after
		// Utils.subString, not the raw text.
		cCode = Utils.subString(completeCode); 
		dev_sim_operator = et_device_sim_operator.getText().toString().trim();
		device_region = et_region.getText().toString().trim();
		
		/** Used for the validation of the fields */
		boolean fieldsValid =   performValidation();

		if(fieldsValid )
		{
			isConnected = NetworkManager.getInstance(EditDeviceScreen.this).isOnline();
			if (isConnected)
			{
				new EditDevice(EditDeviceScreen.this) 
				{
					@Override
					protected void onPostExecute(Boolean result)
					{
						super.onPostExecute(result);
						// Hands the save response to renderResponse.
						renderResponse(jsonObject);
					}

				}.execute(new String[] {
						selectedDeviceID, userName, deviceID, deviceTypeValue,phoneNumber,imageStringBase64,cCode, dev_sim_operator, device_region
				});
			}
			else
			{
				Toast.makeText(mActivity, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
			}
		} 
	}

	//--------------------------------------------------------------------------------------------------------
	// Get response for edit device
	//--------------------------------------------------------------------------------------------------------
	/** Used to handle response of edit device*/
	private void renderResponse(JSONObject jsonObject) 
	{
		// A null response or a missing or non-boolean status counts as failure.
		boolean isStatusTrue = false;
		/*-- Check json is null or not **/
		if(jsonObject!=null)
		{
			try 
			{
				isStatusTrue = jsonObject.getBoolean("status");
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		if(isStatusTrue)
		{
			// On success the screen returns to read-only "Edit" mode, then reads the saved values
			// from data.device_details.
			new Alerts(EditDeviceScreen.this).showAlert("Device edited successfully", Boolean.FALSE);
			headerActionValue.setText("Edit");
			disableEditing();
			
			JSONObject dataJsonObject;
			
			Utils.showLogs(TAG, "---country_code ----"+cCode+"phoneNumber"+phoneNumber+"service_provider"+dev_sim_operator);
			try 
			{
				// If data or device_details is missing, this throws. The Updated fields then keep
				// their earlier values, which start empty.
				dataJsonObject = jsonObject.getJSONObject("data");
				if(dataJsonObject!=null)
				{
					JSONObject detailsJsonObject = dataJsonObject.getJSONObject("device_details");

					if(detailsJsonObject.has("device_apn"))
					{ dev_apn = detailsJsonObject.getString("device_apn"); }
					
					if(detailsJsonObject.has("device_ServiceProvider"))
					{ dev_sim_operatorUpdated = detailsJsonObject.getString("device_ServiceProvider"); }
					
					if(detailsJsonObject.has("device_countryCode"))
					{ cCodeUpdated = detailsJsonObject.getString("device_countryCode"); }
					
					if(detailsJsonObject.has("device_phoneNo"))
					{ phoneNumberUpdated = detailsJsonObject.getString("device_phoneNo"); }
					
					if(detailsJsonObject.has("device_region"))
					{ device_region_updated = detailsJsonObject.getString("device_region"); }
					
					Utils.showLogs(TAG, "dev details on edit dev response :::" +
							"dev_apn: "+ dev_apn+" dev_sim_operatorUpdated: "+dev_sim_operatorUpdated+ " cCodeUpdated: "+cCodeUpdated +" phoneNumberUpdated: "+phoneNumberUpdated+ " device_region_updated: "+ device_region_updated);
					
					
				}
			} 
			catch (JSONException e) 
			{ e.printStackTrace(); }
			
			
			// The SMS body is "TRXSTR $", the APN and "$"; an APN of internet gives TRXSTR
			// $internet$.
			String disableCurrentDevSIM = "TRXSTR $"+dev_apn+"$";
			
			Utils.showErrorLogs(TAG, "phoneNumberPrev "+ phoneNumberPrev+"" +
					"phoneNumberUpdated "+ phoneNumberUpdated+"" +
					"cCodePrev "+ cCodePrev+""+"cCodeUpdated: "+cCodeUpdated);
			
			// No SMS when phone, code, operator and region all equal the fetched baseline, or when
			// the APN is empty. For example, baseline phone 9876543210 against saved 9876500000
			// differs, so the SMS path runs.
			if(phoneNumberUpdated.equals(phoneNumberPrev) && cCodeUpdated.equals(cCodePrev) && dev_sim_operatorUpdated.equals(dev_sim_operatorPrev)
					&& device_region_updated.equals(regionPrev)|| dev_apn == null || dev_apn.isEmpty())
			{
				Utils.showLogs(TAG, "details are same.. so msg not sent");
				
			}
			else
			{
				// The number texted is the form's cCode and phoneNumber joined with no separator,
				// not the values the server echoed.
				if(mActivity != null && cCode != null && phoneNumber!= null && !cCode.isEmpty() && !phoneNumber.isEmpty())
				{
					// Sends only when Utils.isSimSupport reports true; otherwise a sim_support
					// toast shows.
					boolean isSimSupport = Utils.isSimSupport(mActivity);
					Utils.showErrorLogs(TAG, "---isSimSupport-----"+isSimSupport);

					if(isSimSupport)
					{
						Utils.sendSms(cCode+phoneNumber, disableCurrentDevSIM, mActivity);
						
						new Alerts(mActivity).showAlert(getResources().getString(R.string.wait_for_editing_apn), Boolean.FALSE);
					}
					else
					{
						Toast.makeText(mActivity, getResources().getString(R.string.sim_support), Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Utils.showErrorLogs(TAG, "error in number or code or apn in response..");
					if(mActivity != null)
					{
						Toast.makeText(mActivity, getResources().getString(R.string.check_number), Toast.LENGTH_LONG).show();
					}
				}
			}
			
		}
		else
		{
			try
			{
				// On failure the screen stays in "Save" mode with fields unlocked so the user can
				// correct and resend. A null response re-enables the fields without a message.
				headerActionValue.setText("Save");
				enableEditing();

				if(jsonObject!=null)
				{
					if(jsonObject.getString("data")!=null)
					{
						new Alerts(EditDeviceScreen.this).showAlert(jsonObject.getString("data"), Boolean.FALSE);
					}
					else
					{
						Utils.showLogs(TAG, "Null pointer in EDit Device Screen");
					}
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}


	/** Used for the validate the data of the edit device*/
	private boolean performValidation()
	{
		// Returns the && of eight checks. Name must be present and within length; country code,
		// operator, region and device ID must be present; the device ID must pass the length
		// check; the phone must pass format and zero checks. nameLength and phonevalue start
		// false, so a missing name or a malformed phone fails without running the dependent check.
		boolean valid_code, name, barcode, phone;
		boolean  barcode_value = false;
		boolean  phonevalue = false;
		boolean  nameLength = false;
		boolean  service_provider, region;
		valid_code = Validation.hasText(editText_countrycode);
		name = Validation.hasText(editTextName);
		if(name)
		{
			nameLength = Validation.signupNameLength(editTextName);
		}
		
		service_provider = Validation.hasText(et_device_sim_operator);
		region = Validation.hasText(et_region);
		
		barcode = Validation.hasText(editTextDeviceID);
		barcode_value = Validation.checkBarcodeLength(editTextDeviceID);
		
		phone = Validation.isPhoneNumber(editTextPhone);
		if(phone)
		{
			phonevalue = Validation.checkZeroes(editTextPhone);
		}
		
		return name && barcode  && barcode_value && phonevalue && valid_code && service_provider && region && nameLength;
	}

	/** For choosing option "Take picture" and opening camera to take picture
	 * */
	public void clickPictureUsingCamera() 
	{
		try 
		{
			// No output URI is given, so the camera returns only the thumbnail bitmap in the
			// "data" extra that onActivityResult reads.
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, CAMERA_REQUEST);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/** For choosing option "Choose from gallery" and opening gallery to choose picture
	 */
	public void selectImageFromGallery()
	{
		try 
		{
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent,"Select Picture"), PICK_IMAGE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any exception in either branch is caught and printed, leaving imageStringBase64 as it
		// was.
		try 
		{
			if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) 
			{ 
				Uri selectedImage = data.getData();
				
				Log.d("DATA", data.toString());
				Log.d("uri ", selectedImage.toString());

				// Starts showing the picked image. The bitmap then read from the view is used only
				// if MediaStore cannot open the URI; otherwise the full decoded image replaces it.
				imageloader.displayImage(selectedImage.toString(), devicePic, thumboptions);
				Bitmap bitmap = ((BitmapDrawable) devicePic.getDrawable()).getBitmap();
				try 
				{
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
				} 
				catch (FileNotFoundException e) 
				{
					e.printStackTrace();
				} 
				catch (IOException e) {
					e.printStackTrace();
				}
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Same encoding as the other paths: JPEG quality 30, Base64 NO_WRAP.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
				hash = bos.toByteArray();
				imageStringBase64 = Base64.encodeToString(hash, Base64.NO_WRAP);

			}
			else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) 
			{
				// Camera results carry the small thumbnail bitmap under the "data" extra.
				Bitmap photo = (Bitmap) data.getExtras().get("data"); 

				devicePic.setImageBitmap(photo);
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 30, bos);
				hash = bos.toByteArray();
				imageStringBase64 = Base64.encodeToString(hash, Base64.NO_WRAP);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1)
	{
		// Returning false leaves the touch for the view's other handling; this only hides the
		// keyboard.
		Utils.hideKeyboard(EditDeviceScreen.this);
		return false;
	}
	
	/**
	 * Opens a single-choice dialog over the parallel arrays country_names and country_codes,
	 * matched by index. Each tap stores the code in cCode at once; ok writes it to the field and
	 * loads operators. Nothing is preselected, so ok without a tap keeps the existing cCode.
	 * Cancel keeps the old field text, which editDevice reads back at save.
	 */
	protected void showCountryCode()
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
			final TypedArray country_codes =getResources().obtainTypedArray( R.array.country_codes);
			int selected = -1; 
			
			builder.setSingleChoiceItems(R.array.country_names,  selected,  new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) 
                {
                	cCode = country_codes.getString(which);
                }
            });
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) 
	           {
	        	   editText_countrycode.setText(cCode);
	        	   callGetOperatorAPI();
	           }
            });
            
           builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) 
	        {
	        	
	        }
           });
           
           builder.setTitle(R.string.app_name);
           // Not cancelable, so the user must press ok or cancel.
           builder.setCancelable(false);
           AlertDialog dialog = builder.show();
           dialog.show();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	// Operator and region APIs -----------------------------------------------------------------------------------------------------------

		public void callGetOperatorAPI()
		{

			// Two asynchronous steps. CheckInternetSpeed must report 200, and only then does
			// GetOperatorAPI run with Utils.subString(cCode). Any other speed result asks the user
			// to pick the country code again.
			Utils.showLogs(TAG, " country_code before hiting API"+cCode);

			isConnected = NetworkManager.getInstance(mActivity).isOnline(); 

			if (isConnected) 
			{
				new CheckInternetSpeed(mActivity, true)
				{
					protected void onPostExecute(Integer result)
					{
						super.onPostExecute(result);

						if(result == 200)
						{
							Utils.showLogs(TAG, "Result200");

							String countryCode = Utils.subString(cCode);

							if(countryCode != null && !countryCode.isEmpty())
							{
								new GetOperatorAPI(mActivity) 
								{
	
									@Override
									protected void onPostExecute(Boolean result)
									{
										super.onPostExecute(result);
										// Hands the operator response to
										// renderGetOperatorResponse.
										renderGetOperatorResponse(mjsonObject);
									}
	
								}.execute(new String[] { countryCode});
							}
							else
							{
								Utils.showErrorLogs(TAG, "check country_code---null----empty");
							}
						}
						else
						{
							new Alerts(mActivity).showAlert(getResources().getString(R.string.select_cc_again), Boolean.FALSE);
							Toast.makeText(mActivity, getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();
			}
			else
			{
				Toast.makeText(mActivity, getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
			}		
		}
		
		/**
		 * On status true this hides the operator overlay and appends one GetOperator per data
		 * entry to arrOperator; three entries add three items. It appends rather than replaces, so
		 * it relies on the clear done when the country code was tapped.
		 */
		private void renderGetOperatorResponse(JSONObject jsonObject) 
		{
			Utils.showErrorLogs(TAG, "renderGetOperatorResponse jsonObject "+jsonObject);

			boolean isStatusTrue = false;
			JSONArray mJsonArray = null;
			JSONObject mDataJsonObject = null;

			try
			{
				if(jsonObject != null)
				{
					if(jsonObject.has("status"))
					{ isStatusTrue = jsonObject.getBoolean("status"); }
				}
				else
				{ Utils.showErrorLogs(TAG, "NULL jsonObject "); }
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}

			if (isStatusTrue)
			{
				
				et_deviceOperatorOver.setVisibility(View.GONE);
				et_device_sim_operator.setVisibility(View.VISIBLE);
				
				if (jsonObject != null)
				{
					try 
					{
						if(jsonObject.has("data"))
						{ mJsonArray = jsonObject.getJSONArray("data"); }

						if(mJsonArray != null && mJsonArray.length()>0)
						{
							for(int i=0;i<mJsonArray.length();i++)
							{
								mGetOperator = new GetOperator();  
								
								mDataJsonObject = mJsonArray.getJSONObject(i);
								
								if(mDataJsonObject.has("operatorName"))
								{ operatorName = mDataJsonObject.getString("operatorName"); }
								
								if(mDataJsonObject.has("operatorId"))
								{ operatorId = mDataJsonObject.getInt("operatorId"); }
								
								mGetOperator.setArrOperator(operatorName);
								mGetOperator.setArrOperatorId(operatorId);
								
								arrOperator.add(mGetOperator);
							}
						}

						for(int i =0;i<arrOperator.size();i++)
						{
							Utils.showLogs(TAG, "arrOperator------"+arrOperator.get(i).getArrOperator());
							Utils.showLogs(TAG, "arrOperator------"+arrOperator.get(i).getArrOperatorId());
						}
					}
					catch (JSONException e)
					{ e.printStackTrace(); }
				}
			}
			else
			{
				try
				{
					// On failure this shows the server's data message if present, or a try_again
					// toast when data is absent.
					if(jsonObject!=null && jsonObject.has("data"))
					{
						String data = jsonObject.getString("data");
						if(data!=null && !data.isEmpty())
						{
							new Alerts(mActivity).showAlert(data, Boolean.FALSE);
						}
					}
					else
					{
						Utils.showErrorLogs(TAG, "Null------");
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Takes the operator list and the tapped position, and its mActivity and arrOperator
		 * parameters shadow the fields of the same name. After a 200 speed result it reads that
		 * entry's id into the operatorId field and requests its regions.
		 */
		public void callGetRegionAPI(final Activity mActivity,final ArrayList<GetOperator> arrOperator, final int operatorPosition)
		{
			if(mActivity != null)
			{
				isConnected = NetworkManager.getInstance(mActivity).isOnline(); 

				if (isConnected) 
				{
					new CheckInternetSpeed(mActivity, true)
					{
						protected void onPostExecute(Integer result)
						{
							super.onPostExecute(result);

							if(result == 200)
							{
								Utils.showLogs(TAG, "Result200");
								
								operatorId = arrOperator.get(operatorPosition).getArrOperatorId();
								
								Utils.showLogs(TAG, "operatorId--->>>>>"+operatorId);

								// Any id of zero or more is sent; only a negative id is skipped.
								if(operatorId >=0)
								{
									new GetRegionAPI(mActivity) 
									{
		
										@Override
										protected void onPostExecute(Boolean result)
										{
											super.onPostExecute(result);
											// Hands the region response to
											// renderGetRegionResponse.
											renderGetRegionResponse(mActivity, mjsonObject);
										}
		
									}.execute(new String[] { operatorId + "" });
								}
								else
								{
									Utils.showErrorLogs(TAG, "check operatorId-------GARBAGE");
								}
								
							}
							else
							{
								// A speed result other than 200 asks the user to pick the operator
								// again.
								new Alerts(mActivity).showAlert(mActivity.getResources().getString(R.string.select_operator_again), Boolean.FALSE);
								Toast.makeText(mActivity, mActivity.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
							}
						}
					}.execute();
				}
				else
				{
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}		
			}
			
		}
		
		/**
		 * Parallels the operator handler. On status true it hides the region overlay and appends
		 * one entry per region, via setArrRegion and setArrRegionId, to the static arrRegion. The
		 * Activity argument is used for the failure alert and toast.
		 */
		private void renderGetRegionResponse(Activity mActivity, JSONObject jsonObject) 
		{
			Utils.showErrorLogs(TAG, "renderGetRegionResponse jsonObject "+jsonObject);

			boolean isStatusTrue = false;
			JSONArray mJsonRegionArray = null;
			JSONObject mDataJsonObject = null;

			try
			{
				if(jsonObject != null)
				{
					if(jsonObject.has("status"))
					{ isStatusTrue = jsonObject.getBoolean("status"); }
				}
				else
				{ Utils.showErrorLogs(TAG, "NULL jsonObject "); }
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}

			if (isStatusTrue)
			{ 
				et_region.setVisibility(View.VISIBLE);
				et_regionOver.setVisibility(View.GONE);
				
				if (jsonObject != null)
				{
					try 
					{
						if(jsonObject.has("data"))
						{ mJsonRegionArray = jsonObject.getJSONArray("data"); }

						if(mJsonRegionArray != null && mJsonRegionArray.length()>0)
						{
							for(int i=0;i<mJsonRegionArray.length();i++)
							{
								mGetOperator = new GetOperator();  
								
								mDataJsonObject = mJsonRegionArray.getJSONObject(i);
								
								if(mDataJsonObject.has("regionName"))
								{ regionName = mDataJsonObject.getString("regionName"); }
								
								if(mDataJsonObject.has("regionId"))
								{ regionId = mDataJsonObject.getInt("regionId"); }
								
								mGetOperator.setArrRegion(regionName);
								mGetOperator.setArrRegionId(regionId);
								
								arrRegion.add(mGetOperator);
							}
						}

						for(int i =0;i<arrRegion.size();i++)
						{
							Utils.showLogs(TAG, "arrRegion------"+arrRegion.get(i).getArrRegion());
						}
					}
					catch (JSONException e)
					{ e.printStackTrace(); }
				}
			}
			else
			{
				try
				{
					// Shows the data message when present; otherwise shows a try_again toast.
					if(jsonObject!=null && jsonObject.has("data"))
					{
						String data = jsonObject.getString("data");
						if(data!=null && !data.isEmpty())
						{
							new Alerts(mActivity).showAlert(data, Boolean.FALSE);
						}
					}
					else
					{
						Utils.showErrorLogs(TAG, "Null------");
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}

}
