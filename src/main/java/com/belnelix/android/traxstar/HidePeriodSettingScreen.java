/*
 * Shows a header and three day-group buttons that act as one single-choice control. Tapping a
 * button gives it the selected background and white text and gives the other two the unselected
 * background and blue text. Tapping the header back area closes the screen. The header action is
 * labelled Edit and has a click listener, but onClick has no case for it, and nothing is loaded or
 * saved.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelix.android.traxstar.constants.GlobalConfig;

public class HidePeriodSettingScreen extends Activity implements View.OnClickListener{

	
	ImageView headerBackButton;
	RelativeLayout menuLayout;
	TextView headerValue;
	TextView headerActionValue;
	Button monday_friday;
	Button saturday;
	Button sunday;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hide_period_setings);
		init();
		initClick();
		UpdateUI();
		// Registers in the shared GlobalConfig list after the views are set up. Exceptions are
		// only printed.
		try{
			GlobalConfig.activity_opened.add(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	private void UpdateUI() {
		headerBackButton
				.setBackgroundResource(R.drawable.back_blue);
		headerValue.setText("Hide Periods");
		headerActionValue.setText("Edit");
	}
	private void initClick() {
		menuLayout.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);
		monday_friday.setOnClickListener(this);
		saturday.setOnClickListener(this);
		sunday.setOnClickListener(this);
	}
	private void init() {
		headerValue = (TextView) findViewById(R.id.textView_header);
		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton = (ImageView) findViewById(R.id.menuImage);
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		
		// The monday_friday field is bound to the view R.id.button_monday.
		monday_friday = (Button)findViewById(R.id.button_monday);
		saturday = (Button)findViewById(R.id.button_saturday);
		sunday = (Button)findViewById(R.id.button_sunday);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.view_header_button_relative_layout:
			finish();
			break;

		case R.id.button_monday:
			mondaySelected();
			break;
			
		case R.id.button_saturday:
			saturdaySelected();
			break;
			
		case R.id.button_sunday:
			sundaySelected();
			break;
		}
	}
	/**
	 * Each of the three selection methods sets all three buttons, so exactly one looks chosen
	 * after any tap. The first button keeps a round_start shape, saturday a rectangle and sunday a
	 * round_end shape, and only the selected or unselected state swaps.
	 */
	public void sundaySelected()
	{
		sunday.setBackgroundResource(R.drawable.button_selected_round_end);
		saturday.setBackgroundResource(R.drawable.button_unselected_rectangle);
		monday_friday.setBackgroundResource(R.drawable.button_unselected_round_start);
		sunday.setTextColor(getResources().getColor(R.color.white));
		saturday.setTextColor(getResources().getColor(R.color.blue_color));
		monday_friday.setTextColor(getResources().getColor(R.color.blue_color));
	}
	public void saturdaySelected()
	{
		sunday.setBackgroundResource(R.drawable.button_unselected_round_end);
		saturday.setBackgroundResource(R.drawable.button_selected_rectangle);
		monday_friday.setBackgroundResource(R.drawable.button_unselected_round_start);
		sunday.setTextColor(getResources().getColor(R.color.blue_color));
		saturday.setTextColor(getResources().getColor(R.color.white));
		monday_friday.setTextColor(getResources().getColor(R.color.blue_color));
	}
	public void mondaySelected()
	{
		sunday.setBackgroundResource(R.drawable.button_unselected_round_end);
		saturday.setBackgroundResource(R.drawable.button_unselected_rectangle);
		monday_friday.setBackgroundResource(R.drawable.button_selected_round_start);
		sunday.setTextColor(getResources().getColor(R.color.blue_color));
		saturday.setTextColor(getResources().getColor(R.color.blue_color));
		monday_friday.setTextColor(getResources().getColor(R.color.white));
	}
}
