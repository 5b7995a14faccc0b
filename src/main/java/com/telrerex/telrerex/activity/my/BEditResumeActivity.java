/*
 * Lets a user fill in and submit a job résumé, either creating a new one or editing an existing
 * one. At startup the screen loads the saved résumé fields from SharedPreferences, and downloads
 * the education levels, experience options and job-type lists from the server. The address is
 * picked in three dependent steps: province, then city, then area, and each step loads the next
 * list. A photo can be picked from the gallery or taken with the camera. Submitting checks the
 * fields, builds a MyResume, may start a separate avatar upload, and sends the form with
 * VolleyHTTP; on success the returned values are written back to preferences.
 */
package com.telrerex.telrerex.activity.my;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.activity.login.BLoginActivity;
import com.telrerex.telrerex.entity.MyResume;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.BeanUtils;
import com.telrerex.telrerex.utils.CheckInput;
import com.telrerex.telrerex.utils.ImageUtil;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;
import com.telrerex.telrerex.view.ChoosePhotoDialog;
import com.telrerex.telrerex.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * The form's text views are the source of truth: checkData rebuilds myResume from them on every
 * submit, so anything shown in a view is what gets sent.
 */
public class BEditResumeActivity extends BBaseActivity {


	private final static String TAG ="BEditResumeActivity";
	private EditText nameET;
	private TextView sexTV;
	private EditText heightET;
	private TextView birthTV;
	private TextView addrTV;
	private EditText emailET;
	private TextView xueliTV;
	private TextView schoolTV;
	private TextView intentTV;
	private TextView yearTV;
	private EditText qianmingET;
	private EditText awardET;
	private EditText statuET;
	private EditText spacialET;
	private EditText introduceET;
	private Button submitResume;
	private Button editResume;
	private RelativeLayout rlChooseAddr;
	private TextView provinceChoose;
	private TextView cityChoose;
	private TextView areaChoose;
	private MyResume myResume;
	private CircleImageView imageHeader;
	ChoosePhotoDialog mChoosePhotoDialog;
	/**
	 * Set to true once a photo has been picked or taken, and back to false after an upload attempt
	 * finishes. The submit handlers read it to decide whether to call UpLoadHead.
	 */
	private boolean isChooseHeader=false;
	private SharedPreferencesUtils sp;
	/**
	 * Filled once by getData's response, and never cleared, so repeated loads would append
	 * duplicates. The education and experience dialogs list whatever these hold when they are
	 * clicked.
	 */
	private final List<String> xueli = new ArrayList<String>();
	private final List<String> ages = new ArrayList<String>();
	/**
	 * Index-aligned with province: both are filled in the same loop, so position which in the
	 * province dialog gives that province's id. cityId pairs with city the same way.
	 */
	private List<String> provinceId=new ArrayList<String>();
	private final List<String> province = new ArrayList<String>();
	private List<String> cityId=new ArrayList<String>();
	private final List<String> city = new ArrayList<String>();
	private final List<String> area = new ArrayList<String>();
	/**
	 * Request codes for the gallery and camera intents, matched in onActivityResult under
	 * RESULT_OK.
	 */
	private final int PICTURE_CHOSER=100;
	private final int PICTURE_TAKE=101;
	/**
	 * Paths of the chosen gallery image and of the camera's output file. The camera path is set in
	 * OpenCamera before the camera is launched, and is read back when PICTURE_TAKE returns.
	 */
	private String imageFilePass_amblum;
	private String imageFilePass_camera;

	/**
	 * Holds "url" (the image path that UpLoadHead reads) and "bitmap" (the decoded preview) for
	 * the most recently picked photo.
	 */
	private HashMap<String, Object> userPhotoInfo;

