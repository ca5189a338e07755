/*
 * Holds a region and an operator, each as a name string and an int id, through plain getters and
 * setters with no checks. Ids are 0 and names null until set.
 */
package com.belnelix.android.traxstar.bean;

public class GetOperator {
	
	/**
	 * Fields have package access, so code in this package can bypass the setters.
	 */
	String arrRegion,arrOperator;
	int arrRegionId,arrOperatorId;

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

	public String getArrOperator() {
		return arrOperator;
	}

	public void setArrOperator(String arrOperator) {
		this.arrOperator = arrOperator;
	}

	public int getArrOperatorId() {
		return arrOperatorId;
	}

	public void setArrOperatorId(int arrOperatorId) {
		this.arrOperatorId = arrOperatorId;
	}
	
}
