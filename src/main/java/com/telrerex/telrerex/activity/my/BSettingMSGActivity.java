/*
 * Lets the user toggle three message settings: receiving push messages, vibration and sound, each
 * stored as the string "true" or "false". On start, showDefault reads the stored values and sets
 * each checkbox, its open or turn background, and the device ringer mode. It also writes a default
 * for any key not yet saved, and only after that are the change listeners attached.
 * onCheckedChanged then writes each user change back to preferences, swaps the background, and
 * either starts or stops push or sets the ringer mode.
 */
package com.telrerex.telrerex.activity.my;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.telrerex.telrerex.DemoApplication;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

public class BSettingMSGActivity extends BBaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private CheckBox isShowMSG, isVibrate, isVoice;// 是否允许接收消息 ，是否震动 ，是否允许声音

	private SharedPreferencesUtils sp;
	/**
	 * The ringer mode set through this service applies to the whole device. It is changed both
	 * when the screen opens and on each vibrate or sound toggle.
	 */
	private AudioManager audio;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_setting_msg);
		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "消息设置");

		initView();
	}

	private void initView() {
		isShowMSG = (CheckBox) findViewById(R.id.checkbox_set_msg_isshowmsg);
		isVibrate = (CheckBox) findViewById(R.id.checkbox_set_msg_isvibrate);
		isVoice = (CheckBox) findViewById(R.id.checkbox_set_msg_isvoice);
		sp = new SharedPreferencesUtils(this);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE); // 音频管理器
		
		// Must run before the listeners are attached below, so the setChecked calls it makes do
		// not trigger onCheckedChanged and write the same values back.
		showDefault();
		
		isShowMSG.setOnCheckedChangeListener(this);
		isVibrate.setOnCheckedChangeListener(this);
		isVoice.setOnCheckedChangeListener(this);
		
	}

	
	/** 
	 * 根据保存的值显示默认选中
	 */
	private void showDefault() {
		// A missing isshowmsg key counts as on: "true" is saved and the box is checked. Any stored
		// value other than "true" counts as off.
		if (sp.ReadPreferences("isshowmsg") != null) {
			if (sp.ReadPreferences("isshowmsg").equals("true")) {
				isShowMSG.setChecked(true);
				isShowMSG.setBackgroundResource(R.drawable.open);
			} else {
				isShowMSG.setBackgroundResource(R.drawable.turn);
			}
		} else {
			sp.WritePreferences("isshowmsg", "true");
			isShowMSG.setChecked(true);
			isShowMSG.setBackgroundResource(R.drawable.open);
		}

		if (sp.ReadPreferences("isvibrate") != null) {
			if (sp.ReadPreferences("isvibrate").equals("true")) {
				isVibrate.setChecked(true);
				isVibrate.setBackgroundResource(R.drawable.open);
				audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else {
				isVibrate.setBackgroundResource(R.drawable.turn);
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
		} else {
			// A missing isvibrate key is saved as "false", but the box and the ringer mode are
			// left as they are.
			sp.WritePreferences("isvibrate", "false");
		}

		// This block runs after the vibrate block, so when both keys are stored its ringer mode is
		// the one left in force. For example, vibrate "true" with voice "false" ends in silent
		// mode, and with voice "true" it ends in normal mode.
		if (sp.ReadPreferences("isvoice") != null) {
			if (sp.ReadPreferences("isvoice").equals("true")) {
				isVoice.setChecked(true);
				isVoice.setBackgroundResource(R.drawable.open);
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			} else {
				isVoice.setBackgroundResource(R.drawable.turn);
				audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
		} else {
			sp.WritePreferences("isvoice", "false");
		}
		
	}
	
	/***
	 * 监听checkbox状态后给状态设置不同的背景值并写入存储
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// showDefault sets the checked state from the stored values, so isChecked here is the
		// new value the user chose.
		switch (buttonView.getId()) {
		case R.id.checkbox_set_msg_isshowmsg:
			if (isChecked) {
				sp.WritePreferences("isshowmsg", "true");
				isShowMSG.setBackgroundResource(R.drawable.open);
				// 开启推送
				if (!PushManager.isPushEnabled(DemoApplication.getInstance())) {
					PushManager.resumeWork(DemoApplication.getInstance());
				}
			} else {
				sp.WritePreferences("isshowmsg", "false");
				isShowMSG.setBackgroundResource(R.drawable.turn);
				// 关闭推送
				if (PushManager.isPushEnabled(DemoApplication.getInstance())) {
					PushManager.stopWork(DemoApplication.getInstance());
				}
			}
			break;
		case R.id.checkbox_set_msg_isvibrate:
			if (isChecked) {
				sp.WritePreferences("isvibrate", "true");
				isVibrate.setBackgroundResource(R.drawable.open);
				audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else {
				sp.WritePreferences("isvibrate", "false");
				isVibrate.setBackgroundResource(R.drawable.turn);
				// Turning vibrate off always sets normal mode, even when sound is stored as
				// "false".
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
			break;
		case R.id.checkbox_set_msg_isvoice:
			if (isChecked) {
				sp.WritePreferences("isvoice", "true");
				isVoice.setBackgroundResource(R.drawable.open);
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			} else {
				sp.WritePreferences("isvoice", "false");
				isVoice.setBackgroundResource(R.drawable.turn);
				// Turning sound off sets silent mode, which replaces a vibrate mode set by the
				// other toggle while isvibrate stays stored as "true".
				audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
			break;
		default:
			break;
		}
	}
	
	
	
}
