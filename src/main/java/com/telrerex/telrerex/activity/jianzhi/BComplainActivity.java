/*
 * Shows the complaint screen layout when created, and holds no state, handlers or data of its own.
 */
package com.telrerex.telrerex.activity.jianzhi;

import android.app.Activity;
import android.os.Bundle;

import com.telrerex.telrerex.R;

/**
 * 投诉
 */
public class BComplainActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_complain);
	}
}
