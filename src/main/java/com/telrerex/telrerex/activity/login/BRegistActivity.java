/*
 * Registers a job seeker in two steps that share a PersistentCookieStore. The code button posts
 * the phone to send_code and, on status "1", locks itself behind a 120-second countdown. The
 * register button posts phone, code and password to reg_user with the same cookie store and
 * returns to BLoginActivity on success. Both requests use AsyncHttpClient with URL-encoded values
 * and parse a 200 body into a ResultItem through BeanUtils.
 */
package com.telrerex.telrerex.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.utils.BeanUtils;
import com.telrerex.telrerex.utils.ResultItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**B端注册*/
public class BRegistActivity extends BBaseActivity {
	private Button getCode; // 获取验证码
	private EditText phone; // 输入手机号
	private Button regist; // 注册
	
	private EditText code; // 输入验证码
	private EditText password; // 输入密码
	
	private int codeStatus = 0; // 验证码获取状态
	
	/**
	 * Created on each code request and reused by the register request, so both calls share one
	 * cookie store. It stays null until a code has been requested.
	 */
	private PersistentCookieStore myCookieStore;
	
	/**
	 * Kept so onDestroy can cancel the countdown; a new timer replaces it after each successful
	 * code request.
	 */
	private CountDownTimer timer; // 验证码倒计时
	
	private static final String TAG = "BRegistActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.b_activity_regist);
		
		initView();
	}

	private void initView() {
		
		TextView title = (TextView) findViewById(R.id.top_center);
		
		setTitle(title, "注册");
		
		getCode = (Button) findViewById(R.id.regist_getcode_btn);
		phone = (EditText) findViewById(R.id.regist_phone);
		regist = (Button) findViewById(R.id.regist_regist_btn);
		code = (EditText) findViewById(R.id.regist_code);
		password = (EditText) findViewById(R.id.regist_password);
		
		getCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG,"getCode onclick");
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", phone.getText().toString().trim());
				params.put("type", "jober");
				
				AsyncHttpClient client = new AsyncHttpClient();
				myCookieStore = new PersistentCookieStore(BRegistActivity.this);
				client.setCookieStore(myCookieStore);
				Log.i("cookie", myCookieStore.getCookies().toString());
				RequestParams requestParams = new RequestParams();
				try {
					// Each value goes through URLEncoder with UTF-8 before being handed to
					// RequestParams; the checked exception that call declares is why the block
					// sits in a try.
					requestParams.put("phone", URLEncoder.encode(phone.getText().toString().trim(), "utf-8"));
					requestParams.put("type", URLEncoder.encode("jober", "utf-8"));
					Log.i("com.telrerex.telrerex", "AsyncHttpClient");
					String _url = "http://www.jobsite.example/app.php/reg/send_code";
					client.post(_url, requestParams, new AsyncHttpResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, Header[] arg1, byte[] arg2) {
							Log.i(TAG,statusCode+"");
							// Only an HTTP 200 body is parsed; other success codes produce no
							// feedback.
							if (statusCode == 200) {
								Log.v(TAG,"===>"+new String(arg2));
								ResultItem result = BeanUtils.getResultItemByJson(new String(arg2));
								if (result.getString("status").equals("1")) {
									Toast.makeText(BRegistActivity.this, "验证码发送成功，请耐心等待", Toast.LENGTH_SHORT).show();
									// The button stays unclickable until onFinish. Example: with
									// 120000 ms and 1000 ms ticks, the label shows
									// millisUntilFinished/1000, starting near 120 and dropping by
									// one each second.
									getCode.setClickable(false);
									timer = new CountDownTimer(120000, 1000) {
										public void onTick(long millisUntilFinished) {
											getCode.setText(millisUntilFinished/1000 + "秒后重新获取");
										}

										public void onFinish() {
											getCode.setText("获取验证码");
											getCode.setClickable(true);
										}
									}.start();
								} else {
									// A failure with an empty msg shows nothing.
									if (!result.getString("msg").equals("")) {
										Toast.makeText(BRegistActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
						
						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
							Toast.makeText(BRegistActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		
		
		regist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG,"regist onclick");
				AsyncHttpClient client = new AsyncHttpClient();
				// Shares the cookie store from the code request, so any cookies that request
				// received are sent again here.
				client.setCookieStore(myCookieStore);
				RequestParams requestParams = new RequestParams();
				try {
					requestParams.put("phone", URLEncoder.encode(phone.getText().toString().trim(), "utf-8"));
					requestParams.put("type", URLEncoder.encode("jober", "utf-8"));
					requestParams.put("code", URLEncoder.encode(code.getText().toString().trim(), "UTF-8"));
					requestParams.put("password", URLEncoder.encode(password.getText().toString().trim(), "UTF-8"));
					Log.i("com.telrerex.telrerex", "regist-------phone=" + URLEncoder.encode(phone.getText().toString().trim(), "utf-8"));
					Log.i("com.telrerex.telrerex", "regist-------type=" + URLEncoder.encode("jober", "utf-8"));
					Log.i("com.telrerex.telrerex", "regist-------code=" + URLEncoder.encode(code.getText().toString().trim(), "utf-8"));
					Log.i("com.telrerex.telrerex", "regist-------password=***");
					Log.i("com.telrerex.telrerex", "AsyncHttpClient");
					String _url = "http://www.jobsite.example/app.php/reg/reg_user";
					client.post(_url, requestParams, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] arg1, byte[] arg2) {
							Log.i("com.telrerex.telrerex",statusCode+"");
							if (statusCode == 200) {
								Log.v("com.telrerex.telrerex","===>"+new String(arg2));
								ResultItem result = BeanUtils.getResultItemByJson(new String(arg2));
								// The login screen is started and this one finished, so back does
								// not return to the filled form.
								if (result.getString("status").equals("1")) {
									Toast.makeText(BRegistActivity.this, "恭喜你，注册成功", Toast.LENGTH_LONG).show();
									Intent _intent = new Intent(BRegistActivity.this,BLoginActivity.class);
									startActivity(_intent);
									finish();
								} else {
									Toast.makeText(BRegistActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							}
						}
						
						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
							// 无网络等情况下没有响应内容
							if (arg2 != null) {
								Toast.makeText(BRegistActivity.this, new String(arg2), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(BRegistActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer exists only after a successful code request. Cancelling it stops onTick and
		// onFinish from touching the button after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}
}
