/*
 * A title-less picker that returns one job name to its caller. Its lists are built from
 * BEditResumeActivity.fullJob and BEditResumeActivity.partJob, which must already be filled when
 * this screen opens. mStatus tracks what the single ListView shows: 0 for full-time categories, 2
 * for a category's "lower" subcategories, 1 for part-time jobs. The two buttons switch between
 * full-time and part-time, and a tap on a subcategory or a part-time job sets RESULT_JOBINTENT
 * with the "job" extra and finishes.
 */
package com.telrerex.telrerex.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telrerex.telrerex.R;
import com.telrerex.telrerex.utils.ResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BPickIntentDialogActivity extends Activity {
	private Button fullJobBtn;
	private ListView jobListView;
	/**
	 * First the full-time category list, but replaced by the subcategory adapter after a
	 * drill-down; isChild records that so the full-time button can rebuild it.
	 */
	private SimpleAdapter adapter0;
	private SimpleAdapter adapter1;
	private String job;
	private TextView fullJobTV;
	private TextView partJobTV;
	private Button partJobBtn;
	//当前显示的数据
	private int mStatus=0;
	//是否点击 全职->子类
	private boolean isChild=false;
	/**
	 * Used as the result code for every pick; nothing in this class assigns it.
	 */
	public static int RESULT_JOBINTENT;
	private List<Map<String, String>> fullJob;
	private List<Map<String, String>> partJob;
	/**
	 * Filled from the tapped category's "lower" items and read while mStatus is 2.
	 */
	private List<Map<String, String>> fullJobChild;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.b_activity_pick_intent_dialog);
		initView();
	}
	
	public void initView() {
		fullJobBtn = (Button) findViewById(R.id.b_full_job);
		partJobBtn = (Button) findViewById(R.id.b_part_job);
		fullJobTV = (TextView) findViewById(R.id.fulljob_tv);
		partJobTV = (TextView) findViewById(R.id.partjob_tv);
		jobListView = (ListView) findViewById(R.id.b_pick_intent_list);
		setAdapter0();
		setAdapter1();
		jobListView.setAdapter(adapter0);
		jobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//全职
				if (mStatus==2) {
					// Because this check comes before the mStatus 0 block, a category tap that
					// sets mStatus to 2 does not also pick; only the next tap, on the subcategory
					// list, does.
					job = fullJobChild.get(position).get("name");
					Intent _intent = new Intent();
					_intent.putExtra("job", job);
					setResult(RESULT_JOBINTENT, _intent);
					finish();
				}
				//全职大类
				if (mStatus==0) {
					fullJobChild = new ArrayList<Map<String, String>>();
					List<ResultItem> fullJobchildResult = BEditResumeActivity.fullJob.get(position).getItems("lower");
					// A category with no "lower" list leaves mStatus at 0, so the tap changes
					// nothing.
					if(fullJobchildResult!=null)
					{
						for(int i=0;i<fullJobchildResult.size();i++)
						{
							Map<String, String> temp = new HashMap<String, String>();
							String _name = fullJobchildResult.get(i).getString("name");
							temp.put("name", _name);
							Log.i("com.telrerex.telrerex", "name=" + _name);
							fullJobChild.add(temp);
						}
						adapter0 = new SimpleAdapter(BPickIntentDialogActivity.this, fullJobChild,
								R.layout.partjob_item, new String[] { "name" }, new int[] { R.id.b_jobname });
						jobListView.setAdapter(adapter0);
						isChild=true;
						mStatus=2;
					}
				}
				
				// After the blocks above, mStatus is 0 or 2 for full-time taps, so only part-time
				// taps reach this pick.
				if (mStatus==1) {
					job = partJob.get(position).get("name");
					Intent _intent = new Intent();
					_intent.putExtra("job", job);
					setResult(RESULT_JOBINTENT, _intent);
					finish();
				}
			}
		});
		fullJobBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				fullJobTV.setBackgroundColor(getResources().getColor(R.color.app_blue));
				partJobTV.setBackgroundColor(getResources().getColor(R.color.my_white));
				// isChild is never reset, so after any drill-down every tap on this button
				// rebuilds the category list.
				if (isChild) {
					setAdapter0();
				}
				mStatus=0;
				jobListView.setAdapter(adapter0);
			}
		});
		
		partJobBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				fullJobTV.setBackgroundColor(getResources().getColor(R.color.my_white));
				partJobTV.setBackgroundColor(getResources().getColor(R.color.app_blue));
				mStatus=1;
				jobListView.setAdapter(adapter1);
			}
		});
	}
	
	/**
	 * Rebuilds fullJob from the category names and points adapter0 at it; each row shows its
	 * "name" value in b_jobname.
	 */
	private void setAdapter0() {
		fullJob = new ArrayList<Map<String, String>>();
		for(int i=0;i<BEditResumeActivity.fullJob.size();i++)
		{
			Map<String, String> temp = new HashMap<String, String>();
			String _name = BEditResumeActivity.fullJob.get(i).getString("name");
			temp.put("name", _name);
			Log.i("com.telrerex.telrerex", "name=" + _name);
			fullJob.add(temp);
		}
		adapter0 = new SimpleAdapter(BPickIntentDialogActivity.this, fullJob,R.layout.partjob_item, 
				new String[] { "name" }, new int[] { R.id.b_jobname });
	}
	
	/**
	 * The part-time list is built once in initView, and adapter1 is reused every time the
	 * part-time button is tapped.
	 */
	private void setAdapter1() {
		partJob = new ArrayList<Map<String, String>>();
		for(int i=0;i<BEditResumeActivity.partJob.size();i++)
		{
			Map<String, String> temp = new HashMap<String, String>();
			String _name = BEditResumeActivity.partJob.get(i).getString("name");
			temp.put("name", _name);
			Log.i("com.telrerex.telrerex", "name=" + _name);
			partJob.add(temp);
		}
		adapter1 = new SimpleAdapter(BPickIntentDialogActivity.this, partJob,R.layout.partjob_item, 
				new String[] { "name" }, new int[] { R.id.b_jobname });
	}
}
