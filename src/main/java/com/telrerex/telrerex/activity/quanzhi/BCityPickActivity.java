/*
 * Shows the city-picking screen by inflating its layout, with no further logic in the activity
 * itself.
 */
package com.telrerex.telrerex.activity.quanzhi;

import android.app.Activity;
import android.os.Bundle;

import com.telrerex.telrerex.R;

public class BCityPickActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_city_pick);

	}

}
