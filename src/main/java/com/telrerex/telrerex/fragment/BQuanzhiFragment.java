/*
 * Shows a paged, pull-to-refresh list of full-time jobs for the city saved in preferences, and
 * lets the user narrow it with four filter panels: area, job type, salary, and a "more" panel
 * holding welfare, experience and education. When the view is created it loads the filter choices
 * from search_choose and an unfiltered first page from index. Picking an area, salary or job type
 * searches at once, while the "more" panel only collects checks until confirm is pressed. The
 * chosen values live in the myChoose*, myExperience, myEducation and myFuli fields; getSearchData
 * and getRefreshData turn them into the same request parameters, and their replies rebuild the
 * shared data list behind the job adapter. whoChecked records which panel is open, so the shared
 * click handlers know which field a tap sets, and tapping a job opens BFullJobDetailActivity with
 * that row's cid and id.
 */
package com.telrerex.telrerex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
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
import com.telrerex.telrerex.activity.job.BFullJobDetailActivity;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.BeanUtils;
import com.telrerex.telrerex.utils.MyBaseAdapter;
import com.telrerex.telrerex.utils.MyBaseExpandableAdapter;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BQuanzhiFragment extends Fragment {
	public final static String TAG = "BQuanzhiFragment";

	private Handler handler;

	/**
	 * Values stored in whoChecked to say which panel the shared list views now serve: AREA and
	 * SALARY use chooseList, while JOBTYPE and MORE use chooseExpandList.
	 */
	private static final int AREA = 0;
	private static final int SALARY = 1;
	private static final int JOBTYPE = 2;
	private static final int MORE = 3;
	/**
	 * Zero-based page number sent as the page parameter. Pull-down and every new search set it to
	 * 0. Pull-up raises it before the request and lowers it again if that page fails.
	 */
	private int pageCount = 0;
	/**
	 * Starts at 0, which is the value of AREA.
	 */
	private int whoChecked = 0;
	/**
	 * For this field and the four below, an empty string and "不限" both mean no filter, and both
	 * request builders leave the matching parameter out in either case.
	 */
	private String myChooseSalary = "";
	private String myChooseArea = "";
	private String myChooseJob = "";
	private String myExperience = "";
	private String myEducation = "";
	private Button fulljobArea, fulljobZhiwei, fulljobSalary, fulljobMore;
	private TextView areaUnderline, zhiweiUnderline, salaryUnderline,
			moreUnderline;
	private ListView chooseList;
	private LinearLayout confirmBar;
	private ExpandableListView chooseExpandList;
	private PullToRefreshListView pullToRefresh;
	private SharedPreferencesUtils sp;
	/**
	 * Rows of the job list, each a map with jobname, jobsalary, jobarea, jobtime, cid and id.
	 * Every loader clears or appends to this one list object because adapter holds it.
	 */
	private List<Map<String, Object>> data;
	private ArrayAdapter<String> areaAdapter;
	private ArrayAdapter<String> salaryAdapter;
	private MyBaseExpandableAdapter expandAdapter;
	/**
	 * Parallel lists for the job-type panel: the children of group i in jobTypeGroup sit at index
	 * i of jobTypeChild, so the response handler always adds to both together, using an empty
	 * child list where a group has none.
	 */
	private List<Map<String, String>> jobTypeGroup;
	private List<List<Map<String, Object>>> jobTypeChild;
	private MyBaseAdapter adapter;

	/**
	 * Group 0 is welfare, 1 experience, 2 education. Each child map has a content label and an
	 * isOK flag held as the string "true" or "false", which searchData and the child click handler
	 * compare by text.
	 */
	private List<Map<String, String>> moreGroupItems;
	private List<List<Map<String, Object>>> moreChildItems;
	private MyBaseExpandableAdapter moreExpandAdatper;
	/**
	 * Welfare labels that were checked when confirm was last pressed; searchData rebuilds it and
	 * reset empties it.
	 */
	private List<String> myFuli;

	private OnClickListener btnListener;

	private Button confirm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.b_fragment_quanzhi, container, false);
		// init must run before initView, because initMoreData and the response handlers add to the
		// lists it creates; with the order swapped those calls would hit null fields.
		init();
		initView(view);
		return view;
	}

	// 初始化list<>
	private void init() {
		jobTypeGroup = new ArrayList<Map<String, String>>();
		jobTypeChild = new ArrayList<List<Map<String, Object>>>();
		moreGroupItems = new ArrayList<Map<String, String>>();
		moreChildItems = new ArrayList<List<Map<String, Object>>>();
		myFuli = new ArrayList<String>();
	}

	// 点击确定后搜索数据
	private void searchData() {
		// Reads the "more" panel once the user presses confirm. Welfare collects every checked
		// item, while experience and education take one value each. Groups 1 and 2 stay empty
		// until the search_choose request succeeds.
		Log.i(TAG, TAG + "---->" + "btn onclick function searchData");
		confirmBar.setVisibility(View.GONE);
		chooseExpandList.setVisibility(View.GONE);
		myFuli.clear();
		// Every checked welfare label is collected here; if "不限" is among them, the search later
		// drops all welfare flags together.
		for (int i = 0; i < moreChildItems.get(0).size(); i++) {
			if (moreChildItems.get(0).get(i).get("isOK").equals("true")) {
				myFuli.add(moreChildItems.get(0).get(i).get("content")
				        .toString());
			}
		}
		// The child click handler leaves at most one child checked in this group, so this loop
		// finds at most one value; with none checked, myExperience keeps whatever value it already
		// had.
		for (int i = 0; i < moreChildItems.get(1).size(); i++) {
			if (moreChildItems.get(1).get(i).get("isOK").equals("true")) {
				myExperience = moreChildItems.get(1).get(i).get("content")
				        .toString();
			}
		}
		for (int i = 0; i < moreChildItems.get(2).size(); i++) {
			if (moreChildItems.get(2).get(i).get("isOK").equals("true")) {
				myEducation = moreChildItems.get(2).get(i).get("content")
				        .toString();
			}
		}
		// getSearchData restarts at page 0 and replaces the list with the filtered results.
		getSearchData();
	}

	// 初始化view
	private void initView(View view) {
		fulljobArea = (Button) view.findViewById(R.id.b_fragment_quanzhi_area);
		fulljobZhiwei = (Button) view
		        .findViewById(R.id.b_fragment_quanzhi_zhiwei);
		fulljobSalary = (Button) view
		        .findViewById(R.id.b_fragment_quanzhi_salary);
		fulljobMore = (Button) view.findViewById(R.id.b_fragment_quanzhi_more);

		areaUnderline = (TextView) view
		        .findViewById(R.id.b_fragment_quanzhi_area_view);
		zhiweiUnderline = (TextView) view
		        .findViewById(R.id.b_fragment_quanzhi_zhiwei_view);
		salaryUnderline = (TextView) view
		        .findViewById(R.id.b_fragment_quanzhi_salary_view);
		moreUnderline = (TextView) view
		        .findViewById(R.id.b_fragment_quanzhi_more_view);

		chooseList = (ListView) view
		        .findViewById(R.id.b_fragment_quanzhi_chooselist);
		pullToRefresh = (PullToRefreshListView) view
		        .findViewById(R.id.b_fragment_quanzhi_joblist);
		chooseExpandList = (ExpandableListView) view
		        .findViewById(R.id.b_fragment_quanzhi_choose_expandablelist);

		confirmBar = (LinearLayout) view
		        .findViewById(R.id.b_fragment_quanzhi_more_confirm);
		confirm = (Button) view.findViewById(R.id.b_fragment_quanzhi_confirm_btn);

		// Source of current_city and current_city_id, which every request below reads.
		sp = new SharedPreferencesUtils(getActivity());

		handler = new Handler();
		data = new ArrayList<Map<String, Object>>();

		// The adapter wraps data itself, so loaders must change this list in place rather than
		// assign a new one, and then call notifyDataSetChanged.
		adapter = new MyBaseAdapter(getActivity(), data);

		// Both start empty; the search_choose response adds the server's names plus a trailing
		// "不限".
		areaAdapter = new ArrayAdapter<String>(getActivity(),
		        R.layout.list_item1);
		salaryAdapter = new ArrayAdapter<String>(getActivity(),
		        R.layout.list_item1);

		// initMoreData must come before the search_choose response, which fills the two groups
		// after welfare.
		initMoreData();

		// search_choose fills the filter panels and getData loads the unfiltered first page.
		// initJobTypeData then builds the two expandable adapters over the same list objects that
		// the search_choose callback fills and then notifies.
		getSearchChooseData();
		getData();
		initJobTypeData();

		pullToRefresh.setAdapter(adapter);
		// The job-type adapter is set first; setAdapter swaps between it and moreExpandAdatper
		// when the tab buttons are clicked.
		chooseExpandList.setAdapter(expandAdapter);
		chooseExpandList.setCacheColorHint(Color.TRANSPARENT);

		initRefreshParams();

		OnRefreshListener2<ListView> listener = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always reloads from page 0 with the current filters. getRefreshData(0)
				// clears data only once the reply arrives, so the old rows stay visible while
				// loading.
				pageCount = 0;
				getRefreshData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request; getRefreshData(1) appends the reply and
				// steps pageCount back if the page fails. Example: while on page 2, a pull-up asks
				// for page 3, and on an error pageCount returns to 2.
				pageCount++;
				getRefreshData(1);
				adapter.notifyDataSetChanged();
			}

		};

		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchData();
			}
		});

		pullToRefresh.setOnRefreshListener(listener);

		// 点击链接进入职位详情
		pullToRefresh.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id) {
				// position counts the header row that PullToRefreshListView adds to its inner
				// ListView for the loading view, so position 1 is data index 0.
				Log.i("com.telrerex.telrerex",
				        "onItemClickListener----------------jobname = "
				                + data.get(position - 1).get("jobname"));
				Intent _intent = new Intent(getActivity(),
				        BFullJobDetailActivity.class);
				// The detail screen receives the row's cid and id as string extras, taken from the
				// map the loaders built.
				_intent.putExtra("cid", data.get(position - 1).get("cid")
				        .toString());
				_intent.putExtra("id", data.get(position - 1).get("id")
				        .toString());
				startActivity(_intent);
			}
		});

		// 四个Button
		btnListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both calls switch on the same button ids: the tapped tab's underline is
				// highlighted, then its panel is shown.
				setUnderLine(v.getId());
				setAdapter(v.getId());
			}
		};

		// 四个button的click事件
		fulljobArea.setOnClickListener(btnListener);
		fulljobZhiwei.setOnClickListener(btnListener);
		fulljobSalary.setOnClickListener(btnListener);
		fulljobMore.setOnClickListener(btnListener);

		// choose list的itemClick事件
		chooseList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id) {
				// Area and salary share this one list view, so whoChecked tells which adapter it
				// is showing. The picked text, including "不限", is stored and the search runs at
				// once.
				if (whoChecked == AREA) {
					myChooseArea = areaAdapter.getItem(position);
				}
				else if (whoChecked == SALARY) {
					myChooseSalary = salaryAdapter.getItem(position);
				}
				chooseList.setVisibility(View.GONE);
				getSearchData();
			}
		});

		// choose expand list的ChildItemClick事件
		chooseExpandList.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
			        int groupPosition, int childPosition, long id) {
				Log.i("com.telrerex.telrerex",
				        "onchildClick------------------groupPosition="
				                + groupPosition + ",childPostion="
				                + childPosition);
				// In the job-type panel a child pick closes the panel and searches right away.
				if (whoChecked == JOBTYPE) {
					myChooseJob = jobTypeChild.get(groupPosition)
					        .get(childPosition).get("content").toString();
					// The "不限" child at the top of each category carries that category's id, so
					// choosing it searches by the whole category's id instead of its text.
					// Example: in a group built from a job_type entry with id 5, the first child
					// sets myChooseJob to "5".
					if (myChooseJob.equals("不限")) {
						myChooseJob = jobTypeChild.get(groupPosition)
						        .get(childPosition).get("id").toString();
						Log.i(TAG, myChooseJob);
					}
					chooseExpandList.setVisibility(View.GONE);
					getSearchData();
				}
				else if (whoChecked == MORE) {
					// Welfare allows any number of checks, so a tap flips this child's isOK
					// between "true" and "false".
					if (groupPosition == 0) {
						if (moreChildItems.get(groupPosition)
						        .get(childPosition).get("isOK").equals("true")) {
							moreChildItems.get(groupPosition).get(childPosition)
							        .put("isOK", "false");
						}
						else if (moreChildItems.get(groupPosition)
						        .get(childPosition).get("isOK").equals("false")) {
							moreChildItems.get(groupPosition).get(childPosition)
							        .put("isOK", "true");
						}
						moreExpandAdatper.notifyDataSetChanged();
					}
					else {
						// Experience and education are single choice: every child in the group is
						// cleared and the tapped one set, so exactly one stays checked.
						for (int i = 0; i < moreChildItems.get(groupPosition)
						        .size(); i++) {
							moreChildItems.get(groupPosition).get(i)
							        .put("isOK", "false");
							moreChildItems.get(groupPosition)
							        .get(childPosition).put("isOK", "true");
						}
						// No search happens here; these choices take effect only when confirm
						// calls searchData.
						moreExpandAdatper.notifyDataSetChanged();
					}
				}
				// Returning true marks the child click as handled.
				return true;
			}
		});

		// choose expand list的GroupClick事件
		chooseExpandList.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
			        int groupPosition, long id) {
				Log.i("com.telrerex.telrerex",
				        "ongroupClick------------------------------groupPosition="
				                + groupPosition);
				if (whoChecked == JOBTYPE) {
					// A "不限" or "其他" group acts as a direct choice: clicking its header closes the
					// panel and searches with that text. Because "不限" is dropped from the request,
					// choosing it searches every job type.
					if (jobTypeGroup.get(groupPosition).get("head").equals("不限")) {
						chooseExpandList.setVisibility(View.GONE);
						myChooseJob = "不限";
						getSearchData();
					}
					else if (jobTypeGroup.get(groupPosition).get("head")
					        .equals("其他")) {
						chooseExpandList.setVisibility(View.GONE);
						myChooseJob = "其他";
						getSearchData();
					}
				}
				// Returning false lets the list expand or collapse the group as usual after the
				// handling above.
				return false;
			}
		});

	}

	private void initJobTypeData() {
		// Each adapter holds the very lists that init created, so rows added later show up after
		// notifyDataSetChanged.
		expandAdapter = new MyBaseExpandableAdapter(getActivity(), jobTypeGroup,
		        jobTypeChild);
		moreExpandAdatper = new MyBaseExpandableAdapter(getActivity(),
		        moreGroupItems, moreChildItems);
	}

	/**
	 * Builds the three "more" group headers and the welfare children; the experience and
	 * education children stay empty until search_choose fills them. The last welfare child,
	 * "不限", cancels every welfare flag in the search.
	 */
	private void initMoreData() {
		Map<String, String> moreGroupItem1 = new HashMap<String, String>();
		moreGroupItem1.put("head", "福利");
		moreGroupItem1.put("tail", "不限");
		moreGroupItems.add(moreGroupItem1);

		Map<String, String> moreGroupItem2 = new HashMap<String, String>();
		moreGroupItem2.put("head", "工作经验");
		moreGroupItem2.put("tail", "不限");
		moreGroupItems.add(moreGroupItem2);

		Map<String, String> moreGroupItem3 = new HashMap<String, String>();
		moreGroupItem3.put("head", "学历要求");
		moreGroupItem3.put("tail", "不限");
		moreGroupItems.add(moreGroupItem3);

		List<Map<String, Object>> moreChildItem1 = new ArrayList<Map<String, Object>>();
		Map<String, Object> childItem1 = new HashMap<String, Object>();
		// These welfare labels must match the strings that getSearchData and getRefreshData
		// compare against, or a checked item maps to no flag.
		childItem1.put("content", "五险一金");
		childItem1.put("isOK", "false");
		moreChildItem1.add(childItem1);
		Map<String, Object> childItem2 = new HashMap<String, Object>();
		childItem2.put("content", "包吃住");
		childItem2.put("isOK", "false");
		moreChildItem1.add(childItem2);
		Map<String, Object> childItem3 = new HashMap<String, Object>();
		childItem3.put("content", "年底双薪");
		childItem3.put("isOK", "false");
		moreChildItem1.add(childItem3);
		Map<String, Object> childItem4 = new HashMap<String, Object>();
		childItem4.put("content", "周末双休");
		childItem4.put("isOK", "false");
		moreChildItem1.add(childItem4);
		Map<String, Object> childItem5 = new HashMap<String, Object>();
		childItem5.put("content", "交通补助");
		childItem5.put("isOK", "false");
		moreChildItem1.add(childItem5);
		Map<String, Object> childItem6 = new HashMap<String, Object>();
		childItem6.put("content", "加班补助");
		childItem6.put("isOK", "false");
		moreChildItem1.add(childItem6);
		Map<String, Object> childItem7 = new HashMap<String, Object>();
		childItem7.put("content", "不限");
		childItem7.put("isOK", "false");
		moreChildItem1.add(childItem7);
		moreChildItems.add(moreChildItem1);
		// The two empty placeholders keep indices 1 and 2 valid, so set(1, ...) and set(2, ...) in
		// the search_choose callback replace them instead of throwing.
		moreChildItems.add(new ArrayList<Map<String, Object>>());
		moreChildItems.add(new ArrayList<Map<String, Object>>());

	}

	private void initRefreshParams() {
		// BOTH enables pull-down at the top and pull-up at the bottom, which fire the two
		// callbacks of the OnRefreshListener2 set in initView.
		pullToRefresh.setMode(Mode.BOTH);
		// (true, false) returns the proxy for the header loading view only; the (false, true) call
		// below addresses the footer.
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
	}

	// 根据点击的button显示对应的筛选列表
	private void setAdapter(int buttonId) {
		// Only one choice panel is visible at a time. The confirm bar shows only for "more",
		// because that panel applies on confirm while the others search on click.
		switch (buttonId) {
		case R.id.b_fragment_quanzhi_area:
			chooseList.setAdapter(areaAdapter);
			chooseList.setVisibility(View.VISIBLE);
			chooseExpandList.setVisibility(View.GONE);
			confirmBar.setVisibility(View.GONE);
			whoChecked = AREA;
			break;
		case R.id.b_fragment_quanzhi_zhiwei:
			chooseExpandList.setAdapter(expandAdapter);
			chooseList.setVisibility(View.GONE);
			chooseExpandList.setVisibility(View.VISIBLE);
			confirmBar.setVisibility(View.GONE);
			whoChecked = JOBTYPE;
			break;
		case R.id.b_fragment_quanzhi_salary:
			chooseList.setAdapter(salaryAdapter);
			chooseList.setVisibility(View.VISIBLE);
			chooseExpandList.setVisibility(View.GONE);
			confirmBar.setVisibility(View.GONE);
			whoChecked = SALARY;
			break;
		case R.id.b_fragment_quanzhi_more:
			chooseExpandList.setAdapter(moreExpandAdatper);
			chooseList.setVisibility(View.GONE);
			chooseExpandList.setVisibility(View.VISIBLE);
			confirmBar.setVisibility(View.VISIBLE);
			whoChecked = MORE;
			break;
		default:
			break;
		}
	}

	// 将选中的button的textview设置为蓝色
	private void setUnderLine(int buttonId) {
		// The chosen tab's underline turns app_blue and the other three turn my_white; an id not
		// listed here changes nothing.
		switch (buttonId) {
		case R.id.b_fragment_quanzhi_area:
			areaUnderline.setBackgroundColor(getResources().getColor(
			        R.color.app_blue));
			zhiweiUnderline.setBackgroundColor(getResources().getColor(
			        R.color.my_white));
			salaryUnderline.setBackgroundColor(getResources().getColor(
			        R.color.my_white));
			moreUnderline.setBackgroundColor(getResources().getColor(
			        R.color.my_white));

			break;
		case R.id.b_fragment_quanzhi_zhiwei:
			zhiweiUnderline.setBackgroundColor(getResources().getColor(
			        R.color.app_blue));
			areaUnderline.setBackgroundColor(getResources().getColor(
			        R.color.my_white));
			salaryUnderline.setBackgroundColor(getResources().getColor(
			        R.color.my_white));
			moreUnderline.setBackgroundColor(getResources().getColor(
			        R.color.my_white));
			break;
		case R.id.b_fragment_quanzhi_salary:
			salaryUnderline.setBackgroundColor(getResources().getColor(
			        R.color.app_blue));
			zhiweiUnderline.setBackgroundColor(getResources().getColor(
			        R.color.my_white));
			areaUnderline.setBackgroundColor(getResources().getColor(
			        R.color.my_white));
			moreUnderline.setBackgroundColor(getResources().getColor(
			        R.color.my_white));
			break;
		case R.id.b_fragment_quanzhi_more:
			moreUnderline.setBackgroundColor(getResources().getColor(
			        R.color.app_blue));
			zhiweiUnderline.setBackgroundColor(getResources().getColor(
			        R.color.my_white));
			salaryUnderline.setBackgroundColor(getResources().getColor(
			        R.color.my_white));
			areaUnderline.setBackgroundColor(getResources().getColor(
			        R.color.my_white));
			break;
		default:
			break;
		}
	}

	// 获取筛选需要的数据
	private void getSearchChooseData() {
		String getDataURL = "http://api.jobsite.example/app.php/joberFulljob/search_choose";
		Map<String, String> params = new HashMap<String, String>();
		// The filter choices depend on the city, so the request carries current_city_id from
		// preferences.
		params.put("id", sp.ReadPreferences("current_city_id"));
		Log.i("com.telrerex.telrerex", params.toString());
		new VolleyHTTP(getActivity(), getDataURL, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {
				Log.i(TAG, result.toString());
				// With any other status the panels stay empty, and OnError does nothing, so they
				// stay empty until the view is created again.
				if (result.getString("status").equals("1")) {
					ResultItem _data = result.getItem("data");
					List<ResultItem> _area = _data.getItems("area");
					for (int i = 0; i < _area.size(); i++) {
						String _name = _area.get(i).getString("name").trim();
						areaAdapter.add(_name);
					}
					// "不限" is added last so it appears at the bottom; picking it makes the search
					// omit the area parameter.
					areaAdapter.add("不限");

					List<ResultItem> _salary = _data.getItems("salary");
					for (int i = 0; i < _salary.size(); i++) {
						String _name = _salary.get(i).getString("name").trim();
						salaryAdapter.add(_name);
					}
					salaryAdapter.add("不限");

					List<ResultItem> _jobType = _data.getItems("job_type");
					// With no job_type array, only the local "不限" group below is added.
					if (_jobType == null) {
						Log.v("ppp",
						        "_jobType++++++++++++++++++++++>" + "null");
					}
					else {
						for (int i = 0; i < _jobType.size(); i++) {
							Map<String, String> _tempJobType = new HashMap<String, String>();
							String _name = _jobType.get(i).getString("name")
							        .trim();
							_tempJobType.put("head", _name);
							_tempJobType.put("tail", "");
							jobTypeGroup.add(_tempJobType);

							List<ResultItem> _jobTypeChild = _jobType.get(i)
							        .getItems("lower");
							// A category with children gets a leading "不限" child that carries the
							// category id. A category without children gets an empty child list,
							// which keeps jobTypeChild aligned with jobTypeGroup.
							if (!BeanUtils.isEmpty(_jobTypeChild)) {
								List<Map<String, Object>> _tempJobTypeChild = new ArrayList<Map<String, Object>>();
								Map<String, Object> _noLimitJobchild = new HashMap<String, Object>();
								_noLimitJobchild.put("content", "不限");
								_noLimitJobchild.put("isOK", "false");
								_noLimitJobchild
								        .put("id", _jobType.get(i)
								                .getString("id").trim());
								_tempJobTypeChild.add(_noLimitJobchild);
								for (int j = 0; j < _jobTypeChild.size(); j++) {
									Map<String, Object> _oneJobchild = new HashMap<String, Object>();
									// Sub-category children carry only content and isOK, so
									// picking one searches by its name.
									String _namechild = _jobTypeChild.get(j)
									        .getString("name");
									_oneJobchild.put("content", _namechild);
									_oneJobchild.put("isOK", "false");
									_tempJobTypeChild.add(_oneJobchild);
								}
								jobTypeChild.add(_tempJobTypeChild);
							}
							else {
								jobTypeChild
								        .add(new ArrayList<Map<String, Object>>());
							}
						}
					}

					// A final "不限" group with no children is added; the group click handler treats
					// a click on it as clearing the job-type filter.
					Map<String, String> tempg = new HashMap<String, String>();
					tempg.put("head", "不限");
					tempg.put("tail", "");
					jobTypeGroup.add(tempg);
					List<Map<String, Object>> tempc = new ArrayList<Map<String, Object>>();
					jobTypeChild.add(tempc);

					// Experience choices, each unchecked, with a trailing "不限"; education below is
					// built the same way.
					List<ResultItem> _ages = _data.getItems("ages");
					List<Map<String, Object>> _mages = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < _ages.size(); i++) {
						Map<String, Object> _onemages = new HashMap<String, Object>();
						String _name = _ages.get(i).getString("name");
						_onemages.put("content", _name);
						_onemages.put("isOK", "false");
						_mages.add(_onemages);
					}
					Map<String, Object> _onemage = new HashMap<String, Object>();
					_onemage.put("content", "不限");
					_onemage.put("isOK", "false");
					_mages.add(_onemage);
					// Experience is group 1, after welfare.
					moreChildItems.set(1, _mages);

					List<ResultItem> _education = _data.getItems("education");
					List<Map<String, Object>> _meducation = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < _education.size(); i++) {
						Map<String, Object> _oneEducation = new HashMap<String, Object>();
						String _name = _education.get(i).getString("name");
						_oneEducation.put("content", _name);
						_oneEducation.put("isOK", "false");
						_meducation.add(_oneEducation);
					}
					Map<String, Object> _oneEducation = new HashMap<String, Object>();
					_oneEducation.put("content", "不限");
					_oneEducation.put("isOK", "false");
					_meducation.add(_oneEducation);
					// Education is group 2, after experience.
					moreChildItems.set(2, _meducation);

					// All four choice adapters are told of their new items here.
					areaAdapter.notifyDataSetChanged();
					salaryAdapter.notifyDataSetChanged();
					expandAdapter.notifyDataSetChanged();
					moreExpandAdatper.notifyDataSetChanged();
				}
			}

			@Override
			public void OnError(int what, VolleyError error) {
			}

		}, 0, false);
	}

	// 获取job list中的数据
	private void getData() {
		// reset clears every filter so that the first page is unfiltered.
		reset();
		// data was just created empty in initView, so this check passes on view creation; the
		// request also needs current_city in preferences, or no list loads.
		if (data.isEmpty()) {
			if (sp.ReadPreferences("current_city") != null) {

				String getDataURL = "http://api.jobsite.example/app.php/joberFulljob/index";
				Map<String, String> params = new HashMap<String, String>();
				// The first page is page 0 from the index endpoint, not from the search endpoint
				// used later.
				params.put("page", "0");
				params.put("city", sp.ReadPreferences("current_city"));
				Log.i(TAG, params.toString());
				new VolleyHTTP(getActivity(), getDataURL, params,
				        new RequestCallBack() {

					        @Override
					        public void OnSeccess(int what, ResultItem result) {
						        // The list is cleared even when the status is not 1, so such a
						        // reply leaves it empty.
						        data.clear();
						        if (result.getString("status").equals("1")) {
							        Log.i(TAG, result.toString());
							        ResultItem _data = result.getItem("data");
							        // Rows are appended in hot, vip, base order, and that is the
							        // order they appear in the list.
							        List<ResultItem> _hot = _data
							                .getItems("hot");
							        Map<String, Object> temp = null;
							        if (!BeanUtils.isEmpty(_hot)) {
								        for (int i = 0; i < _hot.size(); i++) {
									        String _jobname = _hot.get(i)
									                .getString("name");
									        String _salary = _hot.get(i)
									                .getString("salary");
									        String _area = _hot.get(i)
									                .getString("area");
									        String _starttime = _hot.get(i)
									                .getString("start_time");
									        String _ways = _hot.get(i)
									                .getString("ways");
									        String _cid = _hot.get(i).getString(
									                "cid");
									        String _id = _hot.get(i).getString(
									                "id");
									        temp = new HashMap<String, Object>();
									        temp.put("jobname", _jobname);
									        // Hot and base rows join salary and ways into one
									        // jobsalary string with no separator; vip rows below
									        // use salary alone.
									        temp.put("jobsalary", _salary
									                + _ways);
									        temp.put("jobarea", _area);
									        temp.put("jobtime", _starttime);
									        temp.put("cid", _cid);
									        temp.put("id", _id);
									        data.add(temp);
								        }
							        }

							        List<ResultItem> _vip = _data
							                .getItems("vip");
							        if (!BeanUtils.isEmpty(_vip)) {
								        for (int i = 0; i < _vip.size(); i++) {
									        String _jobname = _vip.get(i)
									                .getString("name");
									        String _salary = _vip.get(i)
									                .getString("salary");
									        String _area = _vip.get(i)
									                .getString("area");
									        String _starttime = _vip.get(i)
									                .getString("start_time");
									        String _cid = _vip.get(i).getString(
									                "cid");
									        String _id = _vip.get(i).getString(
									                "id");
									        temp = new HashMap<String, Object>();
									        temp.put("jobname", _jobname);
									        temp.put("jobsalary", _salary);
									        temp.put("jobarea", _area);
									        temp.put("jobtime", _starttime);
									        temp.put("cid", _cid);
									        temp.put("id", _id);
									        data.add(temp);
								        }
							        }

							        List<ResultItem> _base = _data
							                .getItems("base");
							        if (!BeanUtils.isEmpty(_base)) {
								        for (int i = 0; i < _base.size(); i++) {
									        String _jobname = _base.get(i)
									                .getString("name");
									        String _salary = _base.get(i)
									                .getString("salary");
									        String _area = _base.get(i)
									                .getString("area");
									        String _starttime = _base.get(i)
									                .getString("start_time");
									        String _ways = _base.get(i)
									                .getString("ways");
									        String _cid = _base.get(i).getString(
									                "cid");
									        String _id = _base.get(i).getString(
									                "id");
									        temp = new HashMap<String, Object>();
									        temp.put("jobname", _jobname);
									        temp.put("jobsalary", _salary
									                + _ways);
									        temp.put("jobarea", _area);
									        temp.put("jobtime", _starttime);
									        temp.put("cid", _cid);
									        temp.put("id", _id);
									        data.add(temp);
								        }
							        }
							        if (!BeanUtils.isEmpty(_hot)
							                && !BeanUtils.isEmpty(_base)
							                && _hot.size() == 0
							                && _base.size() == 0) {
								        pullToRefresh.setVisibility(View.GONE);
							        }
						        }
						        adapter.notifyDataSetChanged();

					        }

					        @Override
					        public void OnError(int what, VolleyError error) {
					        }
				        }, 0, true);
			}
		}
	}

	// 重置所有筛选条件
	private void reset() {
		// pageCount also returns to 0. The isOK marks in the more panel are left as they are, so
		// those checks stay shown.
		myChooseArea = "";
		myChooseJob = "";
		myChooseSalary = "";
		myExperience = "";
		myEducation = "";
		pageCount = 0;
		myFuli.clear();
	}

	// 根据条件筛选职位列表数据
	private void getSearchData() {
		// A new search always starts at page 0, so later pull-ups continue from this set of
		// filters.
		pageCount = 0;
		String getDataURL = "http://api.jobsite.example/app.php/joberFulljob/search";
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", pageCount + "");
		params.put("city", sp.ReadPreferences("current_city"));
		// Each filter is sent only when it is set and is not "不限". job_category may be a name or,
		// from a category's "不限" child, that category's id.
		if (!myChooseArea.equals("") && !myChooseArea.equals("不限")) {
			params.put("area", myChooseArea);
		}
		if (!myChooseSalary.equals("") && !myChooseSalary.equals("不限")) {
			params.put("salary", myChooseSalary);
		}
		if (!myChooseJob.equals("") && !myChooseJob.equals("不限")) {
			params.put("job_category", myChooseJob);
		}
		if (!myExperience.equals("") && !myExperience.equals("不限")) {
			params.put("ages", myExperience);
		}
		if (!myEducation.equals("") && !myEducation.equals("不限")) {
			params.put("education", myEducation);
		}
		// Welfare becomes one flag per checked label, each with the value "1", and none at all if
		// "不限" is in myFuli. Example: with 五险一金 and 周末双休 checked, the request gets wxyj=1 and
		// sx=1.
		if (!myFuli.isEmpty()) {
			boolean havebx = false;
			for (int i = 0; i < myFuli.size(); i++) {
				if (myFuli.get(i).equals("不限")) {
					havebx = true;
				}
			}
			if (!havebx) {
				for (int i = 0; i < myFuli.size(); i++) {
					if (myFuli.get(i).equals("五险一金")) {
						params.put("wxyj", "1");
					}
					else if (myFuli.get(i).equals("包吃住")) {
						params.put("bcz", "1");
					}
					else if (myFuli.get(i).equals("年底双薪")) {
						params.put("nzj", "1");
					}
					else if (myFuli.get(i).equals("周末双休")) {
						params.put("sx", "1");
					}
					else if (myFuli.get(i).equals("交通补助")) {
						params.put("jtbz", "1");
					}
					else if (myFuli.get(i).equals("加班补助")) {
						params.put("jbbz", "1");
					}
				}
			}
		}
		Log.i(TAG, params.toString());

		new VolleyHTTP(getActivity(), getDataURL, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {
				// The previous rows are dropped as soon as any reply arrives, whatever its status.
				data.clear();
				if (result.getString("status").equals("1")) {
					Log.i(TAG, result.toString());
					ResultItem _data = result.getItem("data");
					List<ResultItem> _hot = _data.getItems("hot");
					Map<String, Object> temp = null;
					if (!BeanUtils.isEmpty(_hot)) {
						for (int i = 0; i < _hot.size(); i++) {
							String _jobname = _hot.get(i).getString("name");
							String _salary = _hot.get(i).getString("salary");
							String _area = _hot.get(i).getString("area");
							String _starttime = _hot.get(i).getString(
							        "start_time");
							String _ways = _hot.get(i).getString("ways");
							String _cid = _hot.get(i).getString("cid");
							String _id = _hot.get(i).getString("id");
							temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							// Hot and base rows show salary followed directly by ways; vip rows
							// show salary alone.
							temp.put("jobsalary", _salary + _ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}
					}

					List<ResultItem> _vip = _data.getItems("vip");
					if (!BeanUtils.isEmpty(_vip)) {
						for (int i = 0; i < _vip.size(); i++) {
							String _jobname = _vip.get(i).getString("name");
							String _salary = _vip.get(i).getString("salary");
							String _area = _vip.get(i).getString("area");
							String _starttime = _vip.get(i).getString(
							        "start_time");
							String _cid = _vip.get(i).getString("cid");
							String _id = _vip.get(i).getString("id");
							temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}
					}

					List<ResultItem> _base = _data.getItems("base");
					if (!BeanUtils.isEmpty(_base)) {
						for (int i = 0; i < _base.size(); i++) {
							String _jobname = _base.get(i).getString("name");
							String _salary = _base.get(i).getString("salary");
							String _area = _base.get(i).getString("area");
							String _starttime = _base.get(i).getString(
							        "start_time");
							String _ways = _base.get(i).getString("ways");
							String _cid = _base.get(i).getString("cid");
							String _id = _base.get(i).getString("id");
							temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary + _ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}
					}
					if (!BeanUtils.isEmpty(_hot) && !BeanUtils.isEmpty(_base)
					        && _hot.size() == 0 && _base.size() == 0) {
						pullToRefresh.setVisibility(View.GONE);
					}
				}
				adapter.notifyDataSetChanged();

			}

			@Override
			public void OnError(int what, VolleyError error) {
				// isAdded is checked first because getActivity returns null once the fragment is
				// detached.
				if (isAdded()) {
					Toast.makeText(getActivity(), R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
				}
			}
		}, 0, true);
	}

	// 获取刷新后的数据
	private void getRefreshData(final int mwhat) {
		// Same endpoint and parameters as getSearchData but with the current pageCount; mwhat 0
		// replaces the list, while mwhat 1 appends a page.
		String getDataURL = "http://api.jobsite.example/app.php/joberFulljob/search";
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", pageCount + "");
		params.put("city", sp.ReadPreferences("current_city"));
		if (!myChooseArea.equals("") && !myChooseArea.equals("不限")) {
			params.put("area", myChooseArea);
		}
		if (!myChooseSalary.equals("") && !myChooseSalary.equals("不限")) {
			params.put("salary", myChooseSalary);
		}
		if (!myChooseJob.equals("") && !myChooseJob.equals("不限")) {
			params.put("job_category", myChooseJob);
		}
		if (!myExperience.equals("") && !myExperience.equals("不限")) {
			params.put("ages", myExperience);
		}
		if (!myEducation.equals("") && !myEducation.equals("不限")) {
			params.put("education", myEducation);
		}
		if (!myFuli.isEmpty()) {
			boolean havebx = false;
			for (int i = 0; i < myFuli.size(); i++) {
				if (myFuli.get(i).equals("不限")) {
					havebx = true;
				}
			}
			if (!havebx) {
				for (int i = 0; i < myFuli.size(); i++) {
					if (myFuli.get(i).equals("五险一金")) {
						params.put("wxyj", "1");
					}
					else if (myFuli.get(i).equals("包吃住")) {
						params.put("bcz", "1");
					}
					else if (myFuli.get(i).equals("年底双薪")) {
						params.put("nzj", "1");
					}
					else if (myFuli.get(i).equals("周末双休")) {
						params.put("sx", "1");
					}
					else if (myFuli.get(i).equals("交通补助")) {
						params.put("jtbz", "1");
					}
					else if (myFuli.get(i).equals("加班补助")) {
						params.put("jbbz", "1");
					}
				}
			}
		}
		Log.i(TAG, params.toString());
		new VolleyHTTP(getActivity(), getDataURL, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {
				// Clearing waits until the reply arrives, so a pull-down keeps the old rows
				// visible during loading.
				if (mwhat == 0) {
					data.clear();
					pageCount = 0;
				}
				if (result.getString("status").equals("1")) {
					ResultItem _data = result.getItem("data");
					List<ResultItem> _hot = _data.getItems("hot");
					Map<String, Object> temp = null;
					if (!BeanUtils.isEmpty(_hot)) {
						for (int i = 0; i < _hot.size(); i++) {
							String _jobname = _hot.get(i).getString("name");
							String _salary = _hot.get(i).getString("salary");
							String _area = _hot.get(i).getString("area");
							String _starttime = _hot.get(i).getString(
							        "start_time");
							String _ways = _hot.get(i).getString("ways");
							String _cid = _hot.get(i).getString("cid");
							String _id = _hot.get(i).getString("id");
							temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary + _ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}
					}

					List<ResultItem> _vip = _data.getItems("vip");
					if (!BeanUtils.isEmpty(_vip)) {
						for (int i = 0; i < _vip.size(); i++) {
							String _jobname = _vip.get(i).getString("name");
							String _salary = _vip.get(i).getString("salary");
							String _area = _vip.get(i).getString("area");
							String _starttime = _vip.get(i).getString(
							        "start_time");
							String _cid = _vip.get(i).getString("cid");
							String _id = _vip.get(i).getString("id");
							temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}
					}

					List<ResultItem> _base = _data.getItems("base");
					if (!BeanUtils.isEmpty(_base)) {
						for (int i = 0; i < _base.size(); i++) {
							String _jobname = _base.get(i).getString("name");
							String _salary = _base.get(i).getString("salary");
							String _area = _base.get(i).getString("area");
							String _starttime = _base.get(i).getString(
							        "start_time");
							String _ways = _base.get(i).getString("ways");
							String _cid = _base.get(i).getString("cid");
							String _id = _base.get(i).getString("id");
							temp = new HashMap<String, Object>();
							temp.put("jobname", _jobname);
							temp.put("jobsalary", _salary + _ways);
							temp.put("jobarea", _area);
							temp.put("jobtime", _starttime);
							temp.put("cid", _cid);
							temp.put("id", _id);
							data.add(temp);
						}
					}
					if (!BeanUtils.isEmpty(_hot) && !BeanUtils.isEmpty(_base)
					        && _hot.size() == 0 && _base.size() == 0) {
						pullToRefresh.setVisibility(View.GONE);
					}
				}
				else if (mwhat == 1) {
					// A status other than 1 on pull-up undoes the page increment; on pull-down
					// pageCount is already 0.
					pageCount--;
				}
				adapter.notifyDataSetChanged();
				// onRefreshComplete hides the loading header or footer; OnError calls it too, so
				// the indicator stops on every outcome.
				pullToRefresh.onRefreshComplete();
			}

			@Override
			public void OnError(int what, VolleyError error) {
				// A pull-up's page was not loaded, so the next pull-up asks for it again.
				if (mwhat == 1) {
					pageCount--;
				}
				pullToRefresh.onRefreshComplete();
			}
		}, 0, false);

	}

}
