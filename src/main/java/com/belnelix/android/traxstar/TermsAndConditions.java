/*
 * Displays the terms and conditions layout opened from the sign-up form, with a header titled
 * "Terms & Conditions" and a back button in the header.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * this activity is responsible for showing terms and conditions.
 */

public class TermsAndConditions extends Activity {
	TextView headerValue;
	RelativeLayout backButtonLayout;
	ImageView backbuttonImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_and_conditions);
		headerValue = (TextView) findViewById(R.id.textView_header);
		backButtonLayout = (RelativeLayout) findViewById(R.id.view_header_button_relative_layout);
		backbuttonImageView = (ImageView) findViewById(R.id.menuImage);
		headerValue.setText("Terms & Conditions");
		backbuttonImageView.setBackgroundResource(R.drawable.back_blue);
		backButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing returns to the screen that started this one, such as the sign-up form.
				finish();

			}
		});
	}
}
