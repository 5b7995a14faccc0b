/*
 * Shows the signed-in user's saved jobs and lets them open, pick or remove one. onCreate reads the
 * optional "from" extra, then initData posts the stored uid and, on success, rebuilds the shared
 * data list that the SimpleAdapter from initView displays. A tap either returns the chosen job to
 * the caller, when opened with from "chatActivity", or opens the full-time or part-time detail
 * screen according to the row's type. A long press asks for confirmation and calls
 * deletCollection, whose success reruns initData so the whole list is fetched again.
 */
package com.telrerex.telrerex.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.telrerex.telrerex.activity.job.BFullJobDetailActivity;
import com.telrerex.telrerex.activity.job.BPartJobDetailActivity;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMyCollectionActivity extends BBaseActivity{
	public static final String TAG = "BMyCollectionActivity";
	
	private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
	private ListView collectList;
	private SimpleAdapter mySimpleAdapter;
	private SharedPreferencesUtils sp;
	private String from;
	/**
	 * Kept so the tap handler can put the chosen job's extras on the same Intent that started this
	 * screen and hand it back through setResult.
	 */
	private Intent fromIntent;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_my_collection);
		fromIntent = getIntent();
		from = fromIntent.getStringExtra("from");
		// initData only starts the request; its success callback calls notifyDataSetChanged on
		// mySimpleAdapter, which initView assigns right after, so the adapter has to exist by the
		// time the response is handled.
		initData();
		initView();
	}
	
	private void initView(){
		TextView title = (TextView)findViewById(R.id.top_center);
		this.setTitle(title,"\u6211\u7684\u6536\u85cf");
		collectList = (ListView)findViewById(R.id.b_my_collection);
		// The adapter holds the data list itself, so rows added in initData appear after
		// notifyDataSetChanged; the "head" value is a drawable resource id bound to listjob_head,
		// while the other keys hold strings.
		mySimpleAdapter =new SimpleAdapter(this,data,R.layout.listjob_item,
					new String[]{"head","job_name","area","send_time","salary"},
					new int[]{R.id.listjob_head,R.id.listjob_jobname,R.id.listjob_joblocation,
					R.id.listjob_time,R.id.listjob_salary});
				collectList.setAdapter(mySimpleAdapter);
		collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the exact value "chatActivity" selects picking mode; a null or any other
				// value falls through to opening a detail screen.
				if (from!=null&&from.equals("chatActivity")) {
					fromIntent.putExtra("type", data.get(position).get("type").toString());
					fromIntent.putExtra("cid", data.get(position).get("cid").toString());
					fromIntent.putExtra("id", data.get(position).get("job_id").toString());
					// The job goes back as "type", "cid" and "id" (the row's job_id) with result
					// code 1298, and the screen closes.
					setResult(1298, fromIntent);
					finish();
				}else{
					// A row whose type is neither "full_job" nor "part_job" does nothing on tap.
					if(data.get(position).get("type").equals("full_job"))
					startActivity(new Intent(BMyCollectionActivity.this,BFullJobDetailActivity.class)
					.putExtra("cid", data.get(position).get("cid").toString())
					.putExtra("id", data.get(position).get("job_id").toString()));
					else if(data.get(position).get("type").equals("part_job"))
						startActivity(new Intent(BMyCollectionActivity.this,BPartJobDetailActivity.class)
						.putExtra("cid", data.get(position).get("cid").toString())
						.putExtra("id", data.get(position).get("job_id").toString()));
				}
			}
		});
		
		collectList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog dialog = new AlertDialog.Builder(BMyCollectionActivity.this).create();
				dialog.setMessage("你确定要删除此工作吗？");
				dialog.setButton2("确定",new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						// position is final so this later callback can still read the row; the
						// coll_id is looked up when the button is pressed.
						deletCollection(data.get(position).get("coll_id").toString());
					}
				});
				dialog.setButton("取消", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
										
					}
				});
				dialog.show();
				// Returning true consumes the long press, so the same touch does not also fire
				// onItemClick.
				return true;
			}
		});
	}
	/**
	 * Row icons cycle through these four drawables by row index.
	 */
	private int[] heads= {R.drawable.huang,R.drawable.lv,R.drawable.lan,R.drawable.hong};
	private void initData(){
		// sp is created here, so deletCollection, which reads uid from it, relies on initData
		// having run first.
		sp = new SharedPreferencesUtils(this);
		String URL = "http://www.jobboard.example/app.php/user/collection";
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", sp.ReadPreferences("uid"));
		Log.i("com.telrerex.telrerex", params.toString());
		new VolleyHTTP(BMyCollectionActivity.this, URL, params, new RequestCallBack() {
			
			@Override
			public void OnSeccess(int what, ResultItem result) {
				Log.i("com.telrerex.telrerex", result.toString());
				List<ResultItem> _data = result.getItems("data");
				// The list is cleared before refilling, so a reload after a deletion replaces rows
				// instead of appending; an empty or missing "data" array leaves the list empty.
				data.clear();
				if(_data!=null)
				{
					for(int i=0;i<_data.size();i++)
					{
						// Each entry's fields come from its nested "coll_info" object and are
						// stored under the keys the adapter and tap handlers read, with "date"
						// becoming "send_time" and "name" becoming "job_name".
						ResultItem _collInfo = _data.get(i).getItem("coll_info");
						String _coll_id = _collInfo.getString("coll_id");
						String _uid = _collInfo.getString("uid");
						String _cid = _collInfo.getString("cid");
						String _job_id = _collInfo.getString("job_id");
						String _type = _collInfo.getString("type");
						String _date = _collInfo.getString("date");
						String _name = _collInfo.getString("name");
						String _area = _collInfo.getString("area");
						String _salary = _collInfo.getString("salary");
						
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("coll_id",_coll_id);
						item.put("uid", _uid);
						item.put("cid", _cid);
						item.put("job_id", _job_id);
						item.put("type", _type);
						item.put("status", "");
						item.put("send_time", _date);
						item.put("job_name", _name);
						item.put("area", _area);
						// heads has four entries, so i%4 cycles them: rows 0 to 5 get heads[0],
						// [1], [2], [3], [0], [1].
						item.put("head", heads[i%4]);
						item.put("salary", _salary);
						data.add(item);
					}
				}
				mySimpleAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void OnError(int what, VolleyError error) {
				// On failure only a log line is written; the rows shown before stay as they were.
				Log.i("com.telrerex.telrerex", "collection is error");
			}
		}, 0, true);
		
	}
	
	private void deletCollection(String coll_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", sp.ReadPreferences("uid"));
		params.put("coll_id", coll_id);
		new VolleyHTTP(this, "http://www.jobboard.example/app.php/user/del_coll", params, new RequestCallBack() {
			
			

			@Override
			public void OnSeccess(int what, ResultItem result) {
				Log.i(TAG, "result = " + result);
				// Only a status of "1" triggers the reload; any other status leaves the list
				// unchanged, including the row the user tried to remove.
				if (result.getString("status").equals("1")) {
					initData();
				}
			}

			@Override
			public void OnError(int what, VolleyError error) {
				Log.i(TAG, "http error");
			}
		},0,true);
	}
}
