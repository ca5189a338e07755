/*
 * Holds one int SOS packet duration behind a getter and setter; it is 0 until set, and no range is
 * enforced.
 */
package com.belnelix.android.traxstar.bean;

public class SOSMaxDuartionCheck {

	int deviceSosPacketduration;

	String TAG = SOSMaxDuartionCheck.class.getSimpleName();

	public int getDeviceSosPacketduration() {
		return deviceSosPacketduration;
	}

	public void setDeviceSosPacketduration(int deviceSosPacketduration) {
		this.deviceSosPacketduration = deviceSosPacketduration;
	}
	
	
}
