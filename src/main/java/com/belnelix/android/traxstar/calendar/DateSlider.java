/*
 * A dialog whose layout comes from the caller and must contain the title text, both pickers and
 * the OK and cancel views under the ids looked up here. The constructor, every date change and
 * every time change all end in onPickersChanged, which rebuilds the one shared mTime from both
 * pickers, clamps it and then calls the subclass's setTitle. OK hands that same Calendar object to
 * the listener before dismissing; cancel only dismisses.
 */
package com.belnelix.android.traxstar.calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belnelix.android.traxstar.R;

import java.util.Calendar;

/**
 * A dialog to pick a date and a time, kept within the optional minimum and maximum. OK passes the
 * chosen time to the listener.
 */
public abstract class DateSlider extends Dialog
{
	public interface OnDateSetListener
	{
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	protected TextView mTitleText;
	private final Calendar mTime, minTime, maxTime;
	private final DatePicker mDatePicker;
	private final TimePicker mTimePicker;

	public DateSlider(Context context, int layoutId, final OnDateSetListener listener, Calendar initialTime,
			Calendar minTime, Calendar maxTime)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		// Cloned so the caller's Calendar is never changed; minTime and maxTime are kept by
		// reference, so later changes to them move the limits.
		mTime = (Calendar) initialTime.clone();
		this.minTime = minTime;
		this.maxTime = maxTime;
		mTitleText = (TextView) findViewById(R.id.dateSliderTitleText);
		mDatePicker = (DatePicker) findViewById(R.id.dateSliderDatePicker);
		mTimePicker = (TimePicker) findViewById(R.id.dateSliderTimePicker);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setHour(mTime.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setMinute(mTime.get(Calendar.MINUTE));
		mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				onPickersChanged();
			}
		});
		mDatePicker.init(mTime.get(Calendar.YEAR), mTime.get(Calendar.MONTH), mTime.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						onPickersChanged();
					}
				});
		findViewById(R.id.dateSliderOkButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onDateSet(DateSlider.this, getTime());
				dismiss();
			}
		});
		findViewById(R.id.dateSliderCancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// Runs setTitle once during construction, before any subclass constructor body, so
		// setTitle must not rely on fields a subclass sets there.
		onPickersChanged();
	}

	/** Takes the time from the pickers, limited to minTime and maxTime when they are given. */
	private void onPickersChanged()
	{
		// The five-field set leaves seconds and milliseconds as they were in initialTime. Example:
		// with minTime today 10:00 and the pickers on today 09:30, mTime becomes 10:00.
		mTime.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
				mTimePicker.getHour(), mTimePicker.getMinute());
		if (minTime != null && mTime.before(minTime))
			mTime.setTimeInMillis(minTime.getTimeInMillis());
		if (maxTime != null && mTime.after(maxTime))
			mTime.setTimeInMillis(maxTime.getTimeInMillis());
		setTitle();
	}

	protected Calendar getTime()
	{
		return mTime;
	}

	/** Called whenever the time changes. */
	protected abstract void setTitle();
}
