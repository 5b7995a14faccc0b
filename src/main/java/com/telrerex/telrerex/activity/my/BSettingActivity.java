/*
 * Settings screen with three rows and a logout button, all routed through one click listener type
 * that switches on the clicked view's id. Two rows open further screens, and the version row only
 * shows a fixed toast. The logout button signs out of the chat service and returns to the login
 * screen.
 */
package com.telrerex.telrerex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.activity.login.BLoginActivity;

/**
 * 设置
 */
public class BSettingActivity extends BBaseActivity {

	private RelativeLayout rlSetMsg, rlAbout, rlVersion;
	private Button exitLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_setting);

		initView();
	}

	private void initView() {

		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "设置");

		rlSetMsg = (RelativeLayout) findViewById(R.id.setting_rl1);
		rlAbout = (RelativeLayout) findViewById(R.id.setting_rl2);
		rlVersion = (RelativeLayout) findViewById(R.id.setting_rl3);
		exitLogin = (Button) findViewById(R.id.exit_login);

		rlSetMsg.setOnClickListener(new SetMSGOnClickListener());
		exitLogin.setOnClickListener(new SetMSGOnClickListener());
		rlAbout.setOnClickListener(new SetMSGOnClickListener());
		rlVersion.setOnClickListener(new SetMSGOnClickListener());
	}

	/**
	 * Each of the four views gets its own instance; the class holds no fields, so every instance
	 * behaves the same.
	 */
	public class SetMSGOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_rl1:

				Intent intent = new Intent(BSettingActivity.this,
						BSettingMSGActivity.class);
				startActivity(intent);
				break;
			case R.id.setting_rl2:
				startActivity(new Intent(BSettingActivity.this,
						BAboutUsActivity.class));
				break;
			case R.id.setting_rl3:
				// Shows a fixed "already the latest version" message; no version check is made
				// here.
				Toast.makeText(BSettingActivity.this, "当前已经是最新版本",
						Toast.LENGTH_SHORT).show();
				break;
			case R.id.exit_login:
				// The callback's three methods only write to the log, so the result of logout does
				// not change what happens next.
				EMChatManager.getInstance().logout(new EMCallBack() {

					@Override
					public void onSuccess() {
						Log.i("logout", "success");
					}

					@Override
					public void onProgress(int arg0, String arg1) {
						Log.i("logout", "onProgress");
					}

					@Override
					public void onError(int arg0, String arg1) {
						Log.i("logout", "onError  arg1="+arg1);
					}
				});
				
				// 退出登录
				Intent i = new Intent(BSettingActivity.this,
						BLoginActivity.class);
				// The login screen is opened right after logout is requested, without waiting for
				// onSuccess or onError. Finishing this activity removes the settings screen from
				// the back stack.
				startActivity(i);
				BSettingActivity.this.finish();

				break;
			default:
				break;
			}
		}
	}

}
