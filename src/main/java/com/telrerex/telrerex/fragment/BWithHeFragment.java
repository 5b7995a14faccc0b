/*
 * Shows a filterable list of people. initView binds the result list to data and sets up three
 * dropdown lists, each starting with "全部分类". It then calls getSearchData, which appends school
 * names and part types for the stored province to the school and intent dropdowns. Tapping a
 * filter button shows its dropdown and hides the other two. Picking an entry hides that dropdown,
 * stores the choice in sex, school or intent, and calls searchFriend, which sends the three
 * current choices and refills data. Tapping a result opens the person page with that row's id.
 */
package com.telrerex.telrerex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.job.BPersonIntroduceActivity;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ResultItem;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BWithHeFragment extends Fragment implements View.OnClickListener
{
	private final static String TAG = "BWithHeFragment";
	
	/**
	 * Maps the keys full_name, sex and intension of each row map onto the item's three text views;
	 * the id key is stored in the map but not displayed.
	 */
	private SimpleAdapter adapter;
	/**
	 * Backing list of adapter; only searchFriend's callback changes it, and it notifies the
	 * adapter afterwards.
	 */
	private List<Map<String,Object>> data;
	private ListView schoolList;
	private ListView sexList;
	private ListView intentList;
	private Button sexBtn;
	private Button schoolBtn;
	private Button intentBtn;
	private ArrayAdapter<String> schoolAdapter;
	private ArrayAdapter<String> sexAdapter;
	private ArrayAdapter<String> intentAdapter;
	private SharedPreferencesUtils sp;
	private ListView friendList;
	
	/**
	 * Current filter choices. An empty string or "全部分类" means no filter, and searchFriend then
	 * leaves that parameter out.
	 */
	private String sex = "";
	private String school = "";
	private String intent = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View root = inflater.inflate(R.layout.b_fragment_withhe, container, false);
		initView(root);
		return root;
	}

	private void initView(View root)
	{
		sp = new SharedPreferencesUtils(getActivity());
		data = new ArrayList<Map<String,Object>>();
		adapter = new SimpleAdapter(getActivity(), 
				data, 
				R.layout.b_searchfriend_item, 
				new String[] {"full_name", "sex", "intension"}, 
				new int[] {R.id.b_searchfriend_name, R.id.b_searchfriend_sex, R.id.b_searchfriend_intent});
		friendList = (ListView)root.findViewById(R.id.b_withhe_friendList);
		friendList.setAdapter(adapter);
		friendList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				Intent _intent = new Intent(getActivity(), BPersonIntroduceActivity.class);
				// position indexes data, the adapter's own list, so the tapped row's stored id is
				// passed on as the "id" extra.
				_intent.putExtra("id", data.get(position).get("id").toString());
				startActivity(_intent);
			}
			
		});
		
		// Logs the value under the current_province_id key, which getSearchData sends as city_id.
		Log.i(TAG, "city_id = " + sp.ReadPreferences("current_province_id"));
		//显示下拉列表
		//声明控件
		sexList = (ListView)root.findViewById(R.id.b_withhe_sexlist);
		schoolList = (ListView)root.findViewById(R.id.b_withhe_schoollist);
		intentList = (ListView)root.findViewById(R.id.b_withhe_intentlist);
		sexBtn = (Button)root.findViewById(R.id.b_withhe_sex);
		schoolBtn = (Button)root.findViewById(R.id.b_withhe_school);
		intentBtn = (Button)root.findViewById(R.id.b_withhe_jobintent);
		
		//创建适配
		sexBtn.setOnClickListener(this);
		sexAdapter = new ArrayAdapter<String>(getActivity(), 
				R.layout.sex_choose_item);
		// Entry 0 of each dropdown is "全部分类", which searchFriend treats as clearing that filter.
		sexAdapter.add("全部分类");
		sexAdapter.add("男");
		sexAdapter.add("女");
		sexList.setAdapter(sexAdapter);
		sexList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				Toast.makeText(getActivity(), sexAdapter.getItem(position), Toast.LENGTH_SHORT).show();
				sexList.setVisibility(View.GONE);
				// The choice is stored before searchFriend runs so the request includes it; the
				// other two filters keep their earlier values, so the filters combine.
				sex = sexAdapter.getItem(position);
				
				searchFriend();
			}
			
		});
		
		schoolBtn.setOnClickListener(this);
		schoolAdapter = new ArrayAdapter<String>(getActivity(), 
				R.layout.sex_choose_item);
		schoolAdapter.add("全部分类");
		// The school and intent lists start with only the all-categories entry; getSearchData
		// appends the rest once the server answers.
		schoolList.setAdapter(schoolAdapter);
		schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				Toast.makeText(getActivity(), schoolAdapter.getItem(position), Toast.LENGTH_LONG).show();
				schoolList.setVisibility(View.GONE);
				school = schoolAdapter.getItem(position);
				
				searchFriend();
			}
			
		});

		
		intentBtn.setOnClickListener(this);
		intentAdapter = new ArrayAdapter<String>(getActivity(), 
				R.layout.sex_choose_item);
		intentAdapter.add("全部分类");
		intentList.setAdapter(intentAdapter);
		intentList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				Toast.makeText(getActivity(), intentAdapter.getItem(position), Toast.LENGTH_LONG).show();
				intentList.setVisibility(View.GONE);
				intent = intentAdapter.getItem(position);
				
				searchFriend();
			}
			
		});
		
		// Called last, after all three dropdown adapters exist, because its callback adds entries
		// to schoolAdapter and intentAdapter.
		getSearchData();
	}

	@Override
	public void onClick(View v) 
	{
		Log.i(TAG, "btn id = " + v.getId());
		switch (v.getId())
		{
			case R.id.b_withhe_sex:
				sexList.setVisibility(View.VISIBLE);
				schoolList.setVisibility(View.GONE);
				intentList.setVisibility(View.GONE);
				break;
			case R.id.b_withhe_school:
				schoolList.setVisibility(View.VISIBLE);
				intentList.setVisibility(View.GONE);
				sexList.setVisibility(View.GONE);
				break;
			case R.id.b_withhe_jobintent:
				schoolList.setVisibility(View.GONE);
				intentList.setVisibility(View.VISIBLE);
				sexList.setVisibility(View.GONE);
				break;
		}
	}
	
	private void getSearchData()
	{		
		String URL = "http://www.jobs.example/app.php/joberMsg/together_info";
		
		Map<String, String> params = new HashMap<String, String>();
		// The server answers with a data object that holds a school array and a part_type array.
		params.put("city_id", sp.ReadPreferences("current_province_id"));
		
		new VolleyHTTP(getActivity(),URL,params,new RequestCallBack(){

			@Override
			public void OnSeccess(int what, ResultItem result) 
			{	
				Log.i(TAG, result.toString());
				
				// Example: data {school:[{school_name:A}], part_type:[{name:B}]} turns the school
				// dropdown into 全部分类, A and the intent dropdown into 全部分类, B.
				ResultItem data = result.getItem("data");
				
				List<ResultItem> school = data.getItems("school");
				for(int i=0; i<school.size(); i++)
				{
					String _school_name = school.get(i).getString("school_name");
					schoolAdapter.add(_school_name);
				}
				schoolAdapter.notifyDataSetChanged();
				
				List<ResultItem> part_type = data.getItems("part_type");
				for(int i=0; i<part_type.size(); i++)
				{
					String _part_type = part_type.get(i).getString("name");
					intentAdapter.add(_part_type);
				}
				intentAdapter.notifyDataSetChanged();
			}

			@Override
			public void OnError(int what, VolleyError error)
			{
				
			}
			
		}, 0, true);
	}

	private void searchFriend()
	{
		String url = "http://www.jobs.example/app.php/joberMsg/together_partjob";

		Map<String, String> params = new HashMap<String, String>();
		// Example: sex "男", school "" and intent "全部分类" give params {sex=男} only, so the server
		// filters by sex alone.
		if(!sex.equals("") && !sex.equals("全部分类"))
			params.put("sex", sex);
		
		if(!school.equals("") && !school.equals("全部分类"))
			params.put("school", school);
		
		if(!intent.equals("") && !intent.equals("全部分类"))
			params.put("job_intension", intent);
			
		Log.i(TAG, "searchFriend params : " + params);

		new VolleyHTTP(getActivity(),url,params,new RequestCallBack(){

			@Override
			public void OnSeccess(int what, ResultItem result)
			{
			
				Log.i(TAG, result.toString());				
				// data is cleared before the status check, so a status other than "1" or an empty
				// result list leaves the list showing nothing.
				data.clear();				

				if(result.getString("status").equals("1"))
				{
					List<ResultItem> _data = result.getItems("data");
					if(!_data.isEmpty())
					{
						for(int i=0; i<_data.size(); i++)
						{						
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("id", _data.get(i).getString("id"));
							item.put("sex", _data.get(i).getString("sex"));
							// The server key job_intension is stored under "intension" to match
							// the key list the adapter was built with.
							item.put("intension", _data.get(i).getString("job_intension"));
							item.put("full_name", _data.get(i).getString("full_name"));
							data.add(item);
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

}
