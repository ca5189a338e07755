/*
 * Callback pair for positive and negative choices; the int argument lets one listener tell callers
 * apart.
 */
package com.belnelix.android.traxstar.iclasses;

public interface AlertClickListner {

	void onPositveClick(int from);

	void onNegativeClick(int from);
}
