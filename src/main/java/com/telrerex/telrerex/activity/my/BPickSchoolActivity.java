/*
 * A two-step, title-less picker that returns a school name. initView requests the province list
 * and installs it. A tap on a province while status is 0 requests that province's schools by id,
 * swaps the adapter and sets status to 1. A tap on a school then returns its name under "school"
 * with RESULT_SCHOOL and finishes.
 */
package com.telrerex.telrerex.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.VolleyError;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BPickSchoolActivity extends Activity {
	
	private List<Map<String, String>> province = new ArrayList<Map<String,String>>();
	private List<Map<String, String>> school = new ArrayList<Map<String,String>>();
	/**
	 * 0 while provinces are listed and 1 once the school list is shown; it changes only in the
	 * school request's success callback.
	 */
	private int status = 0;
	public static int RESULT_SCHOOL;
	private String resultSchool;
	private ListView schoolList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.b_activity_pick_school);
		initView();
	}
	private void initView() {
		schoolList = (ListView) findViewById(R.id.b_pic_school_list);
		Map<String, String> params = new HashMap<String, String>();
		// The first request sends no parameters and reads each entry's "name" and "id" into
		// province.
		new VolleyHTTP(this, "http://www.jobboard.example/app.php/user/get_school",
				params, new RequestCallBack() {
			
			@Override
			public void OnSeccess(int what, ResultItem result) {
				List<ResultItem> data = result.getItems("data");
				// A missing "data" array leaves the list without an adapter, so there is nothing
				// to tap.
				if (data!=null) {
					for(int i=0;i<data.size();i++)
					{
						Map<String, String> temp = new HashMap<String, String>();
						String _name = data.get(i).getString("name");
						String _id = data.get(i).getString("id");
						temp.put("name", _name);
						temp.put("id", _id);
						Log.i("com.telrerex.telrerex", "name=" + _name);
						Log.i("com.telrerex.telrerex", "id=" + _id);
						province.add(temp);
					}
					SimpleAdapter adapter = new SimpleAdapter(BPickSchoolActivity.this, province,
							R.layout.partjob_item, new String[] { "name" }, new int[] { R.id.b_jobname });
					schoolList.setAdapter(adapter);
				}
			}
			
			@Override
			public void OnError(int what, VolleyError error) {
				
			}
		}, 2, true);
		
		schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A school is picked only after the school list has replaced the provinces.
				if (status==1) {
					resultSchool = school.get(position).get("name");
					Intent _intent = new Intent();
					_intent.putExtra("school", resultSchool);
					setResult(RESULT_SCHOOL, _intent);
					finish();
				}
				if (status==0) {
					Map<String, String> params = new HashMap<String, String>();
					// The tapped province's id is the only parameter of the second request.
					params.put("id", province.get(position).get("id"));
					new VolleyHTTP(BPickSchoolActivity.this, 
							"http://www.jobboard.example/app.php/user/get_school",
							params, new RequestCallBack() {
						
						@Override
						public void OnSeccess(int what, ResultItem result) {
							List<ResultItem> data = result.getItems("data");
							if (data!=null) {
								for(int i=0;i<data.size();i++)
								{
									Map<String, String> temp = new HashMap<String, String>();
									// Schools arrive under "school_name" but are stored under
									// "name", so the shared row layout and the pick handler read a
									// single key.
									String _name = data.get(i).getString("school_name");
									temp.put("name", _name);
									Log.i("com.telrerex.telrerex", "name=" + _name);
									school.add(temp);
								}
								SimpleAdapter adapter = new SimpleAdapter(BPickSchoolActivity.this, school,
										R.layout.partjob_item, new String[] { "name" }, new int[] { R.id.b_jobname });
								schoolList.setAdapter(adapter);
								// status changes only after the new adapter is in place, so taps
								// made before the response arrives still count as province taps.
								status = 1;
							}
						}
						
						@Override
						public void OnError(int what, VolleyError error) {
							
						}
					}, 2, true);
				}
				
			}
		});
		
	}

}
