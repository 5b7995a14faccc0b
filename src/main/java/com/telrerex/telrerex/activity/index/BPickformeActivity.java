/*
 * Shows a pull-to-refresh list of jobs picked for the user stored under uid, mixing full-time and
 * part-time entries from one endpoint. getData resets paging and rebuilds the list from page 0,
 * and getPerData appends the page in pageCount. The pull-down and pull-up listeners set in
 * initView call them. Each response carries a data object with separate full_job and part_job
 * arrays; full-time rows are added first, then part-time ones, each tagged with a jobtype that a
 * tap reads to open the full-time or part-time detail screen.
 */
package com.telrerex.telrerex.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.activity.job.BFullJobDetailActivity;
import com.telrerex.telrerex.activity.job.BPartJobDetailActivity;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.BeanUtils;
import com.telrerex.telrerex.utils.MyBaseAdapter;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
  *<p>Title: 为我优选Pick for me</p>
 */
public class BPickformeActivity extends BBaseActivity {
	private TextView tip;
	private PullToRefreshListView pullToRefresh;
	private MyBaseAdapter adapter;
	private List<Map<String, Object>> data;
	Handler handler;
	private SharedPreferencesUtils sp;
	/**
	 * Last page requested; reset to 0 by getData, raised before each pull-up request and lowered
	 * again when that request fails or returns a status other than "1".
	 */
	private int pageCount = 0;
	public static final String TAG = "BPickformeActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_pickforme);
		initView();
	}
	private void initView() {
		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "为我优选");
		tip = (TextView) findViewById(R.id.b_pickforme_tip);
		handler = new Handler();
		sp = new SharedPreferencesUtils(this);
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.b_pickforme_list);
		data = new ArrayList<Map<String, Object>>();
		// Built over the same list the callbacks fill, so they redraw with notifyDataSetChanged
		// alone.
		adapter = new MyBaseAdapter(BPickformeActivity.this, data);
		// Runs before the adapter is attached, but the response is handled in a callback after
		// initView returns.
		getData();
		pullToRefresh.setAdapter(adapter);
		// BOTH turns on pull-down and pull-up; the start proxy below labels the header and the end
		// proxy labels the footer.
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
		PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// pageCount is raised first so getPerData sends the next page number, e.g. 1
					// after the first load.
					pageCount++;
					getPerData();
					// The request has not returned at this point, so the new rows appear only when
					// the callback calls notifyDataSetChanged itself.
					adapter.notifyDataSetChanged();
				
			}

		};
		pullToRefresh.setOnRefreshListener(listener);
		pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
					// The click position is one ahead of the index in data, hence position - 1 in
					// every lookup here.
					Log.i("com.telrerex.telrerex",
							"onItemClickListener----------------jobname = "
									+ data.get(position - 1).get(
											"jobname"));
					// The loaders set jobtype to full_job or part_job; a row with any other value
					// opens nothing.
					if(data.get(position - 1).get(
							"jobtype").equals("full_job")){
						Intent _intent = new Intent(
								BPickformeActivity.this,
								BFullJobDetailActivity.class);
						_intent.putExtra("cid", data.get(position - 1).get("cid").toString());
						_intent.putExtra("id", data.get(position - 1).get("id").toString());
						startActivity(_intent);
					}
					if(data.get(position - 1).get(
							"jobtype").equals("part_job")){
						Intent _intent = new Intent(
								BPickformeActivity.this,
								BPartJobDetailActivity.class);
						_intent.putExtra("cid", data.get(position - 1).get("cid").toString());
						_intent.putExtra("id", data.get(position - 1).get("id").toString());
						startActivity(_intent);
					}
			}
		});
	}
	private void getData() {
		pageCount = 0;
		String getDataURL = "http://www.jobsite.example/app.php/joberPage/bestforme";
		Map<String, String> params = new HashMap<String, String>();
		// The request is keyed only by the stored uid and the page; no location is sent.
		params.put("uid", sp.ReadPreferences("uid"));
		params.put("page", "0");	
		Log.i("com.telrerex.telrerex", params.toString());
		new VolleyHTTP(BPickformeActivity.this, getDataURL, params,
				new RequestCallBack() {
					@Override
					public void OnSeccess(int what, ResultItem result) {
						Log.i("com.telrerex.telrerex", "BGranduation data------------"
								+ result.getString("status"));
						Log.i(TAG, "result="+result);
						// On any other status the old rows stay and only the refresh indicator is
						// stopped.
						if (result.getString("status").equals("1")) {
							// 清除缓存
							data.clear();
							// The response's data field is an object rather than a list; the
							// full_job and part_job arrays are read from it below.
							ResultItem _data = result.getItem("data");
							// Full-time rows go in first, so on page 0 every full-time entry sits
							// above every part-time one; e.g. 3 full-time and 2 part-time items
							// give rows 0 to 2 full-time and rows 3 and 4 part-time.
							List<ResultItem> _fulljob = _data.getItems("full_job");
							if (!BeanUtils.isEmpty(_fulljob)) {
								for (int i = 0; i < _fulljob.size(); i++) {

									String _jobname = _fulljob.get(i).getString(
											"name");
									String _salary = _fulljob.get(i).getString(
											"salary");
									String _area = _fulljob.get(i).getString(
											"area");
									String _starttime = _fulljob.get(i).getString(
											"start_time");
									String _ways = _fulljob.get(i).getString(
											"ways");
									String _cid = _fulljob.get(i).getString(
											"cid");
									String _id = _fulljob.get(i).getString(
											"id");
									// This tag is what onItemClick checks to choose
									// BFullJobDetailActivity.
									String _jobtype = "full_job";
									Map<String, Object> temp = new HashMap<String, Object>();
									temp.put("jobname", _jobname);
									// Salary and pay method are concatenated as strings, e.g.
									// "3000" and "/month" give "3000/month".
									temp.put("jobsalary", _salary + _ways);
									temp.put("jobarea", _area);
									temp.put("jobtime", _starttime);
									temp.put("cid", _cid);
									temp.put("id", _id);
									temp.put("jobtype", _jobtype);
									data.add(temp);
								}
							}
							List<ResultItem> _partjob = _data.getItems("part_job");
							if (!BeanUtils.isEmpty(_partjob)) {
								for (int i = 0; i < _partjob.size(); i++) {
									String _jobname = _partjob.get(i).getString(
											"name");
									String _salary = _partjob.get(i).getString(
											"salary");
									String _area = _partjob.get(i).getString(
											"area");
									String _starttime = _partjob.get(i).getString(
											"start_time");
									String _ways = _partjob.get(i).getString(
											"ways");
									String _cid = _partjob.get(i).getString(
											"cid");
									String _id = _partjob.get(i).getString(
											"id");
									// Tags the row so onItemClick chooses BPartJobDetailActivity.
									String _jobtype = "part_job";
									Map<String, Object> temp = new HashMap<String, Object>();
									temp.put("jobname", _jobname);
									temp.put("jobsalary", _salary + _ways);
									temp.put("jobarea", _area);
									temp.put("jobtime", _starttime);
									temp.put("cid", _cid);
									temp.put("id", _id);
									temp.put("jobtype", _jobtype);
									data.add(temp);
								}
							}
							// The tip replaces the list only when both arrays were empty on page
							// 0.
							if(data == null || data.size() == 0){
								pullToRefresh.setVisibility(View.GONE);
								tip.setVisibility(View.VISIBLE);
							}
							adapter.notifyDataSetChanged();
						}
						pullToRefresh.onRefreshComplete();
					}

					@Override
					public void OnError(int what, VolleyError error) {
						pullToRefresh.onRefreshComplete();
					}
				}, 0, true);

	}
	
	private void getPerData() {
		// Same request as getData but with page taken from pageCount and without clearing data
		// first.
		String getDataURL = "http://www.jobsite.example/app.php/joberPage/bestforme";
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", sp.ReadPreferences("uid"));
		params.put("page", pageCount+"");	
		Log.i("com.telrerex.telrerex", params.toString());
		new VolleyHTTP(BPickformeActivity.this, getDataURL, params,
				new RequestCallBack() {
					@Override
					public void OnSeccess(int what, ResultItem result) {
						Log.i("com.telrerex.telrerex", "BGranduation data------------"
								+ result.getString("status"));
						if (result.getString("status").equals("1")) {
							ResultItem _data = result.getItem("data");
							// Each appended page again adds its full-time block before its
							// part-time block, so across pages 0 and 1 the order runs full, part,
							// full, part.
							List<ResultItem> _fulljob = _data.getItems("full_job");
							if (!BeanUtils.isEmpty(_fulljob)) {
								for (int i = 0; i < _fulljob.size(); i++) {

									String _jobname = _fulljob.get(i).getString(
											"name");
									String _salary = _fulljob.get(i).getString(
											"salary");
									String _area = _fulljob.get(i).getString(
											"area");
									String _starttime = _fulljob.get(i).getString(
											"start_time");
									String _ways = _fulljob.get(i).getString(
											"ways");
									String _cid = _fulljob.get(i).getString(
											"cid");
									String _id = _fulljob.get(i).getString(
											"id");
									String _jobtype = "full_job";
									Map<String, Object> temp = new HashMap<String, Object>();
									temp.put("jobname", _jobname);
									temp.put("jobsalary", _salary + _ways);
									temp.put("jobarea", _area);
									temp.put("jobtime", _starttime);
									temp.put("cid", _cid);
									temp.put("id", _id);
									temp.put("jobtype", _jobtype);
									data.add(temp);
								}
							}
							List<ResultItem> _partjob = _data.getItems("part_job");
							if (!BeanUtils.isEmpty(_partjob)) {
								for (int i = 0; i < _partjob.size(); i++) {
									String _jobname = _partjob.get(i).getString(
											"name");
									String _salary = _partjob.get(i).getString(
											"salary");
									String _area = _partjob.get(i).getString(
											"area");
									String _starttime = _partjob.get(i).getString(
											"start_time");
									String _ways = _partjob.get(i).getString(
											"ways");
									String _cid = _partjob.get(i).getString(
											"cid");
									String _id = _partjob.get(i).getString(
											"id");
									String _jobtype = "part_job";
									Map<String, Object> temp = new HashMap<String, Object>();
									temp.put("jobname", _jobname);
									temp.put("jobsalary", _salary + _ways);
									temp.put("jobarea", _area);
									temp.put("jobtime", _starttime);
									temp.put("cid", _cid);
									temp.put("id", _id);
									temp.put("jobtype", _jobtype);
									data.add(temp);
								}
							}
							adapter.notifyDataSetChanged();
						}else{
							// Reverting the increment makes the next pull-up ask for the same
							// page; e.g. pageCount goes from 1 to 2 for the request, drops back to
							// 1 here, and the next pull-up sends 2 again.
							pageCount--;
						}
						pullToRefresh.onRefreshComplete();
					}
					@Override
					public void OnError(int what, VolleyError error) {
						// A network error rolls the page number back the same way.
						pageCount--;
						pullToRefresh.onRefreshComplete();
					}
				}, 0, false);

	}

}
