/*
 * Inflates the history map view layout and does nothing else; no views are bound or given
 * listeners.
 */
package com.belnelix.android.traxstar;

import android.app.Activity;
import android.os.Bundle;

public class Test extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_map_view);
		
	}

}
