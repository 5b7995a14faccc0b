/*
 * Shows the home tab: a city label that opens the city chooser, four shortcut images that start
 * activities by intent action, and a banner pager. onCreateView wires the views, installs a
 * one-item placeholder adapter and then requests banner data. A successful response replaces the
 * adapter data and builds one indicator dot per image. Page selection, dot highlighting and the
 * wraparound jump all work from the adapter's data size or count. The static city label lets other
 * screens change the shown city through setCity while a view exists.
 */
package com.telrerex.telrerex.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.index.BChooseCityActivity;
import com.telrerex.telrerex.app.C;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.AutoScrollPagerAdapter5;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BIndexFragment extends Fragment {

	private static final String TAG = "BIndexFragment";
	private ImageView gradu, near, youxuan, remen;
	/**
	 * Static so setCity can reach the label without a fragment reference; it is null from
	 * onDestroyView until the next initView, and setCity then does nothing.
	 */
	private static TextView city;
	private SharedPreferencesUtils sp;

	/**
	 * 定居点轮图
	 */
	private AutoScrollPagerAdapter5 madapter5;
	ViewPager viewPager5;
	LinearLayout continerDot5;
	/**
	 * Set by the touch listener: false while a finger is down or moving, true on release or any
	 * other action.
	 */
	boolean isContinueAutoScroll = true;
	/**
	 * Makes the handler swallow the first message it receives.
	 */
	boolean isFirstScroll = true;
	/**
	 * Holds the raw pager position of the last selection, not reduced modulo the data size.
	 */
	int currentItem;
	private ArrayList<HashMap<String, String>> data;

	// 自动翻页：跳过第一条消息，之后翻到 msg.what + 1 页
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For example, what 2 moves the pager to page 3; the first message only clears
			// isFirstScroll and moves nothing.
			int p = msg.what + 1;
			if (isFirstScroll) {
				isFirstScroll = false;
			} else {
				Log.i(TAG, "handler");
				viewPager5.setCurrentItem(p);
				Log.v(TAG, "显示 p:" + p);
				super.handleMessage(msg);
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.b_fragment_index, container,
				false);
		initView(view);
		// setupViewPager must run before getImagesData, because the response path calls
		// madapter5.setData and would fail if the adapter did not exist yet.
		setupViewPager();
		getImagesData();
		return view;
	}

	/**
	 * Has an effect only while a view exists; calls made before initView or after onDestroyView
	 * are ignored.
	 */
	public static void setCity(String city_name) {
		if (city != null) {
			city.setText(city_name);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The static label must not keep a destroyed view and its Activity; a new view reads the
		// city from the preferences again.
		city = null;
	}

	private void initView(View view) {
		gradu = (ImageView) view.findViewById(R.id.b_index_gradu);
		near = (ImageView) view.findViewById(R.id.b_index_near);
		youxuan = (ImageView) view.findViewById(R.id.b_index_youxuan);
		remen = (ImageView) view.findViewById(R.id.b_index_remen);
		viewPager5 = (ViewPager) view.findViewById(R.id.banner_continer_pager5);
		continerDot5 = (LinearLayout) view
				.findViewById(R.id.banner_continer_dot5);

		sp = new SharedPreferencesUtils(getActivity());
		Log.i("com.telrerex.telrerex", "the city_id of current city is ----------------------->"
				+ sp.ReadPreferences("current_city_id"));
		city = (TextView) view.findViewById(R.id.b_index_city);
		city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), BChooseCityActivity.class));
			}
		});
		// When no city has been saved under current_city, the label falls back to a fixed default
		// city name.
		String currentCity = sp.ReadPreferences("current_city") == null ? "成都"
				: sp.ReadPreferences("current_city");
		city.setText(currentCity);
		Log.i("com.telrerex.telrerex", "BindexFragment------------------>initView");
		IndexOnClickListener mylistener = new IndexOnClickListener();
		gradu.setOnClickListener(mylistener);
		near.setOnClickListener(mylistener);
		youxuan.setOnClickListener(mylistener);
		remen.setOnClickListener(mylistener);

	}

	private void setupViewPager() {
		Log.i(TAG, "setupViewPager()  start");
		// A single placeholder entry gives the pager an adapter before the network reply, and a
		// size of one keeps the selection listener away from the dots, which do not exist yet.
		data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("img", "0");
		data.add(map);
		madapter5 = new AutoScrollPagerAdapter5(getChildFragmentManager(), data);
		viewPager5.setAdapter(madapter5);
		viewPager5.setCurrentItem(0);

		Log.i(TAG, "setupViewPager()  start" + "  ----1");
		viewPager5.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				Log.i(TAG, "madapter5  " + madapter5.getData().isEmpty());
				Log.i(TAG, "madapter5 = " + madapter5.getData().size());
				int length = madapter5.getData().size();
				// With zero or one item no dots were built, so returning here keeps getChildAt
				// from being read on an empty container.
				if (length == 1 || length == 0) {
					return;
				}
				// Maps the raw position onto a dot, e.g. 4 images and position 5 give re 1, so the
				// second dot is highlighted.
				int re = currentItem % length;
				Log.v(TAG, "re==>" + re);
				// 显示点
				for (int i = 0; i < length; i++) {
					((ImageView) continerDot5.getChildAt(i))
							.setBackgroundResource(R.drawable.ic_dot_un);
				}
				((ImageView) continerDot5.getChildAt(re))
						.setBackgroundResource(R.drawable.ic_dot_choose);
				Log.v(TAG, "currentItem:" + currentItem);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Once scrolling stops, the edge pages are swapped for real ones without
				// animation. With a count of 6, lastReal is 4, page 0 jumps to 4, and page 5 jumps
				// to 1.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					int curr = viewPager5.getCurrentItem();
					int lastReal = viewPager5.getAdapter().getCount() - 2;
					if (curr == 0) {
						viewPager5.setCurrentItem(lastReal, false);
					} else if (curr > lastReal) {
						viewPager5.setCurrentItem(1, false);
					}
				}
			}
		});

		Log.i(TAG, "setupViewPager()  start" + "  ----2");
		viewPager5.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinueAutoScroll = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinueAutoScroll = true;
					break;
				case MotionEvent.ACTION_MOVE:
					isContinueAutoScroll = false;
					break;
				default:
					isContinueAutoScroll = true;
					break;
				}
				Log.v(TAG, "TouchListener ： isContinueAutoScroll"
						+ isContinueAutoScroll);
				// Returning false leaves the event unconsumed, so the pager still handles swipes
				// itself.
				return false;
			}
		});

		Log.i(TAG, "setupViewPager()  start" + "  ----3");
		Log.i(TAG, "setupViewPager()  start" + "  ----4");

	}

	private void updataviewPager(ArrayList<HashMap<String, String>> pList) {
		Log.i(TAG, "pList  " + pList.size());
		int _length = pList.size();

		// Zero or one image gets no indicator; two or more get one dot each, with the first marked
		// as chosen.
		if (_length == 1 || _length == 0) {
			// 只有一张图时不显示指示点
		} else {
			// The bitmap is decoded only to size each dot's layout to the drawable's width and
			// height.
			Bitmap dotU = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_dot_un);
			for (int i = 0; i < _length; i++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						dotU.getWidth(), dotU.getHeight());

				layoutParams.setMargins(10, 0, 10, 0);

				imageView.setLayoutParams(layoutParams);
				imageView.setBackgroundResource(R.drawable.ic_dot_un);
				imageView.setPadding(50, 0, 50, 0);
				if (i == 0) {
					imageView.setBackgroundResource(R.drawable.ic_dot_choose);
				}
				continerDot5.addView(imageView);
			}
		}

		// Passes the data field rather than pList; the success callback has just assigned the
		// parsed list to data, so both refer to the same list.
		madapter5.setData(data);
		viewPager5.setCurrentItem(0);
	}

	private void getImagesData() {
		// This URL is built here from HOST rather than taken from a constant in C.
		String url = C.HOST + "app.php/JoberPage/banner";
		Map<String, String> postParams = new HashMap<String, String>();
		new VolleyHTTP(getActivity(), url, postParams, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {
				// The reply can arrive after the fragment is detached; isAdded stops the callback
				// from touching views or resources in that case.
				if (!isAdded()) {
					return;
				}
				// Only a status of 1 is treated as success; any other status, like the error
				// callback, leaves the placeholder banner in place.
				if (result.getString("status").equals("1")) {
					data = (ArrayList<HashMap<String, String>>) priseData(result);
					Log.i(TAG, "data = " + data.size());
					// An empty list skips updataviewPager, so neither the dots nor the adapter
					// data change.
					if (data.size() != 0) {
						updataviewPager(data);
					}
				}
			}

			@Override
			public void OnError(int what, VolleyError volleyError) {

			}
		}, 0, true);
	}

	protected ArrayList<HashMap<String, String>> priseData(ResultItem result) {
		ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
		try {
			// Any exception while reading items is swallowed, and whatever entries were parsed
			// before it are returned, possibly none.
			List<ResultItem> _list = result.getItems("data");
			for (ResultItem item : _list) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("img", item.getString("img"));
				map.put("link", item.getString("link"));
				datalist.add(map);
			}
		} catch (Exception e) {
		}
		return datalist;
	}

	public class IndexOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each shortcut id sets a custom action, and startActivity resolves the target
			// activity from that action rather than from a class.
			Intent _intent = new Intent();
			Log.i("com.telrerex.telrerex", v.getId() + "");
			switch (v.getId()) {
			case R.id.b_index_gradu:
				_intent.setAction("android.intent.action.graduation");
				break;
			case R.id.b_index_near:
				_intent.setAction("android.intent.action.near");
				break;
			case R.id.b_index_youxuan:
				_intent.setAction("android.intent.action.pickforme");
				break;
			case R.id.b_index_remen:
				_intent.setAction("android.intent.action.hot");
				break;
			default:
				break;
			}
			startActivity(_intent);
		}
	}
}
