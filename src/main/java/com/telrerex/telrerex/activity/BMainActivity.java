/*
 * Hosts the four main tabs in one container and shows BIndexFragment first. Each tab tap commits a
 * transaction that replaces the container's content with a new fragment. onCreate builds the views
 * first and then starts one Baidu location request. Its listener writes the place into shared
 * preferences and stops the client, and onDestroy stops the client again. The fields transaction,
 * sp and mLocClient are shared between these steps.
 */
package com.telrerex.telrerex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.fragment.BIndexFragment;
import com.telrerex.telrerex.fragment.BJianzhiFragment;
import com.telrerex.telrerex.fragment.BMyFragment;
import com.telrerex.telrerex.fragment.BQuanzhiFragment;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

/**
 * 登录后的主界面：四个标签（首页、兼职、全职、我的）把各自的fragment换进同一个容器。
 * 启动时定位一次，把当前地址、区县和经纬度存进偏好，供附近兼职使用。
 */
public class BMainActivity extends FragmentActivity implements View.OnClickListener {

	private TextView indexTab;
	private TextView jianzhiTab;
	private TextView quanzhiTab;
	private TextView myTab;

	private FragmentManager manager;
	/**
	 * Reassigned for every tab change, and each instance is committed exactly once.
	 */
	private FragmentTransaction transaction;

	private SharedPreferencesUtils sp;
	private LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_main);
		initView();
		startLocation();
	}

	private void initView() {
		indexTab = (TextView) findViewById(R.id.b_main_index);
		jianzhiTab = (TextView) findViewById(R.id.b_main_jianzhi);
		quanzhiTab = (TextView) findViewById(R.id.b_main_quanzhi);
		myTab = (TextView) findViewById(R.id.b_main_my);

		manager = getSupportFragmentManager();
		// 首页 is shown first
		transaction = manager.beginTransaction();
		transaction.replace(R.id.b_main_container, new BIndexFragment());
		transaction.commit();

		indexTab.setOnClickListener(this);
		jianzhiTab.setOnClickListener(this);
		quanzhiTab.setOnClickListener(this);
		myTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A committed transaction cannot be committed again, so each click begins a new one. Each tab
		// gets a new fragment: support-v4 19.1 cannot add a removed BIndexFragment again, as its
		// banner pager's child fragment manager is gone with it.
		transaction = manager.beginTransaction();
		switch (v.getId()) {
		case R.id.b_main_index:
			transaction.replace(R.id.b_main_container, new BIndexFragment());
			break;
		case R.id.b_main_jianzhi:
			transaction.replace(R.id.b_main_container, new BJianzhiFragment());
			break;
		case R.id.b_main_quanzhi:
			transaction.replace(R.id.b_main_container, new BQuanzhiFragment());
			break;
		case R.id.b_main_my:
			transaction.replace(R.id.b_main_container, new BMyFragment());
			break;
		// An unknown id commits an empty transaction, which leaves the current tab shown.
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 开始定位；第一次得到位置后就停止
	 */
	private void startLocation() {
		// Created before the client starts, so the listener that writes through sp never finds it
		// null.
		sp = new SharedPreferencesUtils(this);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(new MyLocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);// 打开gps
		// bd09ll asks the SDK for Baidu's own longitude and latitude, which is the pair stored in
		// current_lnglat.
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 定位SDK监听函数：保存BNearActivity读取的current_addr、current_district和current_lnglat（"经度,纬度"）
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			sp.WritePreferences("current_addr", location.getAddrStr());
			sp.WritePreferences("current_district", location.getDistrict());
			// Built from the two doubles: for example, longitude 104.06 and latitude 30.67 are
			// stored as the text 104.06,30.67.
			sp.WritePreferences("current_lnglat", location.getLongitude() + "," + location.getLatitude());
			// Stopping here makes the listener run once per start, and a new launch of this screen
			// locates again.
			mLocClient.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时停止定位
		mLocClient.stop();
	}
}
