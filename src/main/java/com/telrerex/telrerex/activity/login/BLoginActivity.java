/*
 * Drives the job-seeker login screen. It prefills remembered credentials, posts phone and password
 * to the site's login endpoint through VolleyHTTP, and on status "1" copies profile and resume
 * fields into SharedPreferencesUtils. It then starts the chat sign-in through EMChatManager and
 * opens BMainActivity. login() and its callbacks reuse the userName and passWord fields set by the
 * click handler, so those must be captured before it runs. Contacts are fetched from the
 * friend-list endpoint with the "uid" preference written in the same success path, then saved
 * through UserDao.
 */
package com.telrerex.telrerex.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.telrerex.telrerex.DemoApplication;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BMainActivity;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ImageUtil;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;
import com.telrerex.telrerex.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLoginActivity extends Activity {

	private EditText password;
	private EditText username;
	private TextView forget;
	private Button login;
	private CheckBox isremember;
	private CircleImageView header;
	
	private RelativeLayout register; // 注册
	
	/**
	 * Preference wrapper created in initView before any listener is attached; every handler below
	 * reads and writes through it.
	 */
	private SharedPreferencesUtils sp;
	
	/**
	 * Set from the trimmed inputs on each login click and read later by login() and its chat
	 * callbacks, so they always hold the last attempt's values.
	 */
	private String userName; // 用户名
	private String passWord; // 登录密码
	private static final String TAG = "BLoginActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_login);
				
		initView();
	}

	private void initView() {
		password = (EditText) findViewById(R.id.password_et);
		username = (EditText) findViewById(R.id.username_et);
		login = (Button) findViewById(R.id.login_btn);
		isremember = (CheckBox) findViewById(R.id.checkbox);
		forget = (TextView) findViewById(R.id.b_login_forget);
		register = (RelativeLayout) findViewById(R.id.zhuce);
		header = (CircleImageView) findViewById(R.id.b_login_header);
		
		sp = new SharedPreferencesUtils(this);
		// Prefill happens only when the stored flag is exactly "true"; the null check first avoids
		// calling equals on a missing key.
		if (sp.ReadPreferences("isremember") != null && sp.ReadPreferences("isremember").equals("true")) {
			
			username.setText(sp.ReadPreferences("phone"));
			password.setText(sp.ReadPreferences("password"));
			isremember.setChecked(true);
		}
		// The avatar URL is one stored by an earlier successful login that returned a head_pic.
		if (sp.ReadPreferences("head_picture") != null) {
			ImageUtil.LoadImage(this, sp.ReadPreferences("head_picture"), header);
		}
		
		// 登录操作
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				userName = username.getText().toString().trim();
				passWord = password.getText().toString().trim();
				
				String url = "http://www.jobsite.example/app.php/login/mlogin";
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", userName);
				params.put("type", "jober");
				params.put("password",passWord);
				// channelid is sent only when a channel id has been stored; otherwise the key is
				// left out of the request.
				if (sp.ReadPreferences("channelId") != null) {
					params.put("channelid", sp.ReadPreferences("channelId"));
				}
				
				params.put("phonetype", "and");
				Log.i(TAG, "phone = " + userName);
				new VolleyHTTP(BLoginActivity.this,url,params,new RequestCallBack() {
					
					@Override
					public void OnSeccess(int what, ResultItem response) {
						Log.i(TAG, response.toString());
						
						Log.i("resume" , response.toString());
						
						Log.i(TAG, "------------"+response.getString("status"));
						// Any status other than "1" counts as a rejected login, and the server's
						// msg is shown instead.
						if(response.getString("status").equals("1")){
							Toast.makeText(BLoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
							
							ResultItem data = response.getItem("data");
							
							// For "is_null" that marker itself is stored as have_resume; otherwise
							// "have" is stored and the resume and account fields are copied one by
							// one into preferences.
							if (data.getString("have_resume").equals("is_null")) {
								sp.WritePreferences("have_resume", data.getString("have_resume"));
							}else {
								sp.WritePreferences("have_resume", "have");
								// head_picture is only overwritten when the server sends a value,
								// so an earlier avatar survives a response without one.
								if (data.getString("head_pic")!=null) {
									
									sp.WritePreferences("head_picture", data.getString("head_pic"));
									Log.i("resume" , "headPicture = " + sp.ReadPreferences("head_picture"));
								}
								ResultItem _resume = data.getItem("resume");
								sp.WritePreferences("sign", data.getString("sign"));
								
								sp.WritePreferences("job_intension", _resume.getString("job_intension"));
								sp.WritePreferences("school", _resume.getString("school"));
								sp.WritePreferences("email", data.getString("email"));
								sp.WritePreferences("education", _resume.getString("education"));
								sp.WritePreferences("introduce", _resume.getString("introduce"));
								sp.WritePreferences("award", _resume.getString("award"));
								sp.WritePreferences("extra", _resume.getString("extra"));
								sp.WritePreferences("resume_city", _resume.getString("address"));
								
								//学校、工作
								sp.WritePreferences("school_career", _resume.getString("school_career"));
								sp.WritePreferences("exprience", _resume.getString("exprience"));
								//姓名
								sp.WritePreferences("full_name", _resume.getString("full_name"));
								//生日、性别、身高
								sp.WritePreferences("birthday", _resume.getString("birthday"));
								sp.WritePreferences("sex", _resume.getString("sex"));
								sp.WritePreferences("height", _resume.getString("height"));
								sp.WritePreferences("address", data.getString("address"));
								
							}
							
							// 实现记住密码的功能
							sp.WritePreferences("uid", data.getString("id"));
							// The uid written just above must be stored before login(), because
							// getContactsList sends it as its only parameter. With the box
							// unchecked the password is cleared and the flag set to "false", so
							// initView skips prefilling next time.
							if (isremember.isChecked()) {
								// 保存用户和密码到本地
								sp.WritePreferences("phone", userName);
								sp.WritePreferences("password", passWord);
								sp.WritePreferences("type", "jober");
								sp.WritePreferences("isremember", "true");
							} else {
								sp.WritePreferences("password", null);
								sp.WritePreferences("isremember", "false");
							}
							// 登录环信
							login();
							// login() only starts the chat sign-in, whose result arrives through
							// its callback, so the main screen opens without waiting for it.
							Intent _intent = new Intent(BLoginActivity.this,BMainActivity.class);
							startActivity(_intent);
							finish();
						} else {
							String msg = response.getString("msg");
							Toast.makeText(BLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void OnError(int what, VolleyError error) {
						// Reached on network or HTTP failures; a login the server rejects arrives
						// in OnSeccess with a non-"1" status.
						Toast.makeText(BLoginActivity.this, "登录失败，请检查用户名或密码", Toast.LENGTH_SHORT).show();
					}
				},1,true);
			}
		});
		
		//注册按钮
		register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(BLoginActivity.this,BRegistActivity.class);
				startActivity(_intent);
			}
		});
		
		
		//忘记密码
		forget.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(BLoginActivity.this,BForgetPasswordActivity.class);
				startActivity(_intent);
			}
		});
		
	}
  /**登陆*/
    public void login() {
    	
		// Without a connection the chat sign-in is skipped entirely, while the caller still opens
		// the main screen.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}

	
			
			// If the chat SDK already holds a session, the credentials are recorded and local
			// groups, conversations and contacts are loaded without a new sign-in.
			if (DemoHXSDKHelper.getInstance().isLogined()) {
				Log.i(TAG, "acount is logined");
				DemoApplication.getInstance().setUserName(userName);
				DemoApplication.getInstance().setPassword(passWord);
				long start = System.currentTimeMillis();
				// 加载本地群组和会话
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				 initializeContacts();
				
				return;
			} else { 
				Log.i(TAG, "acount is not logined");
			}

			
			final long start = System.currentTimeMillis();
			// 调用sdk登陆方法登陆聊天服务器
			Log.i(TAG, userName);
			// The chat account uses the same phone and password as the site login.
			EMChatManager.getInstance().login(userName, passWord, new EMCallBack() {

				@Override
				public void onSuccess() {
					Log.i(TAG, "登录成功");

					// 登入成功，保存用户名密码
					DemoApplication.getInstance().setUserName(userName);
					DemoApplication.getInstance().setPassword(passWord);
					

					// If loading groups or conversations throws, a toast is posted through
					// runOnUiThread and the method returns, skipping the nickname update.
					try {
						// ** 第一次登录或者之前logout后，加载所有本地群和回话
						// ** manually load all local groups and
						// conversations in case we are auto login
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						
						//初始化联系人
						 initializeContacts();
					
					} catch (Exception e) {
						Log.i(TAG,e.toString());
						
						e.printStackTrace();
						// 加载群组或会话失败时提示
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
					
					// 更新当前用户的昵称
					boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
					if (!updatenick) {
						Log.e("LoginActivity", "update current user nick fail");
					}
					
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, final String message) {
					// The SDK's error message is appended to the localized failure text.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			});
		}
    
    /**初始化用户数据*/
	private void initializeContacts() {
		//获取联系人
		getContactsList();
	}

	/**联系人列表*/
	private void getContactsList() {
		String URL = "http://www.jobsite.example/app.php/joberMsg/friend_list";
		Map<String ,String > params = new HashMap<String, String >();
		// Relies on the uid written by the login success handler before login() was called.
		params.put("uid", sp.ReadPreferences("uid"));
		Log.i(TAG, "loginhx params = " + params);
		new VolleyHTTP(BLoginActivity.this, URL, params, new RequestCallBack() {
			
			@Override
			public void OnSeccess(int what, ResultItem result) {
				Log.i(TAG, "loginhx result = " + result);
				// A placeholder entry keyed "item_new_friends" is always added first, so the saved
				// list holds at least one user even when data is missing.
				Map<String, User> userlist = new HashMap<String, User>();
				User newFriends = new User();
				newFriends.setUsername("item_new_friends");
				String strChat = getResources().getString(
						R.string.Application_and_notify);
				newFriends.setNick(strChat);
				
				userlist.put("item_new_friends", newFriends);
				UserDao dao = new UserDao(BLoginActivity.this);
				List<User> users = new ArrayList<User>(userlist.values());
				List<ResultItem> data = result.getItems("data");
				if (data != null) {
					// Entries with a null or empty phone are dropped. The phone becomes the
					// username, the same name the chat sign-in uses.
					for (int i = 0 ; i < data.size() ; i ++) {
						if (data.get(i).getString("phone") != null && !data.get(i).getString("phone").equals("")) {
							User user = new User();
							user.setUsername(data.get(i).getString("phone"));
							user.setNick(data.get(i).getString("full_name"));
							users.add(user);
						}
					}
				}
				
				Log.i(TAG,users.toString());
				// The whole list, placeholder included, is handed to saveContactList in one call.
				dao.saveContactList(users);
			}
			
			@Override
			public void OnError(int what, VolleyError error) {
				Log.i(TAG,"loginhx volley error");
				
			}
		},0,false);
		
		// Runs as soon as the VolleyHTTP constructor returns, independent of when either callback
		// fires.
		Log.i(TAG,"loginhx volley end");
	}
	
	
	/**
	 * Time of the last back press that showed the prompt. It starts at zero, so the first press
	 * always prompts.
	 */
	private double preTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			double currentTime = System.currentTimeMillis();
			
			// Example: presses at t and t+1500 ms are 1500 apart, within 2000, so the second goes
			// home. A press at t+2500 instead resets preTime and prompts again.
			if ((currentTime - preTime) <= 2000) {
				Log.i("exit", "exit back down");
				// The home intent sends the task to the background rather than finishing this
				// activity.
				Intent home = new Intent(Intent.ACTION_MAIN);

				 home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				 home.addCategory(Intent.CATEGORY_HOME);

				 startActivity(home);
			}else{
				preTime = currentTime;
				Toast.makeText(BLoginActivity.this, "再次点击返回退出", Toast.LENGTH_SHORT).show();
			}
		}
		// Every key, back included, is reported as not handled.
		return false;
	}
	
}
