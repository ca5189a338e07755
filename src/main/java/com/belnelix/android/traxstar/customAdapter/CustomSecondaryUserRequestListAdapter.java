/*
 * Shows a list of secondary users, and lets the owner enable or disable each one after confirming.
 * Each row has a name, a picture and a toggle that shows whether the user is active. The four
 * lists passed in are parallel: the name list sets the row count and the others are read at the
 * same position, with "1" in the status list meaning active and "0" inactive. A toggle tap records
 * the row's position and user ID in fields, and showDialog reads them from there. OK sends the
 * opposite status through ApproveDeviceRequestsAPI and renderResponse shows the server's reply,
 * while Cancel puts the toggle back to match the status list.
 */
package com.belnelix.android.traxstar.customAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.customs.RoundedImageView;
import com.belnelix.android.traxstar.social.ApproveDeviceRequestsAPI;
import com.belnelix.android.traxstar.utils.Alerts;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSecondaryUserRequestListAdapter extends BaseAdapter
{
	ArrayList<String> mDeviceNameList = new ArrayList<String>();
	ArrayList<String> mDevicePicList = new ArrayList<String>();
	ArrayList<String> mDeviceIds = new ArrayList<String>();
	ArrayList<String> mActiveStatus = new ArrayList<String>();
	Activity mActivity;
	LayoutInflater mLayoutInflater;
	public ImageLoader imageloader;
	public DisplayImageOptions thumboptions;
	ViewHolder holder = null;
	String selectedDeviceID;
	private static final String TAG = null;
	String status = "0";
	ViewHolder holder1;
	String userID;
	int positionofRow;
	boolean isConnected = false;
	/**
	 * Stores the caller's lists without copying them. Any failure while setting up the inflater,
	 * image loader or device ID is only printed, which leaves those fields null.
	 */
	public CustomSecondaryUserRequestListAdapter(Activity mActivity, ArrayList<String> mDeviceNameList, ArrayList<String> mDevicePicList, ArrayList<String> mDeviceIds, ArrayList<String> mActiveStatus)
	{
		
		this.mActivity = mActivity;
		try
		{
			this.mDeviceNameList = mDeviceNameList;
			this.mDevicePicList = mDevicePicList;
			this.mDeviceIds = mDeviceIds;
			this.mActiveStatus = mActiveStatus;
			mLayoutInflater =(LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// ImageLoader is a process-wide singleton, so every adapter that calls getInstance
			// shares this one loader.
			imageloader = ImageLoader.getInstance();
			imageloader.init(ImageLoaderConfiguration.createDefault(mActivity));
			thumboptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user)
					.showImageOnFail(R.drawable.user).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
					.cacheInMemory(true).displayer(new FadeInBitmapDisplayer(0)).build();
			
			// The device ID is read once here and sent as the first argument of every approve
			// request from this adapter.
			selectedDeviceID = Utils.getDeviceId();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public int getCount() 
	{
		return mDeviceNameList.size();
	}

	public Object getItem(int position) 
	{
		return mDeviceNameList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) 
	{
			holder = null;
			if (convertView == null) 
			{
				convertView = mLayoutInflater.inflate(R.layout.secondary_users_requests_row, parent, false);
				holder = new ViewHolder();
				holder.device_name= (TextView) convertView.findViewById(R.id.device_name);
				holder.approve_request_toggle_button= (ToggleButton) convertView.findViewById(R.id.approve_request_toggle_button);
				holder.devicePic = (RoundedImageView) convertView.findViewById(R.id.deviceImage);
				holder.approve_request_toggle_button.setTag(holder);
				convertView.setTag(holder);
			}
			else 
			{
			   holder = (ViewHolder) convertView.getTag();
			}
			
			// status is a shared field: getView overwrites it on each bind and the OK handler
			// overwrites it again before sending, so its value belongs to whichever ran last.
			status = mActiveStatus.get(position);
			Utils.showLogs("status in get view",status);
			
			// Only "1" and "0" set the toggle; any other value leaves it as it was, which on a
			// recycled row is the previous row's state.
			if (status.equalsIgnoreCase("1")) 
			{
				holder.approve_request_toggle_button.setChecked(true);
			} 
			
			else if (status.equalsIgnoreCase("0"))
			{
				holder.approve_request_toggle_button.setChecked(false);
			}

			
		    holder.device_name.setText(mDeviceNameList.get(position));	
			
			
		    // The listener is replaced on every bind so the captured position always matches the
		    // row this recycled view now shows.
		    holder.approve_request_toggle_button.setOnClickListener(new View.OnClickListener() 
		    {
				
				public void onClick(View v)
				{
					holder1 = (ViewHolder) v.getTag();
					Utils.showLogs("position",position+"");
					// showDialog and its buttons read positionofRow and userID from fields rather
					// than parameters, so these must be set before the dialog opens.
					positionofRow = position;
					userID = mDeviceIds.get(position);
					
					Utils.showLogs(TAG,selectedDeviceID+" "+ userID);
					showDialog(holder);	
				}
			});
		    
		    try 
			{
		    	// displayImage gets no options here, so it uses the defaults the shared loader was
		    	// initialized with; a failure is logged and the row keeps its text.
		    	imageloader.displayImage(mDevicePicList.get(position),holder.devicePic);
			}
		    catch(Exception e)
		    {
		    	Utils.showLogs(TAG,"File not found Exception in CustomSecondaryUserRequestAdapter");
		    }
			
			return convertView;	
	}

	private class ViewHolder
    {
		TextView device_name;
		RoundedImageView devicePic;
		ToggleButton approve_request_toggle_button;
	}
	
	/**
	 * By the time this runs, the ToggleButton has already flipped its own checked state. So the
	 * dialog asks about the change, and Cancel restores the state from mActiveStatus.
	 */
	public void showDialog(final ViewHolder holder)
	{
		Utils.showLogs("dialog opened _ status",mActiveStatus.get(positionofRow));
		final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.app_name);
		
		// The message follows the stored status: for "1" the user is active, so the dialog offers
		// to disable; for "0" it offers to enable; any other value sets no message.
		if (mActiveStatus.get(positionofRow).equalsIgnoreCase("1"))
		{
			builder.setMessage("Disable this user?");
		}
		else if (mActiveStatus.get(positionofRow).equalsIgnoreCase("0"))
		{
			builder.setMessage("Enable this user?");
		}
		// Not cancelable, so the dialog closes only through OK or Cancel, and the back key cannot
		// skip the toggle reset that Cancel performs.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id)
			{
				isConnected = NetworkManager.getInstance(mActivity).isOnline();
				if(isConnected)
				{
					// The new status is the opposite of the stored one: stored "1" sends "0", and
					// stored "0" sends "1".
					if (mActiveStatus.get(positionofRow).equalsIgnoreCase("1"))
					{
						status = "0";
					}
					else if (mActiveStatus.get(positionofRow).equalsIgnoreCase("0"))
					{
						status = "1";
					}
					
					Utils.showLogs(TAG,selectedDeviceID+" "+ userID);
					ApproveDeviceRequestsAPI approveDeviceRequestsAPI = new ApproveDeviceRequestsAPI(mActivity)
					{
						@Override
						protected void onPostExecute(Boolean result)
						{
							super.onPostExecute(result);
							// jsonObject is the response the API task holds once it finishes.
							// onPostExecute runs on the main thread, so renderResponse can show
							// toasts and alerts.
							renderResponse(jsonObject);
						}
					};
					// Arguments go in the order device ID, user ID, new status.
					approveDeviceRequestsAPI.execute(selectedDeviceID,userID,status);
				}
				else
				{
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				Utils.showLogs(TAG,status);
				// Resets the toggle from the stored status, undoing the flip the tap made: stored
				// "0" unchecks it, and anything else checks it.
				if (mActiveStatus.get(positionofRow).equalsIgnoreCase("0"))
				{
					holder1.approve_request_toggle_button.setChecked(false);
				}
				else
				{
					holder1.approve_request_toggle_button.setChecked(true);
				}				
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.show();
		// The message view exists only once the dialog is shown, so it is looked up after show and
		// guarded against null.
		TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
		if (messageText != null)
		{
			messageText.setGravity(Gravity.CENTER);
		}
		dialog.show();
	}
	
	/**
	 * A null response shows the connection toast. Otherwise the reply's "data" text is shown in an
	 * alert whether "status" is true or false, and a missing "status" key counts as false.
	 */
	private void renderResponse(JSONObject jsonObject)
	{
		boolean status = false;
		try 
		{
			if (jsonObject !=null)
			{
				status = jsonObject.getBoolean("status");
			} 
			else 
			{
				Toast.makeText(mActivity,mActivity.getString(R.string.checkInternet),Toast.LENGTH_SHORT).show();
			}
		} 
		catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
		if (status)
		{
			try 
			{	
					if(jsonObject!=null)
					{
						Alerts alerts = new Alerts(mActivity);
						alerts.showAlert(jsonObject.getString("data"),false);
					}
					else
					{
						Utils.showLogs(TAG,"Null pointer in secondary user request list adapter");
					}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			} 
		} 
		else 
		{
			try 
			{	
					if(jsonObject!=null)
					{
						Alerts alerts = new Alerts(mActivity);
						alerts.showAlert(jsonObject.getString("data"),false);
					}
					else
					{
						Utils.showLogs(TAG,"Null pointer in secondary user request list adapter");
					}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
		}
	}
}
