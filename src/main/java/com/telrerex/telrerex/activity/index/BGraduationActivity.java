/*
 * Lists graduation-season job posts for the city saved in preferences, in a pull-to-refresh list.
 * Pulling down calls `getData`, which reloads page 0 and rebuilds `data` from the "hot", "vip" and
 * "base" groups in that order. Pulling up raises `pageCount` and calls `getPerData`, which appends
 * only the "base" rows of that page. `data` is the list wrapped by `adapter` and is mutated in the
 * network callbacks. `pageCount` is reset by `getData` and rolled back when a page request fails.
 * Tapping a row opens the job detail screen with the row's "cid" and "id".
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

public class BGraduationActivity extends BBaseActivity {
  private static final String TAG = "BGraduationActivity";

  private PullToRefreshListView pullToRefresh;
  private MyBaseAdapter adapter;
  private List<Map<String, Object>> data;
  private SharedPreferencesUtils sp;
  Handler handler;

  private TextView tip;

  /**
   * Page 0 comes from `getData`. Each pull-up requests `pageCount` after incrementing it.
   */
  private int pageCount = 0; // 记录请求的页码

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.b_activity_graduation);
    initView();
  }

  private void initView() {
    // 设置标题
    TextView title = (TextView) findViewById(R.id.top_center);
    setTitle(title, "毕业季");

    tip = (TextView) findViewById(R.id.b_granduation_tip);
    handler = new Handler();

    sp = new SharedPreferencesUtils(this);
    pullToRefresh = (PullToRefreshListView) findViewById(R.id.b_gradu_list);
    data = new ArrayList<Map<String, Object>>();
    adapter = new MyBaseAdapter(this, data);
    // The request is asynchronous, and `data` and `adapter` already exist at this point. Rows
    // therefore land in the adapter even though `setAdapter` runs afterwards.
    getData();
    pullToRefresh.setAdapter(adapter);
    initRefreshParams();
    PullToRefreshBase.OnRefreshListener2<ListView> listner =
        new PullToRefreshBase.OnRefreshListener2<ListView>() {

      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData();

      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        adapter.notifyDataSetChanged();
        // The page is advanced before the request. `getPerData` steps it back if the request or
        // its status fails.
        pageCount = pageCount + 1;
        getPerData();

      }
    };
    pullToRefresh.setOnRefreshListener(listner);
    pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有下拉刷新的头部，位置需要减一
        Log.i(TAG, "onItemClickListener----------------jobname = "
            + data.get(position - 1).get("jobname"));

        Intent _intent =
            new Intent(BGraduationActivity.this, BFullJobDetailActivity.class);
        _intent.putExtra("cid", data.get(position - 1).get("cid").toString());
        _intent.putExtra("id", data.get(position - 1).get("id").toString());
        startActivity(_intent);
      }

    });


  }

  private void getData() {
    // Without a saved city no request is sent. The refresh indicator is still closed in the else
    // branch so it does not keep spinning.
    if (sp.ReadPreferences("current_city") != null) {
      String getDataURL = "http://www.jobs.example/app.php/joberPage/finish_season";
      Map<String, String> params = new HashMap<String, String>();
      params.put("city", sp.ReadPreferences("current_city"));
      params.put("page", "0");
      // Resetting here makes the next pull-up request page 1, whatever pages were loaded before
      // the reload.
      pageCount = 0; // 重置
      Log.i(TAG, params.toString());
      new VolleyHTTP(this, getDataURL, params, new RequestCallBack() {

        @Override
        public void OnSeccess(int what, ResultItem result) {
          Log.i(TAG, "BGranduation data------------" + result.getString("status"));
          if (result.getString("status").equals("1")) {
            // Old rows are cleared only once a response with status "1" arrives. A failed reload
            // keeps the current list on screen.
            data.clear();
            ResultItem _data = result.getItem("data");
            // The "hot", "vip" and "base" groups are appended in that order, each turned into the
            // same six-key row map that the click handler and adapter read.
            List<ResultItem> _hot = _data.getItems("hot");
            if (!BeanUtils.isEmpty(_hot)) {

              for (int i = 0; i < _hot.size(); i++) {
                String _jobname = _hot.get(i).getString("name");
                String _salary = _hot.get(i).getString("salary");
                String _area = _hot.get(i).getString("area");
                String _starttime = _hot.get(i).getString("start_time");
                String _cid = _hot.get(i).getString("cid");
                String _id = _hot.get(i).getString("id");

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
            List<ResultItem> _vip = _data.getItems("vip");
            if (!BeanUtils.isEmpty(_vip)) {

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
            List<ResultItem> _base = _data.getItems("base");
            if (!BeanUtils.isEmpty(_base)) {

              for (int i = 0; i < _base.size(); i++) {
                String _jobname = _base.get(i).getString("name");
                String _salary = _base.get(i).getString("salary");
                String _area = _base.get(i).getString("area");
                String _starttime = _base.get(i).getString("start_time");
                String _cid = _base.get(i).getString("cid");
                String _id = _base.get(i).getString("id");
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
            // If all three groups were empty, the list is hidden and the tip text is shown in its
            // place.
            if (data == null || data.size() == 0) {
              pullToRefresh.setVisibility(View.GONE);
              tip.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
          }
          // This runs for any status, so the pull-down indicator closes even when the server
          // reports a failure.
          pullToRefresh.onRefreshComplete();
        }

        @Override
        public void OnError(int what, VolleyError error) {
          // On a network error only the indicator is closed, and `data` is left untouched.
          pullToRefresh.onRefreshComplete();

        }

      }, 0, true);

    } else {
      pullToRefresh.onRefreshComplete();
    }

  }

  /**
   * Loads page `pageCount` and appends its rows to the end of `data` without clearing. Unlike
   * `getData`, it does not check that a city is saved before sending.
   */
  private void getPerData() {
    String getDataURL = "http://www.jobs.example/app.php/joberPage/finish_season";
    Map<String, String> params = new HashMap<String, String>();
    params.put("city", sp.ReadPreferences("current_city"));
    params.put("page", pageCount + "");
    Log.i(TAG, params.toString());
    new VolleyHTTP(this, getDataURL, params, new RequestCallBack() {

      @Override
      public void OnSeccess(int what, ResultItem result) {
        Log.i(TAG, "BGranduation data------------" + result.getString("status"));
        if (result.getString("status").equals("1")) {
          ResultItem _data = result.getItem("data");
          // Only the "base" group is read for later pages. The "hot" and "vip" groups appear only
          // in the page-0 load.
          List<ResultItem> _base = _data.getItems("base");
          if (!BeanUtils.isEmpty(_base)) {

            for (int i = 0; i < _base.size(); i++) {
              String _jobname = _base.get(i).getString("name");
              String _salary = _base.get(i).getString("salary");
              String _area = _base.get(i).getString("area");
              String _starttime = _base.get(i).getString("start_time");
              String _cid = _base.get(i).getString("cid");
              String _id = _base.get(i).getString("id");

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
          adapter.notifyDataSetChanged();
        } else {
          // The page number is rolled back so the next pull-up asks for the same page again. For
          // example, `pageCount` 2 becomes 3 on pull-up, a non-"1" status returns it to 2, and the
          // next pull-up requests page 3 again.
          pageCount = pageCount - 1;
        }
        pullToRefresh.onRefreshComplete();
      }

      @Override
      public void OnError(int what, VolleyError error) {
        // A network failure is rolled back the same way as a bad status, so no page number is
        // skipped.
        pageCount = pageCount - 1;
        pullToRefresh.onRefreshComplete();

      }

    }, 0, false);

  }

  /**
   * `Mode.BOTH` turns on both gestures, which route to the two `OnRefreshListener2` callbacks. The
   * proxy built with (true, false) sets the labels of the top header, and the one built with
   * (false, true) sets those of the bottom footer.
   */
  private void initRefreshParams() {
    /**
     * 设置上拉或下拉或两者同时进行
     */
    pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);

    /** 下拉刷新时的显示内容 **/
    // 开始下拉但是没有达到可以刷新的距离
    ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
    startLabels.setPullLabel("下拉刷新...");
    // 正在刷新时显示的信息
    startLabels.setRefreshingLabel("正在载入...");
    // 下拉到可以松开进行刷新时显示的文字
    startLabels.setReleaseLabel("放开刷新...");

    /** 上拉加载时显示的内容 **/
    // 开始上拉但是并没有到可以刷新的距离
    ILoadingLayout endLabes = pullToRefresh.getLoadingLayoutProxy(false, true);
    endLabes.setPullLabel("上拉刷新...");
    // 正在刷新时显示的内容
    endLabes.setRefreshingLabel("正在载入...");
    // 上拉到可以松开刷新的距离
    endLabes.setReleaseLabel("放开刷新...");

  }
}
