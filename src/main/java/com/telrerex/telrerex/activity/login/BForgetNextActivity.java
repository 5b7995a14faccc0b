/*
 * Takes a new password twice and checks the pair on the device. It then posts the password with
 * the phone number that BForgetPasswordActivity placed in the "phone" extra after its code check
 * passed. A success status opens BLoginActivity, and any other status shows the server's "msg".
 */
package com.telrerex.telrerex.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码中下一页的界面，在这里已经收到了从验证码跳转过来传递的电话信息
 * 再一次操作之后跳转到登录界面中
 */
public class BForgetNextActivity extends BBaseActivity {

	/**
	 * 新密码，及检验密码
	 */
	private EditText passwordET, passwordAgainET;
	private Button submit;
	/**
	 * 存储和读取Editor类，方便管理SharedPreference
	 */
	private SharedPreferencesUtils sp;

	/**
	 * Activity声明周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_forget_next);
		initView();
	}

	/**
	 * 初始化界面控件，设置监听器
	 */
	private void initView() {
		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "忘记密码");
		sp = new SharedPreferencesUtils(this);
		passwordET = (EditText) findViewById(R.id.next_password_et);
		passwordAgainET = (EditText) findViewById(R.id.next_password_again_et);
		submit = (Button) findViewById(R.id.next_submit_btn);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks are independent, so both toasts can appear on one tap. For example,
				// empty and empty shows only the empty warning, because "" equals "", and nothing
				// is submitted.
				if (passwordET.getText().toString().trim().equals("")) {
					Toast.makeText(BForgetNextActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				}if (!passwordAgainET.getText().toString().trim().equals(passwordET.getText().toString().trim())) {
					Toast.makeText(BForgetNextActivity.this, "两次输入的密码不同", Toast.LENGTH_SHORT)
							.show();
				}
				// Repeats both checks so the request goes out only when the trimmed password is
				// non-empty and both trimmed fields match. For example, "abc " and "abc" pass and
				// are submitted.
				if (!passwordET.getText().toString().trim().equals("") && passwordAgainET.getText().toString().trim().equals(passwordET.getText().toString().trim())) {
					submitPassword();
				}
			}
		});

	}

	/**
	 * 通过VolleyHTTP提交新密码
	 */
	private void submitPassword() {
		String URL = "http://www.qupinwang.net/app.php/getback/get_password";
		Map<String, String> params = new HashMap<String, String>();
		// 在这里接收上一级页面传递的电话数据
		params.put("phone", getIntent().getStringExtra("phone"));
		// "type" is fixed to "jober", the same value BForgetPasswordActivity sends when it
		// requests the code.
		params.put("type", "jober");
		params.put("password", passwordET.getText().toString().trim());
		// Both copies are sent to the server, even though they were already compared before this
		// method was called.
		params.put("repwd", passwordAgainET.getText().toString().trim());
		new VolleyHTTP(this, URL, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {
				if (result.getString("status").equals("1")) {
					Toast.makeText(BForgetNextActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					// This activity is not finished before the login screen is started.
					Intent intent = new Intent(BForgetNextActivity.this,
							BLoginActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(BForgetNextActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void OnError(int what, VolleyError error) {
				// Any Volley error shows the same network toast and leaves the typed passwords in
				// place.
				Toast.makeText(BForgetNextActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			}
		}, 0, true);

	}
}
