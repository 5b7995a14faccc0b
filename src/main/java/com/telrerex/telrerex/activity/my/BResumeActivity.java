/*
 * Shows a read-only resume built from values kept in local preferences, with an icon that opens
 * BEditResumeActivity to change them. onCreate inflates the layout and calls initView, which binds
 * each view, creates the preferences wrapper and fills the fields once. onResume then calls
 * refreshData, which repeats the same reads so that edits saved elsewhere appear when the user
 * returns. initView must run before refreshData, because refreshData uses sp and the view fields
 * that initView assigns.
 */
package com.telrerex.telrerex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.utils.ImageUtil;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;
import com.telrerex.telrerex.view.CircleImageView;

/**
 * 简历界面
 */
public class BResumeActivity extends BBaseActivity {

	private static final String TAG = "BResumeActivity";
	private CircleImageView header;
	private TextView fullName;
	private TextView sex;
	private TextView birthday;
	private TextView heigh;
	private TextView addr;
	private TextView education;
	private TextView email;
	private TextView intension;
	private TextView expirence;
	private TextView school;
	private TextView extra;
	private TextView award;
	private TextView schoolCareer;
	private TextView introduce;
	private ImageView editResumeBtn;
	/**
	 * Assigned in initView and read there and in refreshData, so it stays null until onCreate has
	 * called initView.
	 */
	private SharedPreferencesUtils sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_resume);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On first start this runs right after onCreate, so the fields are filled twice; on later
		// returns, such as coming back from the edit screen, this is the only refresh.
		refreshData();
	}
	
	/**
	 * Copies each stored value into its view by key. Each key must match exactly the name the
	 * value was saved under; for example, the experience text is read from "exprience" and the
	 * city from "resume_city".
	 */
	private void refreshData() {
		fullName.setText(sp.ReadPreferences("full_name"));
		sex.setText(sp.ReadPreferences("sex"));
		birthday.setText(sp.ReadPreferences("birthday"));
		heigh.setText(sp.ReadPreferences("height"));
		addr.setText(sp.ReadPreferences("resume_city"));
		education.setText(sp.ReadPreferences("education"));
		email.setText(sp.ReadPreferences("email"));
		intension.setText(sp.ReadPreferences("job_intension"));
		Log.i(TAG, "expirence : " + sp.ReadPreferences("exprience"));
		expirence.setText(sp.ReadPreferences("exprience"));
		school.setText(sp.ReadPreferences("school"));
		extra.setText(sp.ReadPreferences("extra"));
		award.setText(sp.ReadPreferences("award"));
		schoolCareer.setText(sp.ReadPreferences("school_career"));
		introduce.setText(sp.ReadPreferences("introduce"));
		Log.i(TAG, "head_picture : " + sp.ReadPreferences("head_picture"));
		// The picture is loaded only when a head_picture value exists; otherwise header keeps the
		// image it already shows.
		if (sp.ReadPreferences("head_picture") != null)
			ImageUtil.LoadImage(this, sp.ReadPreferences("head_picture"), header);
	}

	public void initView() {
		header = (CircleImageView) findViewById(R.id.seeresume_head);
		fullName = (TextView) findViewById(R.id.seeresume_full_name);
		sex = (TextView) findViewById(R.id.seeresume_sex);
		birthday = (TextView) findViewById(R.id.seeresume_birthday);
		heigh = (TextView) findViewById(R.id.seeresume_heigh);
		addr = (TextView) findViewById(R.id.seeresume_city);
		education = (TextView) findViewById(R.id.seeresume_education);
		email = (TextView) findViewById(R.id.seeresume_email);
		intension = (TextView) findViewById(R.id.seeresume_intension);
		expirence = (TextView) findViewById(R.id.seeresume_exprience);
		school = (TextView) findViewById(R.id.seeresume_school);
		extra = (TextView) findViewById(R.id.seeresume_extra);
		award = (TextView) findViewById(R.id.seeresume_award);
		schoolCareer = (TextView) findViewById(R.id.seeresume_school_career);
		introduce = (TextView) findViewById(R.id.seeresume_introduce);
		editResumeBtn = (ImageView) findViewById(R.id.resume_edit_btn);
		// Opens the edit screen without asking for a result; changes come back only through
		// onResume reading the preferences again.
		editResumeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BResumeActivity.this, BEditResumeActivity.class);
				startActivity(intent);
			}
		});
		
		// Created only after the views are bound, and before the reads below that depend on it.
		sp = new SharedPreferencesUtils(this);		
		fullName.setText(sp.ReadPreferences("full_name"));
		sex.setText(sp.ReadPreferences("sex"));
		birthday.setText(sp.ReadPreferences("birthday"));
		heigh.setText(sp.ReadPreferences("height"));
		addr.setText(sp.ReadPreferences("resume_city"));
		education.setText(sp.ReadPreferences("education"));
		email.setText(sp.ReadPreferences("email"));
		intension.setText(sp.ReadPreferences("job_intension"));
		Log.i(TAG, "expirence : " + sp.ReadPreferences("exprience"));
		expirence.setText(sp.ReadPreferences("exprience"));
		school.setText(sp.ReadPreferences("school"));
		extra.setText(sp.ReadPreferences("extra"));
		award.setText(sp.ReadPreferences("award"));
		schoolCareer.setText(sp.ReadPreferences("school_career"));
		introduce.setText(sp.ReadPreferences("introduce"));
		Log.i(TAG, "head_picture : " + sp.ReadPreferences("head_picture"));
		if (sp.ReadPreferences("head_picture") != null)
			ImageUtil.LoadImage(this, sp.ReadPreferences("head_picture"), header);
	}
}
