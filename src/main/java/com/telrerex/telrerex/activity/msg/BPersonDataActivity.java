/*
 * Shows the person-data layout; the activity only inflates it as its content view on creation.
 */
package com.telrerex.telrerex.activity.msg;

import android.app.Activity;
import android.os.Bundle;

import com.telrerex.telrerex.R;

public class BPersonDataActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_person_data);
	}
}
