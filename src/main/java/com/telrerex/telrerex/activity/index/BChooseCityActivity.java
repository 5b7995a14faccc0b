/*
 * Shows a server-supplied list of cities and saves the one the user taps. `initView` binds a
 * `SimpleAdapter` to the shared `cityData` list, and `initData` then requests the city list. The
 * response callback fills `cityData` and refreshes the adapter. A tap writes the city's name, id
 * and province id to preferences, passes the name to `BIndexFragment`, and closes the activity.
 */
package com.telrerex.telrerex.activity.index;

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
import com.telrerex.telrerex.entity.SortModel;
import com.telrerex.telrerex.fragment.BIndexFragment;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.CharacterParser;
import com.telrerex.telrerex.utils.ClearEditText;
import com.telrerex.telrerex.utils.PinyinComparator;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;
import com.telrerex.telrerex.utils.SortAdapter;
import com.telrerex.telrerex.view.MySidebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BChooseCityActivity extends BBaseActivity {
  class City {
    String cityname;
    String cityid;
  }

  public static final String TAG = "BChooseCityActivity";

  // 右边侧栏里面的字母index
  private String[] index =
      {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T",
          "W", "X", "Y", "Z"};
  private ListView cityList;
  /**
   * Each row map holds "name", "id" and "pid". The adapter wraps this same list, so rows appended
   * here show up after `notifyDataSetChanged`.
   */
  private List<Map<String, Object>> cityData = new ArrayList<Map<String, Object>>();

  private SharedPreferencesUtils sp;
  private SimpleAdapter adapter;

  private ClearEditText mClearEditText;

  /**
   * 汉字转换成拼音的类
   */
  private CharacterParser characterParser;
  private SortAdapter sortAdapter;
  /**
   * 根据拼音来排列ListView里面的数据类
   */
  private PinyinComparator pinyinComparator;

  private MySidebar sideBar;
  private TextView dialog;
  private ListView sortListView;
  private List<SortModel> SourceDateList;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.b_activity_choose_city);
    initView();
    initData();
  }

  private void initView() {
    // 设置标题
    TextView title = (TextView) findViewById(R.id.top_center);
    setTitle(title, "城市选择");

    sp = new SharedPreferencesUtils(this);
    // Only the "name" value is displayed. The "id" and "pid" values ride along in the map for the
    // click handler.
    adapter =
        new SimpleAdapter(this, cityData, R.layout.b_cit_item, new String[] {"name"},
            new int[] {R.id.city_name});
    cityList = (ListView) findViewById(R.id.city_list);
    cityList.setAdapter(adapter);
    cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The plain `ListView` has no header row, so the click position indexes `cityData`
        // directly.
        sp.WritePreferences("current_city", cityData.get(position).get("name").toString());
        sp.WritePreferences("current_city_id", cityData.get(position).get("id").toString());
        sp.WritePreferences("current_province_id", cityData.get(position).get("pid").toString());


        // The fragment is told the city name before `finish()`, so the screen below already shows
        // the new city when this one closes.
        BIndexFragment.setCity(cityData.get(position).get("name").toString());
        BChooseCityActivity.this.finish();

      }
    });

  }

  private void initData() {

    String URL = "http://www.jobs.example/app.php/joberFulljob/get_citylist";
    Map<String, String> params = new HashMap<String, String>();

    new VolleyHTTP(this, URL, params, new RequestCallBack() {

      @Override
      public void OnSeccess(int what, ResultItem result) {
        Log.i(TAG, result.toString());
        // The list is filled only when the response's status string is "1". Any other status
        // leaves it as it was.
        if (result.getString("status").equals("1")) {
          ResultItem _data = result.getItem("data");
          for (int i = 0; i < index.length; i++) {
            List<ResultItem> items = _data.getItems(index[i]);
            for (int j = 0; j < items.size(); j++) {
              Map<String, Object> item = new HashMap<String, Object>();
              item.put("name", items.get(j).getString("name"));
              item.put("id", items.get(j).getString("id"));
              item.put("pid", items.get(j).getString("pid"));
              cityData.add(item);
            }
          }
          // The adapter is notified once, after every letter group has been appended.
          adapter.notifyDataSetChanged();

        }

      }

      @Override
      public void OnError(int what, VolleyError error) {

      }

    }, 0, true);

  }



}
