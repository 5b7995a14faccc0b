/*
 * Lists notices fetched from the server and opens the chosen one in BNotifyDetailActivity.
 * initView creates the data list and NotifyAdapter before getData starts the request, so the
 * success callback always has both to fill and refresh. NotifyAdapter reads that same list and
 * shows each notice's title, and a tap passes the notice's id on to the detail screen.
 */
package com.telrerex.telrerex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.entity.MyNotify;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BNotifyActivity extends BBaseActivity {

	private List<MyNotify> data;
	private NotifyAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_notify);
		initView();
	}
	
	private void initView() {
		TextView title = (TextView)findViewById(R.id.top_center);
		this.setTitle(title,"我的通知");
		// data and adapter must exist before getData runs, since its callback adds to data and
		// calls adapter.notifyDataSetChanged.
		data = new ArrayList<MyNotify>();
		adapter = new NotifyAdapter();
		getData();
		ListView listView = (ListView) findViewById(R.id.b_my_notify);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BNotifyActivity.this, BNotifyDetailActivity.class);
				intent.putExtra("id", data.get(position).getId());
				startActivity(intent);
			}
		});
	}
	
	private void getData() {
		String URL = "http://www.jobboard.example/app.php/user/notice_list";
		Map<String, String> params = new HashMap<String, String>();
		// The request sends no parameters.
		new VolleyHTTP(this, URL, params, new RequestCallBack() {
			
			public void OnSeccess(int what, ResultItem result) {
				// Rows are added only when status is "1", and the list is not cleared first, so
				// each call of getData appends to what is already shown.
				if (result.getString("status").equals("1")) {
					List<ResultItem> _data = result.getItems("data");
					if(_data!=null)
					{
						for(int i=0;i<_data.size();i++)
						{
							// time is stored on each MyNotify, but the adapter displays only the
							// title.
							MyNotify item = new MyNotify();
							item.setId(_data.get(i).getString("id"));
							item.setTime(_data.get(i).getString("time"));
							item.setTitle(_data.get(i).getString("title"));
							data.add(item);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			
			public void OnError(int what, VolleyError error) {
				
			}
		}, 0, true);
	}
	
	class NotifyAdapter extends BaseAdapter {
		
		
		LayoutInflater mInflater;
		
		public NotifyAdapter() {
			mInflater = LayoutInflater.from(BNotifyActivity.this);
		}
		
		public int getCount() {
			// The count follows data directly, so rows added in getData show once
			// notifyDataSetChanged runs.
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		/**
		 * Holds the row's title view so a recycled row need not look up its views again.
		 */
		class Item {
			TextView title;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item;
			// A new row is inflated only when no recycled view is given; otherwise the holder
			// stored in its tag is reused and only the text changes.
			if (convertView==null) {
				item = new Item();
				convertView = mInflater.inflate(R.layout.notify_item, null);
				item.title =(TextView) convertView.findViewById(R.id.notify_title);
				convertView.setTag(item);
			}else {
				item =(Item) convertView.getTag();
			}
			item.title.setText(data.get(position).getTitle());
			return convertView;
		}

	}
	
}
