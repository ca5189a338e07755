/*
 * Shows the about screen and hides the header action view that the host HomeScreen shares with its
 * fragments.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AboutUsScreen extends Fragment{

	private String TAG = AboutUsScreen.class.getSimpleName();
	private Activity mActivity;
	private Fragment mFragment;
	private TextView headerActionValue;
	private HomeScreen mMenu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_about, container, false);
		init(rootView);
		return rootView;
	}

	private void init(View view) {
		mFragment = this;
		mActivity = getActivity();
		if(mActivity != null){
			// The host activity must be HomeScreen, because its header action view is read through
			// mMenu on the next lines.
			mMenu = (HomeScreen) mActivity;
		}
		headerActionValue = mMenu.getActionValue();
		headerActionValue.setVisibility(View.GONE);
	}
}
