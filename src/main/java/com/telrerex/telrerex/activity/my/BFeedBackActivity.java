/*
 * Collects free-text feedback and posts it with the stored uid and the fixed type "jober". The
 * button handler blocks empty input and otherwise calls submitContent, whose callback turns the
 * server status into a toast.
 */
package com.telrerex.telrerex.activity.my;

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

public class BFeedBackActivity extends BBaseActivity {
	private EditText content;
	private SharedPreferencesUtils sp;
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_feed_back);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "意见反馈");
		sp = new SharedPreferencesUtils(this);
		content = (EditText) findViewById(R.id.feedback_content);
		submit = (Button) findViewById(R.id.feedback_submit);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty field is rejected. Whitespace-only text passes this check
				// and is then trimmed to an empty string by submitContent before sending.
				if (content.getText().toString().equals("")) {
					Toast.makeText(BFeedBackActivity.this, "输入一些类容吧", Toast.LENGTH_SHORT).show();
				} else {
					submitContent();
				}

			}
		});
	}

	private void submitContent() {
		String URL = "http://www.jobapp.example/app.php/user/feedback";
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "jober");
		params.put("uid", sp.ReadPreferences("uid"));
		params.put("content", content.getText().toString().trim());
		new VolleyHTTP(this, URL, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {
				// Status "1" confirms receipt and "0" shows the server-supplied msg. Any other
				// status gives no feedback, and the text is never cleared from the field.
				if (result.getString("status").equals("1")) {
					Toast.makeText(BFeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				} else if (result.getString("status").equals("0")) {
					String msg = result.getString("msg");
					Toast.makeText(BFeedBackActivity.this, msg, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void OnError(int what, VolleyError error) {
				// Every Volley failure is reported with the same network-unavailable string
				// resource, whatever its cause.
				Toast.makeText(BFeedBackActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			}
		}, 0, true);
	}
}
