/*
 * Backs a ListView of devices from three parallel lists of names, picture URIs and ids, matched by
 * position. Each row shows the name and loads the picture asynchronously through the Universal
 * Image Loader singleton, which the constructor configures. Tapping a row checks connectivity at
 * that moment. If online, it stores the device id and a from-track flag through Utils static
 * setters and opens HomeScreen with FLAG_ACTIVITY_CLEAR_TOP; if offline, it shows the
 * checkInternet toast.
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
import com.belnelix.android.traxstar.HomeScreen;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.customs.RoundedImageView;
import com.belnelix.android.traxstar.utils.NetworkManager;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;

//public Class for TrackDeviceListAdapter

public class TrackDeviceListAdapter  extends BaseAdapter {


	//Member Variables
	private static final String TAG = null;

	/**
	 * The three lists are indexed together: entry i of each belongs to the same device, so the
	 * picture and id lists need at least as many entries as the name list.
	 */
	ArrayList<String> mDeviceNameList = new ArrayList<String>();
	ArrayList<String> mDevicePicList = new ArrayList<String>();
	ArrayList<String> mDeviceIds = new ArrayList<String>();
	
	LayoutInflater mLayoutInflater;

	/**
	 * Not read by any method shown.
	 */
	int positionofRow ;
	private class ViewHolder{
		TextView device_name;
		RoundedImageView devicePic;
		LinearLayout device_row_layout ;
		
	}
	Activity mActivity;
	/**
	 * ImageLoader.getInstance() returns a process-wide singleton, so the configuration below is
	 * shared with every other user of the loader.
	 */
	public ImageLoader imageloader;
	public DisplayImageOptions thumboptions;
	boolean isConnected = false;
	boolean isFromtrackDevice;
	
	//Constructors For TrackDeviceListAdapter Class
	
	public TrackDeviceListAdapter(Activity activity, ArrayList<String> mDeviceNameList,
			ArrayList<String> mDevicePicList, ArrayList<String> mDeviceIds ) {
		
		// Any exception is only printed, so the adapter is still created with whichever fields
		// were assigned before the step that failed.
		try {
			this.mActivity = activity;
			this.mDeviceNameList = mDeviceNameList;
			this.mDevicePicList = mDevicePicList;
			this.mDeviceIds = mDeviceIds;	
			//Layout Inflater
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

			// WeakMemoryCache lets the garbage collector reclaim cached bitmaps,
			// diskCacheExtraOptions(100, 100, null) caps images written to the disk cache at
			// 100x100, and up to 10 threads load images at once.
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
		// Row count comes from the name list alone.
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
		// Ids are positions, so they shift if the lists change order.
		return position;
	}
/*
 * (non-Javadoc)
 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder mViewHolder;
		//Inflate the view of ListItem
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false applies the parent's layout params,
			// while leaving it to ListView to attach the row.
			convertView = mLayoutInflater.inflate(R.layout.history_devices_row, parent, false);

			mViewHolder = new ViewHolder();

			mViewHolder.device_name = (TextView)convertView.findViewById(R.id.device_name);

			mViewHolder.device_row_layout = (LinearLayout)convertView.findViewById(R.id.linearLayout_device_name);
			
			mViewHolder.devicePic = (RoundedImageView)convertView.findViewById(R.id.deviceImage);

			convertView.setTag(mViewHolder);

		} else {

			mViewHolder = (ViewHolder)convertView.getTag(); 
		}

		mViewHolder.device_name.setText(mDeviceNameList.get(position));

		try
		{
			// The catch covers any exception, including an index past the end of a shorter picture
			// list, and the row then keeps its name with no new picture.
			imageloader.displayImage(mDevicePicList.get(position), mViewHolder.devicePic);
		}
		catch(Exception e)
		{
			Utils.showLogs(TAG, "File not found Exception in CustomManagerDeviceListAdapter");
		}

		// Set again on each bind, so a recycled row always opens the device for its current
		// position rather than an earlier one.
		mViewHolder.device_row_layout.setOnClickListener(new View.OnClickListener() {		
			
			@Override
			public void onClick(View v) {
				//Check if the network is available
				isConnected = NetworkManager.getInstance(mActivity).isOnline();
			
				// Connectivity is checked per tap, so a row tapped while offline works once the
				// network returns.
				if(isConnected){
					
				//Getting the device ID of the particular device on the particular position
				String ID = mDeviceIds.get(position); 
				
				isFromtrackDevice =  true;
				
				Intent intent = new Intent(mActivity, HomeScreen.class);
				// With CLEAR_TOP, an existing HomeScreen in the task is brought forward and the
				// activities above it are finished.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				// The id and flag travel through Utils static setters rather than intent extras.
				Utils.setTrack_deviceId(ID);
				Utils.setFromtrackDevice(isFromtrackDevice);
							
				//Starting Device map Activity(Home Screen Activity)
				mActivity.startActivity(intent);
			
				}else{
					Toast.makeText(mActivity,  mActivity.getResources().getString(R.string.checkInternet), Toast.LENGTH_SHORT).show();
				}
		
			}
		});
		return convertView;

	}
}
