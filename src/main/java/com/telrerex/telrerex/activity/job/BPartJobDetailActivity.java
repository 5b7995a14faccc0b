/*
 * Shows one part-time job's details and lets the user act on it. onCreate runs initView before
 * initData, because initData needs the grid and preferences that initView creates. initData reads
 * id and cid from the launching intent, fetches the job, fills the text views and feeds applicants
 * into the grid through myBaseAdapter. Phone and email are masked unless the stored uid is among
 * the applicants, and the same flag gates calling. After a load, shouMyRouteLine starts location
 * updates, and each fix asks for a transit route from the device to the job's coordinates.
 */
package com.telrerex.telrerex.activity.job;

import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.RelativeLayout;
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
import com.telrerex.telrerex.activity.BBaseActivity;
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
 * b端看到的兼职职位详情
 *
 */
public class BPartJobDetailActivity extends BBaseActivity implements View.OnClickListener {


    private static final String TAG = "BPartJobDetailActivity";
    private TextView name, area, time, jobCategory, companyName, amount, salary, requires, addr, contactName, telephone, email;
    private TextView call,collect;
    private ImageView go;
    private GridView contactsgv;
    private RelativeLayout apply;
    private RelativeLayout shared;
    private RelativeLayout complainBtn;
    private TextView yilianxi;
    /**
     * Parsed applicant records. They are copied into applicantsData, and only applicantsData is
     * read by the grid adapter and the item click handler.
     */
    private List<Applicant> applicants;
    private Job job;
    /**
     * Set to true when the stored uid matches an applicant's jober_id. Nothing in this class sets
     * it back to false, so once true it stays true for the activity's life. It decides whether
     * real contact details are shown and whether the call action dials.
     */
    private boolean isApply = false;
    /**
     * Job id and cid come from the launching intent's extras and are sent unchanged with every
     * request. Either may be null if the caller omitted it.
     */
    private String id, cid;
    private SharedPreferencesUtils sp;

