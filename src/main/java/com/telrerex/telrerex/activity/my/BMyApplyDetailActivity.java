/*
 * Shows one application's details from the extras set by the list screen, and draws a three-stage
 * progress track: sent, checked and confirmed. Each stage is lit in the app's blue when its time
 * extra is non-empty. The cancel button asks for confirmation, then posts uid, job_id and type to
 * the cancel endpoint. On status "1" it sets a result and finishes, which makes the list screen
 * reload.
 */
package com.telrerex.telrerex.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ResultItem;

import java.util.HashMap;
import java.util.Map;

public class BMyApplyDetailActivity extends BBaseActivity implements
		View.OnClickListener {
	private ImageView header, view0, view1, view2;
	private TextView jobName, area, time, line0, line1, time0, time1, time2;
	private TextView word0, word1, word2, checkDetail;
	private RelativeLayout rl0, rl1, rl2;
	private Button cancel;
	private static final String TAG = "BMyApplyDetailActivity";
	private String uid, job_id, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_my_apply_detail);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "我的申请");

		header = (ImageView) findViewById(R.id.apply_detail_head);
		jobName = (TextView) findViewById(R.id.apply_detail_jobname);
		area = (TextView) findViewById(R.id.apply_detail_location);
		time = (TextView) findViewById(R.id.apply_detail_time);
		checkDetail = (TextView) findViewById(R.id.apply_detail_check_detail);
		cancel = (Button) findViewById(R.id.apply_detail_cancel);
		view0 = (ImageView) findViewById(R.id.iv_apply_detail_view0);
		view1 = (ImageView) findViewById(R.id.iv_apply_detail_view1);
		view2 = (ImageView) findViewById(R.id.iv_apply_detail_view2);
		line0 = (TextView) findViewById(R.id.tv_apply_line0);
		line1 = (TextView) findViewById(R.id.tv_apply_line1);
		word0 = (TextView) findViewById(R.id.tv_apply_word0);
		word1 = (TextView) findViewById(R.id.tv_apply_word1);
		word2 = (TextView) findViewById(R.id.tv_apply_word2);
		rl0 = (RelativeLayout) findViewById(R.id.b_apply_rl0);
		rl1 = (RelativeLayout) findViewById(R.id.b_apply_rl1);
		rl2 = (RelativeLayout) findViewById(R.id.b_apply_rl2);
		time0 = (TextView) findViewById(R.id.apply_time_tv0);
		time1 = (TextView) findViewById(R.id.apply_time_tv1);
		time2 = (TextView) findViewById(R.id.apply_time_tv2);

		// Falls back to the lan drawable when no head extra was passed.
		header.setImageResource(getIntent()
				.getIntExtra("head", R.drawable.lan));
		jobName.setText(getIntent().getStringExtra("job_name"));
		area.setText(getIntent().getStringExtra("area"));
		time.setText(getIntent().getStringExtra("send_time"));

		// Each stage is tested on its own, so a later stage lights up whenever its time is set,
		// regardless of the earlier ones. line0 and line1 are coloured along with the second and
		// third stages.
		if (!getIntent().getStringExtra("send_time").equals("")
				&& getIntent().getStringExtra("send_time") != null) {
			view0.setImageResource(R.drawable.selected);
			word0.setTextColor(getResources().getColor(R.color.app_blue));
			rl0.setVisibility(View.VISIBLE);
			time0.setText(getIntent().getStringExtra("send_time"));
		}
		if (!getIntent().getStringExtra("check_time").equals("")
				&& getIntent().getStringExtra("check_time") != null) {
			view1.setImageResource(R.drawable.selected);
			word1.setTextColor(getResources().getColor(R.color.app_blue));
			line0.setBackgroundColor(getResources().getColor(R.color.app_blue));
			rl1.setVisibility(View.VISIBLE);
			time1.setText(getIntent().getStringExtra("check_time"));
		}
		// Once a confirm time exists, the cancel button is hidden, so this screen offers
		// cancelling only before confirmation.
		if (!getIntent().getStringExtra("confirm_time").equals("")
				&& getIntent().getStringExtra("confirm_time") != null) {
			// The third stage uses the wait icon, while the first two use selected.
			view2.setImageResource(R.drawable.wait);
			word2.setTextColor(getResources().getColor(R.color.app_blue));
			line1.setBackgroundColor(getResources().getColor(R.color.app_blue));

			cancel.setVisibility(View.GONE);
			rl2.setVisibility(View.VISIBLE);
			time2.setText(getIntent().getStringExtra("confirm_time"));
		}
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Log.i(TAG, "onclick is start");
		// The negative button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(this).setMessage("确定要取消报名吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelApply();
					}
				}).setNegativeButton("取消", null).show();

	}

	private void cancelApply() {
		String URL = "http://www.jobapp.example/app.php/user/apply_cancel";
		Map<String, String> params = new HashMap<String, String>();
		// The request uses the uid, job_id and type that the list screen put into the intent.
		params.put("uid", getIntent().getStringExtra("uid"));
		params.put("job_id", getIntent().getStringExtra("job_id"));
		params.put("type", getIntent().getStringExtra("type"));
		Log.i(TAG, "params = " + params);
		new VolleyHTTP(this, URL, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {
				Log.i(TAG, "http success is start");
				// A status other than "1" leaves the screen open without showing a message.
				if (result.getString("status").equals("1")) {
					Toast.makeText(BMyApplyDetailActivity.this, "取消申请成功",
							Toast.LENGTH_SHORT).show();
					// The list screen's onActivityResult reloads for any result, so this code
					// value itself is never checked there.
					setResult(0);
					finish();
				}

			}

			@Override
			public void OnError(int what, VolleyError error) {
				Log.i(TAG, "http error is start");

			}
		}, 0, true);

	}
}
