/*
 * Shows a static Contact Us page with a header whose back control goes to LoginActivity. onCreate
 * binds the views, sets the header title and back icon, and registers the click listeners, all
 * inside one try whose errors are only printed.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelix.android.traxstar.utils.Utils;

public class ContactUsScreen extends Activity implements View.OnClickListener,View.OnTouchListener{
	public static final String TAG = ContactUsScreen.class.getSimpleName();
	TextView headerValue,headerActionValue;
	RelativeLayout menuLayout;
	ImageView menuImage;
	TextView tv_web_link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			// Set before the content view so the keyboard stays hidden when the screen opens.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_contact__us);
			init();
			UpdateUI();
			initClick();
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	private void UpdateUI() {
		headerValue.setText("Contact Us");
		headerActionValue.setVisibility(View.GONE);
		menuImage.setBackgroundResource(R.drawable.back_blue);
	}

	private void initClick() {
		menuLayout.setOnClickListener(this);
		tv_web_link.setOnClickListener(this);

	}
	private void init(){
		headerValue = (TextView)findViewById(R.id.textView_header);
		menuLayout  = (RelativeLayout)findViewById(R.id.view_header_button_relative_layout);
		menuImage = (ImageView)findViewById(R.id.menuImage);
		headerActionValue = (TextView)findViewById(R.id.textView_header_action);
		tv_web_link = (TextView) findViewById(R.id.tv_web_link);
		tv_web_link.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		if(v ==menuLayout){
			Intent intent = new Intent(ContactUsScreen.this,LoginActivity.class);
			// If LoginActivity is already in the task, CLEAR_TOP closes the activities above it,
			// this one included, and brings it forward instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			startActivity(intent);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Utils.hideKeyboard(ContactUsScreen.this);
		// Returning false leaves the touch unconsumed, so the touched view still handles it after
		// the keyboard is hidden.
		return false;
	}
}
