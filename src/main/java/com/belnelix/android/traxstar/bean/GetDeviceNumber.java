/*
 * Holds two strings, dev_number and dev_cc, with one getter and setter each; both are null until
 * set.
 */
package com.belnelix.android.traxstar.bean;

public class GetDeviceNumber {

	String dev_number,dev_cc;

	public String getDev_number() {
		return dev_number;
	}

	public void setDev_number(String dev_number) {
		this.dev_number = dev_number;
	}

	public String getDev_cc() {
		return dev_cc;
	}

	public void setDev_cc(String dev_cc) {
		this.dev_cc = dev_cc;
	}

}
