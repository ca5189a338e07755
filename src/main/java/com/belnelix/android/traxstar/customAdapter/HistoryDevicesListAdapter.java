/*
 * Binds each device's name and picture to a row. When a row is tapped while online, it stores that
 * device's IMEI through Utils and opens HistoryScreen. The name list sets the row count, and the
 * picture and IMEI lists are read at the same index, so all three must line up. The constructor
 * sets up the shared ImageLoader with thumbnail options that become the defaults for displayImage
 * calls that pass none.
 */
package com.belnelix.android.traxstar.customAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.belnelix.android.traxstar.HistoryScreen;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.customs.RoundedImageView;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

/**
 * This class is a custom adapter for the view which shows the list of devices in History screen
 */	
public class HistoryDevicesListAdapter extends BaseAdapter
{
	ArrayList<String> mDeviceNameList = new ArrayList<String>();
	ArrayList<String> mDevicePicList = new ArrayList<String>();
	ArrayList<String> mDeviceIMEIs = new ArrayList<String>();
	Activity mActivity;
	LayoutInflater mLayoutInflater;
	public ImageLoader imageloader;
	public DisplayImageOptions thumboptions;
	private static final String TAG = null;
	boolean isFromtrackDevice;
	int positionofRow;
	boolean isConnected = false;
	/**
	 * Keeps the caller's lists without copying them. A failure during setup is printed and leaves
	 * later fields, such as imageloader, unset.
	 */
	public HistoryDevicesListAdapter(Activity mActivity, ArrayList<String> mDeviceNameList,ArrayList<String> mDevicePicList, ArrayList<String> mDeviceIMEIs)
	{
		try 
		{
			this.mActivity = mActivity;
			this.mDeviceNameList = mDeviceNameList;
			this.mDevicePicList = mDevicePicList;
			this.mDeviceIMEIs = mDeviceIMEIs;
			mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			imageloader = ImageLoader.getInstance();
			
			  // RGB_565 uses half the memory per pixel of ARGB_8888 and drops transparency, which
			  // suits small thumbnails.
			  thumboptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user)
		    		  .showImageOnFail(R.drawable.user).cacheOnDisk(true)
			 		  .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			 		  .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			 		  .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(0)).cacheOnDisk(true).build();
			
			  // WeakMemoryCache lets the garbage collector reclaim cached bitmaps.
			  // diskCacheExtraOptions caps images saved to disk at 100 by 100 pixels with no extra
			  // processing, and ten threads load images in parallel.
			  ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity).defaultDisplayImageOptions(thumboptions).memoryCache(new WeakMemoryCache()).diskCacheExtraOptions(100, 100, null).threadPoolSize(10).build();
				
			  // ImageLoader is a singleton, so this configuration is process-wide; a second init
			  // does not replace a configuration set earlier.
			  imageloader.init(config);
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
		 ViewHolder holder = null;
		 if (convertView == null) 
		   {
			   convertView = mLayoutInflater.inflate(R.layout.track_device_row, parent, false);
			   holder = new ViewHolder();
			   holder.device_name = (TextView) convertView.findViewById(R.id.device_name);
			   holder.device_row_layout=(LinearLayout)convertView.findViewById(R.id.linearLayout_device_name);
			   holder.devicePic= (RoundedImageView) convertView.findViewById(R.id.deviceImage);
			   convertView.setTag(holder);
		   }
		   else 
		   {
		       holder = (ViewHolder) convertView.getTag();
		   }
		   holder.device_name.setText(mDeviceNameList.get(position));	
		   
		   try 
		   {
			   // A bad or missing picture is caught and logged, and the row keeps its name.
			   imageloader.displayImage(mDevicePicList.get(position),holder.devicePic);
		   } 
		   catch (Exception e)
		   {
			   Utils.showLogs(TAG,"File not found Exception in CustomManagerDeviceListAdapter");
		   }
		   
		   // The listener is set on each bind so the captured position matches the row this
		   // recycled view now shows.
		   holder.device_row_layout.setOnClickListener(new View.OnClickListener() 
		   {
			
			   public void onClick(View v) 
			   {
				  try 
				  {
					   // Connectivity is checked at tap time; when offline, no screen opens and
					   // the toast is shown instead.
					   isConnected = NetworkManager.getInstance(mActivity).isOnline();
					   if(isConnected)
					   {
						   String IMEI = mDeviceIMEIs.get(position);
						   isFromtrackDevice = true;
						   Intent historyIntent = new Intent(mActivity, HistoryScreen.class);
						   // CLEAR_TOP closes any activities above an existing HistoryScreen in
						   // the task instead of stacking a second one.
						   historyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						   // The IMEI travels through Utils rather than the Intent, which carries
						   // no extras, and it is set before the activity starts.
						   Utils.setIMEI(IMEI);
						   mActivity.startActivity(historyIntent);
					   }
					   else
					   {
						   Toast.makeText(mActivity, mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
					   }
				 }
				 catch(Exception e)
				 {
					 e.printStackTrace();
				 }
			 }
		  });
			   
		return convertView;
	}

   private class ViewHolder
   {
	   TextView device_name;
      RoundedImageView devicePic;
      LinearLayout device_row_layout;
   }
}
