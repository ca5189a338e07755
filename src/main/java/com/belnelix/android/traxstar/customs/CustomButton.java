/*
 * Subclasses Button without adding behaviour; each constructor passes its arguments straight to
 * Button's, so it works from code and from XML layouts.
 */
package com.belnelix.android.traxstar.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button {

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
