/*
 * Shows the notification alert settings: an on/off toggle plus a three-way choice among SMS push,
 * call push and call+SMS push. The screen stays read-only until the header action is tapped. That
 * tap switches the label to "Save", attaches click listeners to the three option layouts and makes
 * the toggle clickable. Tapping again switches back to "Edit" and removes those listeners. The
 * choices live only in the fields selected and notificationAlert; nothing in this class stores
 * them.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belnelix.android.traxstar.constants.GlobalConfig;

public class NotificationAlertSettingsScreen extends Activity implements View.OnClickListener {
	TextView headerActionValue,headerValue;
	ImageView headerBackButton,smsPushImageView,callPushImageView,callSmsPushImageView;
	RelativeLayout menuLayout,smsPushLayout,callPushLayout,callSmsPushLayout;		
	ToggleButton notificationAlertToggleButton;	

	int selected = 0;	
	boolean notificationAlert;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_alert);
		init();
		initClick();
		UpdateUI();
		
		try{
			// Registers the screen in the shared list of opened activities; any exception is
			// caught so the screen still opens.
			GlobalConfig.activity_opened.add(this);
		}
		catch(Exception  e){
			e.printStackTrace();
		} 
	}
	//Function used for OnClick functionalities 

	private void initClick() {
		menuLayout.setOnClickListener(this);
		headerActionValue.setOnClickListener(this);

	}
	//Function used for initialization of different resources
	private void init() {
		headerValue = (TextView) findViewById(R.id.textView_header);

		headerActionValue = (TextView) findViewById(R.id.textView_header_action);
		headerBackButton  = (ImageView) findViewById(R.id.menuImage);		
		menuLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		notificationAlertToggleButton = (ToggleButton) findViewById(R.id.notification_alert);

		smsPushLayout = (RelativeLayout) findViewById(R.id.sms_push_layout);
		callPushLayout = (RelativeLayout) findViewById(R.id.call_push_layout);
		callSmsPushLayout = (RelativeLayout) findViewById(R.id.call_sms_push_layout);		

		smsPushImageView = (ImageView) findViewById(R.id.imageview_sms_push);
		callPushImageView = (ImageView) findViewById(R.id.imageview_call_push);
		callSmsPushImageView = (ImageView) findViewById(R.id.imageview_call_sms_push);

		// The toggle stays inert until edit mode turns clicking back on.
		notificationAlertToggleButton.setClickable(false);
	}
	//*****UpdateUI for header text************//
	private void UpdateUI() {
		headerBackButton.setBackgroundResource(R.drawable.back_blue);
		headerValue.setText("Notification Alert");

		// The check in onClick ignores case, so this "EDIT" matches, and the label then alternates
		// between "Save" and "Edit".
		headerActionValue.setText("EDIT");
	}

	//Onclick for header back button, edit/save action and the alert options.
	@Override
	public void onClick(View view) {

		switch(view.getId()){

		case R.id.view_header_button_relative_layout:
			finish();
			break;

		case R.id.notification_alert:
			// Android flips the toggle's state before onClick runs, so isChecked already gives the
			// new value, which is copied into notificationAlert.
			if(notificationAlertToggleButton.isChecked()){
				notificationAlert = true;
				notificationAlertToggleButton.setChecked(true);
			}
			else {
				notificationAlert = false;
				notificationAlertToggleButton.setChecked(false);

			}

			break;

		case R.id.sms_push_layout:	
			selected = 0;
			// selected is 0 for SMS push, 1 for call push and 2 for call+SMS push.
			updateRadioButton(selected);

			break;

		case R.id.call_push_layout:	
			selected = 1;
			updateRadioButton(selected);

			break;

		case R.id.call_sms_push_layout:	
			selected = 2;
			updateRadioButton(selected);

			break;

		case R.id.textView_header_action:

			if(headerActionValue.getText().toString().equalsIgnoreCase("Edit")) {
				headerActionValue.setText("Save");
				smsPushLayout.setOnClickListener(this);
				callPushLayout.setOnClickListener(this);
				callSmsPushLayout.setOnClickListener(this);		

				notificationAlertToggleButton.setClickable(true);
				notificationAlertToggleButton.setOnClickListener(this);
			}
			else {
				headerActionValue.setText("Edit");

				// With their listeners removed, the option layouts ignore taps; the toggle keeps
				// its listener but can no longer be clicked.
				smsPushLayout.setOnClickListener(null);
				callPushLayout.setOnClickListener(null);
				callSmsPushLayout.setOnClickListener(null);

				notificationAlertToggleButton.setClickable(false);
			}

			break;

		}//switch

	}	

	/**
	 * Fills the chosen radio image and blanks the other two; a value outside 0 to 2 changes
	 * nothing.
	 */
	private void updateRadioButton(int value){
		switch(value){

		case 0:
			smsPushImageView.setBackgroundResource(R.drawable.fillradio);
			callPushImageView.setBackgroundResource(R.drawable.blankradio);
			callSmsPushImageView.setBackgroundResource(R.drawable.blankradio);
			break;

		case 1:
			smsPushImageView.setBackgroundResource(R.drawable.blankradio);
			callPushImageView.setBackgroundResource(R.drawable.fillradio);
			callSmsPushImageView.setBackgroundResource(R.drawable.blankradio);
			break;

		case 2:
			smsPushImageView.setBackgroundResource(R.drawable.blankradio);
			callPushImageView.setBackgroundResource(R.drawable.blankradio);
			callSmsPushImageView.setBackgroundResource(R.drawable.fillradio);
			break;

		}
	}

}
