/*
 * Builds the "my" page: it inflates the layout, shows the fill-in-resume button when the stored
 * have_resume value equals "is_null", loads the head picture, and sends taps on every row through
 * one shared listener. That listener starts an activity chosen by an implicit action string, or by
 * an explicit class for the notify row. The listener reads the preferences helper that initView
 * creates, so initView must run before any click can be handled.
 */
package com.telrerex.telrerex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.my.BNotifyActivity;
import com.telrerex.telrerex.utils.ImageUtil;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;
import com.telrerex.telrerex.view.CircleImageView;

public class BMyFragment extends Fragment {
	/**
	 * Created in initView and read again by MyOnClickListener at click time, so the resume row
	 * follows the have_resume value stored when it is tapped, not the value stored when the view
	 * was inflated.
	 */
	private SharedPreferencesUtils sp;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.b_fragment_my, container, false);
		initView(view);
		return view;
	}
	
	private void initView(View view)
	{
		RelativeLayout rlResume = (RelativeLayout)view.findViewById(R.id.my_rl1);
		RelativeLayout rlLike = (RelativeLayout)view.findViewById(R.id.my_rl2);
		RelativeLayout rlApply = (RelativeLayout)view.findViewById(R.id.my_rl3);
		RelativeLayout rlReset = (RelativeLayout)view.findViewById(R.id.my_rl4);
		RelativeLayout rlFeedback = (RelativeLayout)view.findViewById(R.id.my_rl5);
		RelativeLayout rlSetting = (RelativeLayout)view.findViewById(R.id.my_rl6);
		RelativeLayout rlNotify = (RelativeLayout)view.findViewById(R.id.my_notify);
		CircleImageView header = (CircleImageView)view.findViewById(R.id.b_fragment_my_header);
		
		sp = new SharedPreferencesUtils(getActivity());
		Button fallSelfBtn = (Button)view.findViewById(R.id.b_my_fallself);
		// The fill-in-resume button is only ever made visible here; in every other case it keeps
		// whatever visibility the layout gives it.
		if(sp.ReadPreferences("have_resume").equals("is_null"))
		{
			fallSelfBtn.setVisibility(View.VISIBLE);
		}
		
		//显示头像
		if(sp.ReadPreferences("head_picture") != null)
		{
			ImageUtil.LoadImage(getActivity(), sp.ReadPreferences("head_picture"), header);
		}
		
		// One listener instance serves all eight views and tells them apart by view id in onClick.
		MyOnClickListener myListener = new MyOnClickListener();
		rlResume.setOnClickListener(myListener);
		rlLike.setOnClickListener(myListener);
		rlApply.setOnClickListener(myListener);
		rlReset.setOnClickListener(myListener);
		rlFeedback.setOnClickListener(myListener);
		rlSetting.setOnClickListener(myListener);
		fallSelfBtn.setOnClickListener(myListener);
		rlNotify.setOnClickListener(myListener);
	}
	
	//item响应事件
	public class MyOnClickListener implements View.OnClickListener
	{
		/**
		 * Each click builds a fresh Intent. The resume row picks its action from have_resume:
		 * "is_null" gives the myresume action, which is the same one the fill-in button uses, and
		 * any other value gives seeresume.
		 */
		public void onClick(View v) {
			Intent _intent = new Intent();
			Log.i("com.telrerex.telrerex", v.getId()+"");
			switch (v.getId()) {
			case R.id.my_rl1:
				if(sp.ReadPreferences("have_resume").equals("is_null")){
					_intent.setAction("android.intent.action.myresume");
				}else{
					_intent.setAction("android.intent.action.seeresume");
				}
				break;
			case R.id.my_rl2:
				_intent.setAction("android.intent.action.mylike");
				break;
			case R.id.my_rl3:
				_intent.setAction("android.intent.action.myapply");
				break;
			case R.id.my_rl4:
				_intent.setAction("android.intent.action.reset");
				break;
			case R.id.my_rl5:
				_intent.setAction("android.intent.action.feedback");
				break;
			case R.id.my_rl6:
				_intent.setAction("android.intent.action.setting");
				break;
			case R.id.b_my_fallself:
				_intent.setAction("android.intent.action.myresume");
				break;
			case R.id.my_notify:
				// Only the notify row targets a class directly; every other row relies on an
				// action string being resolved to an activity.
				_intent.setClass(getActivity(), BNotifyActivity.class);
				break;
			default:
				break;
			}
			// Runs after the switch for every case, with whatever action or class the matching
			// case set.
			startActivity(_intent);
		}
    }
}
