/*
 * Gives the title-bar screens a shared back handler and a helper that writes the bar's title text.
 */
package com.telrerex.telrerex.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the screens with a title bar: the bar's back button calls back through
 * android:onClick="back".
 */
public class BBaseActivity extends Activity {

	//返回 按钮
	public void back(View view) {
		finish();
	}

	// 设置标题
	public void setTitle(TextView title, String titleStr) {
		// Overloads Activity.setTitle(CharSequence) and writes only the given TextView, so the
		// window title is left unchanged.
		title.setText(titleStr);
	}
}
