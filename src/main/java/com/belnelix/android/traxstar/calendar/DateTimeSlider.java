/*
 * Uses DateSlider with the date-and-time layout, passing the listener, start calendar and optional
 * bounds, and shows a fixed title.
 */
package com.belnelix.android.traxstar.calendar;

import android.content.Context;

import com.belnelix.android.traxstar.R;

import java.util.Calendar;

public class DateTimeSlider extends DateSlider
{
	public DateTimeSlider(Context context, OnDateSetListener l, Calendar calendar)
	{
		// Passes null for both bounds.
		this(context, l, calendar, null, null);
	}

	public DateTimeSlider(Context context, OnDateSetListener l, Calendar calendar, Calendar minDate, Calendar maxDate)
	{
		super(context, R.layout.calendar_datetime_slider, l, calendar, minDate, maxDate);
	}

	@Override
	protected void setTitle()
	{
		// Skips when there is no title view; the text never depends on the selected time.
		if (mTitleText != null)
		{
			int minute = (getTime().get(Calendar.MINUTE) / TimeLabeler.MINUTEINTERVAL) * TimeLabeler.MINUTEINTERVAL;
			mTitleText.setText("Select Date & Time");
		}
	}

}
