/*
 * Shows an untitled, slightly translucent dialog offering album, camera and cancel, and reports
 * each tap to the constructor's callback as a code: 0 album, 1 camera, 2 cancel. onCreate sets up
 * the window, inflates the layout, finds the views, then registers the dialog as their click
 * listener.
 */
package com.telrerex.telrerex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrerex.telrerex.R;

public class ChoosePhotoDialog extends Dialog implements android.view.View.OnClickListener{
	ChoosePhotoCallBack mCallBack;
	private TextView album,camera,dismiss;
	private View temp;
	public ChoosePhotoDialog(Context context, ChoosePhotoCallBack callBack) {
		super(context, R.style.CustomDialog);
		this.mCallBack = callBack;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.9f;
		getWindow().setAttributes(lp);
		setContentView(R.layout.b_dialog_choose_photo);
		initView();
		// Set after initView because these fields stay null until it runs.
		album.setOnClickListener(this);
		camera.setOnClickListener(this);
		dismiss.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_choosephoto_album:
			// Album and camera leave the dialog open, so the callback must dismiss it.
			mCallBack.onDataCallBack(0);
			break;
		case R.id.a_choosephoto_camera:
			mCallBack.onDataCallBack(1);
			break;
		case R.id.a_choosephoto_dimess:
			mCallBack.onDataCallBack(2);
			dismiss();
			break;
		default:
			break;
		}
	}

	private void initView() {
		album = (TextView) findViewById(R.id.a_choosephoto_album);
		camera = (TextView) findViewById(R.id.a_choosephoto_camera);
		dismiss = (TextView) findViewById(R.id.a_choosephoto_dimess);
		temp = findViewById(R.id.a_choose_temp);
	}
	
	
	public interface ChoosePhotoCallBack{
		public void onDataCallBack(int i);
	}
}
