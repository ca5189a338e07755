/*
 * Shows the user's profile inside the HomeScreen activity and lets it be edited and saved.
 * onCreateView wires the views, then checks connectivity and connection speed before fetching the
 * profile. The fetched JSON fills the fields, and the fetched picture is also encoded into
 * imageStringBase64. The shared header action toggles between "Edit", which unlocks the fields and
 * the picture chooser, and "Save", which validates the fields and sends them with
 * imageStringBase64. Camera, gallery and remove-picture choices each overwrite imageStringBase64,
 * so the last one chosen is what Save uploads.
 */
package com.belnelix.android.traxstar;

import android.annotation.SuppressLint;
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
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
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
import com.belnelix.android.traxstar.customs.RoundedImageView;
import com.belnelix.android.traxstar.social.EditUserProfile;
import com.belnelix.android.traxstar.social.ProfileFetch;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;
import com.belnelix.android.traxstar.utils.Validation;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click and touch listener: onClick dispatches on the view id, and onTouch
 * hides the keyboard for any touch on the main layout.
 */
@SuppressLint("ClickableViewAccessibility")
public class EditProfileScreen extends Fragment implements OnClickListener, OnTouchListener {
	private static final String TAG = "EditProfileScreen";
	/**
	 * These request codes let onActivityResult tell a gallery result from a camera result.
	 */
	private static final int PICK_IMAGE = 1;
	private static final int CAMERA_REQUEST = 1888;
	TextView headerValue, headerActionValue;
	RelativeLayout layout;
	boolean isConnected = false;
	RoundedImageView profilePic;
	EditText editTextName, editTextAddress, editTextPhone, editTextEmail,
	editTextCountryCode;
	boolean fieldsValid = false;
	String userName, userAddress, userPhone, pictureLink, userEmail,
	userOldPwd, userNewPwd, countryCode;
	/**
	 * This is the Base64 of the current picture, with no line wraps, passed as the image argument
	 * on save. It is set from the fetched picture, the camera or the gallery, or to a single space
	 * after removal. It stays null until one of these runs.
	 */
	String imageStringBase64;
	/**
	 * Holds the compressed bytes that the latest imageStringBase64 was encoded from.
	 */
	byte[] hash = null;
	public ImageLoader imageloader;
	public DisplayImageOptions thumboptions;
	/**
	 * The host activity cast to HomeScreen; it supplies the shared header action view and the
	 * context used for the network checks.
	 */
	HomeScreen mMenu;
	LinearLayout mainLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_edit_profile, container,
				false);
		// Keeps the keyboard shown and resizes the layout so that the keyboard does not cover the
		// fields.
		if (getActivity() != null) {
			getActivity()
			.getWindow()
			.setSoftInputMode(
					LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mMenu = (HomeScreen) getActivity();
		}
		// init must run first because every later step uses its views and mMenu's header. The
		// fetch completes asynchronously, so UpdateUI sets "Edit" before any response arrives.
		init(view);
		manageEditTextFocus();
		callProfileFetchAPI();
		initClick();
		UpdateUI();
		return view;
	}



	/**
	 * Each listener moves the cursor to the end of its field's text when focus changes; for
	 * example, focusing a field holding "Alice" puts the cursor at position 5.
	 */
	private void manageEditTextFocus() {
		editTextName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				editTextName.setSelection(editTextName.getText().length());
			}
		});

		editTextPhone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				editTextPhone.setSelection(editTextPhone.getText().length());
			}
		});

		editTextEmail.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				editTextEmail.setSelection(editTextEmail.getText().length());
			}
		});

		editTextAddress.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				editTextAddress.setSelection(editTextAddress.getText().length());
			}
		});

		editTextName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				editTextName.setSelection(editTextName.getText().length());
			}
		});

		editTextAddress.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				editTextAddress.setSelection(editTextAddress.getText().length());
			}
		});
	}



	/**
	 * The boolean "status" decides the outcome; a null object or a missing status leaves success
	 * false. On success, each profile value is read from the "data" object. The server's literal
	 * "null" and a lone space act as empty markers. On failure, the server's "data" message is
	 * shown in an alert.
	 */
	protected void renderResponse(JSONObject jsonObject) {
		boolean success = false;
		try {
			if (jsonObject != null) {
				success = jsonObject.getBoolean("status");
			} else {
				Utils.showLogs(TAG,"Null pointer  in Edit Profile Screen ");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (success) {
			if (jsonObject != null) {

				try {
					userName = jsonObject.getJSONObject("data").getString(
							"userName");
					userAddress = jsonObject.getJSONObject("data").getString(
							"userAddress");
					userEmail = jsonObject.getJSONObject("data").getString(
							"userEmail");
					userPhone = jsonObject.getJSONObject("data").getString(
							"userPhone");
					pictureLink = jsonObject.getJSONObject("data").getString(
							"userPic");
					countryCode = jsonObject.getJSONObject("data").getString(
							"userCountrycode");
					imageloader.displayImage(pictureLink, profilePic, thumboptions);

					// A lone space marks an empty name, so the hint shows instead of text. For the
					// address, "null" becomes "NA" and a space shows the "Address" hint.
					if (userName.equalsIgnoreCase(" ")) {
						editTextName.setHint("Name");
					} else {
						editTextName.setText(userName);
					}

					if (userAddress.equalsIgnoreCase("null")) {
						editTextAddress.setText("NA");
					} else if (userAddress.equalsIgnoreCase(" ")) {
						editTextAddress.setHint("Address");
					} else {
						editTextAddress.setText(userAddress);
					}

					if (countryCode.equalsIgnoreCase("null")) {
						editTextCountryCode.setText("");
					} else {
						editTextCountryCode.setText(countryCode);
					}
					editTextEmail.setText(userEmail);
					if (userPhone.equalsIgnoreCase("null")) {
						editTextPhone.setText("NA");
					} else {
						editTextPhone.setText(userPhone);
					}

					// This second load of the same URL re-encodes the picture as PNG Base64, so a
					// save without a new picture still resends the current one. The PNG format
					// ignores the quality argument.
					imageloader.loadImage(pictureLink,
							new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view,
									loadedImage);
							Bitmap picture = loadedImage;
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							picture.compress(Bitmap.CompressFormat.PNG, 0, bos);
							hash = bos.toByteArray();
							imageStringBase64 = Base64.encodeToString(
									hash, Base64.NO_WRAP);
							Utils.showLogs(TAG,picture.toString());

						}

					});
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		} else {
			if (jsonObject != null) {
				try {
					new Alerts(getActivity()).showAlert(
							jsonObject.getString("data"), false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The picture listener starts cleared so that the picture cannot be changed until
	 * enableEditing runs.
	 */
	private void initClick() {
		headerActionValue.setOnClickListener(this);
		profilePic.setOnClickListener(null);
		mainLayout.setOnTouchListener(this);
	}

	/**
	 * The display options show the user drawable while loading and on failure. ImageLoader is a
	 * shared singleton, and init is called on it each time this view is created.
	 */
	private void init(View view) {
		imageloader = ImageLoader.getInstance();
		// DisplayImageOptions
		thumboptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user)
		.showImageOnFail(R.drawable.user).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
		.cacheInMemory(true).displayer(new FadeInBitmapDisplayer(0))
		.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(thumboptions)
				.memoryCache(new WeakMemoryCache())
				.diskCacheExtraOptions(100, 100, null).threadPoolSize(10)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				// 2Mb
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();

		imageloader.init(config);
		headerValue = (TextView) view.findViewById(R.id.textView_header);
		// The header action view belongs to the host activity's layout, so its "Edit"/"Save" text
		// is state shared with HomeScreen.
		headerActionValue = mMenu.getActionValue();
		profilePic = (RoundedImageView) view.findViewById(R.id.userImage);

		editTextName = (EditText) view.findViewById(R.id.editText_name);
		editTextAddress = (EditText) view.findViewById(R.id.editText_address);


		editTextEmail = (EditText) view.findViewById(R.id.editText_mail);

		editTextPhone = (EditText) view
				.findViewById(R.id.editText_contact_number);
		editTextCountryCode = (EditText) view
				.findViewById(R.id.editText_edit_country_code);
		layout = (RelativeLayout) view
				.findViewById(R.id.view_header_button_relative_layout);
		mainLayout = (LinearLayout) view
				.findViewById(R.id.mainlayout_editprfl);
		editTextName.setSelection(0);
		editTextAddress.setSelection(0);
		editTextPhone.setSelection(0);
	}

	private void UpdateUI() {

		headerActionValue.setText("Edit");
	}

	/**
	 * The userImage and country code cases are reachable only after enableEditing registers this
	 * listener.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userImage:
			try {
				if (getActivity() != null) {
					AlertDialog.Builder getImageFrom = new AlertDialog.Builder(
							getActivity());
					getImageFrom.setTitle("Select:");
					final CharSequence[] opsChars = {
							getActivity().getResources().getString(
									R.string.take_pic),
									getActivity().getResources().getString(
											R.string.choose_gallery),
											getActivity().getResources().getString(
													R.string.remove_pic) };
					getImageFrom.setItems(opsChars,
							new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// which follows the order of opsChars: 0 is camera, 1 is gallery, 2 is
							// remove.
							if (which == 0) {
								clickPictureUsingCamera();

							} else if (which == 1) {
								selectImageFromGallery();

							} else if (which == 2) {
								Utils.showLogs(TAG,"case 2: remove pic ");

								if (imageloader != null
										&& profilePic != null
										&& thumboptions != null) {
									// Removal shows a blank URI in place of the picture, and a
									// single space becomes the image string sent on the next save.
									imageloader.displayImage(
											" ",
											profilePic,
											thumboptions);
									imageStringBase64 = " ";
								}
							}
							dialog.dismiss();
						}
					});
					// This title replaces the "Select:" title set earlier on the builder.
					getImageFrom.setTitle(R.string.app_name);
					getImageFrom.setCancelable(true);
					AlertDialog dialog = getImageFrom.show();
					dialog.show();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.editText_edit_country_code:
			if (getActivity() != null) {
				showCountryCode();

			}
			break;
		case R.id.textView_header_action:
			// The header text holds the mode. "Edit" switches to "Save" and unlocks the fields.
			// Any other text means save: check online status, validate, then send.
			if (headerActionValue.getText().toString()
					.equalsIgnoreCase("Edit")) {
				headerActionValue.setText("Save");
				enableEditing();
			} else {
				isConnected = NetworkManager.getInstance(getActivity())
				.isOnline();
				if (isConnected) {
					if (performValidation()) {
						updateProfile();
					}
				} else {
					if (getActivity() != null) {
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.checkInternet),
										Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
	}

	/**
	 * Reads the trimmed field values into the same fields renderResponse filled, then sends eight
	 * positional arguments: name, address, email, phone, two empty strings, the image string and
	 * the country code.
	 */
	private void updateProfile() {
		userName = editTextName.getText().toString().trim();
		userAddress = editTextAddress.getText().toString().trim();
		userEmail = editTextEmail.getText().toString().trim();
		userPhone = editTextPhone.getText().toString().trim();
		countryCode = editTextCountryCode.getText().toString().trim();
		isConnected = NetworkManager.getInstance(getActivity()).isOnline();
		if (isConnected) {
			new EditUserProfile(getActivity()) {

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// jsonObject is the response held by the EditUserProfile task once it
					// finishes.
					editProfileResponse(jsonObject);
				}

			}.execute(userName, userAddress, userEmail, userPhone, "", "",
					imageStringBase64, countryCode);

		} else {
			if (getActivity() != null) {
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.checkInternet), Toast.LENGTH_SHORT)
								.show();
			}
		}

	}

	/**
	 * On success the form returns to "Edit" and is locked again. A failure carrying the exact
	 * message "Old Password Mismatched!" (any case) keeps the form in "Save" mode with editing on.
	 */
	private void editProfileResponse(JSONObject jsonObject) {
		boolean success = false;
		if (jsonObject != null) {
			try {
				success = jsonObject.getBoolean("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (getActivity() != null) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.checkInternet), Toast.LENGTH_SHORT)
							.show();
		}
		if (success) {
			new Alerts(getActivity()).showAlert(
					"Profile updated successfully", false);
			headerActionValue.setText("Edit");
			disableEditing();
		} else {
			if (jsonObject != null) {
				try {
					new Alerts(getActivity()).showAlert(
							jsonObject.getString("data"), false);
					if ("Old Password Mismatched!"
							.equalsIgnoreCase(jsonObject.getString(
									"data").toString())) {
						enableEditing();
						headerActionValue.setText("Save");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (getActivity() != null) {
				Toast
				.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.checkInternet),
								Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Name and address get touch focus; email and phone are set focusable but not focusable in
	 * touch mode.
	 */
	private void enableEditing() {

		profilePic.setOnClickListener(this);
		editTextCountryCode.setOnClickListener(this);
		editTextName.setFocusable(true);
		editTextAddress.setFocusable(true);
		editTextEmail.setFocusable(true);
		editTextPhone.setFocusable(true);

		editTextName.setFocusableInTouchMode(true);

		editTextAddress.setFocusableInTouchMode(true);

		editTextEmail.setFocusableInTouchMode(false);

		editTextPhone.setFocusableInTouchMode(false);
	}

	/**
	 * All four checks must pass; length and zero checks run only when the field they depend on
	 * passed.
	 */
	private boolean performValidation() {
		boolean hasCountryCode = Validation.hasText(editTextCountryCode);

		boolean nameLengthValid = false;
		boolean hasName = Validation.hasText(editTextName);
		if (hasName)
			nameLengthValid = Validation.signupNameLength(editTextName);

		// isPhone counts only through phoneZeroesValid, which stays false when the phone check
		// fails.
		boolean isPhone = Validation.isPhoneNumber(editTextPhone);

		boolean phoneZeroesValid = false;
		if (isPhone)
			phoneZeroesValid = Validation.checkZeroes(editTextPhone);
		return (hasName && nameLengthValid && phoneZeroesValid && hasCountryCode);

	}

	/**
	 * Reverses enableEditing by clearing both click listeners and all focusability.
	 */
	private void disableEditing() {
		profilePic.setOnClickListener(null);
		editTextCountryCode.setOnClickListener(null);
		editTextName.setFocusable(false);
		editTextAddress.setFocusable(false);
		editTextEmail.setFocusable(false);
		editTextPhone.setFocusable(false);

		editTextName.setFocusableInTouchMode(false);

		editTextAddress.setFocusableInTouchMode(false);

		editTextEmail.setFocusableInTouchMode(false);

		editTextPhone.setFocusableInTouchMode(false);
	}

	/**
	 * A capture intent with no output URI returns its small bitmap in the "data" extra, which
	 * onActivityResult reads.
	 */
	public void clickPictureUsingCamera() {
		try {
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, CAMERA_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void selectImageFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				PICK_IMAGE);
	}

	/**
	 * The gallery path decodes the full bitmap from the content URI. If decoding throws, it falls
	 * back to whatever bitmap the view shows at that moment, since displayImage loads
	 * asynchronously. The camera path uses the returned thumbnail. Both paths compress to JPEG at
	 * quality 30 of 100 before encoding to Base64.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK
				&& data != null) {

			Uri selectedImage = data.getData();
			Log.d("DATA", data.toString());
			Log.d("uri ", selectedImage.toString());
			imageloader.displayImage(selectedImage.toString(), profilePic);
			Bitmap picture = ((BitmapDrawable) profilePic.getDrawable())
					.getBitmap();

			try {
				picture = MediaStore.Images.Media.getBitmap(getActivity()
						.getContentResolver(), selectedImage);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			picture.compress(Bitmap.CompressFormat.JPEG, 30, bos);
			hash = bos.toByteArray();
			imageStringBase64 = Base64.encodeToString(hash, Base64.NO_WRAP);
		} else if (requestCode == CAMERA_REQUEST
				&& resultCode == Activity.RESULT_OK) {
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			profilePic.setImageBitmap(photo);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 30, bos);
			hash = bos.toByteArray();
			imageStringBase64 = Base64.encodeToString(hash, Base64.NO_WRAP);
		}
	}

	/**
	 * Returning false lets the touch continue to the view after the keyboard is hidden.
	 */
	public boolean onTouch(View arg0, MotionEvent arg1) {
		Utils.hideKeyboard(getActivity());
		return false;
	}

	/**
	 * Country names and codes are parallel arrays; the chosen index picks the code, "(+44)" taken
	 * as "+44" as the profile holds it, and it is written to the field only on "ok". Cancel leaves
	 * countryCode holding whatever was last tapped.
	 */
	protected void showCountryCode() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			final TypedArray country_codes = getActivity().getResources()
					.obtainTypedArray(R.array.country_codes);
			// -1 preselects no country in the list.
			int selected = -1;
			builder.setSingleChoiceItems(R.array.country_names, selected,
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					countryCode = Utils.subString(country_codes.getString(which));
				}
			});

			builder.setPositiveButton("ok",
					new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {

					editTextCountryCode.setText(countryCode);
					// The TypedArray is recycled from whichever button closes the dialog.
					// setCancelable(false) means back and outside taps do not close it.
					country_codes.recycle();

				}
			});

			builder.setNegativeButton("cancel",
					new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					country_codes.recycle();

				}
			});
			builder.setTitle(R.string.app_name);
			builder.setCancelable(false);
			AlertDialog dialog = builder.show();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The fetch runs only while the fragment is attached and online, and only after the speed
	 * check returns. Each callback rechecks isAdded, because the fragment may be detached while a
	 * request runs.
	 */
	public void callProfileFetchAPI() {

		if(mMenu!=null&&isAdded()){
			isConnected=NetworkManager.getInstance(mMenu).isOnline();
			if(isConnected){
				new CheckInternetSpeed(mMenu,true){
					@Override
					protected void onPostExecute(Integer result) {

						super.onPostExecute(result);
						// Only a result of 200 goes on to the profile fetch; any other value shows
						// the slow-connection toast.
						if(result==200)
						{	
							new ProfileFetch(mMenu) {

								@Override
								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);
									if(mMenu!=null&&isAdded())
										renderResponse(jsonObject);
								}

							}.execute();
						}else{
							if(mMenu!=null&&isAdded())
								Toast.makeText(mMenu, mMenu.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();}

					}}.execute();

			}else{
				if(mMenu!=null&&isAdded())
					Toast.makeText(mMenu, mMenu.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();}
		}
	}
}
