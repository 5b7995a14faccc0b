/*
 * Lists the user's job applications. initData requests them by uid, and on reply turns each record
 * into a map that it appends to the shared data list, which the SimpleAdapter built in initView
 * displays. Tapping a row copies that record's fields into an intent and starts the detail screen
 * for a result. When the detail screen returns, the list is cleared and fetched again, so a
 * cancellation made there shows up here.
 */
package com.telrerex.telrerex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMyApplicationActivity extends BBaseActivity {

	private ListView listView;
	/**
	 * Backing list shared by the adapter, the row click handler and the network callback. It is
	 * filled only in the callback and emptied only in onActivityResult.
	 */
	private List<Map<String, Object>> data;
	private SimpleAdapter mySimpleAdapter;
	/**
	 * Row icons, assigned by record position and cycling through these four drawables.
	 */
	private int[] heads = new int[] { R.drawable.huang, R.drawable.lv,
			R.drawable.lan, R.drawable.hong };
	private SharedPreferencesUtils sp;
	private static final String TAG = "BMyApplicationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_my_application);
		// initData is called before initView creates data and mySimpleAdapter, so its success
		// callback relies on arriving after initView has run.
		initData();
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "我的申请");
		listView = (ListView) findViewById(R.id.my_apply_list);

		data = new ArrayList<Map<String, Object>>();

		// Keys are bound to row views in order: head to the icon, and job_name, area, send_time
		// and status to their text fields. The other keys in each map are carried only for the
		// click handler.
		mySimpleAdapter = new SimpleAdapter(this, data, R.layout.apply_item,
				new String[] { "head", "job_name", "area", "send_time",
						"status" }, new int[] { R.id.appoly_head,
						R.id.apply_jobname, R.id.apply_location,
						R.id.apply_time, R.id.apply_status });

		listView.setAdapter(mySimpleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent _intent = new Intent(BMyApplicationActivity.this,
						BMyApplyDetailActivity.class);
				_intent.putExtra("job_name",
						data.get(position).get("job_name").toString());
				_intent.putExtra("area",
						data.get(position).get("area").toString());
				_intent.putExtra("send_time",
						data.get(position).get("send_time").toString());
				_intent.putExtra("check_time",
						data.get(position).get("check_time").toString());
				_intent.putExtra("confirm_time",
						data.get(position).get("confirm_time").toString());
				_intent.putExtra("status",
						data.get(position).get("status").toString());
				// head holds an int drawable id. It is turned into a string and parsed back so
				// that the detail screen can read it with getIntExtra.
				_intent.putExtra("head",
						Integer.parseInt(data.get(position).get("head")
								.toString()));
				_intent.putExtra("uid", data.get(position).get("uid").toString());
				_intent.putExtra("job_id",	data.get(position).get("job_id").toString());
				_intent.putExtra("type", data.get(position).get("type").toString());
				// Started for a result so that onActivityResult refreshes the list when the detail
				// screen closes.
				BMyApplicationActivity.this.startActivityForResult(_intent, 0);
				
			}
		});

	}

	private void initData() {
		sp = new SharedPreferencesUtils(this);
		String URL = "http://www.jobapp.example/app.php/user/my_apply";
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", sp.ReadPreferences("uid"));
		Log.i("com.telrerex.telrerex", params.toString());
		new VolleyHTTP(this, URL, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {
				Log.i(TAG, result.toString());
				// A missing data array adds no rows, but the adapter is still notified below.
				List<ResultItem> _data = result.getItems("data");
				if (_data != null) {
					for (int i = 0; i < _data.size(); i++) {
						String _id = _data.get(i).getString("id");
						String _uid = _data.get(i).getString("uid");
						String _cid = _data.get(i).getString("cid");
						String _job_id = _data.get(i).getString("job_id");
						String _type = _data.get(i).getString("type");
						String _status = _data.get(i).getString("status");
						String _send_time = _data.get(i).getString("send_time");
						String _job_name = _data.get(i).getString("job_name");
						String _area = _data.get(i).getString("area");
						String _check_time = _data.get(i)
								.getString("check_time");
						String _confirm_time = _data.get(i).getString(
								"confirm_time");
						// Status codes "1", "2" and "3" are replaced by their display labels. Any
						// other code is shown as the raw value.
						if (_status.equals("1")) {
							_status = "简历已投递";
						} else if (_status.equals("2")) {
							_status = "简历被查看";
						} else if (_status.equals("3")) {
							_status = "被录用等联系";
						}

						Map<String, Object> item = new HashMap<String, Object>();
						item.put("uid", _uid);
						item.put("id", _id);
						item.put("cid", _cid);
						item.put("job_id", _job_id);
						item.put("type", _type);
						item.put("status", _status);
						item.put("send_time", _send_time);
						item.put("job_name", _job_name);
						item.put("area", _area);
						// Icons cycle by index. For example, the fifth record (i = 4) gets heads[4
						// % 4] = heads[0] again.
						item.put("head", heads[i % 4]);
						item.put("check_time", _check_time);
						item.put("confirm_time", _confirm_time);
						data.add(item);
					}
				}
				
				// Notifying even when nothing was added lets a list cleared by onActivityResult
				// redraw as empty.
				mySimpleAdapter.notifyDataSetChanged();
			}

			@Override
			public void OnError(int what, VolleyError error) {
				Log.i("com.telrerex.telrerex", "apply is error");
			}
		}, 0, true);



	}

	//刷新ListView
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clearing before refetching keeps the old rows from appearing twice when the new reply is
		// appended.
		this.data.clear();
		initData();
	}
	
	
}
