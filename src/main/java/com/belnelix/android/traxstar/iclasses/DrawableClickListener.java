package com.belnelix.android.traxstar.iclasses;

/**
 * Reports which of four drawable positions (top, bottom, left, right) was clicked.
 */
public interface DrawableClickListener {
	/**
	 * indicates the position of the drawable that was clicked
	 */
	public static enum DrawablePosition {
		TOP, BOTTOM, LEFT, RIGHT
	};

	/**
	 * Called when a drawable is clicked
	 * 
	 * @param target position of the clicked drawable
	 */
	void onClick(DrawablePosition target);
}
