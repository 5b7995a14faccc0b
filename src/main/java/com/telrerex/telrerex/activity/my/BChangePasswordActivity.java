/*
 * Lets the signed-in user change their password. The submit button first runs checkPassword, and
 * only when that passes does it send the old password, the new one and its repeat to the server,
 * together with the stored uid and a fixed type. The reply's status field decides the outcome: "1"
 * shows a success toast and opens the login screen, and "0" shows the server's msg. A Volley
 * failure shows a generic error toast.
 */
package com.telrerex.telrerex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.activity.login.BLoginActivity;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class BChangePasswordActivity extends BBaseActivity {

	private EditText oldPasswordET;
	private EditText newPasswordET;
	private EditText newPasswordAgainET;
	private String oldPassword;
	private String newPassword;
	private SharedPreferencesUtils sp;
	private Button submit;
	public static final String TAG = "BChangePasswordActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_change_password);
		initView();
	}
	
	
	private void initView() {
		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "修改密码");
		oldPasswordET = (EditText) findViewById(R.id.change_password_old_password);
		newPasswordET = (EditText) findViewById(R.id.change_password_new_password);
		newPasswordAgainET = (EditText) findViewById(R.id.change_password_new_password_again);
		submit = (Button) findViewById(R.id.change_password_submit);
		sp = new SharedPreferencesUtils(this);
		
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is sent unless all three checks in checkPassword pass. On failure the
				// user sees only the toasts that checkPassword raised.
				if (checkPassword()) {
					String URL = "http://www.jobapp.example/app.php/user/edit_pwd";
					Map<String, String> params = new HashMap<String, String>();
					// The uid is read from shared preferences each time the button is tapped, and
					// the request carries whatever ReadPreferences returns for it.
					params.put("uid", sp.ReadPreferences("uid"));
					params.put("base_pwd", oldPasswordET.getText().toString().trim());
					params.put("new_pwd", newPasswordET.getText().toString().trim());
					params.put("re_pwd", newPasswordAgainET.getText().toString().trim());
					params.put("type", "jober");
					// passwords are left out of the log
					Log.i(TAG, "uid = " + params.get("uid") + ", type = " + params.get("type"));
					new VolleyHTTP(BChangePasswordActivity.this, URL, params, new RequestCallBack() {
						
						@Override
						public void OnSeccess(int what, ResultItem result) {
							Log.i(TAG, result.toString());
							if (result.getString("status").equals("1")) {
								Toast.makeText(BChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
								// The login screen is opened on success, but this activity is not
								// finished here, so it stays on the back stack.
								Intent _intent = new Intent(BChangePasswordActivity.this, BLoginActivity.class);
								startActivity(_intent);
							} 
							// A status other than "1" or "0" matches neither check, so the user
							// sees nothing.
							if (result.getString("status").equals("0")) {
								String _msg = result.getString("msg");
								Toast.makeText(BChangePasswordActivity.this, _msg, Toast.LENGTH_SHORT).show();
							}
							
						}
						
						@Override
						public void OnError(int what, VolleyError error) {
							Log.i(TAG, "onError");
							Toast.makeText(BChangePasswordActivity.this, "遇到了未知错误", Toast.LENGTH_SHORT).show();
						}
					}, 0, true);
				}	
				
			}
		});
		
	}
	
	/*
	 * 检查密码输入是否有效
	 */
	private boolean checkPassword() {
		// Each failing rule shows its own toast, so several can appear at once. For example, an
		// empty new password with "abc" in the repeat field raises both the empty-new-password and
		// the mismatch messages.
		boolean isOK = false;
		if (oldPasswordET.getText().toString().trim().equals("")) {
			Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
		}
		if (newPasswordET.getText().toString().trim().equals("")) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
		}
		
		// This match test compares the raw text, while the emptiness tests trim it. So "abc " and
		// "abc" count as different here, even though both are trimmed before sending.
		if (!newPasswordET.getText().toString().equals(newPasswordAgainET.getText().toString())) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		}
		// The result re-runs the three tests instead of recording them as they were checked, and
		// all three must hold for true.
		if (!oldPasswordET.getText().toString().trim().equals("") && !newPasswordET.getText().toString().trim().equals("")
				&& newPasswordET.getText().toString().equals(newPasswordAgainET.getText().toString())) {
			isOK = true;
		} 
		return isOK;
		
	}

}
