/*
 * Shows a pull-to-refresh list of part-time jobs near the location saved in preferences, paging
 * through one server endpoint. initView wires the views and listeners and starts the first load.
 * Pulling down calls getData, which resets to page 0 and replaces the rows. Pulling up raises
 * pageCount and calls getPerData, which appends the next page. Both requests fill the shared data
 * list the adapter was built over, call notifyDataSetChanged, and end the refresh indicator on
 * every callback path; tapping a row opens the part-time job detail screen with that row's cid and
 * id.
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
 * <p>
 * Title: 附近兼职
* @ClassName: BNearActivity 
 */
public class BNearActivity extends BBaseActivity {
	private TextView tip;
	private PullToRefreshListView pullToRefresh;
	private MyBaseAdapter adapter;
	private List<Map<String, Object>> data;
	private Handler handler;
	private SharedPreferencesUtils sp;
	/**
	 * Index of the last page requested; getData resets it to 0, a pull-up raises it before the
	 * request, and a failed pull-up lowers it again.
	 */
	private int pageCount = 0;
	private TextView currentAddr;
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_near);
		initView();
		
		
	}

	private void initView() {

		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "附近兼职");
		tip = (TextView) findViewById(R.id.b_near_tip);
		sp = new SharedPreferencesUtils(this);
		handler = new Handler();
		currentAddr = (TextView) findViewById(R.id.b_near_addr);
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.b_near_list);
		// No address is stored until the first location fix arrives.
		if (sp.ReadPreferences("current_addr") != null) {
			currentAddr.setText(sp.ReadPreferences("current_addr").trim());
		}
		data = new ArrayList<Map<String, Object>>();

		// The adapter receives the same list instance that the request callbacks clear and append
		// to, so the callbacks only need notifyDataSetChanged to redraw.
		adapter = new MyBaseAdapter(this, data);
		// The request is asynchronous, so its rows arrive after setAdapter below has already run.
		getData();
		pullToRefresh.setAdapter(adapter);
		initRefreshParams();
		PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request so getPerData sends the new page number; e.g.
				// after page 0, the first pull-up asks for page 1.
				pageCount++;
				getPerData();
			}
		};
		pullToRefresh.setOnRefreshListener(listener);
		pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one past the matching index in data, so position 1 reads
				// data.get(0).
				Log.i("com.telrerex.telrerex", "onItemClickListener----------------jobname = " + data.get(position - 1).get("jobname"));
				Intent _intent = new Intent(BNearActivity.this, BPartJobDetailActivity.class);
				_intent.putExtra("cid", data.get(position - 1).get("cid").toString());
				_intent.putExtra("id", data.get(position - 1).get("id").toString());
				startActivity(_intent);

			}
		});
	}

	/**
	 * Loads page 0 and replaces the list. Nothing is sent while no current_city preference is
	 * stored; the refresh indicator is stopped instead.
	 */
	private void getData() {
		pageCount = 0;
		if (sp.ReadPreferences("current_city") != null) {

			String getDataURL = "http://www.jobsite.example/app.php/joberPage/near_partjob";
			Map<String, String> params = new HashMap<String, String>();
			params.put("city",  sp.ReadPreferences("current_city"));
			params.put("page", "0");
			// current_district and current_lnglat are read as they are, while only current_city is
			// checked before sending.
			params.put("area",  sp.ReadPreferences("current_district"));
			params.put("my_lnglat",  sp.ReadPreferences("current_lnglat"));
			Log.i("com.telrerex.telrerex", params.toString());
			new VolleyHTTP(BNearActivity.this, getDataURL, params, new RequestCallBack() {

				@Override
				public void OnSeccess(int what, ResultItem result) {
					Log.i("com.telrerex.telrerex", "BNearActivity data------------" + result.getString("status"));
					// Any status other than "1" leaves the current rows untouched and only stops
					// the indicator.
					if (result.getString("status").equals("1")) {
						//清除缓存
						data.clear();
						List<ResultItem> _data = result.getItems("data");
						if (!BeanUtils.isEmpty(_data)) {
							for (int i = 0; i < _data.size(); i++) {
								String _jobname = _data.get(i).getString("name");
								String _salary = _data.get(i).getString("salary");
								// Page 0 rows show the stored district as their area, while
								// getPerData takes each item's own area field.
								String _area = sp.ReadPreferences("current_district");
								String _starttime = _data.get(i).getString("start_time");
								String _ways = _data.get(i).getString("ways");
								String _cid = _data.get(i).getString("cid");
								String _id = _data.get(i).getString("id");
								Map<String, Object> temp = new HashMap<String, Object>();
								temp.put("jobname", _jobname);
								// Salary and pay method are joined as plain strings, e.g. "80" and
								// "/day" become "80/day".
								temp.put("jobsalary", _salary + _ways);
								temp.put("jobarea", _area);
								temp.put("jobtime", _starttime);
								temp.put("id", _id);
								temp.put("cid", _cid);

								data.add(temp);
							}
						}else{
							// An empty first page hides the list and shows the tip view in its
							// place.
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
		
		}else{
			pullToRefresh.onRefreshComplete();
		}
	}

	private void getPerData() {

		// Sends the same parameters as getData except page, which carries pageCount.
		String getDataURL = "http://www.jobsite.example/app.php/joberPage/near_partjob";
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", sp.ReadPreferences("current_city"));
		params.put("page", pageCount+"");
		params.put("area", sp.ReadPreferences("current_district"));
		params.put("my_lnglat", sp.ReadPreferences("current_lnglat"));
		Log.i("com.telrerex.telrerex", params.toString());
		new VolleyHTTP(BNearActivity.this, getDataURL, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {
				Log.i("com.telrerex.telrerex", "BNearActivity data------------" + result.getString("status"));
				if (result.getString("status").equals("1")) {
					List<ResultItem> _data = result.getItems("data");
					if (!BeanUtils.isEmpty(_data)) {
						for (int i = 0; i < _data.size(); i++) {
							String _jobname = _data.get(i).getString("name");
							String _salary = _data.get(i).getString("salary");
							String _area = _data.get(i).getString("area");
							String _starttime = _data.get(i).getString("start_time");
							String _ways = _data.get(i).getString("ways");
							String _cid = _data.get(i).getString("cid");
							String _id = _data.get(i).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary + _ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("id", _id);
							temp.put("cid", _cid);

							data.add(temp);
						}
					}
					
					// Rows are appended after the existing ones, so earlier pages stay in place.
					adapter.notifyDataSetChanged();
				}else{
					// Undoing the increment lets the next pull-up request the same page again;
					// e.g. pageCount goes from 2 to 3 for the request, a failed status brings it
					// back to 2, and the next pull-up asks for 3 once more.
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

	private void initRefreshParams() {
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh in the listener.
		pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		// The two proxy calls select the header (start) and footer (end) loading layouts so each
		// gets its own labels.
		ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");

	}

}
