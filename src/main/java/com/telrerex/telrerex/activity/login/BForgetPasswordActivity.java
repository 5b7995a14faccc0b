/*
 * Handles the first step of password recovery for a "jober" account. The get-code button posts the
 * phone number to request an SMS code, and the next button posts the phone number and the typed
 * code for checking. Both requests use the PersistentCookieStore kept in myCookieStore, so the
 * check request carries the cookies the code request received. A successful send disables the
 * get-code button and counts down 120 seconds on its label. A successful check opens
 * BForgetNextActivity with the trimmed phone number in the "phone" extra, and onDestroy cancels
 * the countdown.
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

/**
 * 忘记密码第一步的实现界面，实现验证码的发送，接收，及检验功能
 *
 */
public class BForgetPasswordActivity extends BBaseActivity {

    public static final String TAG = "BForgetPasswordActivity";

    /**
     * 获取验证码按钮，及下一步按钮
     */
    private Button getCode, next;
    /**
     * 电话和验证码填写框
     */
    private EditText phone, code;
    /**
     * 持久化管理Cookie
     */
    private PersistentCookieStore myCookieStore;
    /**
     * 验证码倒计时
     */
    private CountDownTimer timer;

    /**
     * Activity声明周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_activity_forget_password);
        initView();
    }

    /**
     * 初始化控件，并为每一个按钮设置监听器
     */
    private void initView() {
    	TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "忘记密码");
        getCode = (Button) findViewById(R.id.bf_getcode_btn);
        phone = (EditText) findViewById(R.id.bf_phone_et);
        code = (EditText) findViewById(R.id.bf_code_et);
        next = (Button) findViewById(R.id.bf_next_btn);

        getCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone.getText().toString().trim());
                params.put("type", "jober");

                // Each tap creates a new client and a new PersistentCookieStore; the store is kept
                // in myCookieStore so the next button's client reuses it, which means the code
                // check expects get-code to have been tapped first in this activity.
                AsyncHttpClient client = new AsyncHttpClient();
                //返回一个保存在SharedPreference里面的Cookie
                myCookieStore = new PersistentCookieStore(BForgetPasswordActivity.this);
                //设置Cookie到HttpClient中
                client.setCookieStore(myCookieStore);
                RequestParams requestParams = new RequestParams();
                try {
                    // URLEncoder.encode declares UnsupportedEncodingException, so the whole
                    // request sits inside the try block; if it were thrown, the catch only prints
                    // the stack trace and no request is sent.
                    requestParams.put("phone", URLEncoder.encode(phone.getText().toString().trim(), "utf-8"));
                    requestParams.put("type", URLEncoder.encode("jober", "utf-8"));
                    Log.i(TAG, "AsyncHttpClient");
                    String url = "http://www.qupinwang.net/app.php/getback/send_code";
                    client.post(url, requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] arg1, byte[] arg2) {

                            // The body bytes are turned into a String with the platform default
                            // charset and parsed before the HTTP status code is looked at.
                            ResultItem result = BeanUtils.getResultItemByJson(new String(arg2));

                            // Status "1" shows the success toast, but the countdown starts only if
                            // the HTTP status is also 200; any other status shows the server's
                            // "msg" and leaves the button clickable.
                            if (result.getString("status").equals("1")) {
                                Toast.makeText(BForgetPasswordActivity.this, "验证码发送成功，请耐心等待", Toast.LENGTH_SHORT).show();
                                Log.i(TAG, "" + statusCode);
                                if (statusCode == 200) {
                                    Log.v(TAG, "===>" + new String(arg2));

                                    //开始验证码倒计时，120秒
                                    getCode.setClickable(false);
                                    // Runs 120 * 1000 ms in ticks of 1000 ms; clicks were disabled
                                    // just above, so a second code request cannot be made while it
                                    // runs.
                                    timer = new CountDownTimer(120 * 1000, 1 * 1000) {

                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Integer division floors the remaining time, for
                                            // example 119400 ms shows as 119.
                                            getCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
                                        }

                                        @Override
                                        public void onFinish() {
                                            getCode.setText("获取验证码");
                                            // This is the only place the button becomes clickable
                                            // again after a successful send.
                                            getCode.setClickable(true);
                                        }
                                    };
                                    //启动计时器
                                    timer.start();
                                }
                            } else {
                                Toast.makeText(BForgetPasswordActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1,
                                              byte[] arg2, Throwable arg3) {
                            // Any failed request, whatever its HTTP code, shows the generic
                            // network toast; the button stays clickable because no countdown was
                            // started.
                            Toast.makeText(BForgetPasswordActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * 检验用户输入的验证码是否正确
         */
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AsyncHttpClient client = new AsyncHttpClient();
                // Reuses the store from the last get-code tap, so the check request is sent with
                // the cookies the code request received.
                client.setCookieStore(myCookieStore);
                RequestParams requestParams = new RequestParams();
                try {
                    requestParams.put("phone", URLEncoder.encode(phone.getText().toString().trim(), "utf-8"));
                    // The phone number is read from the field again, so changing it after
                    // requesting a code sends the new number with the code.
                    requestParams.put("sms_code", URLEncoder.encode(code.getText().toString().trim(), "UTF-8"));
                    String url = "http://www.qupinwang.net/app.php/getback/check_code";
                    client.post(url, requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] arg1, byte[] arg2) {
                            Log.i(TAG, "" + statusCode);
                            // Only an HTTP 200 response is inspected; any other success code
                            // produces no message.
                            if (statusCode == 200) {
                                Log.v(TAG, "===>" + new String(arg2));
                                ResultItem response = BeanUtils.getResultItemByJson(new String(arg2));
                                Log.v(TAG, "===>response = " + response.toString());
                                // Status "1" passes the trimmed phone number on, "0" shows the
                                // server's "msg", and any other value shows nothing.
                                if (response.getString("status").equals("1")) {
                                    //跳转到下一个界面
                                    Intent intent = new Intent(BForgetPasswordActivity.this, BForgetNextActivity.class);
                                    // BForgetNextActivity reads this extra and sends it as "phone"
                                    // along with the new password.
                                    intent.putExtra("phone", phone.getText().toString().trim());
                                    startActivity(intent);
                                }
                                if (response.getString("status").equals("0")) {
                                    Toast.makeText(BForgetPasswordActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1,
                                              byte[] arg2, Throwable arg3) {
                            Toast.makeText(BForgetPasswordActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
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
        // timer stays null until a code has been sent successfully; cancelling it keeps onTick and
        // onFinish from touching the button after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

}
