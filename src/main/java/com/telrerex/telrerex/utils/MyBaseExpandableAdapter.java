/*
 * Backs an expandable list whose groups are string maps showing head and tail texts. The children
 * come from childData, which holds one list per group, in group order. Each child shows a content
 * text and a mark image chosen by its isOK value. Group rows reuse a holder kept in the view's
 * tag, but child rows are inflated anew on every call. resetGroupData and resetChildData swap the
 * backing lists without notifying the list.
 */
package com.telrerex.telrerex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrerex.telrerex.R;

import java.util.List;
import java.util.Map;

public class MyBaseExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private List<Map<String, String>> groupData;
    private List<List<Map<String, Object>>> childData;

    public MyBaseExpandableAdapter(Context context, List<Map<String, String>> groupData, List<List<Map<String, Object>>> childData) {
        mInflater = LayoutInflater.from(context);
        this.groupData = groupData;
        this.childData = childData;
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // childData is indexed by group position. Fewer child lists than groups throws
        // IndexOutOfBoundsException for the later groups.
        return childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so they repeat across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // This is false because ids are plain positions that shift whenever the data is reset.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItem gItem;
        if (convertView == null) {
            gItem = new GroupItem();
            convertView = mInflater.inflate(R.layout.group_item, null);
            gItem.head = (TextView) convertView.findViewById(R.id.group_head);
            gItem.tail = (TextView) convertView.findViewById(R.id.group_tail);
            convertView.setTag(gItem);
        } else {
            gItem = (GroupItem) convertView.getTag();
        }
        //开始赋值
        gItem.head.setText(groupData.get(groupPosition).get("head"));
        gItem.tail.setText(groupData.get(groupPosition).get("tail"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored, and a fresh row and holder are made on every call.
        ChildItem cItem = new ChildItem();
        convertView = mInflater.inflate(R.layout.child_item, null);
        cItem.content = (TextView) convertView.findViewById(R.id.child_content);
        cItem.img = (ImageView) convertView.findViewById(R.id.child_image);
        cItem.content.setText(childData.get(groupPosition).get(childPosition).get("content").toString());
        // The text of the value is compared, so both Boolean true and the string "true" give the
        // selected mark. Any other value gives the transparent one, and a missing isOK throws
        // NullPointerException.
        if (childData.get(groupPosition).get(childPosition).get("isOK").toString().equals("true")) {
            //ok
            cItem.img.setBackgroundResource(R.drawable.quanzhi_selected);
        } else {
            cItem.img.setBackgroundResource(R.drawable.touming);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void resetGroupData(List<Map<String, String>> newgroupData) {
        // The list view is not notified, so the new data shows only after notifyDataSetChanged.
        groupData = newgroupData;
    }

    public void resetChildData(List<List<Map<String, Object>>> newchildData) {
        childData = newchildData;
    }

    class ChildItem {
        ImageView img;
        TextView content;
    }

    class GroupItem {
        TextView head;
        TextView tail;
    }
}
