/*
 * Backs a ListView of devices from parallel lists of names, picture URIs, ids and types, matched
 * by position. Each row shows the name and loads the picture asynchronously through the Universal
 * Image Loader singleton, which the constructor configures. Tapping a row stores that row's device
 * id through Utils.setTrusted_area_deviceId and opens TrustedAreasView with
 * FLAG_ACTIVITY_CLEAR_TOP. Unlike a network-gated row tap, this tap runs no connectivity check.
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

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.TrustedAreasView;
import com.belnelix.android.traxstar.customs.RoundedImageView;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

//public Class for TrustedAreasDeviceListAdapter Class

public class TrustedAreasDeviceListAdapter extends BaseAdapter{

	//Member Variables
	private static final String TAG = null;

	/**
	 * Entry i of each list describes the same device; the picture and id lists need at least as
	 * many entries as the name list.
	 */
	ArrayList<String> mDeviceNameList = new ArrayList<String>();
	ArrayList<String> mDevicePicList = new ArrayList<String>();
	ArrayList<String> mDeviceIds = new ArrayList<String>();
	/**
	 * Stored by the constructor but not read by any method shown.
	 */
	ArrayList<String> mDeviceTypes = new ArrayList<String>();

	LayoutInflater mLayoutInflater;

	/**
	 * Not read by any method shown.
	 */
	int positionofRow ;

	private class ViewHolder{
		TextView device_name;
		RoundedImageView devicePic;
		LinearLayout device_row_layout;
	}

	Activity mActivity;
	public ImageLoader imageloader;
	public DisplayImageOptions thumboptions;
	boolean isConnected = false;
	boolean isFromtrackDevice;

	//Constructos For TrustedAreasDeviceListAdapter Class
	
	public TrustedAreasDeviceListAdapter(Activity activity, ArrayList<String> mDeviceNameList,
			ArrayList<String> mDevicePicList, ArrayList<String> mDeviceIds, ArrayList<String> device_Type) {

		// A failure at any step is only printed, and the adapter keeps the fields assigned up to
		// that point.
		try {

			//Initialize all the parameters passed in the constructor
			this.mActivity = activity;
			this.mDeviceNameList = mDeviceNameList;
			this.mDevicePicList = mDevicePicList;
			this.mDeviceIds = mDeviceIds;	
			this.mDeviceTypes = device_Type;
			mLayoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Initialize imageLoader 
			this.imageloader = ImageLoader.getInstance();

			//Setting Display Image Options
			thumboptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.user)
			.showImageOnFail(R.drawable.user)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.cacheInMemory(true)
			.displayer(new FadeInBitmapDisplayer(0))
			.cacheOnDisk(true)
			.build();

			// The singleton is configured again on each construction, with a weak memory cache, a
			// 100x100 cap for disk-cached images and 10 loader threads.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity)
			.defaultDisplayImageOptions(thumboptions)
			.memoryCache(new WeakMemoryCache())
			.diskCacheExtraOptions(100, 100, null)
			.threadPoolSize(10).build();
			imageloader.init(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Row count is taken only from the name list.
		return mDeviceNameList.size();
	}
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mDeviceNameList.get(position);
	}
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Ids are simply positions.
		return position;
	}
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;

		if (convertView == null) {

			// The parent supplies layout params without attaching the row; ListView attaches it.
			convertView = mLayoutInflater.inflate(R.layout.track_device_row, parent, false);

			mViewHolder = new ViewHolder();

			mViewHolder.device_name = (TextView)convertView.findViewById(R.id.device_name);

			mViewHolder.devicePic = (RoundedImageView)convertView.findViewById(R.id.deviceImage);

			mViewHolder.device_row_layout = (LinearLayout)convertView.findViewById(R.id.linearLayout_device_name);

			convertView.setTag(mViewHolder);

		} else {

			mViewHolder = (ViewHolder)convertView.getTag(); 
		}
		
		mViewHolder.device_name.setText(mDeviceNameList.get(position));

		try{
			// An index past the end of the picture list throws here, before the load, and the
			// catch below absorbs it, leaving the row with no new picture.
			Utils.showLogs(TAG,mDevicePicList.get(position));
			imageloader.displayImage(mDevicePicList.get(position),mViewHolder.devicePic );

		} catch (Exception e) {
			Utils.showLogs(TAG, "File not found Exception in CustomManagerDeviceListAdapter");
			
		}
		// Rebound on each getView, so a recycled row acts on its current position.
		mViewHolder.device_row_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//Getting the Device id of the device at a particular position
				String ID = mDeviceIds.get(position);
	
				//Storing this Device id in the Utils class
				Utils.setTrusted_area_deviceId(ID);
			
				isFromtrackDevice = true;
				
				// CLEAR_TOP brings an existing TrustedAreasView forward and finishes the
				// activities above it in the task.
				Intent intent = new Intent(mActivity, TrustedAreasView.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				//Starting the TrustedLOcation Activity
				mActivity.startActivity(intent);
							
			}
		});

		return convertView;
	}
}
