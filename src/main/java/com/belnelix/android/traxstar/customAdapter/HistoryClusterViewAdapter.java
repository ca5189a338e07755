/*
 * Lists the timestamps of history points, one row each, with a button that swaps the row's text
 * between the timestamp and a street address looked up from the matching LatLng. mTimestamps sets
 * the row count and mMarkerPosition is read at the same index, so both lists must line up. A
 * button tap stores the tapped row's holder in holder1, then either restores the timestamp or
 * starts GetAddress. GetAddress shows a progress HUD, geocodes on a background thread through
 * getCompleteAddressString and writes the result into holder1's row. The button's text doubles as
 * the row state: "View Location" means the timestamp is showing.
 */
package com.belnelix.android.traxstar.customAdapter;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.utils.ProgressHUD;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryClusterViewAdapter extends BaseAdapter
{
	ArrayList<LatLng> mMarkerPosition = new ArrayList<LatLng>();
	ArrayList<String> mTimestamps=new ArrayList<String>();
	
	ListView mlListView;
	Activity mActivity;
	LayoutInflater mLayoutInflater;
	ViewHolder holder1;
	int positionofRow;
	private static final String TAG = null;
	
	ProgressHUD progressHUD;
	
	/**
	 * Keeps references to the caller's lists and ListView without copying them.
	 */
	public HistoryClusterViewAdapter(Activity activity, ArrayList<LatLng> markerPosition, ArrayList<String> arrayList, ListView listViewLayout) 
	{
		try 
		{
			mActivity = activity;
			mMarkerPosition = markerPosition;
			mTimestamps = arrayList;
			mlListView = listViewLayout;
			mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getCount()
	{
		return mTimestamps.size();
	}

	@Override
	public Object getItem(int arg0) 
	{
		// No item object is returned; rows read the two lists directly by position.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	   /**
	    * holder is a field reused across getView calls, so it points only at the row being bound
	    * at that moment.
	    */
	   ViewHolder holder = null;
	   boolean isConnected = false;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// The click listener is attached only when a row view is first inflated; it reads the
			// row's position from the holder, which every bind below updates when the view is
			// recycled for another row.
			if (convertView == null) 
			{
				try 
				{
					convertView = mLayoutInflater.inflate(R.layout.history_cluster_marker_row, parent, false);
					holder = new ViewHolder();
					holder.description_textview=(TextView) convertView.findViewById(R.id.date_location_textview);
					holder.view_button_textview = (TextView)convertView.findViewById(R.id.view_button_textview);
					// Marquee scrolling of long text needs a single line and a selected view,
					// which is why these three calls are made together.
					holder.description_textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					holder.description_textview.setSingleLine(true);
					
					holder.description_textview.setSelected(true);
					
					holder.view_button_textview.setTag(holder);
					
					holder.view_button_textview.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							holder1 = (ViewHolder) v.getTag();
							Utils.showLogs("position",holder1.position+"");
							
							// Compares the visible text, ignoring case and surrounding spaces, to
							// decide which way to swap.
							if (holder1.view_button_textview.getText().toString().trim().equalsIgnoreCase("View Location")) 
							{
								// holder1 stays a field because GetAddress reads it when it
								// finishes; a tap on another row before then changes which row
								// receives the address.
								new GetAddress().execute(Double.valueOf(mMarkerPosition.get(holder1.position).latitude),Double.valueOf(mMarkerPosition.get(holder1.position).longitude));
							} 
							else 
							{
								holder1.description_textview.setText(mTimestamps.get(holder1.position));
								holder1.view_button_textview.setText("View Location");
							}
							
						}
					});
					convertView.setTag(holder);
				} 
				catch (Exception e)
				{
				   e.printStackTrace();
				}
			}
			else
			{
				try 
				{
					holder = (ViewHolder) convertView.getTag();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			
			try 
			{
				   // Every bind resets the text to the timestamp and the button to "View
				   // Location", so a recycled row never shows an address looked up for an earlier
				   // row.
				   holder.position = position;
				   holder.description_textview.setText(mTimestamps.get(position));
				   holder.view_button_textview.setText("View Location");
			}
		    catch(Exception e)
		    {
		      e.printStackTrace();
		    }
			
			return convertView;
		}
		
		private class ViewHolder
		{
			TextView description_textview;
			TextView view_button_textview;
			int position;
		}
		
		private String getCompleteAddressString(double LATITUDE, double LONGITUDE) 
		{
		    String strAdd = "";
		    Geocoder geocoder;
		    try
		    {
		    	// If the Geocoder cannot be created, geocoder stays null and the lookup below
		    	// throws, ending in the same "Cannot get Address!" text.
		    	geocoder = new Geocoder(mActivity, Locale.getDefault());
		    } 
		    catch(Exception e)
		    {
		    	e.printStackTrace();
		    	geocoder = null;
		    }
		    try {
		        // Asks for one result only; an empty list makes get(0) throw, and the catch turns
		        // that into "Cannot get Address!".
		        List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
		        if (addresses != null) 
		        {
		            Address returnedAddress = addresses.get(0);
		            StringBuilder strReturnedAddress = new StringBuilder("");
		            
		            // getMaxAddressLineIndex() is the index of the last line, so it is included
		            if(returnedAddress.getMaxAddressLineIndex()<=2)
		            {
		            	for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) 
		            	{
		            		strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(" ");
		            	}
		            }
		            else
		            {
		            	for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) 
		            	{
		            		strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(" ");
		            	}
		            }
		            strAdd = strReturnedAddress.toString();
		            Log.w("My Current loction address", ""+ strReturnedAddress.toString());
		            closeProgress();
		        }
		        else
		        {
		            Log.w("My Current loction address", "No Address returned!");
		            strAdd = "Cannot get Address!";
		        }
		    }
		    catch (Exception e)
		    {
		    	e.printStackTrace();
		        Log.w("My Current loction address", "Canont get Address!");
		        try
		        {
		        	strAdd = "Cannot get Address!".toString();
		        } 
		        catch(Exception e1) 
		        {
		        	e1.printStackTrace();
		        }
		    }   
		    return strAdd;
		 }
		
		/**
		 * Takes latitude then longitude as its two parameters and returns the address text for the
		 * clicked row.
		 */
		class GetAddress extends AsyncTask<Double, Void, String>
		{
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				initializeProgress(" ");
			}

			@Override
			protected String doInBackground(Double... params)
			{
				String address = getCompleteAddressString(params[0], params[1]);
				return address;
			}

			@Override
			protected void onPostExecute(String address) 
			{
				super.onPostExecute(address);
				holder1.description_textview.setText(address);
				holder1.view_button_textview.setText("View Time");
				closeProgress();
			}
		}
		public void initializeProgress(String message) 
		{
			// The HUD is kept in progressHUD so that closeProgress can dismiss it later.
			progressHUD = ProgressHUD.show(mActivity, "",true, false, null);
			progressHUD.show();	
		}
		
		public void closeProgress() 
		{
			// The null check and reset make repeated calls harmless, since both the lookup and
			// onPostExecute call this.
			if (progressHUD != null)
			{
				progressHUD.dismiss();
				progressHUD = null;
			}
		}
}
