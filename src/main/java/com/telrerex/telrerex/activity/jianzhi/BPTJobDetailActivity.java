/*
 * Shows the part-time job detail layout when created, with no data binding, state or input
 * handling of its own.
 */
package com.telrerex.telrerex.activity.jianzhi;

import android.app.Activity;
import android.os.Bundle;

import com.telrerex.telrerex.R;

/**
 * 兼职详情
 */
public class BPTJobDetailActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_tpjob_detail);
	}
}
