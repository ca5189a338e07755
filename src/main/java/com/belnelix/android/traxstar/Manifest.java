package com.belnelix.android.traxstar;

/* Custom permission names declared by the app.
 */
public final class Manifest {
	/**
	 * Permission name the app defines for C2D messages.
	 */
	public static final class permission {
		public static final String C2D_MESSAGE = "com.belnelix.android.traxstar.permission.C2D_MESSAGE";
}
}
