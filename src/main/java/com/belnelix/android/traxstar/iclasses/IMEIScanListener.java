/*
 * Callback that hands an IMEI string to the implementer so it can update its screen.
 */
package com.belnelix.android.traxstar.iclasses;

public interface IMEIScanListener {

	void updateGUIWithIMEI(String imeino);
}
