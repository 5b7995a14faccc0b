/*
 * Displays the conversation layout and adds no behaviour beyond setting it as the content view.
 */
package com.telrerex.telrerex.activity.msg;

import android.app.Activity;
import android.os.Bundle;

import com.telrerex.telrerex.R;

public class BConversationActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_conversation);
	}
}
