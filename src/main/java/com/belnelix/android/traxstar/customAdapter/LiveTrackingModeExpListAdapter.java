/*
 * Backs an ExpandableListView whose group rows are header strings and whose child rows are strings
 * looked up in a map by the header text. Group rows inflate live_trckng_modes_header and child
 * rows inflate live_trckng_slow_mode_item. A ViewHolder built at inflation stores itself in the
 * view's tag, so recycled rows skip the view lookups. Each bind gives the row a click listener
 * that reads the static GlobalConfig.manageClick flag at click time to set the row's clickability
 * and, for headers, its radio image. Only the first constructor sets the context and data that the
 * list methods need.
 */
package com.belnelix.android.traxstar.customAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelix.android.traxstar.R;
import com.belnelix.android.traxstar.constants.GlobalConfig;
import com.belnelix.android.traxstar.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class LiveTrackingModeExpListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	/**
	 * Used only to get the layout inflater when a row is first inflated.
	 */
	private Context context;
	/**
	 * Position order here defines group positions, and each entry is also the key into
	 * listDataChild.
	 */
	private List<String> listDataHeader = null; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> listDataChild = null;
	private String TAG = LiveTrackingModeExpListAdapter.class.getSimpleName();
	/**
	 * Keeps the caller's list and map references, so later changes to them show up after the list
	 * is refreshed.
	 */
	public  LiveTrackingModeExpListAdapter(Context context,List<String> listDataHeader,HashMap<String, List<String>> listChildData) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listChildData;
		Utils.showLogs(TAG, "listChildData" + listChildData + "listDataHeader"+ listDataHeader);
	}
	
	/**
	 * Sets only lt_mode and time_interval, leaving context, headers and children null, so an
	 * instance built this way cannot supply rows.
	 */
	public  LiveTrackingModeExpListAdapter(String lt_mode,String time_interval){
		this.lt_mode = lt_mode;
		this.time_interval = time_interval;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Two-step lookup: for header H at groupPosition, this returns
		// listDataChild.get(H).get(childPosititon).
		return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just positions; hasStableIds returns false, so the list does not rely on
		// them across data changes.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			convertView = infalInflater
					.inflate(R.layout.live_trckng_slow_mode_item, null);

			// the holder attaches itself to the view as its tag
			new ViewHolder(convertView);

		}
		// Both new and recycled views carry a holder in their tag, because every inflation above
		// creates one.
		final ViewHolder holder = (ViewHolder) convertView.getTag();

		Utils.showLogs(TAG,
				"GlobalConfig.manageClick child----"
						+ GlobalConfig.manageClick);
		// A view keeps one click listener, so this replaces the one from the previous bind.
		// setOnClickListener also makes the row clickable again, which undoes a
		// setClickable(false) from an earlier click.
		holder.ll_tracking_mode_child.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (GlobalConfig.manageClick) {
					holder.ll_tracking_mode_child.setClickable(true);
				} else {
					holder.ll_tracking_mode_child.setClickable(false);
				}
			}
		});

		holder.txtListChild.setText(childText);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		// Returns 0 and logs an error when either collection is null or the header has no mapped
		// list, so that group expands to nothing.
		if (listDataChild != null && listDataHeader != null
				&& listDataChild.size() >= 0
				&& this.listDataChild.get(this.listDataHeader.get(groupPosition)) != null) {
			size = this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
		}else{
			Utils.showErrorLogs(TAG, "--------error-----");
		}

		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Needs listDataHeader to be set, so only the list-based constructor yields a usable
		// adapter.
		return this.listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The root is inflated without a parent, so layout_* attributes on the header layout's
			// root are not applied.
			convertView = infalInflater.inflate(R.layout.live_trckng_modes_header, null);

			// the holder attaches itself to the view as its tag
			new ViewHolder(convertView);

		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.lblListHeader.setText(headerTitle);
		Utils.showLogs(TAG, "GlobalConfig.manageClick header----"+ GlobalConfig.manageClick);
		// GlobalConfig.manageClick is read when the header is tapped, not when it is bound: true
		// shows fillradio, false shows blankradio and makes the row unclickable until its next
		// bind.
		holder.ll_tracking_mode_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobalConfig.manageClick) {
					holder.ll_tracking_mode_header.setClickable(true);
					holder.iv_lt_mode_header.setImageResource(R.drawable.fillradio);
				} else {
					holder.ll_tracking_mode_header.setClickable(false);
					holder.iv_lt_mode_header.setImageResource(R.drawable.blankradio);
				}
			}
		});

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so the list's child-click callbacks fire for every child row.
		return true;
	}
	public static void updateHeaderGUI(String grp_pos){

		if (!grp_pos.equalsIgnoreCase("0")) {
			grp_pos.equalsIgnoreCase("1");
		}
	}
	
	/**
	 * One holder class serves both row layouts; views whose ids are absent from the inflated
	 * layout stay null. Header binding therefore touches only the header fields, and child binding
	 * only the child fields.
	 */
	class ViewHolder {
		TextView lblListHeader;
		final LinearLayout ll_tracking_mode_header;
		TextView txtListChild;
		ImageView iv_lt_mode_header,iv_lt_mode_child;
		final LinearLayout ll_tracking_mode_child;
		
		public ViewHolder(View view) {
			lblListHeader = (TextView) view.findViewById(R.id.tv_exp_list_header_trckng);
			ll_tracking_mode_header = (LinearLayout) view.findViewById(R.id.ll_tracking_mode_header);

			txtListChild = (TextView) view.findViewById(R.id.tv_exp_list_item_trckng);
			iv_lt_mode_child = (ImageView) view.findViewById(R.id.iv_lt_mode_child);
			ll_tracking_mode_child = (LinearLayout) view.findViewById(R.id.ll_tracking_mode_child);
			iv_lt_mode_header = (ImageView)view.findViewById(R.id.iv_lt_mode_header);
			view.setTag(this);
		}
	}

	/**
	 * Filled only by the two-string constructor.
	 */
	public String lt_mode, time_interval;

	/**
	 * Empty: row clicks go through the anonymous listeners set in getGroupView and getChildView.
	 */
	@Override
	public void onClick(View v) {
	}
}