	/**
	 * Request codes for the job-intent and school picker activities; they are static and
	 * non-final.
	 */
	public static int REQUEST_JOBINTENT=0;
	public static int REQUEST_SCHOOL=1;
	/**
	 * Job lists replaced by getData's response. Being static, they outlive this activity and can
	 * be reached through the class.
	 */
	public static List<ResultItem> partJob = new ArrayList<ResultItem>();
	public static List<ResultItem> fullJob = new ArrayList<ResultItem>();
	/**
	 * The id of the chosen province and city, sent as the "id" parameter when fetching the next
	 * level of regions.
	 */
	private String CurrentProvinceId;
	private String CurrentCityId;
	private String mName ;
	private String mDescrib;
	private String mMail;

	/**
	 * Views and listeners must be set up before initData, because initView also creates sp, which
	 * the have_resume check reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_edit_resume);
		initView();
		if (!sp.ReadPreferences("have_resume").equals("is_null")) {
			initData();
		}
	}

	/**
	 * Copies each saved résumé field from SharedPreferences into its view, with the preference key
	 * matching the server field name used on submit. The avatar is loaded from the saved
	 * head_picture value.
	 */
	private void initData() {
		nameET.setText(sp.ReadPreferences("full_name"));
		sexTV.setText(sp.ReadPreferences("sex"));
		birthTV.setText(sp.ReadPreferences("birthday"));
		heightET.setText(sp.ReadPreferences("height"));
		addrTV.setText(sp.ReadPreferences("address"));
		xueliTV.setText(sp.ReadPreferences("education"));
		emailET.setText(sp.ReadPreferences("email"));
		intentTV.setText(sp.ReadPreferences("job_intension"));
		yearTV.setText(sp.ReadPreferences("exprience"));
		qianmingET.setText(sp.ReadPreferences("sign"));
		schoolTV.setText(sp.ReadPreferences("school"));
		spacialET.setText(sp.ReadPreferences("extra"));
		awardET.setText(sp.ReadPreferences("award"));
		statuET.setText(sp.ReadPreferences("school_career"));
		introduceET.setText(sp.ReadPreferences("introduce"));
		if(sp.ReadPreferences("head_picture") != null)
		ImageUtil.LoadImage(this, sp.ReadPreferences("head_picture"), imageHeader);
	}


