/*
 * Shows hot job listings in two tabs, full-time and part-time, inside a pull-to-refresh list. The
 * selected tab is kept in status and the page to request is kept in pageCount, and both set the
 * type and page parameters of each request to the server. Pulling down or switching tabs runs
 * getData, which reloads page 0 and replaces the rows in the shared data list, while pulling up
 * advances pageCount and runs getPerData, which appends that page. Each response's hot, vip and
 * base arrays are flattened into row maps, and tapping a row opens the full-time or part-time
 * detail screen with that row's cid and id.
 */
package com.telrerex.telrerex.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
 * Keeps one map per row in data, with keys jobname, jobsalary, jobarea, jobtime, cid and id; the
 * adapter is given that list and the click handler reads from it.
 */
public class BHotActivity extends BBaseActivity {

	private Button fullJob, partJob;
	private TextView fullJobLine, partJobLine;
	private PullToRefreshListView pullToRefresh;
	private MyBaseAdapter adapter;
	private List<Map<String, Object>> data;
	/**
	 * Selected tab: 0 for full-time, 1 for part-time. It picks the request type, whether ways is
	 * appended to salary, and which detail screen a tap opens.
	 */
	private int status = 0;
	private Handler handler;
	private SharedPreferencesUtils sp;
	/**
	 * Zero-based page last requested. getData and the tab buttons reset it to 0, a pull-up
	 * increments it before fetching, and a failed or rejected pull-up rolls it back.
	 */
	private int pageCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_hot);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "热门专区");
		
		handler = new Handler();
		
		Log.i("com.telrerex.telrerex", "BHotActivity ---------------initView()");
		fullJob = (Button) findViewById(R.id.hot_fulljob_btn);
		partJob = (Button) findViewById(R.id.hot_partjob_btn);
		
		fullJobLine = (TextView) findViewById(R.id.hot_full_job_view);
		partJobLine = (TextView) findViewById(R.id.hot_part_job_view);
		
		// Holds current_city, which both requests send; without it getData sends nothing.
		sp =new SharedPreferencesUtils(this);
		
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.b_hot_list);
		// The same list object is passed to the adapter, so rows change by mutating data and then
		// calling notifyDataSetChanged.
		data = new ArrayList<Map<String,Object>>();
		adapter = new MyBaseAdapter(this, data);
		getData();
		pullToRefresh.setAdapter(adapter);
		// BOTH enables the pull-down gesture (reload) and the pull-up gesture (next page), both
		// handled by the listener below.
		pullToRefresh.setMode(Mode.BOTH);
		
		fullJob.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The two underline views mark the active tab; status is set before getData so
				// that the reload asks for the newly chosen type.
				fullJobLine.setBackgroundColor(getResources().getColor(R.color.app_blue));
				partJobLine.setBackgroundColor(getResources().getColor(R.color.my_white));
				status = 0;
				pageCount = 0;
				getData();
				
			}
		});
		
		partJob.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				partJobLine.setBackgroundColor(getResources().getColor(R.color.app_blue));
				fullJobLine.setBackgroundColor(getResources().getColor(R.color.my_white));
				status = 1;
				pageCount = 0;
				getData();
			}
		});
		
		// Labels for the top, pull-down indicator only; the second proxy below covers only the
		// bottom one.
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
		OnRefreshListener2<ListView> listener = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Reloads from page 0, replacing the current rows.
				getData();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// Advances first so getPerData asks for the next page; e.g. with pages 0 and 1
				// shown, pageCount goes from 1 to 2.
				pageCount++;
				getPerData();

				// The appended rows are drawn by the notify in getPerData's success callback once
				// the page arrives.
				adapter.notifyDataSetChanged();
			}
		};
		pullToRefresh.setOnRefreshListener(listener);
		pullToRefresh.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code maps list position p to data index p-1, so tapping the first job gives
				// position 1 and reads data.get(0).
				if(status == 0){
					Log.i("com.telrerex.telrerex","onItemClickListener----------------jobname = "+data.get(position-1).get("jobname"));
					
					Intent _intent = new Intent(BHotActivity.this, BFullJobDetailActivity.class);
					_intent.putExtra("cid",data.get(position-1).get("cid").toString());
					_intent.putExtra("id",data.get(position-1).get("id").toString());
					
					startActivity(_intent);
				}
				if(status == 1){
					Log.i("com.telrerex.telrerex","onItemClickListener----------------jobname = "+data.get(position-1).get("jobname"));
					
					Intent _intent = new Intent(BHotActivity.this, BPartJobDetailActivity.class);
					_intent.putExtra("cid",data.get(position-1).get("cid").toString());
					_intent.putExtra("id",data.get(position-1).get("id").toString());
					startActivity(_intent);
				}
			
				
			}
			
		});
		
	}
	
	/**
	 * Reloads the first page for the current tab and city, replacing every row on success, and
	 * resets pageCount so a later pull-up asks for page 1.
	 */
	private void getData(){
		
		pageCount = 0;
		Log.i("com.telrerex.telrerex", "BHotActivity ---------------getData()");

		// Without a saved city no request is sent; the refresh indicator is closed and the
		// existing rows stay.
		if(sp.ReadPreferences("current_city")==null)
		{
			pullToRefresh.onRefreshComplete();
		}else{
		String getDataURL = null;
		Map<String, String> params = new HashMap<String, String>();
		
		getDataURL = "http://www.jobsite.example/app.php/joberPage/hottest";
		if(status == 0){
		params.put("type", "full_job");
		}
		else{
			params.put("type", "part_job");
		}
		// Always page 0 here, whatever pageCount holds.
		params.put("page", "0");
		params.put("city",sp.ReadPreferences("current_city"));
		Log.i("com.telrerex.telrerex", params.toString());

		new VolleyHTTP(this, getDataURL, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {

				Log.i("hot","result = "+result.toString());
				
				// Cleared on every successful response, before the status check, so a status other
				// than "1" leaves the list empty after the notify below.
				data.clear();	
				Log.i("com.telrerex.telrerex", "BGranduation data------------"
						+ result.getString("status"));

				if (result.getString("status").equals("1")) {
					

					// Rows are appended in section order: hot, then vip, then base. For example, 2
					// hot, 1 vip and 3 base items give 6 rows, with the vip job at index 2.
					ResultItem _data = result.getItem("data");
					
					List<ResultItem> _hot = _data.getItems("hot");
					if (!BeanUtils.isEmpty(_hot)) {
						for (int index = 0; index < _hot.size(); index++) {

							String _jobname = _hot.get(index).getString("name") ;
							String _salary = _hot.get(index).getString("salary");
							String _ways ="";
							
							// Only part-time rows carry ways, which is appended to salary. For
							// status 1, salary "80" and ways "X" give jobsalary "80X"; for
							// full-time, ways stays empty and jobsalary equals salary.
							if(status!=0){
								_ways = _hot.get(index).getString("ways") ;
							}
							
							String _area = _hot.get(index).getString("area") ;
							String _starttime = _hot.get(index).getString("start_time") ;
							String _cid = _hot.get(index).getString("cid");
							String _id = _hot.get(index).getString("id");
							
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary+_ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}

					}
					List<ResultItem> _vip= _data.getItems("vip");
					if (!BeanUtils.isEmpty(_vip)) {
						for (int index = 0; index < _vip.size(); index++) {

							String _jobname = _vip.get(index).getString("name") ;
							String _salary = _vip.get(index).getString("salary");
							String _ways ="";
							if(status!=0){
								_ways = _vip.get(index).getString("ways") ;
							}
							String _area = _vip.get(index).getString("area") ;
							String _starttime = _vip.get(index).getString("start_time") ;
							String _cid = _vip.get(index).getString("cid");
							String _id = _vip.get(index).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary+_ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}

					}
					List<ResultItem> _base= _data.getItems("base");
					if (!BeanUtils.isEmpty(_base)) {
						for (int index = 0; index < _base.size(); index++) {

							String _jobname = _base.get(index).getString("name") ;
							String _salary = _base.get(index).getString("salary");
							String _ways ="";
							if(status!=0){
								_ways = _base.get(index).getString("ways") ;
							}
							Log.i("hot","ways = "+_ways);
							String _area = _base.get(index).getString("area") ;
							String _starttime = _base.get(index).getString("start_time") ;
							String _cid = _base.get(index).getString("cid");
							String _id = _base.get(index).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary+_ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}

					}
					
					// Shows a no-jobs toast when the data item is present but none of the three
					// sections added a row.
					if(!BeanUtils.isEmpty(_data)&&data.size()==0){
						Toast.makeText(BHotActivity.this, "暂时没有工作", Toast.LENGTH_LONG).show();
					}
				}
				// Runs for any successful response, including when status is not "1", so the
				// cleared list is redrawn.
				adapter.notifyDataSetChanged();
				pullToRefresh.onRefreshComplete();
			}

			@Override
			public void OnError(int what, VolleyError error) {

				// On failure the rows are left as they were; only the indicator is closed.
				pullToRefresh.onRefreshComplete();
			}

		}, 0, true);
		}
	}
	
	/**
	 * Fetches page pageCount for the current tab and appends its rows after the existing ones,
	 * flattening hot, vip and base the same way getData does. Unlike getData, it sends the request
	 * without first checking current_city.
	 */
	private void getPerData(){
		String getDataURL = null;
		Map<String, String> params = new HashMap<String, String>();
		
		getDataURL = "http://www.jobsite.example/app.php/joberPage/hottest";
		if(status == 0){
		params.put("type", "full_job");
		}
		else{
			params.put("type", "part_job");
		}
		// Sends the page number already incremented by the pull-up listener.
		params.put("page",pageCount+"");
		params.put("city",sp.ReadPreferences("current_city"));
		Log.i("com.telrerex.telrerex", params.toString());

		// A tab switch while this page is on its way resets pageCount; a failure then leaves it.
		final int page = pageCount;
		new VolleyHTTP(this, getDataURL, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {

				Log.i("com.telrerex.telrerex", "BGranduation data------------"
						+ result.getString("status"));

				// No clear here: earlier pages stay and this page's rows follow them in hot, vip,
				// base order.
				if (result.getString("status").equals("1")) {
					ResultItem _data = result.getItem("data");
					
					List<ResultItem> _hot = _data.getItems("hot");
					if (!BeanUtils.isEmpty(_hot)) {
						for (int index = 0; index < _hot.size(); index++) {

							String _jobname = _hot.get(index).getString("name") ;
							String _salary = _hot.get(index).getString("salary");
							String _ways="";
							if(status!=0){
								_ways = _hot.get(index).getString("ways");
							}
							String _area = _hot.get(index).getString("area") ;
							String _starttime = _hot.get(index).getString("start_time") ;
							String _cid = _hot.get(index).getString("cid");
							String _id = _hot.get(index).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary+_ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}

					}
					List<ResultItem> _vip= _data.getItems("vip");
					if (!BeanUtils.isEmpty(_vip)) {
						for (int index = 0; index < _vip.size(); index++) {

							String _jobname = _vip.get(index).getString("name") ;
							String _salary = _vip.get(index).getString("salary");
							String _ways="";
							if(status!=0){
								_ways = _vip.get(index).getString("ways");
							}
							String _area = _vip.get(index).getString("area") ;
							String _starttime = _vip.get(index).getString("start_time") ;
							String _cid = _vip.get(index).getString("cid");
							String _id = _vip.get(index).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary+_ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}

					}
					List<ResultItem> _base= _data.getItems("base");
					if (!BeanUtils.isEmpty(_base)) {
						for (int index = 0; index < _base.size(); index++) {

							String _jobname = _base.get(index).getString("name") ;
							String _salary = _base.get(index).getString("salary");
							String _ways="";
							if(status!=0){
								_ways = _base.get(index).getString("ways");
							}
							String _area = _base.get(index).getString("area") ;
							String _starttime = _base.get(index).getString("start_time") ;
							String _cid = _base.get(index).getString("cid");
							String _id = _base.get(index).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary+_ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}

					}
					
					// data already holds earlier pages here, so the toast shows only when the list
					// was empty before this page as well.
					if(!BeanUtils.isEmpty(_data)&&data.size()==0){
						Toast.makeText(BHotActivity.this, "暂时没有工作", Toast.LENGTH_LONG).show();

					}
					adapter.notifyDataSetChanged();
				}else if(pageCount == page){
					pageCount--;
				}
				pullToRefresh.onRefreshComplete();
			}

			@Override
			public void OnError(int what, VolleyError error) {
				// The same rollback runs on a request error. For example, page 3 failing while
				// pageCount is still 3 sets it to 2, and the indicator is closed either way.
				if(pageCount == page){
					pageCount--;
				}
				pullToRefresh.onRefreshComplete();
				
			}

		}, 0, false);
	}
}
