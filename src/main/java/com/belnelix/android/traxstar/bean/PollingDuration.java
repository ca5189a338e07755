/*
 * Holds four int polling values, each read and written through its own getter and setter with no
 * range checks; each is 0 until set.
 */
package com.belnelix.android.traxstar.bean;

public class PollingDuration {

	/**
	 * Fields have package access, so code in this package can bypass the setters.
	 */
	int sos_polling,hbt_polling,otf_polling,lt_polling;

	
	public int getSos_polling() {
		return sos_polling;
	}

	public void setSos_polling(int sos_polling) {
		this.sos_polling = sos_polling;
	}

	public int getHbt_polling() {
		return hbt_polling;
	}

	public void setHbt_polling(int hbt_polling) {
		this.hbt_polling = hbt_polling;
	}

	public int getOtf_polling() {
		return otf_polling;
	}

	public void setOtf_polling(int otf_polling) {
		this.otf_polling = otf_polling;
	}

	public int getLt_polling() {
		return lt_polling;
	}

	public void setLt_polling(int lt_polling) {
		this.lt_polling = lt_polling;
	}

	
}