	/**
	 * Binds the views, creates the helpers, and shows either the edit or the submit button
	 * depending on whether have_resume is "have". It starts the option download and wires every
	 * click handler.
	 */
	private void initView() {
		imageHeader = (CircleImageView) findViewById(R.id.b_my_userImage);
		nameET = (EditText) findViewById(R.id.name_et);
		sexTV = (TextView) findViewById(R.id.choose_sex);
		heightET = (EditText) findViewById(R.id.height_et);
		birthTV = (TextView) findViewById(R.id.birth_tv);
		addrTV = (TextView) findViewById(R.id.addr_tv);
		emailET = (EditText) findViewById(R.id.email_et);
		xueliTV = (TextView) findViewById(R.id.xueli_tv);
		schoolTV = (TextView) findViewById(R.id.school_tv);
		intentTV = (TextView) findViewById(R.id.intent_tv);
		yearTV = (TextView) findViewById(R.id.year_tv);
		qianmingET = (EditText) findViewById(R.id.qianming_et);
		awardET = (EditText) findViewById(R.id.award_et);
		statuET = (EditText) findViewById(R.id.statu_et);
		spacialET = (EditText) findViewById(R.id.spacial_et);
		introduceET = (EditText) findViewById(R.id.introduce_et);
		submitResume = (Button) findViewById(R.id.submit_resume);
		editResume = (Button) findViewById(R.id.edit_resume);
		rlChooseAddr = (RelativeLayout) findViewById(R.id.rl_choose_addr);
		provinceChoose = (TextView) findViewById(R.id.addr_choose_province);
		cityChoose = (TextView) findViewById(R.id.addr_choose_city);
		areaChoose = (TextView) findViewById(R.id.addr_choose_area);
		// These must exist before any click or activity result, because the handlers read and
		// write them.
		myResume = new MyResume();
		mChoosePhotoDialog=new ChoosePhotoDialog(this, mChoosePhotoCallBack);
		userPhotoInfo = new HashMap<String, Object>();
		sp = new SharedPreferencesUtils(BEditResumeActivity.this);
		if(sp.ReadPreferences("have_resume").equals("have")){
			editResume.setVisibility(View.VISIBLE);
		}else{
			submitResume.setVisibility(View.VISIBLE);
		}
		// Asynchronous: the education and experience dialogs stay empty until this response
		// arrives.
		getData();

		imageHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mChoosePhotoDialog.show();
			}
		});

		sexTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picks sex from a two-item list; position 0 and 1 map to the same two strings
				// shown in the list.
				new AlertDialog.Builder(BEditResumeActivity.this)
						.setItems(
								new String[] { "男", "女" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										switch (which) {
											case 0:
												sexTV.setText("男");
												break;
											case 1:
												sexTV.setText("女");
												break;
										}
										dialog.dismiss();
									}
								}).show();
			}
		});
		
		// Opening the address picker reloads the province list each time; the lists are filled
		// asynchronously, so tapping province before the response arrives shows an empty or
		// partial dialog.
		addrTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rlChooseAddr.setVisibility(View.VISIBLE);
				getAddrData();
			}
		});
		
		provinceChoose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new AlertDialog.Builder(BEditResumeActivity.this)
				.setItems (
						province.toArray(new String[province.size()]),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// Picking a province blanks city and area, and fetches the new
								// city list, so a city from a different province cannot remain
								// selected.
								provinceChoose.setText(province.get(which));
								CurrentProvinceId = provinceId.get(which);
								cityChoose.setText("");
								areaChoose.setText("");
								getCityData();
								dialog.dismiss();
							}
						}).show();
			}
		});
		
		cityChoose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(BEditResumeActivity.this)
				.setItems (
						city.toArray(new String[city.size()]),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								cityChoose.setText(city.get(which));
								// The city id is saved for getAreaData, and the area is blanked
								// because it belongs to the previous city.
								CurrentCityId = cityId.get(which);
								areaChoose.setText("");
								getAreaData();
								dialog.dismiss();
							}
						}).show();
			}
		});
		
		areaChoose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(BEditResumeActivity.this)
				.setItems (
						area.toArray(new String[area.size()]),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								areaChoose.setText(area.get(which));
								// The address is stored as "province,city,area" with commas, for
								// example "A,B,C". The edit success handler later splits on those
								// commas to get the city.
								addrTV.setText(provinceChoose.getText()+","+cityChoose.getText()+","+areaChoose.getText());
								rlChooseAddr.setVisibility(View.GONE);
								dialog.dismiss();

							}
						}).show();
			}
		});

		birthTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens at 2000, 1, 1. DatePickerDialog months are zero-based, so that
				// is 1 February 2000.
				DatePickerDialog dpDialog = new DatePickerDialog(
						BEditResumeActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								String _birthday = "";
								// Converts the zero-based month to a calendar month, then
								// zero-pads the month and day. For example, year 1995, monthOfYear
								// 2 and day 7 become "1995-03-07".
								monthOfYear = monthOfYear + 1;
								if (monthOfYear < 10)
									_birthday = _birthday + year + "-0"
											+ monthOfYear + "-";
								else
									_birthday = _birthday + year + "-"
											+ monthOfYear + "-";
								if (dayOfMonth < 10)
									_birthday = _birthday + "0" + dayOfMonth;
								else
									_birthday = _birthday + dayOfMonth;
								birthTV.setText(_birthday);
								Log.i(TAG, _birthday);
							}
						}, 2000, 1, 1);
				dpDialog.show();
			}
		});

		// Lists the education levels loaded by getData; the chosen name is shown as-is and later
		// sent as "education".
		xueliTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(BEditResumeActivity.this)
						.setItems(
								xueli.toArray(new String[xueli.size()]),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										xueliTV.setText(xueli.get(which));
										dialog.dismiss();
									}
								}).show();
			}

		});

		// Same pattern for the experience list, which is filled from the "ages" items and sent as
		// "exprience".
		yearTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(BEditResumeActivity.this)
						.setItems(
								ages.toArray(new String[ages.size()]),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										yearTV.setText(ages.get(which));
										dialog.dismiss();
									}
								}).show();
			}
		});

		// Job intent and school come from separate picker activities; their results arrive in
		// onActivityResult, keyed by REQUEST_JOBINTENT and REQUEST_SCHOOL.
		intentTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(BEditResumeActivity.this,
						BPickIntentDialogActivity.class);
						startActivityForResult(_intent, REQUEST_JOBINTENT);
			}
		});

		schoolTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(BEditResumeActivity.this,
						BPickSchoolActivity.class);
						startActivityForResult(_intent, REQUEST_SCHOOL);
			}
		});

		// Edit flow: validates, optionally uploads the avatar, then posts the form with type
		// "edit". The avatar upload runs on its own client, in parallel with this request, not
		// before it.
		editResume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkData replaces myResume with a fresh object built from the views and shows a
				// toast for each missing required field. isOK then decides whether anything is
				// sent.
				checkData();
				if (myResume.isOK()) {
					checkData();
					Log.i(TAG, myResume.toString());
					Log.i("resume_head", "ischooseHeader = " + isChooseHeader);
					if (isChooseHeader)
						UpLoadHead();
					String url = "http://www.resume-app.example/app.php/user/resume";
					Map<String , String> params = new HashMap<String , String>();
					params.put("status", "200");
					params.put("type", "edit");
					params.put("uid", sp.ReadPreferences("uid").trim());
					params.put("sign", myResume.getQianming());
					params.put("full_name", myResume.getName());
					params.put("email", myResume.getEmail());
					params.put("address", myResume.getAddr());
					params.put("birthday", myResume.getBirth());
					params.put("sex", myResume.getSex());
					params.put("height", myResume.getTall());
					params.put("job_intension", myResume.getIntentJob());
					params.put("school", myResume.getSchool());
					params.put("education", myResume.getXueli());
					params.put("introduce", myResume.getIntroduce());
					params.put("award", myResume.getAward());
					params.put("extra", myResume.getSpacial());
					params.put("school_career", myResume.getZhiwu());
					params.put("exprience", myResume.getYear());
					Log.i("resume", params.toString());
					// On status "1", the server's echoed data is written back to preferences, so
					// the next opening of the screen shows the saved values. On status "0", the
					// server's msg is shown.
					new VolleyHTTP(BEditResumeActivity.this, url, params, new RequestCallBack() {

						@Override
						public void OnSeccess(int what, ResultItem result) {
							Log.i(TAG, result.toString());
							Log.i("resume", result.toString());
							if (result.getString("status").equals("1")) {
								Toast.makeText(BEditResumeActivity.this, "修改成功", Toast.LENGTH_LONG).show();
								ResultItem data = result.getItem("data");
								sp.WritePreferences("sign",data.getString("sign"));
								sp.WritePreferences("job_intension",data.getString("job_intension"));
								sp.WritePreferences("school",data.getString("school"));
								sp.WritePreferences("email",data.getString("email"));
								sp.WritePreferences("education",data.getString("education"));
								sp.WritePreferences("introduce",data.getString("introduce"));
								sp.WritePreferences("award",data.getString("award"));
								sp.WritePreferences("extra",data.getString("extra"));
								// Stores the middle part of the "province,city,area" address, for
								// example "A,B,C" gives "B". This relies on the address having at
								// least two comma-separated parts.
								sp.WritePreferences("resume_city",data.getString("address").split(",")[1]);
								sp.WritePreferences("school_career",data.getString("school_career"));
								sp.WritePreferences("exprience",data.getString("exprience"));
								sp.WritePreferences("full_name",data.getString("full_name"));
								sp.WritePreferences("birthday",data.getString("birthday"));
								sp.WritePreferences("sex",data.getString("sex"));
								sp.WritePreferences("height",data.getString("height"));
								sp.WritePreferences("address",data.getString("address"));
							}
							if (result.getString("status").equals("0")) {
								String msg = result.getString("msg");
								Toast.makeText(BEditResumeActivity.this, msg, Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void OnError(int what, VolleyError error) {

						}
					}, 0, true);
				}

			}
		});

		// Create flow: identical to the edit flow except that it sends type "create" and handles
		// success differently.
		submitResume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "submitResume onclick");
				checkData();
				Log.i(TAG, myResume.toString());
				if (myResume.isOK()) {
					Log.i("resume_head", "ischooseHeader = " + isChooseHeader);
					if (isChooseHeader)
						UpLoadHead();
					String url = "http://www.resume-app.example/app.php/user/resume";
					Map<String , String> params = new HashMap<String , String>();
					params.put("status", "200");
					params.put("type", "create");
					params.put("uid", sp.ReadPreferences("uid").trim());
					params.put("sign", myResume.getQianming());
					params.put("full_name", myResume.getName());
					params.put("email", myResume.getEmail());
					params.put("address", myResume.getAddr());
					params.put("birthday", myResume.getBirth());
					params.put("sex", myResume.getSex());
					params.put("height", myResume.getTall());
					params.put("job_intension", myResume.getIntentJob());
					params.put("school", myResume.getSchool());
					params.put("education", myResume.getXueli());
					params.put("introduce", myResume.getIntroduce());
					params.put("award", myResume.getAward());
					params.put("extra", myResume.getSpacial());
					params.put("school_career", myResume.getZhiwu());
					params.put("exprience", myResume.getYear());
					Log.i(TAG, params.toString());
					new VolleyHTTP(BEditResumeActivity.this, url, params, new RequestCallBack() {

						@Override
						public void OnSeccess(int what, ResultItem result) {
							Log.i(TAG, result.toString());
							// After a successful create, have_resume becomes "have", so this
							// screen will show the edit button next time. After 2000 ms the login
							// screen is opened and this activity is closed.
							if (result.getString("status").equals("1")) {
								Toast.makeText(BEditResumeActivity.this, "创建成功，请重新登录应用更新简历", Toast.LENGTH_LONG).show();
								sp.WritePreferences("have_resume", "have");
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										startActivity(new Intent(BEditResumeActivity.this,BLoginActivity.class));
										finish();
									}
								}, 2000);
							}
							if (result.getString("status").equals("0")) {
								String msg = result.getString("msg");
								Toast.makeText(BEditResumeActivity.this, msg, Toast.LENGTH_LONG).show();
							}

						}

						@Override
						public void OnError(int what, VolleyError error) {

						}
					}, 0, true);
				}
			}
		});


	}


	/**
	 * Asks the server for the form's option lists (status "100", type "create"). It fills xueli
	 * and ages from the names of the education and ages items, and replaces the static job lists.
	 */
	private void getData(){
		sp = new SharedPreferencesUtils(BEditResumeActivity.this);
		String url = "http://www.resume-app.example/app.php/user/resume";
		Map<String , String> params = new HashMap<String , String>();
		params.put("status", "100");
		params.put("type", "create");
		params.put("uid", sp.ReadPreferences("uid"));
		Log.i(TAG, "uid------------------>"+sp.ReadPreferences("uid"));
		new VolleyHTTP(BEditResumeActivity.this,url, params, new RequestCallBack(){

			@Override
			public void OnSeccess(int what, ResultItem result) {
				// Assumes the response contains a "data" item with these keys; a missing key would
				// surface as a failure inside this callback.
				ResultItem data = result.getItem("data");
				List<ResultItem> _educations = data.getItems("education");
				for (int i = 0; i < _educations.size(); i++) {
					xueli.add(_educations.get(i).getString("name"));
				}
				List<ResultItem> _ages = data.getItems("ages");
				for (int i = 0; i < _ages.size(); i++) {
					ages.add(_ages.get(i).getString("name"));
				}

				ResultItem jobType = data.getItem("job_type");
				fullJob=jobType.getItems("full_job");
				partJob=jobType.getItems("part_job");
			}

			@Override
			public void OnError(int what, VolleyError error) {

			}

		}, 2, true);
	}

	/**
	 * Rebuilds myResume from the current view contents. Each required field is set only when it is
	 * non-blank (birthday and email must also pass the CheckInput tests); otherwise a toast is
	 * shown and that field is left unset. Award, position, special skills and introduction are
	 * optional and are always copied, even when blank.
	 */
	private void checkData() {
		// A fresh object per call, so intent and school values set in onActivityResult survive
		// only through the text views they were also written into.
		myResume = new MyResume();
		if (!nameET.getText().toString().trim().equals(""))
			myResume.setName(nameET.getText().toString().trim());
		else
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
		if (!sexTV.getText().toString().trim().equals(""))
			myResume.setSex(sexTV.getText().toString().trim());
		else
			Toast.makeText(this, "性别不能为空", Toast.LENGTH_SHORT).show();
		if (!heightET.getText().toString().trim().equals(""))
			myResume.setTall(heightET.getText().toString().trim());
		else
			Toast.makeText(this, "请输入正确的身高", Toast.LENGTH_SHORT).show();
		if (!birthTV.getText().toString().trim().equals("") && CheckInput.isBirth(birthTV.getText().toString().trim()))
			myResume.setBirth(birthTV.getText().toString().trim());
		else Toast.makeText(this, "请输入正确的生日", Toast.LENGTH_SHORT).show();
		if (!addrTV.getText().toString().trim().equals(""))
			myResume.setAddr(addrTV.getText().toString().trim());
		else Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
		if (!emailET.getText().toString().trim().equals("") && CheckInput.isEmail(emailET.getText().toString().trim()))
			myResume.setEmail(emailET.getText().toString().trim());
		else Toast.makeText(this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
		if (!xueliTV.getText().toString().trim().equals(""))
			myResume.setXueli(xueliTV.getText().toString().trim());
		else Toast.makeText(this, "学历不能为空", Toast.LENGTH_SHORT).show();
		if (!schoolTV.getText().toString().trim().equals(""))
			myResume.setSchool(schoolTV.getText().toString().trim());
		else Toast.makeText(this, "毕业院校不能为空", Toast.LENGTH_SHORT).show();
		if (!intentTV.getText().toString().trim().equals(""))
			myResume.setIntentJob(intentTV.getText().toString().trim());
		else Toast.makeText(this, "求职意向不能为空", Toast.LENGTH_SHORT).show();
		if (!yearTV.getText().toString().trim().equals(""))
			myResume.setYear(yearTV.getText().toString().trim());
		else{
			Toast.makeText(this, "工作年限不能为空", Toast.LENGTH_SHORT).show();
		}
		if (!qianmingET.getText().toString().trim().equals(""))
			myResume.setQianming(qianmingET.getText().toString().trim());
		else Toast.makeText(this, "个性签名不能为空", Toast.LENGTH_SHORT).show();
		myResume.setAward(awardET.getText().toString().trim());
		myResume.setZhiwu(statuET.getText().toString().trim());
		myResume.setSpacial(spacialET.getText().toString().trim());
		myResume.setIntroduce(introduceET.getText().toString().trim());
		Log.i(TAG, myResume.toString());
		Log.i(TAG, myResume.isOK()+"");

	}

	/**
	 * Picker results are checked by both request code and the picker's own result code, plus a
	 * non-null intent. Photo results are handled only under RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==REQUEST_JOBINTENT&&resultCode==BPickIntentDialogActivity.RESULT_JOBINTENT&&data!=null) {
			myResume.setIntentJob(data.getStringExtra("job"));
			intentTV.setText(myResume.getIntentJob());
			Log.i(TAG, myResume.getIntentJob());
		}
		if (requestCode==REQUEST_SCHOOL&&resultCode==BPickSchoolActivity.RESULT_SCHOOL&&data!=null) {
			myResume.setSchool(data.getStringExtra("school"));
			schoolTV.setText(myResume.getSchool());
			Log.i(TAG, myResume.getSchool());
		}
		// Closes the photo chooser dialog for any RESULT_OK result, then branches on which photo
		// request returned.
		if (resultCode==RESULT_OK) {
			mChoosePhotoDialog.dismiss();
			switch (requestCode) {
				case PICTURE_CHOSER:
					try{
						// Resolves the gallery URI to a file path through the MediaStore DATA
						// column. Any failure on the way, including a null cursor or intent, ends
						// in the path-error toast and leaves isChooseHeader unchanged.
						Uri selectedImage = data.getData();
						String[] filePathColumn = {MediaStore.Images.Media.DATA};
						Cursor cursor = getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						try {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							imageFilePass_amblum = cursor.getString(columnIndex);
						} finally {
							cursor.close();
						}
						Log.v(TAG, "filePathColumn:=>" + imageFilePass_amblum);
						Bitmap bitmap1 = BitmapFactory.decodeFile(imageFilePass_amblum);
						imageHeader.setImageBitmap(bitmap1);
						userPhotoInfo.put("url", imageFilePass_amblum);
						userPhotoInfo.put("bitmap", bitmap1);
						isChooseHeader = true;
					}catch(Exception e){
						Toast.makeText(BEditResumeActivity.this, "图片路径错误",Toast.LENGTH_SHORT).show();
					}
					break;
				// The camera wrote its picture to the path chosen in OpenCamera, so that path is
				// decoded for the preview and kept for upload.
				case PICTURE_TAKE:
					Log.v(TAG, " carmae" + imageFilePass_camera);
					Bitmap bitmap = BitmapFactory.decodeFile(imageFilePass_camera);
					imageHeader.setImageBitmap(bitmap);
					userPhotoInfo.put("url", imageFilePass_camera);
					userPhotoInfo.put("bitmap", bitmap);
					isChooseHeader = true;
					break;

				default:
					break;
			}
		}
	}
	/**
	 * Maps the chooser dialog's position to a source: 0 opens the gallery and 1 opens the camera.
	 */
	ChoosePhotoDialog.ChoosePhotoCallBack mChoosePhotoCallBack=new ChoosePhotoDialog.ChoosePhotoCallBack(){

		@Override
		public void onDataCallBack(int position) {
			switch (position) {
				case 0:
					OpenGalley();
					break;
				case 1:
					OpenCamera();
					break;
			}
		}

	};


	/**
	 * 得到省份数据。
	 */
	private void getAddrData(){
		// Clears both province lists first, so the new response replaces the old one rather than
		// appending to it. No "id" parameter is sent here, unlike the city and area requests.
		String URL = "http://www.resume-app.example/app.php/user/get_region";
		province.clear();provinceId.clear();
		Map<String , String> params = new HashMap<String , String>();
		new VolleyHTTP(BEditResumeActivity.this, URL, params, new RequestCallBack() {

			@Override
			public void OnSeccess(int what, ResultItem result) {
				Log.i(TAG, result.toString());
				List<ResultItem> _data = result.getItems("data");
				for (int i = 0; i < _data.size(); i++) {
					province.add(_data.get(i).getString("name"));
					provinceId.add(_data.get(i).getString("id"));
				}


			}

			@Override
			public void OnError(int what, VolleyError error) {

			}
		}, 0, true);

	}

	/**
	 * Fetches the cities for CurrentProvinceId and refills city and cityId together, keeping their
	 * indices aligned for the city dialog.
	 */
	private void getCityData() {
		String URL = "http://www.resume-app.example/app.php/user/get_region";
		city.clear();cityId.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", CurrentProvinceId);
		new VolleyHTTP(BEditResumeActivity.this, URL, params,
				new RequestCallBack() {

					@Override
					public void OnSeccess(int what, ResultItem result) {
						Log.i(TAG, result.toString());
						List<ResultItem> _data = result.getItems("data");
						for (int i = 0; i < _data.size(); i++) {
							city.add(_data.get(i).getString("name"));
							cityId.add(_data.get(i).getString("id"));
						}
					}

					@Override
					public void OnError(int what, VolleyError error) {

					}
				}, 0, true);
	}

	/**
	 * Fetches the areas for CurrentCityId. Only names are kept, because the area is the last level
	 * and no further lookup needs its id.
	 */
	private void getAreaData() {
		String URL = "http://www.resume-app.example/app.php/user/get_region";
		area.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", CurrentCityId);
		new VolleyHTTP(BEditResumeActivity.this, URL, params,
				new RequestCallBack() {

					@Override
					public void OnSeccess(int what, ResultItem result) {
						Log.i(TAG, result.toString());
						List<ResultItem> _data = result.getItems("data");
						for (int i = 0; i < _data.size(); i++) {
							area.add(_data.get(i).getString("name"));
						}

					}

					@Override
					public void OnError(int what, VolleyError error) {

					}
				}, 0, true);

	}

	/**
	 * Opens the system image picker; the result comes back under PICTURE_CHOSER.
	 */
	private void OpenGalley(){
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, PICTURE_CHOSER);
	}
	/**
	 * Makes sure the app folder exists in external storage, picks a new output file, and asks the
	 * camera to write its picture there. mkdir creates only the last directory level.
	 */
	private void OpenCamera() {
		String fileDir = Environment.getExternalStorageDirectory()+"/telrerex/";
		try {
			File filedir =new File(fileDir);
			if(!filedir.exists()){
				filedir.mkdir();
			}
			// The file name is the current time in milliseconds, for example 1500000000000 gives
			// "1500000000000.jpg", so each capture gets a new name.
			imageFilePass_camera=fileDir+System.currentTimeMillis()+".jpg";
			Log.v(TAG, imageFilePass_camera);
			File imageFile = new File(imageFilePass_camera);
			if (imageFile.exists()) {
				imageFile.createNewFile();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			startActivityForResult(intent, PICTURE_TAKE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Uploads the picked avatar as a multipart post with type "jober" and the uid. The server's
	 * "data" value is saved as head_picture, which initData loads.
	 */
	private void UpLoadHead() {
		String url= (String) userPhotoInfo.get("url");
		// Nothing to upload if no photo was picked since the map was created.
		if(url== null) return;

		Log.i("resume_head", "start");
		Log.v(TAG, "上传文件.....开始");
		Toast.makeText(BEditResumeActivity.this,"正在上传头像请暂时不要退出此页面", Toast.LENGTH_LONG).show();
		RequestParams params=new RequestParams();
		params.put("type", "jober");
		params.put("uid",sp.ReadPreferences("uid"));
		Log.i(TAG, params.toString());
		// Sends a compressed version of the image, using the path that compressImage returns. A
		// null return cancels the upload with a failure toast.
		url= ImageUtil.compressImage(url);
		if(url== null){
			Toast.makeText(BEditResumeActivity.this, "头像上传失败，请检查你的图片",Toast.LENGTH_LONG).show();
			return;
		}
		File file=new File(url);
		try {
			params.put("file", file);
			AsyncHttpClient client=new AsyncHttpClient();
			client.post("http://www.resume-app.example/app.php/user/up_head", params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int code, Header[] hesder, byte[] reponse) {
					Log.v(TAG,"code = "+code);
					if(code==200){
						String str=new String(reponse);
						Toast.makeText(BEditResumeActivity.this, "头像上传成功",Toast.LENGTH_LONG).show();
						Log.v(TAG,"client success===>"+new String(reponse));
						// save the picture to sharedPreferences
						ResultItem resultItem=BeanUtils.getResultItemByJson(str);
						sp.WritePreferences("head_picture",resultItem.getString("data"));
						Log.i("resume_head", sp.ReadPreferences("head_picture"));
					}
					// Reset after both success and failure, so a later submit re-uploads only if a
					// new photo is picked.
					isChooseHeader = false;

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
									  byte[] reponse, Throwable throwable) {
					if(reponse!=null){
						String str=new String(reponse);
						Toast.makeText(BEditResumeActivity.this, "头像上传失败，请检查你的图片",Toast.LENGTH_LONG).show();
						Log.v(TAG,"client onFailure===>"+str);
					}
					isChooseHeader = false;
				}

			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(BEditResumeActivity.this, "头像上传失败，请检查你的图片",Toast.LENGTH_LONG).show();
		}
	}

}
