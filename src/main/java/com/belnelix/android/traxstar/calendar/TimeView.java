/*
 * Contract for a view holding a time segment's text, start and end, plus an out-of-bounds flag.
 */
package com.belnelix.android.traxstar.calendar;

public interface TimeView {
	public void setVals(TimeObject mTimeObject);
	public void setVals(TimeView o);
	public String getTimeText();
	public long getStartTime();
	public long getEndTime();
	public boolean isOutOfBounds();
	public void setOutOfBounds(boolean outOfBounds);
}
