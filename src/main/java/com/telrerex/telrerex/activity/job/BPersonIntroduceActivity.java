/*
 * Shows one job seeker's profile, fetched by the "id" intent extra, and lets the user send that
 * person a friend request. onCreate starts the profile request in initData before initView binds
 * the views, and the success callback fills the seven TextViews from the first item of the
 * response's "data" list. The add-friend button opens a confirmation dialog whose confirm button
 * calls addFriend. addFriend posts the current user's "uid" from SharedPreferencesUtils together
 * with the same intent "id". Both requests report any Volley error with the same network toast.
 */
package com.telrerex.telrerex.activity.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BPersonIntroduceActivity extends Activity {

	public static final String TAG = "BPersonIntroduceActivity";

	/**
	 * Created in initData and read only by addFriend, so it must be set before the confirmation
	 * dialog can trigger a request.
	 */
	private SharedPreferencesUtils sp;
	/**
	 * Written only in the profile success callback and copied straight into the matching
	 * TextViews.
	 */
	private String fullName, sex, sign, jobIntension, introduce, school,
			height;
	private TextView nameTV, sexTV, signTV, intentTV, introduceTV, tallTV,
			schoolTV;
	private Button cancel, addFriend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_person_introduce);
		// The request starts before the views are looked up, and its callback writes into the
		// TextViews assigned in initView, so it relies on initView having run by the time the
		// response is delivered.
		initData();
		initView();
	}

	private void initData() {
		sp = new SharedPreferencesUtils(this);
		String URL = "http://www.qupinwang.net/app.php/joberFulljob/look_info";
		Map<String, String> params = new HashMap<String, String>();
		// The same "id" extra is sent as "friend_id" in addFriend, so both requests refer to the
		// same person.
		params.put("jober_id", getIntent().getStringExtra("id"));
		new VolleyHTTP(this, URL, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {
				Log.i(TAG, result.toString());
				// Any status other than "1" leaves the fields and views unchanged and shows no
				// message.
				if (result.getString("status").equals("1")) {
					// Only the first entry of "data" is read; any further entries are ignored.
					List<ResultItem> resultItems = result.getItems("data");
					fullName = resultItems.get(0).getString(
							"full_name");// 用户名
					sex = resultItems.get(0).getString("sex");// 性别
					height = resultItems.get(0).getString(
							"height");
					jobIntension = resultItems.get(0).getString(
							"job_intension");// 工作意向
					school = resultItems.get(0).getString(
							"school");// 学校
					introduce = resultItems.get(0).getString(
							"introduce");// 个人介绍
					sign = resultItems.get(0).getString("sign");// 个性签名

					nameTV.setText(fullName);
					sexTV.setText(sex);
					tallTV.setText(height);
					signTV.setText(sign);
					intentTV.setText(jobIntension);
					introduceTV.setText(introduce);
					schoolTV.setText(school);
				}
			}

			@Override
			public void OnError(int what, VolleyError error) {
				// Every Volley error gets this one toast, so a server error and a lost connection
				// look the same to the user.
				Toast.makeText(BPersonIntroduceActivity.this,
						R.string.network_isnot_available, Toast.LENGTH_LONG).show();
			}
		}, 0, true);
	}

	private void initView() {
		nameTV = (TextView) findViewById(R.id.person_introduce_full_name);
		sexTV = (TextView) findViewById(R.id.person_introduce_sex);
		tallTV = (TextView) findViewById(R.id.person_introduce_tall);
		signTV = (TextView) findViewById(R.id.person_introduce_sign);
		intentTV = (TextView) findViewById(R.id.person_introduce_intent);
		introduceTV = (TextView) findViewById(R.id.person_introduce_introduce);
		schoolTV = (TextView) findViewById(R.id.person_introduce_school);
		cancel = (Button) findViewById(R.id.person_introduce_cancel);
		addFriend = (Button) findViewById(R.id.person_introduce_addfriend);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BPersonIntroduceActivity.this.finish();
			}
		});
		addFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(
						BPersonIntroduceActivity.this).create();
				dialog.setMessage("你确定要添加对方为好友吗？");
				// Confirming runs addFriend; the cancel button's listener is empty, so it only
				// closes the dialog.
				dialog.setButton2("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						addFriend();
					}
				});
				dialog.setButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Not referenced here; being public with a single View parameter, it matches the signature an
	 * android:onClick layout attribute needs.
	 */
	public void back(View v) {
		this.finish();
	}

	private void addFriend() {
		String url = "http://www.qupinwang.net/app.php/joberMsg/friend";
		Map<String, String> params = new HashMap<String, String>();
		// The uid is read when the request is sent, so the request goes out as whichever user is
		// stored at that moment.
		params.put("uid", sp.ReadPreferences("uid"));
		params.put("friend_id", getIntent().getStringExtra("id"));
		Log.i(TAG,"add Friend params :"+params);

		new VolleyHTTP(this, url, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {
				// Status "1" means the request was sent; any other status shows the server's "msg"
				// text unchanged.
				if (result.getString("status").equals("1")) {
					Toast.makeText(BPersonIntroduceActivity.this, "已发送添加好友请求",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(BPersonIntroduceActivity.this, result.getString("msg"),
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void OnError(int what, VolleyError error) {
				Toast.makeText(BPersonIntroduceActivity.this,
						R.string.network_isnot_available, Toast.LENGTH_LONG).show();
			}
		}, 0, true);

	}
}