    /**
     * One map per applicant, with keys header, sex, full_name and jober_id. It is the adapter's
     * data source and is cleared and rebuilt on every successful load.
     */
    private List<Map<String, Object>> applicantsData;
    private myBaseAdapter baseAdapter;
    /**
     * Destination coordinates for the route search. They start at 0.0 and keep their previous
     * values if the response lacks a usable latlng item.
     */
    private double lat;
    private double lng;
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private RoutePlanSearch planSearch;
    /**
     * Holds the concatenated step instructions of the first transit route, or a fallback text when
     * the search fails. It is only logged here.
     */
    private String buffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized with the application context before the layout is inflated,
        // because later code builds a LocationClient and a RoutePlanSearch.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.b_activity_part_job_detail);
        initView();
        initData();
    }

    public void initView() {
        name = (TextView) findViewById(R.id.partjob_name);
        area = (TextView) findViewById(R.id.partjob_location);
        time = (TextView) findViewById(R.id.partjob_time);
        jobCategory = (TextView) findViewById(R.id.partjob_category);
        companyName = (TextView) findViewById(R.id.partjob_compeny_name);
        amount = (TextView) findViewById(R.id.partjob_acount);
        salary = (TextView) findViewById(R.id.partjob_salary);
        requires = (TextView) findViewById(R.id.partjob_requer);
        addr = (TextView) findViewById(R.id.partjob_addr);
        contactName = (TextView) findViewById(R.id.partjob_contact);
        telephone = (TextView) findViewById(R.id.partjob_phone);
        email = (TextView) findViewById(R.id.partjob_email);
        yilianxi = (TextView) findViewById(R.id.partjob_yilianxi);
        call = (TextView) findViewById(R.id.partjob_telephone_show);
        go = (ImageView) findViewById(R.id.partjob_go);
        collect = (TextView) findViewById(R.id.partjob_collect);
        complainBtn = (RelativeLayout) findViewById(R.id.partjob_complain);
        apply = (RelativeLayout) findViewById(R.id.partjob_apply);
        shared = (RelativeLayout) findViewById(R.id.partjob_shared);

        contactsgv = (GridView) findViewById(R.id.partjob_contacts_gv);

        // sp must exist before initData runs, because the response handler compares its stored uid
        // with each applicant.
        sp = new SharedPreferencesUtils(this);
        go.setOnClickListener(this);
        collect.setOnClickListener(this);
        complainBtn.setOnClickListener(this);
        apply.setOnClickListener(this);
        shared.setOnClickListener(this);
        call.setOnClickListener(this);

        applicants = new ArrayList<Applicant>();
        applicantsData = new ArrayList<Map<String, Object>>();
    }

    /**
     * Can run more than once, because applyJob calls it again after a successful sign-up. Each
     * call re-creates the adapter and click listener and re-fetches, so the masked and unmasked
     * state is recomputed from fresh data.
     */
    public void initData() {
        cid = getIntent().getStringExtra("cid");
        id = getIntent().getStringExtra("id");
        Log.i("com.telrerex.telrerex", "partjobDetail---------->cid=" + cid + ",id=" + id);
        baseAdapter = new myBaseAdapter();
        contactsgv.setAdapter(baseAdapter);

        contactsgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent _intent = new Intent(BPartJobDetailActivity.this, BPersonIntroduceActivity.class);
                // Reads jober_id from the same position in applicantsData that the grid renders,
                // so positions stay aligned only while the two are rebuilt together.
                _intent.putExtra("id",applicantsData.get(position).get("jober_id").toString());
                startActivity(_intent);
            }
        });

        String getDataURL = "http://www.recruit.example/app.php/joberPartjob/show_work";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("cid", cid);
        Log.i("BPartJobDetailActivity",params.toString());
        Log.v(TAG, "part:=======================url:" + getDataURL + "p:" + params);
        new VolleyHTTP(this, getDataURL, params, new RequestCallBack() {
            @Override
            public void OnSeccess(int what, ResultItem result) {
                Log.i("BPartJobDetailActivity", result.toString());
                // A status of "0" means the job no longer exists. The user sees a short toast, and
                // the activity finishes after a 1000 ms delay on the main thread so the toast is
                // visible first.
                if(result.getString("status").equals("0")){
                    Toast.makeText(BPartJobDetailActivity.this,"该职位已被删除",Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BPartJobDetailActivity.this.finish();
                        }
                    },1000l);
                }else{
                    // Everything below sits in one try whose catch is empty. Any exception ends
                    // the fill silently and leaves later views unset and the route lookup
                    // unstarted, for example a null telephone when the masking code calls
                    // substring.
                    try {
                        ResultItem data = result.getItem("data");
                        BPartJobDetailActivity.this.job = new Job();
                        job.setName(data.getString("name"));
                        // The salary text is the salary value and the ways value, joined by a unit
                        // separator, so one field shows both amount and pay period.
                        job.setSalary(data.getString("salary")+ "元/" + data.getString("ways"));
                        job.setContactName(data.getString("contact_name"));
                        job.setTelephone(data.getString("telephone"));
                        job.setJobCategory(data.getString("job_category"));
                        job.setEmail(data.getString("email"));
                        job.setRequires(data.getString("job_describle"));
                        job.setEducation(data.getString("education"));
                        job.setCompanyName(data.getString("company_name"));
                        job.setAmount(data.getString("amount"));
                        job.setWxyj(data.getString("wxyj"));
                        job.setBcz(data.getString("bcz"));
                        job.setNzj(data.getString("nzj"));
                        job.setSx(data.getString("sx"));
                        job.setJbbz(data.getString("jbbz"));
                        job.setJtbz(data.getString("jtbz"));
                        job.setCity(data.getString("city"));
                        job.setArea(data.getString("area"));
                        job.setStartTime(data.getString("start_time"));
                        job.setAddress(data.getString("address"));
                        job.setShareLink(data.getString("share_link"));
                        Log.i("BPartJobDetailActivity", job.toString());

                        // Both lists are cleared before refilling, so a reload after applying does
                        // not duplicate applicants in the grid.
                        applicants.clear();
                        applicantsData.clear();
                        List<ResultItem> _apply_info = data.getItems("apply_info");
                        if (_apply_info != null) {
                            for (int i = 0; i < _apply_info.size(); i++) {
                                Applicant applicant = new Applicant();
                                applicant.setJoberId(_apply_info.get(i).getString("jober_id"));
                                // Matching the locally stored uid against each jober_id is how the
                                // screen learns that the current user has already applied.
                                if (sp.ReadPreferences("uid").equals(_apply_info.get(i).getString("jober_id"))) {
                                    isApply = true;
                                }
                                applicant.setFullName(_apply_info.get(i).getString("full_name"));
                                applicant.setSex(_apply_info.get(i).getString("sex"));
                                applicant.setHeadPicture(_apply_info.get(i).getString("head_pic"));
                                applicants.add(applicant);
                            }
                            Log.i("BPartJobDetailActivity", applicants.toString());
                            yilianxi.setText("已联系工作的人："+"("+_apply_info.size()+")");
                        }
                        try{
                            // This inner try keeps a missing or malformed latlng from aborting the
                            // whole fill. On failure, lat and lng keep their old values, initially
                            // 0.0.
                            ResultItem latlng = data.getItem("latlng");
                            job.setLatlng(latlng.getString("lat") + "," + latlng.getString("lng"));
                            lat = Double.valueOf(latlng.getString("lat"));
                            lng = Double.valueOf(latlng.getString("lng"));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        Log.i("BPartJobDetailActivity","lat :"+lat+"   lng:"+lng);

                        Log.i("com.telrerex.telrerex", job.toString());
                        //填充数据
                        name.setText(job.getName());
                        area.setText(job.getArea());
                        time.setText(job.getStartTime());
                        jobCategory.setText(job.getJobCategory());
                        companyName.setText(job.getCompanyName());
                        amount.setText(job.getAmount());
                        salary.setText(job.getSalary());
                        requires.setText(job.getRequires());
                        addr.setText(job.getAddress());
                        contactName.setText(job.getContactName());
                        // Applicants see the real phone and email. Everyone else gets masked
                        // values computed below.
                        if (isApply) {
                            Log.i("BPartJobDetailActivity","else");
                            telephone.setText(job.getTelephone());
                            email.setText(job.getEmail());
                        } else {
                            // Keeps the first 3 characters and everything from index 7 on, with
                            // four asterisks between. "13812345678" becomes "138" + "****" +
                            // "5678". Math.min keeps short numbers in range: "12345" becomes
                            // "123****", since substring(5, 5) is empty.
                            String strPhone = job.getTelephone().substring(0, Math.min(3, job.getTelephone().length())) + "****" + job.getTelephone().substring(Math.min(7, job.getTelephone().length()), job.getTelephone().length());
                            String strEmail = "";
                            try {
                                strEmail = "*****" + job.getEmail().split("@")[1];
                            } catch (Exception e) {
                            }
                            Log.i("BPartJobDetailActivity", "strPhone=" + strPhone + "strEmail = " + strEmail);
                            telephone.setText(strPhone);
                            email.setText(strEmail);
                        }

                        jobCategory.setText(job.getJobCategory());

                        // Applicants are copied into the map list read by myBaseAdapter.
                        // notifyDataSetChanged below must follow, or the grid keeps its old count.
                        if (applicants.size() > 0) {
                            for (int i = 0; i < applicants.size(); i++) {
                                Map<String, Object> applyItem = new HashMap<String, Object>();
                                applyItem.put("header", applicants.get(i).getHeadPicture());
                                applyItem.put("sex", applicants.get(i).getSex());
                                applyItem.put("full_name", applicants.get(i).getFullName());
                                applyItem.put("jober_id",applicants.get(i).getJoberId());
                                applicantsData.add(applyItem);
                            }
                        }

                        // The route lookup starts only after the views are filled, so lat and lng
                        // already hold this job's coordinates when the first location fix arrives.
                        BPartJobDetailActivity.this.baseAdapter.notifyDataSetChanged();
                        //加载地图
                        shouMyRouteLine();

                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void OnError(int what, VolleyError error) {
                Toast.makeText(BPartJobDetailActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            }
        }, 0, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partjob_collect:
                //收藏该兼职
                collectJob();
                break;
            case R.id.partjob_shared:
                //分享该兼职
                showShare();
                break;
            case R.id.partjob_complain:
                //点击投诉该兼职
                Intent _intent = new Intent(this, BComplainActivity.class);
                _intent.putExtra("id", id);
                _intent.putExtra("cid", cid);
                _intent.putExtra("uid", sp.ReadPreferences("uid"));
                startActivity(_intent);
                break;
            case R.id.partjob_apply:
                //点击申请
                applyJob();
                break;
            case R.id.partjob_go:
                // Copies the displayed address text, not the job object, to the clipboard. The map
                // page opened next can then have it pasted into its search.
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(addr.getText());
                Toast.makeText(this,"地址已复制到剪贴板，长按可粘贴",Toast.LENGTH_LONG).show();
                startActivity(new Intent(this,BMapWebViewActivity.class));
                break;

            case R.id.partjob_telephone_show:
                // 申请用户才能拨打真实的号码
                if (!isApply) {
                    break;
                }
                // ACTION_CALL dials right away rather than opening the dialer, which needs the
                // phone-call permission. The number is read back from the telephone view, which
                // holds the unmasked value whenever isApply is true.
                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telephone.getText()));
                startActivity(intent);

                break;

        }
    }

    private void showShare() {
        // job is null until the first successful load, so sharing before then does nothing.
        if (job == null) {
            return;
        }
        // The share SDK is initialized on each share, just before the one-key share sheet is built
        // and shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(job.getShareLink());
        // text是分享文本
        oks.setText("职达网工作分享");
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://www.recruit.example/applogo.png");
        // url是分享的链接
        oks.setUrl(job.getShareLink());
        // comment是我对这条分享的评论
        oks.setComment("职达网工作分享");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(job.getShareLink());
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 申请该职位
     */

    private void applyJob() {

        // Posts the user's uid with the job's id and cid. Status "1" shows a success toast and
        // reloads through initData, which now finds the uid among the applicants and reveals
        // contact details. Status "0" shows the server's msg. Any other status shows nothing.
        String URL = "http://www.recruit.example/app.php/joberPartjob/sign_up";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("uid", sp.ReadPreferences("uid"));
        params.put("cid", cid);
        new VolleyHTTP(this, URL, params, new RequestCallBack() {
            @Override
            public void OnSeccess(int what, ResultItem result) {
                if (result.getString("status").equals("1")) {
                    Toast.makeText(BPartJobDetailActivity.this, "申请工作成功", Toast.LENGTH_LONG).show();
                    initData();
                }

                if (result.getString("status").equals("0")) {

                    String _msg = result.getString("msg");
                    Toast.makeText(BPartJobDetailActivity.this, _msg, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void OnError(int what, VolleyError error) {
                Toast.makeText(BPartJobDetailActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            }
        }, 0, true);
    }

    /**
     * 收藏该兼职
     */

    private void collectJob() {
        // Saves the job for the current uid. Status "0" shows the server's msg, status "1" shows a
        // success toast, and network errors show the shared "network not available" string.
        String URL = "http://www.recruit.example/app.php/joberPartjob/my_like";
        Map<String, String> params = new HashMap<String,String>();
        params.put("uid", sp.ReadPreferences("uid"));
        params.put("id", id);
        params.put("cid", cid);
        Log.i("com.telrerex.telrerex",params.toString());
        new VolleyHTTP(this, URL, params, new RequestCallBack() {
            @Override
            public void OnSeccess(int what, ResultItem result) {
                Log.i("com.telrerex.telrerex","collection job is success");

                Log.i("com.telrerex.telrerex", result.toString());
                if(result.getString("status").equals("0")){
                    String str = result.getString("msg");
                    Toast.makeText(BPartJobDetailActivity.this,str,Toast.LENGTH_SHORT).show();
                }
                if(result.getString("status").equals("1")){
                    Toast.makeText(BPartJobDetailActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnError(int what, VolleyError error) {
                Log.i("com.telrerex.telrerex","collection job is error");
                Toast.makeText(BPartJobDetailActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            }
        }, 0, true);

    }



    /**
     * Runs after every successful load. On a repeat run it first stops the previous client and
     * destroys the previous route searcher, so only one pair delivers callbacks.
     */
    private void shouMyRouteLine() {

        if (mLocClient != null) {
            mLocClient.stop();
            planSearch.destroy();
        }
        mLocClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocClient.registerLocationListener(myListener);    //注册监听函数
        //实例化LocationClientOption，用来给定LocationClient的定位信息
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Requests Baidu's bd09ll coordinates, so the device position and the job's lat and lng
        // are assumed to share that system when passed to PlanNode.
        option.setCoorType("bd09ll");
//设置返回值的坐标类型。
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // The searcher is created after the client starts, but location callbacks come later, so
        // planSearch is set before onReceiveLocation uses it.
        planSearch = RoutePlanSearch.newInstance();
        planSearch.setOnGetRoutePlanResultListener(listener);
        Log.v(TAG, ":开始");

    }
    /**
     * Only the transit callback does work, because MyLocationListenner issues transit searches
     * only. The walking and driving callbacks are empty.
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            // Stopping the client on the first result, success or failure, ends the repeating
            // location updates, so later fixes do not keep firing searches.
            mLocClient.stop();
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Log.v(TAG, "抱歉，未找到结果");
            }
            if (result == null) {
                return;
            }
            // For an ambiguous start or end point, only the first suggested end address is logged,
            // and the method returns without touching buffer.
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                SuggestAddrInfo suggestAddrInfo = result.getSuggestAddrInfo();

                Log.v(TAG, "抱歉，未找到结果----有歧义" + suggestAddrInfo.getSuggestEndNode().get(0).address);
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<TransitRouteLine> list = result.getRouteLines();
                if (list != null) {
                    Log.v(TAG, ":" + list.size());
                    // Only the first route line is used. Its step instructions are joined with no
                    // separator into buffer.
                    TransitRouteLine transitRoutLine = list.get(0);
                    List<TransitRouteLine.TransitStep> steps = transitRoutLine.getAllStep();
                    buffer = "";
                    for (TransitRouteLine.TransitStep transitStep : steps) {
                        String Instructions = transitStep.getInstructions();
                        Log.i("BPartJobDetailActivity", "Instructions:" + Instructions);
                        buffer += Instructions;
                    }

                    Log.i("BPartJobDetailActivity", "buffer : " + buffer);
                }

            } else {

                buffer = "没有数据";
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

        /**
         * Each fix becomes a transit query from the device position to the job's lat and lng. The
         * city comes from the fix, because transit searches are scoped to one city.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                Log.v(TAG, "address：" + location.getAddrStr());
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                String city = location.getCity();
                Log.v(TAG, latitude + "," + longitude + "," + city);
                PlanNode stNode = PlanNode.withLocation(new LatLng(latitude, longitude));
                PlanNode enNode = PlanNode.withLocation(new LatLng(lat, lng));
                Log.v(TAG, "==========.lat:"+lat+"lng:"+lng);
                planSearch.transitSearch((new TransitRoutePlanOption()).from(stNode).city(city).to(enNode));

            }

        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        if (mLocClient != null && mLocClient.isStarted())
            mLocClient.stop();
        if (planSearch != null)
            planSearch.destroy();
    }


    /**
     * Feeds the applicant grid from applicantsData. Item ids are simply positions.
     */
    class myBaseAdapter extends BaseAdapter{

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
            // A fresh view is inflated on every call, and convertView is not reused. Only the
            // header image is bound, by passing the header URL string to ImageUtil.LoadImage.
            View view = LayoutInflater.from(BPartJobDetailActivity.this).inflate(R.layout.job_apply_headers, null);
            ImageView iv = (ImageView) view.findViewById(R.id.b_fulljob_header);

            ImageUtil.LoadImage(BPartJobDetailActivity.this, applicantsData.get(position).get("header").toString(), iv);

            return view;
        }
    }

}
