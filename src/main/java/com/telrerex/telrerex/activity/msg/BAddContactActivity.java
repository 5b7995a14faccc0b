/*
 * Shows an add-contact screen with two tabs that swap fragments in one container, and an invite
 * button that opens a ShareSDK share panel. Creating the activity inflates the layout, builds both
 * fragments once, shows the local-contact fragment and wires the click listeners. Each tab click
 * replaces the container's fragment in a new transaction and recolors the two underline views so
 * the chosen tab is blue and the other white. The share content is rebuilt on every invite click.
 */
package com.telrerex.telrerex.activity.msg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.telrerex.telrerex.R;
import com.telrerex.telrerex.fragment.BLocalContactFragment;
import com.telrerex.telrerex.fragment.BWithHeFragment;

public class BAddContactActivity extends FragmentActivity implements View.OnClickListener{

	private TextView localContact;
	private TextView withHe;
	private TextView localContactView;
	private TextView withHeView;
	private TextView inviteFriend;
	
	/**
	 * Both fragments are created once in initView and reused, so switching back to a tab puts the
	 * same instance into the container again rather than a new one.
	 */
	private Fragment localContactFragment;
	private Fragment withHeFragment;
	private FragmentManager manager;
	private FragmentTransaction transactionhomepage;
	private FragmentTransaction transaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_add_contact);
		initView();
	}
	/**
	 * Must run after setContentView, since every findViewById here looks up views in that layout.
	 */
	private void initView() {
		localContact = (TextView) findViewById(R.id.b_addcontact_contact);
		withHe = (TextView) findViewById(R.id.b_addcontact_with);
		localContactView = (TextView) findViewById(R.id.b_addcontact_contact_view);
		withHeView = (TextView) findViewById(R.id.b_addcontact_with_view);
		inviteFriend = (TextView) findViewById(R.id.invite_friend);
		
		localContactFragment = new BLocalContactFragment();
		withHeFragment = new BWithHeFragment();
		
		manager = getSupportFragmentManager();
		transactionhomepage = manager.beginTransaction();
		transactionhomepage.replace(R.id.b_addcontact_container, localContactFragment);
		transactionhomepage.commit();
		
		localContact.setOnClickListener(this);
		withHe.setOnClickListener(this);
		// The invite button gets its own listener class, so the activity's shared onClick switch
		// only has to handle the two tabs.
		inviteFriend.setOnClickListener(new inviteFriendListener());
	}
	
	class  inviteFriendListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			showShare();
		}
		
	}
	
	//返回 按钮
	public void back(View view) {
		finish();
	}

	// 设置标题
	public void setTitle(TextView title, String titleStr) {
		title.setText(titleStr);
	}
	
	@Override
	public void onClick(View v) {
		// A FragmentTransaction can be committed only once, so each click begins a fresh one from
		// the shared manager.
		transaction = manager.beginTransaction();
		switch (v.getId()) {
		case R.id.b_addcontact_contact:
			transaction.replace(R.id.b_addcontact_container, localContactFragment);
			setUnderLine(0);
			break;
		case R.id.b_addcontact_with:
			transaction.replace(R.id.b_addcontact_container, withHeFragment);
			setUnderLine(1);
			break;
		default:
			break;
		}
		transaction.commit();
	}
	
	/**
	 * Takes 0 for the local-contact tab and 1 for the other tab; any other value leaves both
	 * underline colors as they are.
	 */
	private void setUnderLine(int id) {
		if(id == 0) {
			localContactView.setBackgroundColor(getResources().getColor(R.color.app_blue));
			withHeView.setBackgroundColor(getResources().getColor(R.color.my_white));
		} else if (id == 1) {
			localContactView.setBackgroundColor(getResources().getColor(R.color.my_white));
			withHeView.setBackgroundColor(getResources().getColor(R.color.app_blue));
		}
	}
	private void showShare() {
		// The SDK is initialised on each call, before the share dialog is built and shown.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.parttime.example/app.php/user/about_me");
		// text是分享文本
		oks.setText("快来和我一起加入易兼职吧");
		// imageUrl是图片的网络地址
		oks.setImageUrl("http://www.parttime.example/applogo.png");
		// url是分享内容的链接
		oks.setUrl("http://www.parttime.example/app.php/user/about_me");
		// comment是我对这条分享的评论
		oks.setComment("易兼职  大学生兼职网站");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.parttime.example/app.php/user/about_me");
		oks.show(this);
	}
}
