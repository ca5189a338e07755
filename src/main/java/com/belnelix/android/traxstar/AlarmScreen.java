/*
 * Fetches the user's alarms from the server, turns the JSON into a three-level tree (device, then
 * alarm type, then single alarm) held in mainList, and inflates nested rows for it into
 * mLinearListView. Control runs from onCreateView to getAlarms, which checks connectivity and
 * connection speed before GetAlarmsAPI runs; its callback hands the reply to renderResponse, which
 * parses it and then calls init and updateUI to draw. The header action label toggles between
 * "Edit" and "Done", and each row's delete button only acts while the label is not "Edit". A
 * confirmed delete runs one of three server tasks, and a successful reply clears everything and
 * fetches again.
 */
package com.belnelix.android.traxstar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelix.android.traxstar.bean.Alarm;
import com.belnelix.android.traxstar.bean.Alarm.SubCategory;
import com.belnelix.android.traxstar.bean.Alarm.SubCategory.ItemList;
import com.belnelix.android.traxstar.customAdapter.CustomManageDeviceListAdapter;
import android.widget.ExpandableListAdapter;
import com.belnelix.android.traxstar.customs.CustomButton;
import com.belnelix.android.traxstar.social.DeleteAlarmType;
import com.belnelix.android.traxstar.social.DeleteAlarmWithAlarmID;
import com.belnelix.android.traxstar.social.DeleteDeviceAlarm;
import com.belnelix.android.traxstar.social.GetAlarmsAPI;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.CheckInternetSpeed;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registered as the click listener of the header action view in init, so onClick below
 * handles only that view.
 */
