/*
 * Holds one region name and its int id, with a getter and setter each; the id is 0 and the name
 * null until set.
 */
package com.belnelix.android.traxstar.bean;

public class GetRegion {
	
	String arrRegion;
	int arrRegionId;
	
	public String getArrRegion() {
		return arrRegion;
	}
	public void setArrRegion(String arrRegion) {
		this.arrRegion = arrRegion;
	}
	public int getArrRegionId() {
		return arrRegionId;
	}
	public void setArrRegionId(int arrRegionId) {
		this.arrRegionId = arrRegionId;
	}

}
