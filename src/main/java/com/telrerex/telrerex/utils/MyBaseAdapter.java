/*
 * Lists job entries in rows inflated from listjob_item. Each entry is a map read for jobname,
 * jobarea, jobtime and jobsalary. Rows are recycled through a holder kept as the row's tag, so
 * each row's views are looked up once. addFirt and addLat change the backing list directly without
 * notifying, so a change appears only after notifyDataSetChanged.
 */
package com.telrerex.telrerex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerex.telrerex.R;

import java.util.List;
import java.util.Map;

public class MyBaseAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Map<String, Object>> data;
    /**
     * The four head drawables cycle by position. Example: row 5 gets heads[5 % 4], which is
     * heads[1].
     */
    private int[] heads = {R.drawable.hong, R.drawable.lv, R.drawable.lan, R.drawable.huang};

    public MyBaseAdapter(Context context, List<Map<String, Object>> data) {
        mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void addFirt(Map<String, Object> map) {
        // Inserting at the front shifts every later position, so existing rows change head colour.
        data.add(0, map);
    }

    public void addLat(Map<String, Object> map) {
        data.add(map);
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
        // Ids are plain positions, so they change when an entry is inserted at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item;
        if (convertView == null) {
            item = new Item();
            convertView = mInflater.inflate(R.layout.listjob_item, null);
            item.head = (ImageView) convertView.findViewById(R.id.listjob_head);
            item.jobSalary = (TextView) convertView.findViewById(R.id.listjob_salary);
            item.jobName = (TextView) convertView.findViewById(R.id.listjob_jobname);
            item.jobTime = (TextView) convertView.findViewById(R.id.listjob_time);
            item.jobLocation = (TextView) convertView.findViewById(R.id.listjob_joblocation);
            // The holder is stored on the row so that a recycled row skips the findViewById calls.
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        // 赋值
        item.head.setImageResource(heads[position % 4]);
        // Each of the four keys must be present, because a missing value makes toString throw
        // NullPointerException.
        item.jobName.setText(data.get(position).get("jobname").toString());
        item.jobLocation.setText(data.get(position).get("jobarea").toString());
        item.jobTime.setText(data.get(position).get("jobtime").toString());
        item.jobSalary.setText(data.get(position).get("jobsalary").toString());
        return convertView;
    }

    class Item {
        ImageView head;
        TextView jobSalary;
        TextView jobName;
        TextView jobTime;
        TextView jobLocation;
    }
}