public class AlarmScreen extends Fragment implements OnClickListener{
	private static final String TAG="AlarmScreen";
	HomeScreen mMenu;
	RelativeLayout layout;
	ExpandableListView alarmsListView;
	CustomManageDeviceListAdapter customListAdapter;
	TextView headerValue,headerActionValue,message;
	ImageView iv_header_action;
	/**
	 * True while the header reads "Done"; buildAlarmTree reads it to decide whether each new
	 * delete button starts visible.
	 */
	boolean isDeletedMode = false;
	/**
	 * Holds the "data" array of the last reply whose status was true.
	 */
	private JSONArray jsonArray;
	/**
	 * One map per device, keyed by deviceId, each with a single Alarm entry. renderResponse
	 * appends to it, and only renderDeleteResponse clears it.
	 */
	private ArrayList<HashMap<String, Alarm>> mainList;
	/**
	 * These three values are passed as whichAlarm to deleteAlarm, which compares them
	 * case-insensitively to choose the delete task.
	 */
	protected static final String ALARM_ID = "alarm_id";
	protected static final String ALARM_TYPE = "alarm_type";
	protected static final String ALARM_DEVICE = "alarm_device";
	/** Expandable List View**/
	List<String> listDeviceNameHeader=new ArrayList<String>();
	List<String> listDeviceAlarmCountHeader=new ArrayList<String>();
	List<String> alarm_description=new ArrayList<String>();
	List<String> alarm_timestamp=new ArrayList<String>();
	HashMap<String, List<String>> AlarmDescription= new HashMap<String, List<String>>();
	HashMap<String, List<String>> AlarmTimeStamp= new HashMap<String, List<String>>();
	ExpandableListAdapter expandableListAdapter;
	private LinearLayout mLinearListView;
	/**
	 * Collects the delete-button containers of all three row levels from the latest build, so
	 * showDelete and hideDelete can switch them all in one pass.
	 */
	ArrayList<View> arrayListViews = new ArrayList<View>();
	/**
	 * Overwritten for each device parsed, so after renderResponse it holds the last device's id.
	 */
	String mDeviceId;
	/**
	 * Overwritten for each type key whose value is a JSON array; ends holding the last such key.
	 */
	String mKeyAlarmType;
	/**
	 * Shared by every device row and every type row. A tap on any row flips it, and the next build
	 * uses it as the starting expansion state for all rows.
	 */
	boolean isFirstViewClick = false;
	boolean isSecondViewClick = false;
	boolean isConnected = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.alarms_expandable_listview, container,false);
		mLinearListView = (LinearLayout)view.findViewById(R.id.linear_listview);
		// If the fragment has no activity, mMenu stays null and getAlarms does nothing.
		if(getActivity()!=null)
		{
			mMenu=(HomeScreen)getActivity();
			mMenu.getHeaderValue().setText("Alarms");
		}
		// A new list on each view creation, so alarms parsed for an earlier view are not carried
		// over.
		mainList = new ArrayList<HashMap<String,Alarm>>();
		try{
			// The fetch is asynchronous. The empty view is returned at once, and rows are added
			// later from renderResponse.
			getAlarms();
		}
		catch (Exception e) {
			Utils.showLogs(TAG, e+"");
		}
		return view;
	}
	/**
	 * Runs only when online. A speed check must report 200 before GetAlarmsAPI is started; any
	 * other value shows the slow-connection toast instead.
	 */
	private void getAlarms()
	{
		try
		{
			if(mMenu!=null)
			{
				isConnected = NetworkManager.getInstance(mMenu).isOnline();
				if(isConnected)
				{
					new CheckInternetSpeed(mMenu, true){
						@Override
						protected void onPostExecute(Integer value) {
							super.onPostExecute(value);
							if(value == 200){
								new GetAlarmsAPI(getActivity()){
									@Override
									protected void onPostExecute(Boolean result) {
										super.onPostExecute(result);
										// The reply can arrive after the fragment has been
										// detached. Rendering is skipped then, because it needs
										// the activity and the fragment's view.
										if(mMenu!=null && isAdded()){
										renderResponse(jsonObject);}
									}
								}.execute();

							}
							else {
								if(mMenu!=null)
									Toast.makeText(mMenu, mMenu.getResources().getString(R.string.slow_connection), Toast.LENGTH_SHORT).show();
							}
						}
					}.execute();
				}
				else
				{
					if(mMenu != null && isAdded())
						Toast.makeText(mMenu, mMenu.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e) {
			Utils.showLogs(TAG, e+"");
		}
	}
	/**
	 * Binds header views owned by HomeScreen and hooks this fragment to the header action. It is
	 * called only after data arrives, and it relies on mMenu being set.
	 */
	private void init(View view){
		headerValue = (TextView) view
				.findViewById(R.id.textView_header);
		iv_header_action = mMenu.getImgActionValue();
		headerActionValue = mMenu.getActionValue();
		iv_header_action.setVisibility(View.GONE);
		layout=(RelativeLayout)view.findViewById(R.id.view_header_button_relative_layout);
		headerActionValue.setOnClickListener(this);
	}
	private void updateUI(){
		headerActionValue.setVisibility(View.VISIBLE);

		if(isDeletedMode){
			showDelete();
			headerActionValue.setText("Done");
		}
		else
		{
			hideDelete();
			headerActionValue.setText("Edit");
		}
		// Rows are appended to mLinearListView without clearing it first; renderDeleteResponse
		// removes the old rows before it fetches again.
		buildAlarmTree();
	}
	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	private void buildAlarmTree(){
		try
		{


			// Placeholder row for an empty reply. The loop below then runs zero times, so the
			// placeholder is the only row.
			if(mainList.size() == 0)
			{
				LayoutInflater inflater = (LayoutInflater)mMenu.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View mLinearView = inflater.inflate(R.layout.alarm_device_name_row, null);
				final TextView mProductName = (TextView) mLinearView.findViewById(R.id.device_name);
				final CustomButton mImageArrowFirst =(CustomButton)mLinearView.findViewById(R.id.alarm_count);
				final RelativeLayout mImageDeleteFirst = (RelativeLayout)mLinearView.findViewById(R.id.button_delete_alarm_device);
				mImageDeleteFirst.setVisibility(View.GONE);
				mImageArrowFirst.setVisibility(View.GONE);
				mProductName.setText("No Alarms ");
				mLinearListView.addView(mLinearView);
			}
			// Cleared so that the list holds only buttons created by this build.
			arrayListViews.clear();
			for(int i=0;i<mainList.size();i++)
			{
				  
				LayoutInflater inflater = (LayoutInflater)mMenu.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View mLinearView = inflater.inflate(R.layout.alarm_device_name_row, null);
				final TextView mProductName = (TextView) mLinearView.findViewById(R.id.device_name);
				final LinearLayout mLinearFirstArrow = (LinearLayout) mLinearView.findViewById(R.id.linearFirst);
				final TextView mImageArrowFirst =(TextView)mLinearView.findViewById(R.id.alarm_count);
				final RelativeLayout mImageDeleteFirst = (RelativeLayout)mLinearView.findViewById(R.id.button_delete_alarm_device);
				final LinearLayout mLinearScrollSecond = (LinearLayout)mLinearView.findViewById(R.id.linear_scroll);
				
				
				if(isDeletedMode)
				{
					mImageDeleteFirst.setVisibility(View.VISIBLE);
				}
				else
				{
					mImageDeleteFirst.setVisibility(View.GONE);
				}
				arrayListViews.add(mImageDeleteFirst);
				// renderResponse puts exactly one key, the deviceId, into each map, so this loop
				// runs once per device.
				Set<String> keyMain = mainList.get(i).keySet();
				for (String mainListKey : keyMain) {
					Utils.showLogs("MainListKeys", mainListKey);
					final int deviceParentCount = mainList.get(i).get(mainListKey).getDeviceCount();
					// Both branches set the same count; only the initial visibility of the nested
					// type list depends on the shared flag.
					if(!isFirstViewClick)
					{
						mLinearScrollSecond.setVisibility(View.GONE);
						mImageArrowFirst.setText(deviceParentCount+"");
					}
					else
					{
						mLinearScrollSecond.setVisibility(View.VISIBLE);
						mImageArrowFirst.setText(deviceParentCount+"");
					}

					mImageDeleteFirst.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							String tagMain = (String) mLinearView.getTag();
							if(!mMenu.getActionValue().getText().toString().trim().equalsIgnoreCase("Edit"))
							{
								deleteAlarm(tagMain, ALARM_DEVICE, null);
							}

						}
					});

					// Flips the shared flag but changes only this row's visibility. Other rows
					// keep their current state until the next rebuild.
					mLinearFirstArrow.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if(!isFirstViewClick)
							{
								isFirstViewClick = true;
								mImageArrowFirst.setText(deviceParentCount+"");
								mLinearScrollSecond.setVisibility(View.VISIBLE);
							}
							else
							{
								isFirstViewClick = false;
								mImageArrowFirst.setText(deviceParentCount+"");
								mLinearScrollSecond.setVisibility(View.GONE);
							}
						}
					});
					// The device row's tag is the deviceId. It is sent for device deletes and
					// passed as tagMain for type deletes.
					mLinearView.setTag(mainListKey);
					String name = mainList.get(i).get(mainListKey).getpName();
					mProductName.setText(name);
					// One entry per type key found in the device's JSON "data" object.
					final int sizeSubList = mainList.get(i).get(mainListKey).getmSubCategoryList().size();
					for(int j=0;j<sizeSubList;j++){

						LayoutInflater inflater2 = (LayoutInflater)mMenu.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						final View mLinearView2 = inflater2.inflate(R.layout.alarm_sublist_row, null);
						final TextView mSubItemName=(TextView)mLinearView2.findViewById(R.id.textSecondTitle);
						final LinearLayout mLinearSecondArrow = (LinearLayout)mLinearView2.findViewById(R.id.linearSecond);
						final TextView mImageArrowSecond =(TextView)mLinearView2.findViewById(R.id.second_row_count);
						final LinearLayout mLinearScrollThird = (LinearLayout)mLinearView2.findViewById(R.id.linear_scroll_third);
						final RelativeLayout mImageDeleteSecond = (RelativeLayout)mLinearView2.findViewById(R.id.button_delete_alarm_type);
						
						if(isDeletedMode)
						{
							mImageDeleteSecond.setVisibility(View.VISIBLE);
						}
						else
						{
							mImageDeleteSecond.setVisibility(View.GONE);
						}
						arrayListViews.add(mImageDeleteSecond);
						// Each sub-category map holds one key, the alarm type name.
						Set<String> key = mainList.get(i).get(mainListKey).getmSubCategoryList().get(j).keySet();
						for(String mKeySubList: key){
							Utils.showLogs("subListKeys", mKeySubList);
							if(!isSecondViewClick)
							{
								mLinearScrollThird.setVisibility(View.GONE);
							}
							else
							{
								mLinearScrollThird.setVisibility(View.VISIBLE);
							}

							mImageDeleteSecond.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									String tagSubCat = (String) mLinearView2.getTag();
									String tagMain = (String) mLinearView.getTag();
									Utils.showLogs("tagSubCat", tagSubCat);
									if(!mMenu.getActionValue().getText().toString().trim().equalsIgnoreCase("Edit"))
									{
										deleteAlarm(tagSubCat, ALARM_TYPE, tagMain);
									}
								}
							});

							// Toggles only this type row's third level, using the shared
							// isSecondViewClick flag.
							mLinearSecondArrow.setOnClickListener(new OnClickListener() {
								private int childClick;

								@Override
								public void onClick(View arg0) {
								if(!isSecondViewClick)
									{
										isSecondViewClick = true;
										mLinearScrollThird.setVisibility(View.VISIBLE);
									}
									else
									{
										isSecondViewClick = false;
										mLinearScrollThird.setVisibility(View.GONE);
										childClick = arg0.getId();
									}
								}
							});
							final int sizeChild = mainList.get(i).get(mainListKey).getmSubCategoryList().get(j).get(mKeySubList).getmItemListArray().size();
							for(int k=0;k<sizeChild;k++){

								LayoutInflater inflater3 = (LayoutInflater)mMenu.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								final View mLinearView3 = inflater3.inflate(R.layout.alarm_notification_row, null);
								final LinearLayout layout = (LinearLayout)mLinearView3.findViewById(R.id.alarm_layout);
								final RelativeLayout mImageDeleteThird = (RelativeLayout)mLinearView3.findViewById(R.id.button_delete_alarm_id);
								
								mImageDeleteThird.setVisibility(View.GONE);
								if(isDeletedMode)
								{
									mImageDeleteThird.setVisibility(View.VISIBLE);
								}
								else
								{
									mImageDeleteThird.setVisibility(View.GONE);
								}
								arrayListViews.add(mImageDeleteThird);
								final TextView mAlarmDate = (TextView)mLinearView3.findViewById(R.id.alarm_date);
								final TextView mAlarmTime = (TextView)mLinearView3.findViewById(R.id.alarm_time);
								final TextView mItemName = (TextView)mLinearView3.findViewById(R.id.alarm_description);
								Set<String> childKeys = mainList.get(i).get(mainListKey).getmSubCategoryList().get(j).get(mKeySubList).getmItemListArray().get(k).keySet();
								// Each item map has one key, the alarmId string. It becomes the
								// row tag, so a delete sends that id.
								for (String keysChild : childKeys) {
									mLinearView3.setTag(keysChild);
									
									
									String date = mainList.get(i).get(mainListKey).getmSubCategoryList().get(j).get(mKeySubList).getmItemListArray().get(k).get(keysChild).getAlarmTimestamp();

									// timestamp is in seconds; an alarm without one shows no date or time
									if (!date.isEmpty()) {
									Date d = new Date(Long.parseLong(date)*1000);

									// Date as year-month-day and time in 12-hour form with an
									// AM/PM marker, both in the device's default time zone and
									// locale.
									final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd"); 
									final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a"); 
								mAlarmTime.setText(sdf.format(d));
								mAlarmDate.setText(sdf1.format(d));
									}
								mItemName.setText(mainList.get(i).get(mainListKey).getmSubCategoryList().get(j).get(mKeySubList).getmItemListArray().get(k).get(keysChild).getAlarmDesc());
									mImageDeleteThird.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											String tag = (String) mLinearView3.getTag();
											Utils.showLogs("tagkey", tag);
											if(!mMenu.getActionValue().getText().toString().trim().equalsIgnoreCase("Edit"))
											{
												deleteAlarm(tag, ALARM_ID, null);
											}
										}
									});
									
									// Each alarm row goes under the type row's third-level
									// container.
									mLinearScrollThird.addView(mLinearView3);
								}
							}
							mImageArrowSecond.setText(mainList.get(i).get(mainListKey).getmSubCategoryList().get(j).get(mKeySubList).getmItemListArray().size()+"");
							mLinearScrollSecond.addView(mLinearView2);
							mSubItemName.setText(mKeySubList+"");
							// The type row's tag is its type key, sent together with the device
							// tag when a whole type is deleted.
							mLinearView2.setTag(mKeySubList+"");	

						}
					}
					// The device row is attached only after its whole subtree is built.
					mLinearListView.addView(mLinearView);

				}}
		} catch(Exception e)
		{
			// Any exception stops the build, and rows already attached stay on screen.
			Utils.showLogs(TAG, e+"");
		}

	}
	/**
	 * Expects {status, data:[{deviceName, devicecount, deviceId, data:{typeKey:[alarm
	 * objects]}}]}. If status is false, the "data" string is shown as an alert instead.
	 */
	protected void renderResponse(JSONObject jsonObject) {
		boolean isStatusTrue = false;
		try {
			if(jsonObject!=null)
			{
				// A missing or non-boolean "status" throws, and isStatusTrue stays false.
				isStatusTrue =  jsonObject.getBoolean("status");
			}
			else
			{
				Utils.showLogs(TAG, "ALARM Screen Null pointer Error" );
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(isStatusTrue)
		{
		try {
			if(jsonObject!=null)
			{
				jsonArray = jsonObject.getJSONArray("data"); 
				jsonArray.length();
				Utils.showLogs(TAG, "Response :   "+jsonObject.toString());
				JSONArray jsonArray = jsonObject.getJSONArray("data");	
				
				for(int i=0;i<jsonArray.length();i++){
					JSONObject deviceData = jsonArray.getJSONObject(i).getJSONObject("data");
					String deviceName = jsonArray.getJSONObject(i).getString("deviceName");
					jsonArray.getJSONObject(i).getInt("devicecount");
					mDeviceId = jsonArray.getJSONObject(i).getString("deviceId");

					HashMap<String, Alarm> mapMainList = new HashMap<String,Alarm>();

					Iterator<?> typeKeys = deviceData.keys();
					ArrayList<HashMap<String,SubCategory>> subCategoryList = new ArrayList<HashMap<String,Alarm.SubCategory>>();
					// Every key becomes one SubCategory, even when its value is not an array; in
					// that case the item list is empty.
					while(typeKeys.hasNext()) {

						String keyType = (String) typeKeys.next();
						ArrayList<HashMap<String, ItemList>> subCategoryItemList = new ArrayList<HashMap<String, ItemList>>();
						if(deviceData.get(keyType) instanceof JSONArray) {
							mKeyAlarmType = keyType;
							JSONArray alarmJSONArray = deviceData.getJSONArray(mKeyAlarmType); 
							for(int j=0;j<alarmJSONArray.length();j++){
								String alarm_deviceid_fk="";
										try {
											alarm_deviceid_fk = alarmJSONArray.getJSONObject(j).getString("alarm_deviceid_fk");
										} catch (Exception e) {
											e.printStackTrace();
										}
								int alarmStatus = alarmJSONArray.getJSONObject(j).getInt("alarmStatus");
								String alarmValue="";
										try {
											alarmValue = alarmJSONArray.getJSONObject(j).getString("alarmValue");
										} catch (Exception e) {
											e.printStackTrace();
										}
								String alarmDeviceserial = "";
								try {
									alarmDeviceserial = alarmJSONArray.getJSONObject(j).getString("alarmDeviceserial");
								} catch (Exception e) {
									e.printStackTrace();
								}
								String alarm_userid_fk = "";
								try {
									alarm_userid_fk = alarmJSONArray.getJSONObject(j).getString("alarm_userid_fk");
								} catch (Exception e) {
									e.printStackTrace();
								}
								int alarmId = alarmJSONArray.getJSONObject(j).getInt("alarmId");
								String alarmType = "";
								try {
									alarmType = alarmJSONArray.getJSONObject(j).getString("alarmType");
								} catch (Exception e) {
									e.printStackTrace();
								}
								String alarmDesc = "";
								try {
									alarmDesc =  alarmJSONArray.getJSONObject(j).getString("alarmDesc");
								} catch (Exception e) {
									e.printStackTrace();
								}
								String alarmTimestamp = "";
								try {
									alarmTimestamp =  alarmJSONArray.getJSONObject(j).getString("alarmTimestamp");
								} catch (Exception e) {
									e.printStackTrace();
								}
								HashMap<String, ItemList> mapSubCatItem = new HashMap<String, ItemList>();
								// Keyed by alarmId as a string, so it matches the row tag used
								// when deleting a single alarm.
								mapSubCatItem.put(alarmId+"", new ItemList(alarm_deviceid_fk, alarmStatus, alarmValue, alarmDeviceserial, alarm_userid_fk, alarmId, alarmType, alarmDesc,alarmTimestamp));
								subCategoryItemList.add(mapSubCatItem);						
							}
						}
						HashMap<String, SubCategory> mapSubcategory = new HashMap<String, SubCategory>();
						mapSubcategory.put(keyType, new SubCategory(subCategoryItemList));
						subCategoryList.add(mapSubcategory);
					}
					// The count argument given to Alarm is deviceData.length(), the number of type
					// keys. For example, two type keys give 2, not the devicecount field.
					mapMainList.put(jsonArray.getJSONObject(i).getString("deviceId"), new Alarm(deviceName, deviceData.length(), subCategoryList));
					mainList.add(mapMainList);	
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the parse even when it stopped early, so whatever was parsed before the
		// exception is still drawn.
		init(getView());
		updateUI();
		}
		else
		{
			try {
				// getString throws when "data" is absent, which is caught below so no alert is
				// shown.
				if(jsonObject!=null && jsonObject.getString("data")!=null)
				{
					new Alerts(getActivity()).showAlert(jsonObject.getString("data"), false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The meaning of tag depends on whichAlarm: an alarm id, a type key, or a device id. tagMain
	 * carries the device id and is used only for type deletes.
	 */
	public void deleteAlarm(final String tag, final String whichAlarm,final String tagMain ){

		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Connectivity is checked again when OK is pressed; this path has no speed
					// check.
					isConnected = NetworkManager.getInstance(getActivity()).isOnline();
					if(isConnected)
					{
						// This literal equals the value of ALARM_ID, and "alarm_type" equals
						// ALARM_TYPE.
						if(whichAlarm.equalsIgnoreCase("alarm_id"))
						{
							new DeleteAlarmWithAlarmID(getActivity()){
								@Override
								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);
									renderDeleteResponse(jsonObject);
								}
							}.execute(tag);
						}
						else if(whichAlarm.equalsIgnoreCase("alarm_type"))
						{
							new DeleteAlarmType(getActivity()){
								@Override
								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);
									renderDeleteResponse(jsonObject);
								}
							}.execute(tag, tagMain);
						}
						else
						{
							new DeleteDeviceAlarm(getActivity()){
								@Override
								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);
									renderDeleteResponse(jsonObject);
								}
							}.execute(tag);
						}
						
					}
					else
					{
						if(getActivity() != null)
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
					}
				}
			});
			builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			builder.setTitle(R.string.app_name);
			builder.setMessage("Are you sure you want to delete the selected alarm ?");
			// Not cancelable, so only OK or Cancel can close it.
			builder.setCancelable(false);
			AlertDialog dialog = builder.show();
			// The message view exists only after the dialog is shown, which is why the centering
			// happens after show().
			TextView txtMessage=(TextView)dialog.findViewById(android.R.id.message);
			if(txtMessage != null){
				txtMessage.setGravity(Gravity.CENTER);
			}
			dialog.show();		
		}
		catch (Exception e) {
			Utils.showLogs(TAG, e+"");
		}
	}
	/**
	 * Only a true status gets a response here; a false or unreadable reply produces no visible
	 * feedback.
	 */
	private void renderDeleteResponse(JSONObject jsonObject) {
		boolean isStatusTrue = false;
		try {
			if(jsonObject!=null)
			{
				isStatusTrue =  jsonObject.getBoolean("status");
			}
			else
			{
				Utils.showLogs(TAG, "ALARM Screen Null pointer Error" );
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(isStatusTrue)
		{
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.app_name);
				// The server's "data" string is shown as the confirmation text.
				builder.setMessage(jsonObject.getString("data"));
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Resets rows, model and both shared expansion flags before fetching
						// again. Without the reset, the next build would append duplicate rows.
						// arrayListViews is refilled by that build.
						mLinearListView.removeAllViewsInLayout();
						mainList.clear();
						isFirstViewClick = false;
						isSecondViewClick = false;
						getAlarms();
						dialog.dismiss();						
					}
				});
				AlertDialog dialog = builder.show();
				TextView textView = (TextView)dialog.findViewById(android.R.id.message);
				if(textView != null){
					textView.setGravity(Gravity.CENTER);
				}
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Shows every delete button gathered by the last build. Rows built later follow isDeletedMode
	 * instead.
	 */
	private void showDelete() {
		try {
			for (int i = 0; i < arrayListViews.size(); i++) {
				arrayListViews.get(i).setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			Utils.showLogs(TAG, e+"");
		}
	}
	/**
	 * Hides every delete button gathered by the last build.
	 */
	private void hideDelete() {
		try {
			for (int i = 0; i < arrayListViews.size(); i++) {
				arrayListViews.get(i).setVisibility(View.GONE);
			}
		}catch (Exception e) {
			Utils.showLogs(TAG, e+"");
		}	

	}
	@Override
	public void onClick(View v) {
		try {
			if(mMenu.getActionValue().getText().toString().trim().equalsIgnoreCase("Edit")) {
				mMenu.getActionValue().setText("Done");
				isDeletedMode=true;
				if(isDeletedMode) {
					showDelete();
				} else {
					hideDelete();
				}
			} else {
				mMenu.getActionValue().setText("Edit");
				isDeletedMode = false;
				if(isDeletedMode) {
					showDelete();
				} else {
					hideDelete();
				}
			}

		} catch (Exception e) {
			Utils.showLogs(TAG, e+"");
		}
	}
}
