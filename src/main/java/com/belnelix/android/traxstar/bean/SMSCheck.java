package com.belnelix.android.traxstar.bean;

import com.belnelix.android.traxstar.utils.Utils;

/**
 * SMSCheck bean class for getting SMS condition whether SMS is send or not
 *
 */
public class SMSCheck 
{
	boolean isDelivered;
	boolean isSend;
	
	String TAG = SMSCheck.class.getSimpleName();
	
	public boolean isDelivered() {
		return isDelivered;
	}
	public void setDelivered(boolean isDelivered) {
		this.isDelivered = isDelivered;
	}
	/**
	 * Both isSend and setSend log through Utils.showLogs on every call, so polling this getter
	 * adds a log line each time.
	 */
	public boolean isSend() {
		Utils.showLogs(TAG,"isSend-------"+isSend);
		return isSend;
	}
	public void setSend(boolean isSend) {
		Utils.showLogs(TAG,"isSend set-------"+isSend);
		this.isSend = isSend;
	}
	
}
