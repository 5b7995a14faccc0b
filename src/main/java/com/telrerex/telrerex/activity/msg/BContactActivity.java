/*
 * Displays the contact layout; the activity only sets it as its content view and does nothing
 * else.
 */
package com.telrerex.telrerex.activity.msg;

import android.app.Activity;
import android.os.Bundle;

import com.telrerex.telrerex.R;

public class BContactActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_contact);
	}
}
