/*
 * Shows the flash layout as this activity's whole screen and does nothing else.
 */
package com.dramenex.main.flash;

import android.app.Activity;
import android.os.Bundle;

import com.dramenex.main.R;

public class Flash extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash);
	}
}
