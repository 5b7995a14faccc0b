/*
 * Lists friend requests for the signed-in user and lets them accept one. On creation the list and
 * its adapter share one ArrayList, then a network request fetches the friend list for the stored
 * uid, fills that list and tells the adapter to redraw. Each row shows the friend's name and,
 * depending on its stage, either a button or an added label. Tapping the button asks for
 * confirmation and then posts an accept request, and a successful reply stores the friend as a
 * contact in the local database.
 */
package com.telrerex.telrerex.activity.msg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.entity.NewFriend;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BNewFriendsActivity extends BBaseActivity{

	public static final String TAG = "BNewFriendsActivity";
	
	private ListView newFriendList;
	private List<NewFriend> newFriends;
	/**
	 * Built over the same list object as newFriends, so rows appended there appear after
	 * notifyDataSetChanged.
	 */
	NewFriendAdapter adapter;
	
	private SharedPreferencesUtils sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_new_friends);
		initView();
		// initView must run first: initData reads sp and adds to newFriends, and both are created
		// there.
		initData();
	}
	
	private void initView() {
		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "新朋友");
		newFriendList = (ListView) findViewById(R.id.b_activity_newfriend_list);
		
		sp = new SharedPreferencesUtils(this);
		newFriends = new ArrayList<NewFriend>();
		adapter = new NewFriendAdapter(this,newFriends);
		newFriendList.setAdapter(adapter);
	}
	
	private void initData() {
		String URL = "http://www.parttime.example/app.php/joberMsg/new_friendlist";
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid",sp.ReadPreferences("uid"));
		Log.i(TAG, "params : "+params);
		new VolleyHTTP(BNewFriendsActivity.this, URL, params, new RequestCallBack() {
			@Override
			public void OnSeccess(int what, ResultItem result) {
				Log.i(TAG,"result :"+result);
				// Rows are added only when status is "1"; for any other status the list stays as
				// it was, though the adapter is still notified.
				if(result.getString("status").equals("1")) {
					List<ResultItem> data = result.getItems("data");
					if(!data.isEmpty()) {
						for(int i =0;i<data.size();i++) {
							NewFriend item= new NewFriend();
							// Name and phone sit in a nested friend_name object, while the id and
							// stage are read from the row itself.
							ResultItem friendname = data.get(i).getItem("friend_name");
							item.setFull_name(friendname.getString("full_name"));
							item.setId(data.get(i).getString("friend_id"));
							item.setTelephone(friendname.getString("phone"));
							// The stage code is kept in friend_info, which getView uses to pick
							// each row's button text or label.
							item.setFriend_info(data.get(i).getString("stage"));
							newFriends.add(item);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void OnError(int what, VolleyError error) {
				
			}
		}, 0, true);
	}

	class  NewFriendAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<NewFriend> data;
		public NewFriendAdapter(Context context,List<NewFriend> data) {
			mInflater = LayoutInflater.from(context);
			this.data = data;
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Item item;
			if(convertView == null) {
				item = new Item();
				convertView = mInflater.inflate(R.layout.b_new_friend_item, null);
				item.header = (ImageView) convertView.findViewById(R.id.b_newfriend_header);
				item.friendName = (TextView) convertView.findViewById(R.id.b_newfriend_name);
				item.status = (TextView) convertView.findViewById(R.id.b_newfriend_status);
				item.add = (Button) convertView.findViewById(R.id.b_newfriend_add);
				item.add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 行视图会被复用，从按钮的tag中取当前行的位置
						final int index = (Integer) v.getTag();
						AlertDialog dialog = new AlertDialog.Builder(BNewFriendsActivity.this).create();
						dialog.setMessage("你确定要添加对方为好友吗？");
						dialog.setButton2("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the confirm button triggers the accept request; the cancel
								// button just closes the dialog.
								acceptFriend(data.get(index));
							}
						});
						dialog.setButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						dialog.show();
						Log.i(TAG, index+"onclick");
					}
				});
				convertView.setTag(item);
			} else {
				item = (Item)convertView.getTag();
			}
			// Set on every bind, including recycled rows, so a click always reaches the row
			// currently shown.
			item.add.setTag(position);
			item.header.setImageResource(R.drawable.lan);
			item.friendName.setText(data.get(position).getFull_name());
			// The raw stage code is written to status first; that view stays hidden for stages 0
			// and 1 and its text is replaced with the added label for stage 2.
			item.status.setText(data.get(position).getFriend_info());
			//0待接受  1 接受  2 已添加
			if(data.get(position).getFriend_info().equals("0")) {
				item.add.setVisibility(View.VISIBLE);
				item.add.setText("待接受");
				item.status.setVisibility(View.GONE);
			} else if(data.get(position).getFriend_info().equals("1")) {
				item.add.setVisibility(View.VISIBLE);
				item.add.setText("接受");
				item.status.setVisibility(View.GONE);
			} else if(data.get(position).getFriend_info().equals("2")) {
				item.add.setVisibility(View.GONE);
				item.status.setVisibility(View.VISIBLE);
				item.status.setText("已添加");
			}
			return convertView;
		}
		
		/**
		 * View holder stored in each row's tag so recycled rows skip the view lookups.
		 */
		class Item {
			ImageView header;
			TextView friendName;
			TextView status;
			Button add;
			
		}
		
		/**
		 * Posts uid and the friend's id to the accept endpoint; on status "1" it shows a toast and
		 * saves the friend locally.
		 */
		private void acceptFriend( final NewFriend friend) {
			String url = "http://www.parttime.example/app.php/joberMsg/accepted";
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", sp.ReadPreferences("uid"));
			params.put("friend_id",friend.getId());
			Log.i(TAG, "acceptFriend param : "+params);
			new VolleyHTTP(BNewFriendsActivity.this, url, params, new RequestCallBack() {
				
				@Override
				public void OnSeccess(int what, ResultItem result) {
					Log.i(TAG, "accept result : "+result);
					if(result.getString("status").equals("1")) {
						Toast.makeText(BNewFriendsActivity.this, "添加好友成功", Toast.LENGTH_SHORT).show();
						//将好友同步到本地数据库
						UserDao dao = new UserDao(BNewFriendsActivity.this);
						User user = new User();
						// The friend's telephone becomes the stored username and the full name
						// becomes its nickname.
						user.setUsername(friend.getTelephone());
						user.setNick(friend.getFull_name());
						dao.saveContact(user);
					}
				}
				
				@Override
				public void OnError(int what, VolleyError error) {
				}
			}, 0, true);
		}
		
	}
}
