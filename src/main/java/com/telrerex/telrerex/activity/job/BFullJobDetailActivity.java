/*
 * Shows one full-time job posting to a job seeker. onCreate initialises the map SDK and binds the
 * views, then initData posts the job and company ids from the launching Intent to the server and
 * fills the page from the reply. The reply also lists applicants, which feed a head-picture grid
 * through myBaseAdapter, and it sets isApply, which decides whether phone and email appear
 * unmasked and whether the call button dials. Once the job's coordinates are parsed,
 * shouMyRouteLine starts location updates whose listener asks for a transit route to the job, and
 * the first route reply stops those updates. The apply, collect, complain, share and map buttons
 * all go through onClick, and a successful apply reruns initData so the whole page refreshes.
 */
package com.telrerex.telrerex.activity.job;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.SuggestAddrInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.telrerex.telrerex.BMapWebViewActivity;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.entity.Applicant;
import com.telrerex.telrerex.entity.Job;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ImageUtil;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the single click listener for the six action views registered in initView; onClick
 * branches on the view id.
 */
public class BFullJobDetailActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "BFullJobDetailActivity";
	/**
	 * Read from the launching Intent in initData, sent with the detail, apply and collect
	 * requests, and passed on to the complaint screen together with cid.
	 */
	private String id;// fulljobid
	private String cid; // companyid
	/**
	 * Stays null until the first detail reply is parsed; showShare depends on that to do nothing
	 * before data arrives.
	 */
	private Job job;
	private List<Applicant> applicants;// 已联系员工的各自信息：jober_id,full_name,head_pic,sex

	private TextView name;// 职位名称
	private TextView area;// 职位区域
	private TextView time;// 发布日期

	private TextView call;// 拔打电话
	private ImageView go;// 到这去

	private TextView companyName; // 公司名称
	private TextView amount;// 人数
	private TextView ages;// 年龄要求
	private TextView education;// 学历要求
	private TextView salary; // 工资要求
	private TextView other;// 其他福利
	private TextView requires;// 工作要求
	private TextView addr;// 工作地点
	private TextView contactName; // 联系人
	private TextView telephone; // 手机
	private TextView email;// 邮箱
	private TextView jobCategory; // 工作类别
	private TextView yilianxi;// 已联系了几个人
	private TextView collect;// 收藏;
	private RelativeLayout apply;// 申请
	private RelativeLayout complainBtn;// 举报按钮
	private RelativeLayout shared;// 分享按钮

	/**
	 * Becomes true when the stored uid matches any jober_id in the detail reply. It must be set
	 * before the contact fields are filled, since both the masking branch in initData and the call
	 * case in onClick read it.
	 */
	private boolean isApply = false; // 是否申请，申请人才可以看到联系方式

	private SharedPreferencesUtils sp;
	private LinearLayout contactsll;// 已联系朋友的布局

	private GridView contactsgv;// 已经联系了朋友的各自的头像
	/**
	 * Each entry maps header, sex, full_name and jober_id for one applicant, in the same order as
	 * applicants; the grid adapter reads header and the item click reads jober_id.
	 */
	private List<Map<String, Object>> applicantsData; // 已申请的人
	private SimpleAdapter simpleAdapter;
	private myBaseAdapter baseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());// 百度地图必须先初始化
		setContentView(R.layout.b_activity_full_job_detail);
		// initView must run first, because initData's callback writes into the views and lists
		// that initView creates.
		initView();
		initData();
	}

	public void initView() {
		name = (TextView) findViewById(R.id.fulljob_name);
		area = (TextView) findViewById(R.id.fulljob_location);
		time = (TextView) findViewById(R.id.fulljob_time);
		jobCategory = (TextView) findViewById(R.id.fulljob_category);
		companyName = (TextView) findViewById(R.id.fulljob_company_name);
		amount = (TextView) findViewById(R.id.fulljob_acount);
		ages = (TextView) findViewById(R.id.fulljob_ages);
		education = (TextView) findViewById(R.id.fulljob_education);
		salary = (TextView) findViewById(R.id.fulljob_salary);
		other = (TextView) findViewById(R.id.fulljob_other);
		requires = (TextView) findViewById(R.id.fulljob_require);
		addr = (TextView) findViewById(R.id.fulljob_addr);
		contactName = (TextView) findViewById(R.id.fulljob_contact);
		telephone = (TextView) findViewById(R.id.fulljob_phone);
		email = (TextView) findViewById(R.id.fulljob_email);
		yilianxi = (TextView) findViewById(R.id.fulljob_yilianxi);
		call = (TextView) findViewById(R.id.fulljob_telephone_show);
		go = (ImageView) findViewById(R.id.fulljob_go);
		collect = (TextView) findViewById(R.id.fulljob_collect);
		complainBtn = (RelativeLayout) findViewById(R.id.fulljob_complain_btn);
		apply = (RelativeLayout) findViewById(R.id.fulljob_apply_btn);
		shared = (RelativeLayout) findViewById(R.id.fulljob_shared_btn);
		contactsll = (LinearLayout) findViewById(R.id.fulljob_contacts_ll);
		contactsgv = (GridView) findViewById(R.id.fulljob_contacts_gv);
		// Supplies the logged-in uid for the applicant match, the apply and collect requests, and
		// the complaint extras.
		sp = new SharedPreferencesUtils(BFullJobDetailActivity.this);

		go.setOnClickListener(this);
		collect.setOnClickListener(this);
		complainBtn.setOnClickListener(this);
		apply.setOnClickListener(this);
		shared.setOnClickListener(this);
		call.setOnClickListener(this);

		// These lists are created once here and afterwards only cleared and refilled, so the grid
		// adapter always reads the same list objects.
		applicants = new ArrayList<Applicant>();
		applicantsData = new ArrayList<Map<String, Object>>();

	}

	public void initData() {
		// 注意：申请了的才能查看电话
		cid = getIntent().getStringExtra("cid");
		id = getIntent().getStringExtra("id");
		simpleAdapter = new SimpleAdapter(this, applicantsData,
				R.layout.job_apply_headers, new String[] { "header" },
				new int[] { R.id.b_fulljob_header });

		// The grid reads applicantsData directly through myBaseAdapter, so refilling that list and
		// calling notifyDataSetChanged redraws the avatars.
		baseAdapter = new myBaseAdapter();
		contactsgv.setAdapter(baseAdapter);

		contactsgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes applicantsData in grid order, so the tapped avatar's jober_id
				// is passed on as the id extra.
				Intent intent = new Intent(BFullJobDetailActivity.this,
						BPersonIntroduceActivity.class);
				intent.putExtra("id", applicantsData.get(position)
						.get("jober_id").toString());
				startActivity(intent);
			}
		});
		Log.i(TAG, "fulljobDetail---------->cid=" + cid + ",id=" + id);
		String getDataURL = "http://www.jobs-portal.example/app.php/joberFulljob/show_work";
		Map<String, String> params = new HashMap<String, String>();
		// The request carries only these two ids; the reply decides everything else shown,
		// including which applicants are listed.
		params.put("id", id);
		params.put("cid", cid);

		Log.v(TAG, "full:=======================url:" + getDataURL + "p:"
				+ params);
		new VolleyHTTP(BFullJobDetailActivity.this, getDataURL, params,
				new RequestCallBack() {
					@Override
					public void OnSeccess(int what, ResultItem result) {
						Log.i(TAG, "result is : " + result);
						// Status 0 means the posting no longer exists. The user sees a short toast
						// and the screen closes one second later, with its views left unfilled.
						if (result.getString("status").equals("0")) {
							Toast.makeText(BFullJobDetailActivity.this,
									"该职位已被删除", Toast.LENGTH_SHORT).show();
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									BFullJobDetailActivity.this.finish();
								}
							}, 1000);
						} else {
							// Any exception while reading the reply ends the rest of the update
							// silently, so every field after the failing step keeps its earlier
							// text.
							try {
								Log.i(TAG, "result is : " + result);
								ResultItem data = result.getItem("data");
								Log.i(TAG, "data is : " + data);
								job = new Job();
								// 设置全职的基本信息
								job.setName(data.getString("name"));
								job.setSalary(data.getString("salary"));
								job.setAges(data.getString("ages"));
								job.setContactName(data
										.getString("contact_name"));
								job.setTelephone(data.getString("telephone"));
								job.setJobCategory(data
										.getString("job_category"));
								job.setEmail(data.getString("email"));
								job.setRequires(data.getString("requires"));
								job.setEducation(data.getString("education"));
								job.setCompanyName(data
										.getString("company_name"));
								job.setAmount(data.getString("amount"));
								job.setWxyj(data.getString("wxyj"));
								job.setBcz(data.getString("bcz"));
								job.setNzj(data.getString("nzj"));
								job.setAddress(data.getString("address"));
								job.setSx(data.getString("sx"));
								job.setJbbz(data.getString("jbbz"));
								job.setJtbz(data.getString("jtbz"));
								job.setCity(data.getString("city"));
								job.setArea(data.getString("area"));
								job.setStartTime(data.getString("start_time"));
								job.setShareLink(data.getString("share_link"));
								Log.i(TAG, "job is : " + job);
								// 刷新时清空上次加载的申请人，避免重复
								applicants.clear();
								applicantsData.clear();
								// 设置已联系的人的情况
								List<ResultItem> applyInfo = data
										.getItems("apply_info");
								if (applyInfo != null) {
									for (int i = 0; i < applyInfo.size(); i++) {
										Applicant applicant = new Applicant();
										applicant.setJoberId(applyInfo.get(i)
												.getString("jober_id"));
										// Comparing the stored uid with each applicant's jober_id
										// is how the screen learns that the current user has
										// already applied.
										if (sp.ReadPreferences("uid").equals(
												applyInfo.get(i).getString(
														"jober_id"))) {
											BFullJobDetailActivity.this.isApply = true;
										}
										applicant.setFullName(applyInfo.get(i)
												.getString("full_name"));
										applicant.setSex(applyInfo.get(i)
												.getString("sex"));
										applicant.setHeadPicture(applyInfo
												.get(i).getString("head_pic"));
										applicants.add(applicant);
									}
									// The count label changes only when apply_info is present;
									// when it is null, the lists stay empty and the label keeps
									// its previous text.
									yilianxi.setText("已联系工作的人：("
											+ applyInfo.size() + ")");
								}
								// The inner try keeps a missing or malformed latlng from stopping
								// the display. On failure, lat and lng keep their previous values
								// (0.0 on the first load), and the route search later still uses
								// them as the destination.
								try {
									// 经纬度保存我的工作坐标
									ResultItem latlng = data.getItem("latlng");
									job.setLatlng(latlng.getString("lat") + ","
											+ latlng.getString("lng"));
									lat = Double.valueOf(latlng
											.getString("lat"));
									lng = Double.valueOf(latlng
											.getString("lng"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								Log.i(TAG, job.toString());
								// 在控件上显示
								name.setText(job.getName());
								area.setText(job.getArea());
								time.setText(job.getStartTime());
								companyName.setText(job.getCompanyName());
								amount.setText(job.getAmount());
								ages.setText(job.getAges());
								education.setText(job.getEducation());
								salary.setText(job.getSalary());
								requires.setText(job.getRequires());
								addr.setText(job.getAddress());
								contactName.setText(job.getContactName());
								// 申请用户才能看到真实的联系方式，否则只能看到简短的
								if (isApply) {
									// 显示全部
									telephone.setText(job.getTelephone());
									email.setText(job.getEmail());
								} else {
									// 显示部分
									String telNum = job.getTelephone()
											.substring(0, Math.min(3, job.getTelephone().length()))
											+ "****"
											+ job.getTelephone().substring(
													Math.min(7, job.getTelephone().length()),
													job.getTelephone().length());
									String emailEmd = "";
									try {
										String[] part = job.getEmail().split(
												"@");
										emailEmd = "*****" + part[1];
									} catch (Exception e) {
									}
									telephone.setText(telNum);
									email.setText(emailEmd);
								}
								jobCategory.setText(job.getJobCategory());
								// 已申请该职位的职员数据显示
								if (applicants.size() > 0) {
									for (int i = 0; i < applicants.size(); i++) {
										Map<String, Object> item = new HashMap<String, Object>();
										item.put(
												"header",
												applicants.get(i)
														.getHeadPicture());
										item.put("sex", applicants.get(i)
												.getSex());
										item.put("full_name", applicants.get(i)
												.getFullName());
										item.put("jober_id", applicants.get(i)
												.getJoberId());
										applicantsData.add(item);
									}
								}
								Log.i(TAG, "applicationsData = "
										+ applicantsData.toString());
								simpleAdapter.notifyDataSetChanged();
								baseAdapter.notifyDataSetChanged();
								// 设置 其他福利
								String others = "";
								if (job.getWxyj().equals("1")) {
									others += "五险一金、";
								}
								if (job.getBcz().equals("1")) {
									others += "包吃住、";
								}
								if (job.getSx().equals("1")) {
									others += "周末双休、";
								}
								if (job.getNzj().equals("1")) {
									others += "年终奖、";
								}
								if (job.getJbbz().equals("1")) {
									others += "加班补助、";
								}
								if (job.getJtbz().equals("1")) {
									others += "交通补助、";
								}
								other.setText(others);
								// 显示地图路线
								shouMyRouteLine();
							} catch (Exception e) {

							}
						}

					}

					@Override
					public void OnError(int what, VolleyError error) {
						// A network failure leaves every view as it was; only a toast is shown.
						Toast.makeText(BFullJobDetailActivity.this,
								R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
					}
				}, 0, true);

	}

	public void back(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fulljob_go:
			// 到这去
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// The address travels through the clipboard rather than an Intent extra, so the map
			// screen receives nothing and the user pastes it there.
			clipboard.setText(addr.getText());
			Toast.makeText(BFullJobDetailActivity.this, "地址已复制到剪贴板，长按可粘贴",
					Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, BMapWebViewActivity.class));
			break;
		case R.id.fulljob_telephone_show:
			// 申请用户才能拨打真实的号码
			if (!isApply) {
				break;
			}
			Intent phoneIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + telephone.getText()));
			startActivity(phoneIntent);
			break;
		case R.id.fulljob_complain_btn:
			// 举报
			Intent i = new Intent(BFullJobDetailActivity.this,
					BComplainActivity.class);
			i.putExtra("id", id);
			i.putExtra("cid", cid);
			// The complaint screen gets the same job and company ids plus the current uid, read at
			// the moment of the click.
			i.putExtra("uid", sp.ReadPreferences("uid"));
			startActivity(i);
			break;
		case R.id.fulljob_apply_btn:
			// 申请
			applyJob();
			break;
		case R.id.fulljob_shared_btn:
			showShare();
			break;
		case R.id.fulljob_collect:
			// 收藏
			collectJob();
			break;
		default:
			break;
		}
	}

	/**
	 * 申请
	 */
	private void applyJob() {
		// Sends the job id, company id and stored uid. Status 1 calls initData, which refetches
		// the detail so that the new applicant appears, isApply turns true and the contact details
		// unmask.
		String URL = "http://www.jobs-portal.example/app.php/joberFulljob/sign_up";
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("uid", sp.ReadPreferences("uid"));
		params.put("cid", cid);
		new VolleyHTTP(BFullJobDetailActivity.this, URL, params,
				new RequestCallBack() {

					@Override
					public void OnSeccess(int what, ResultItem result) {
						if (result.getString("status").equals("1")) {
							Toast.makeText(BFullJobDetailActivity.this,
									"申请工作成功", Toast.LENGTH_LONG).show();
							initData();// 请求刷新数据更新界面
						}
						// Status 0 shows the server's msg text; any other status gives the user no
						// feedback.
						if (result.getString("status").equals("0")) {
							String msg = result.getString("msg");
							Toast.makeText(BFullJobDetailActivity.this, msg,
									Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void OnError(int what, VolleyError error) {
						Toast.makeText(BFullJobDetailActivity.this,
								R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
					}
				}, 0, true);
	}

	/**
	 * 收藏
	 */
	private void collectJob() {
		// Status 0 shows the server's msg and status 1 a fixed success toast; the page state is
		// not changed in either case.
		String URL = "http://www.jobs-portal.example/app.php/joberFulljob/my_like";// 收藏
		Map<String, String> p = new HashMap<String, String>();
		p.put("uid", sp.ReadPreferences("uid"));
		p.put("id", id);
		p.put("cid", cid);
		Log.i(TAG, p.toString());
		new VolleyHTTP(BFullJobDetailActivity.this, URL, p,
				new RequestCallBack() {

					@Override
					public void OnSeccess(int what, ResultItem result) {
						Log.i(TAG, "collection job is success");
						Log.i(TAG, result.toString());
						if (result.getString("status").equals("0")) {
							String str = result.getString("msg");
							Toast.makeText(BFullJobDetailActivity.this, str,
									Toast.LENGTH_SHORT).show();
						}
						if (result.getString("status").equals("1")) {
							Toast.makeText(BFullJobDetailActivity.this, "收藏成功",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void OnError(int what, VolleyError error) {
						Log.i(TAG, "collection job is error");
						Toast.makeText(BFullJobDetailActivity.this,
								R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
					}
				}, 0, true);

	}

	private void showShare() {
		if (job == null) {
			return;
		}
		// ShareSDK is initialised on every share before the OnekeyShare dialog is built; the title
		// link, target url and site url all use the job's share_link.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.app_name));

		// titleUrl是标题的网络链接
		oks.setTitleUrl(job.getShareLink());
		// text是分享文本
		oks.setText("星途工作分享");
		oks.setImageUrl("http://www.jobs-portal.example/applogo.png");
		oks.setUrl(job.getShareLink());
		// comment
		oks.setComment("星途工作分享");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(job.getShareLink());

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Destination of the transit search, filled from latlng in the detail reply and read by
	 * MyLocationListenner.
	 */
	private double lat;
	private double lng;

	/**
	 * Recreated on every shouMyRouteLine call; it is stopped by the first transit reply and by
	 * onDestroy.
	 */
	LocationClient mLocClient;

	public MyLocationListenner myListener = new MyLocationListenner();
	private RoutePlanSearch planSearch;// 查询路线数据

	/**
	 * 开始定位，并准备查询从我的地点到工作地点的公交路线
	 */

	private void shouMyRouteLine() {
		// A refresh after applying calls this method again, so the previous client is stopped and
		// the old route search released before new ones are created.
		if (mLocClient != null) {
			mLocClient.stop();
			planSearch.destroy();
		}
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan span asks for a fix every second, and each fix issues a transit search;
		// the updates stop only when a transit reply arrives.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// The listener attached here answers every transitSearch issued from MyLocationListenner.
		planSearch = RoutePlanSearch.newInstance();
		planSearch.setOnGetRoutePlanResultListener(listener);
		Log.v(TAG, ":开始");

	}

	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			// Stopping the client as soon as any reply arrives stops further fixes, and with them
			// the repeated searches.
			mLocClient.stop();
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Log.v(TAG, "抱歉，未找到结果");

			}
			// For an ambiguous start or end, only the first suggested end address is logged and
			// nothing more is done.
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
				SuggestAddrInfo suggestAddrInfo = result.getSuggestAddrInfo();
				Log.v(TAG,
						"抱歉，未找到结果----有歧义"
								+ suggestAddrInfo.getSuggestEndNode().get(0).address);

				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Only the first suggested line is read; its step instructions are concatenated
				// and logged, not shown on screen.
				List<TransitRouteLine> routeLines = result.getRouteLines();

				if (routeLines != null) {
					Log.v(TAG, ":" + routeLines.size());
					TransitRouteLine routeLine = routeLines.get(0);
					List<TransitRouteLine.TransitStep> allStep = routeLine.getAllStep();
					String buffer = null;
					for (TransitRouteLine.TransitStep transitStep : allStep) {
						String Instructions = transitStep.getInstructions();
						Log.i(TAG, "Instructions:" + Instructions);
						buffer += Instructions;
					}
					Log.i(TAG, "buffer : " + buffer);
				}

			}

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {

		}
	};

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// The fix's city scopes the transit search, with the current coordinates as the start
			// and the stored lat and lng as the end.
			if (location != null) {
				Log.v(TAG, "address：" + location.getAddrStr());

				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				String city = location.getCity();
				Log.v(TAG, latitude + "," + longitude + "," + city);
				// 起点使用当前位置的经纬度坐标
				PlanNode stNode = PlanNode.withLocation(new LatLng(latitude,
						longitude));
				PlanNode enNode = PlanNode.withLocation(new LatLng(lat, lng));// 目的地
				Log.v(TAG, "==========.lat:" + lat + "lng:" + lng);
				planSearch.transitSearch((new TransitRoutePlanOption())
						.from(stNode).city(city).to(enNode));

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location only while it is running and releases the route search, the two SDK
		// objects created by shouMyRouteLine.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
		if (planSearch != null) {
			planSearch.destroy();
		}
	}

	/**
	 * Feeds the applicant grid straight from applicantsData; item ids are simply positions.
	 */
	class myBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return applicantsData.size();
		}

		@Override
		public Object getItem(int position) {

			return applicantsData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell on every call and passes the applicant's header value to
			// ImageUtil.LoadImage for that cell's ImageView.
			View v = LayoutInflater.from(BFullJobDetailActivity.this).inflate(
					R.layout.job_apply_headers, null);
			ImageView iv = (ImageView) v
					.findViewById(R.id.b_fulljob_header);

			ImageUtil.LoadImage(BFullJobDetailActivity.this, applicantsData.get(
					position).get("header").toString(), iv);
			return v;
		}
	}
}
