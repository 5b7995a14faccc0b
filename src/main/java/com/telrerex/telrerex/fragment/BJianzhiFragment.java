/*
 * Shows part-time jobs for the city stored in preferences as a pull-to-refresh list that can be
 * filtered by area and job type. initView wires the views and loads the filter options
 * (getSearchChooseData) and the first page (getData). Choosing a filter or pulling down calls
 * getSearchData, which clears the shared data list and refills it from page 0. Pulling up advances
 * pageCount and calls getRefreshData, which appends the next page to the same list. Each loader
 * turns the response's hot, vip and base groups, in that order, into maps that MyBaseAdapter
 * displays. Tapping a row opens the detail screen with that row's cid and id.
 */
package com.telrerex.telrerex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrerex.telrerex.R;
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

public class BJianzhiFragment extends Fragment {
	public static final String TAG = "BJianzhiFragment";
	/**
	 * The two values of whatBtnIsCheked tell the chooseList click handler which filter the tapped
	 * option belongs to.
	 */
	private static final int TYPE_CHECKED = 0;
	private static final int AREA_CHECKED = 1;
	/**
	 * Set by whichever filter button was pressed last, because both buttons share the one
	 * chooseList.
	 */
	private int whatBtnIsCheked = TYPE_CHECKED; 
	private Handler handler;
	private SharedPreferencesUtils sp;
	private Button partjobType;
	private Button partjobArea;
	private TextView partJobTypeUnderline;
	private TextView partJobAreaUnderline;
	private ListView chooseList;
	private ArrayAdapter<String> typeAdapter;
	private ArrayAdapter<String> areaAdapter;
	/**
	 * An empty string means no filter was chosen, and getSearchData treats "不限" the same way.
	 */
	private String myChooseType = "";
	private String myChooseArea = "";
	private PullToRefreshListView pullToRefresh;
	/**
	 * Shared by all three loaders and by the row click handler; each row holds jobname, jobsalary,
	 * jobarea, jobtime, id and cid.
	 */
	private List<Map<String, Object>> data;
	private MyBaseAdapter adapter;
	/** 当前页面坐标*/
    private int pageCount = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without being attached, because the fragment manager attaches the
		// returned root itself.
		View view = inflater.inflate(R.layout.b_fragment_jianzhi, container,
				false);
		initView(view);
		return view;
	}

	/**
	 * The order of steps matters here. sp, data and adapter must exist before getSearchChooseData
	 * and getData run, since those read sp and their callbacks write into data and notify adapter.
	 */
	private void initView(View view) {
		partjobType = (Button)view.findViewById(R.id.b_fragment_jianzhi_type);
		partjobArea = (Button)view.findViewById(R.id.b_fragment_jianzhi_area);
		partJobTypeUnderline = (TextView)view.findViewById(R.id.b_fragment_jianzhi_type_view);
		partJobAreaUnderline = (TextView)view.findViewById(R.id.b_fragment_jianzhi_area_view);
		chooseList = (ListView)view.findViewById(R.id.b_fragment_jianzhi_chooselist);
		pullToRefresh = (PullToRefreshListView)view.findViewById(R.id.b_fragment_jianzhi_joblist);
		
		//初始化
		typeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item1);
		areaAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item1);
		
		//按钮选择前后监听事件
		partjobType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Highlights the pressed button's underline and clears the other, so only one
				// filter looks active.
				partJobTypeUnderline.setBackgroundColor(getResources().getColor(R.color.app_blue));
				partJobAreaUnderline.setBackgroundColor(getResources().getColor(R.color.my_white));
				chooseList.setVisibility(View.VISIBLE);
				// Swapping the adapter reuses one ListView for both option sets, so the whole list
				// changes to the type options.
				chooseList.setAdapter(typeAdapter);
				whatBtnIsCheked = TYPE_CHECKED;
			}
		});
		
		partjobArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				partJobAreaUnderline.setBackgroundColor(getResources().getColor(R.color.app_blue));
				partJobTypeUnderline.setBackgroundColor(getResources().getColor(R.color.my_white));
				chooseList.setVisibility(View.VISIBLE);
				chooseList.setAdapter(areaAdapter);
				whatBtnIsCheked = AREA_CHECKED;
			}
		});
		
		//选择类型或区域监听事件
		chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes the adapter that is currently shown, and whatBtnIsCheked says
				// which adapter that is, so the matching filter field is updated.
				if (whatBtnIsCheked == TYPE_CHECKED) {
					myChooseType = typeAdapter.getItem(position);
				}else if (whatBtnIsCheked == AREA_CHECKED) {
					myChooseArea = areaAdapter.getItem(position);
				}
				// After a pick the list hides and reloads from page 0 with both filters applied.
				// For example, choosing an area keeps any job type picked earlier.
				chooseList.setVisibility(View.GONE);
				getSearchData();
			}
		});
		handler = new Handler();
		sp = new SharedPreferencesUtils(getActivity());
		
		data = new ArrayList<Map<String, Object>>();
		adapter = new MyBaseAdapter(getActivity(), data);
		
		//调取区域和类型数据
		getSearchChooseData();
		getData();

        pullToRefresh.setAdapter(adapter);
        
        initRefreshParams();
        //刷新监听事件
        PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新时重新获取兼职数据
        	@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down reuses the filtered search, which resets paging and replaces the
				// list contents.
				getSearchData();
			}
            //上拉加载时获取新数据并适配
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page index advances before the request is sent. getRefreshData lowers it
				// again on failure, so a failed load of page 1 leaves pageCount at 0 and the next
				// pull asks for page 1 again.
				pageCount = pageCount + 1;
				getRefreshData();
				// This refresh uses the rows already present; the appended rows are shown when the
				// request callback notifies again.
				adapter.notifyDataSetChanged();
			}

        };
        pullToRefresh.setOnRefreshListener(listener);
        
        //列表点击事件
        pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			    //点击事件跳转职位详情页面
				Log.i(TAG, "onItemClickListener----------------jobname = "+data.get(position-1).get("jobname"));
			    Intent _intent = new Intent(getActivity(),BPartJobDetailActivity.class);
			    Log.i(TAG, String.valueOf(position));
			    Log.i(TAG, data.toString());
			    Log.i(TAG, "cid = "+data.get(position-1).get("cid").toString());
			    Log.i(TAG, "id = "+data.get(position-1).get("id").toString());
			    // cid and id are passed to the detail screen as strings taken from the tapped row.
			    _intent.putExtra("cid", data.get(position-1).get("cid").toString());
			    _intent.putExtra("id", data.get(position-1).get("id").toString());
			    
			    startActivity( _intent );
			
            }
		});
            
	}
	/*
	 * 获取兼职列表数据
	 */
	private void getData() {
		// data was just created in initView, so on this path the guard comes down to whether
		// current_city is stored. Without a stored city, no request is sent.
		if (data.isEmpty()&&sp.ReadPreferences("current_city")!=null) {
			
			String getDataURL = "http://www.parttime.example/app.php/joberPartjob/index";
			Map<String, String> params = new HashMap<String, String>();
			// getData always asks for the first page, with no area or type filter.
			params.put("page", "0");
			params.put("city", sp.ReadPreferences("current_city"));
			Log.i("com.telrerex.telrerex", params.toString());
			@SuppressWarnings("unused")
			VolleyHTTP http=new VolleyHTTP(getActivity(),getDataURL,params,new RequestCallBack() {
				
				@Override
				public void OnSeccess(int what, ResultItem result) {
					// The list is cleared before it is refilled, so a response replaces the rows
					// instead of adding duplicates.
					data.clear();
					// Only status "1" fills the list; any other status leaves it empty, and it is
					// still notified below.
					if (result.getString("status").equals("1")) {
						ResultItem _data = result.getItem("data");
						//添加热门兼职
						List<ResultItem> _hot = _data.getItems("hot");
						// A group that BeanUtils.isEmpty reports as empty is skipped, so a
						// response can hold any mix of hot, vip and base.
						if(!BeanUtils.isEmpty(_hot)){
							for (int i = 0; i < _hot.size(); i++) {
								String _jobname = _hot.get(i).getString("name");
								String _salary = _hot.get(i).getString("salary");
								String _area = _hot.get(i).getString("area");
								String _starttime = _hot.get(i).getString("start_time");
								String _ways = _hot.get(i).getString("ways");
								Log.i("jianzhi", _ways+"ddfsdfsd");
								String _cid = _hot.get(i).getString("cid");
								String _id = _hot.get(i).getString("id");
								Map<String, Object> temp = new HashMap<String, Object>();
								temp.put("jobname", _jobname);
								// The salary text is joined with ways, for example salary "80" and
								// ways "/day" give "80/day".
								temp.put("jobsalary", _salary+_ways);
								temp.put("jobarea", _area);
								temp.put("jobtime", _starttime);
								temp.put("id", _id);
								temp.put("cid", _cid);
								data.add(temp);
							}
						}
						//添加VIP兼职
						List<ResultItem> _vip = _data.getItems("vip");
						if(!BeanUtils.isEmpty(_vip)){
						for (int i = 0; i < _vip.size(); i++) {
							String _jobname = _vip.get(i).getString("name");
							String _salary = _vip.get(i).getString("salary");
							String _area = _vip.get(i).getString("area");
							String _starttime = _vip.get(i).getString("start_time");
							String _ways = _vip.get(i).getString("ways");
							String _cid = _vip.get(i).getString("cid");
							String _id = _vip.get(i).getString("id");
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
						//添加基础兼职
						List<ResultItem> _base = _data.getItems("base");
						if(!BeanUtils.isEmpty(_base)){
						for (int i = 0; i < _base.size(); i++) {
							String _jobname = _base.get(i).getString("name");
							String _salary = _base.get(i).getString("salary");
							String _area = _base.get(i).getString("area");
							String _starttime = _base.get(i).getString("start_time");
							String _ways = _base.get(i).getString("ways");
							String _cid = _base.get(i).getString("cid");
							String _id = _base.get(i).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary+_ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("id", _id);
							temp.put("cid", _cid);
							data.add(temp);
						}
						}
						if(!BeanUtils.isEmpty(_hot)){
							if(!BeanUtils.isEmpty(_base)){
								if(_hot.size()==0&&_base.size()==0){
									pullToRefresh.setVisibility(View.GONE);
								}
							}
						}
					}
					// Notifying after the whole rebuild redraws the list once for every group
					// added.
					adapter.notifyDataSetChanged();
				}
				
				@Override
				public void OnError(int what, VolleyError error) {
					
				}
			},0,true);
		}
	}

	/**
	 * 设置刷新模式和提示文字.
	 */
	private void initRefreshParams() {
	        // BOTH turns on the pull-down and pull-up gestures, which the two listener methods in
	        // initView handle.
	        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
	        // 下拉刷新
	        ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
	        startLabels.setPullLabel("下拉刷新...");
	        startLabels.setRefreshingLabel("正在载入...");
	        startLabels.setReleaseLabel("放开刷新...");
	        // 上拉加载
	        ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
	        endLabels.setPullLabel("上拉刷新...");
	        endLabels.setRefreshingLabel("正在载入...");
	        endLabels.setReleaseLabel("放开刷新...");
	       
	}
	/*
	 * 获取区域和兼职类型数据
	 */
	private void getSearchChooseData() {
		// The city is sent as current_city_id here, while the job requests send current_city.
		String getDataURL = "http://www.parttime.example/app.php/joberPartjob/search_choose";
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", sp.ReadPreferences("current_city_id"));
		Log.i("com.telrerex.telrerex", params.toString());
		@SuppressWarnings("unused")
		VolleyHTTP http=new VolleyHTTP(getActivity(),getDataURL,params,new RequestCallBack() {
			
			@Override
			public void OnSeccess(int what, ResultItem result) {
				if (result.getString("status").equals("1")) {
					ResultItem _data = result.getItem("data");
					List<ResultItem> _area = _data.getItems("area");
					for (int i = 0; i < _area.size(); i++) {
						// Names are trimmed because the same strings later go to the server as the
						// area and job_category values.
						String _name = _area.get(i).getString("name").trim();
						areaAdapter.add(_name);
					}
					//添加不限选项
					areaAdapter.add("不限");
					List<ResultItem> _jobtype = _data.getItems("job_type");
					if(_jobtype!=null){
							for (int i = 0; i < _jobtype.size(); i++) {
							String _name = _jobtype.get(i).getString("name").trim();
							typeAdapter.add(_name);
						}
						typeAdapter.add("不限");
						// Both option adapters are refreshed together once the area and type
						// options are added.
						areaAdapter.notifyDataSetChanged();
						typeAdapter.notifyDataSetChanged();
					}else{
						Log.v("ppp", "_jobtype ========================>null");
					}
				}
			}
			
			@Override
			public void OnError(int what, VolleyError error) {
				
			}
		},0,false);
	}
	/**
	*根据区域信息和兼职类型进行搜索信息
	*/
	private void getSearchData() {
		reset();
		// Searching always restarts at page 0, so the next pull-up requests page 1.
		pageCount = 0;
		String getDataURL = "http://www.parttime.example/app.php/joberPartjob/search";
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", pageCount+""); //分页浏览
		params.put("city", sp.ReadPreferences("current_city"));
		// area is sent only for a real choice. With myChooseArea "" or "不限" the key is left out,
		// so results are not limited by area.
		if (!myChooseArea.equals("") && !myChooseArea.equals("不限")) {
			params.put("area", myChooseArea);
		}
		if(!myChooseType.equals("") && !myChooseType.equals("不限")) {
			params.put("job_category", myChooseType);
		}
		
		Log.i("com.telrerex.telrerex", params.toString());
		@SuppressWarnings("unused")
		VolleyHTTP http=new VolleyHTTP(getActivity(),getDataURL,params,new RequestCallBack() {
			
			@Override
			public void OnSeccess(int what, ResultItem result) {
				Log.i("BJianzhiFragment", result.toString());
				// Filter results replace the rows that were shown before instead of adding to
				// them.
				data.clear();
				if (result.getString("status").equals("1")) {
					ResultItem _data = result.getItem("data");
					//添加热门兼职
					List<ResultItem> _hot = _data.getItems("hot");
					if(!BeanUtils.isEmpty(_hot)){
						for (int i = 0; i < _hot.size(); i++) {
							String _jobname = _hot.get(i).getString("name");
							String _salary = _hot.get(i).getString("salary");
							String _area = _hot.get(i).getString("area");
							String _starttime = _hot.get(i).getString("start_time");
							String _ways = _hot.get(i).getString("ways");
							String _cid = _hot.get(i).getString("cid");
							String _id = _hot.get(i).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary+_ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("id", _id);
							temp.put("cid", _cid);
							data.add(temp);
						}
					}
					//添加VIP兼职
					List<ResultItem> _vip = _data.getItems("vip");
					if(!BeanUtils.isEmpty(_vip)){
						for (int i = 0; i < _vip.size(); i++) {
							String _jobname = _vip.get(i).getString("name");
							String _salary = _vip.get(i).getString("salary");
							String _area = _vip.get(i).getString("area");
							String _starttime = _vip.get(i).getString("start_time");
							String _cid = _vip.get(i).getString("cid");
							String _id = _vip.get(i).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							// VIP rows in this response keep salary on its own, without ways.
							temp.put("jobsalary", _salary);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}
					}
					//添加基础兼职
					List<ResultItem> _base = _data.getItems("base");
					if(!BeanUtils.isEmpty(_base)){
						for (int i = 0; i < _base.size(); i++) {
							String _jobname = _base.get(i).getString("name");
							String _salary = _base.get(i).getString("salary");
							String _area = _base.get(i).getString("area");
							String _starttime = _base.get(i).getString("start_time");
							String _ways = _base.get(i).getString("ways");
							String _cid = _base.get(i).getString("cid");
							String _id = _base.get(i).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary+_ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("id", _id);
							temp.put("cid", _cid);
							data.add(temp);
						}
					}
					if(!BeanUtils.isEmpty(_hot)){
						if(!BeanUtils.isEmpty(_base)){
							if(_hot.size()==0&&_base.size()==0){
								pullToRefresh.setVisibility(View.GONE);
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
				// Ends the pull-down animation; when a filter pick started the search, no
				// animation is running and this call changes nothing visible.
				pullToRefresh.onRefreshComplete();
			}
			
			@Override
			public void OnError(int what, VolleyError error) {
				pullToRefresh.onRefreshComplete();
				// isAdded prevents showing a Toast with no activity if the fragment was detached
				// before the error came back.
				if (isAdded()) {
					Toast.makeText(getActivity(), R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
				}
			}
		},0,true);
		
	}
	
	private void reset() {
		pageCount = 0;
	}
	/**
	 * 上拉刷新获取新数据.
	 */
	private void getRefreshData() {
		// Sends the same query as getSearchData, with the current pageCount and filters, but
		// appends to data instead of clearing it.
		String getDataURL = "http://www.parttime.example/app.php/joberPartjob/search";
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", pageCount+"");
		params.put("city", sp.ReadPreferences("current_city"));
		if (!myChooseArea.equals("") && !myChooseArea.equals("不限")) {
			params.put("area", myChooseArea);
		}
		if(!myChooseType.equals("") && !myChooseType.equals("不限")) {
			params.put("job_category", myChooseType);
		}
		Log.i("com.telrerex.telrerex", params.toString());
		@SuppressWarnings("unused")
		VolleyHTTP http=new VolleyHTTP(getActivity(),getDataURL,params,new RequestCallBack() {
			
			@Override
			public void OnSeccess(int what, ResultItem result) {
				// A detached fragment ignores the response, so no rows are added.
				if (!isAdded()) {
					return;
				}
				// On success the page's rows go after the rows already in the list, in the order
				// hot, vip, base.
				if (result.getString("status").equals("1")) {
					ResultItem _data = result.getItem("data");
					//添加热门兼职
					List<ResultItem> _hot = _data.getItems("hot");
					if(!BeanUtils.isEmpty(_hot)){
						for (int i = 0; i < _hot.size(); i++) {
							String _jobname = _hot.get(i).getString("name");
							String _salary = _hot.get(i).getString("salary");
							String _area = _hot.get(i).getString("area");
							String _starttime = _hot.get(i).getString("start_time");
							String _ways = _hot.get(i).getString("ways");
							String _cid = _hot.get(i).getString("cid");
							String _id = _hot.get(i).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary+_ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("id", _id);
							temp.put("cid", _cid);
							data.add(temp);
						}
					}
					//添加VIP兼职
					List<ResultItem> _vip = _data.getItems("vip");
					if(!BeanUtils.isEmpty(_vip)){
						for (int i = 0; i < _vip.size(); i++) {
							String _jobname = _vip.get(i).getString("name");
							String _salary = _vip.get(i).getString("salary");
							String _area = _vip.get(i).getString("area");
							String _starttime = _vip.get(i).getString("start_time");
							String _cid = _vip.get(i).getString("cid");
							String _id = _vip.get(i).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}
					}
					//添加基础兼职
					List<ResultItem> _base = _data.getItems("base");
					if(!BeanUtils.isEmpty(_base)){
						for (int i = 0; i < _base.size(); i++) {
							String _jobname = _base.get(i).getString("name");
							String _salary = _base.get(i).getString("salary");
							String _area = _base.get(i).getString("area");
							String _starttime = _base.get(i).getString("start_time");
							String _ways = _base.get(i).getString("ways");
							String _cid = _base.get(i).getString("cid");
							String _id = _base.get(i).getString("id");
							Map<String, Object> temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary+_ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("id", _id);
							temp.put("cid", _cid);
							data.add(temp);
						}
					}
					// The message shows only when the list is still empty after appending, meaning
					// no page has produced any rows.
					if (data == null || data.size() == 0) {
						Toast.makeText(getActivity(),
								"暂时没有工作", Toast.LENGTH_LONG).show();
					}
				} else {
					// A non-success status undoes the increment from onPullUpToRefresh, so the
					// next pull-up asks for the same page again.
					pageCount = pageCount - 1;
				}
				// Redraws the list with the appended rows; the pull-up animation is stopped right
				// after.
				adapter.notifyDataSetChanged();
				/** 取消动画 */
				pullToRefresh.onRefreshComplete();
			}


			
			@Override
			public void OnError(int what, VolleyError error) {
				// The page was not loaded, so the next pull-up asks for it again.
				pageCount = pageCount - 1;
				/** 取消动画 */
				pullToRefresh.onRefreshComplete();
			}
		},0,false);
	}

}
