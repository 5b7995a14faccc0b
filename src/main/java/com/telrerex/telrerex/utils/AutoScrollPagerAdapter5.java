/*
 * Feeds a pager a fixed 1000 pages that cycle through a list of string maps. Each page is a
 * FragmentImageDetails built from the entry at position modulo the list size. setData swaps the
 * list, raises the version that goes into each item id, and reports every page as gone. The
 * FragmentManager therefore builds new fragments instead of reusing ones tied to the old list.
 */
package com.telrerex.telrerex.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.telrerex.telrerex.fragment.FragmentImageDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoScrollPagerAdapter5 extends FragmentPagerAdapter {
	ArrayList<HashMap<String, String>> list;
	private static final String TAG="AutoScrollPagerAdapter5";
	/** Raised by setData, so that pages made from an earlier list get new ids and are made again. */
	private int version;
	public AutoScrollPagerAdapter5(FragmentManager fm, ArrayList<HashMap<String,String>> list) {
		super(fm);
		this.list = list;
	}

	public void setData(ArrayList<HashMap<String,String>> list) {
		// The previous list object is emptied before being replaced, and that object is the one
		// the caller passed in.
		this.list.clear();
		this.list = list;
		version++;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Example: version 2 and position 5 give (2 << 32) + 5 = 8589934597.
		return ((long) version << 32) + position;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public ArrayList<HashMap<String,String>> getData() {
		return list;
	}

	@Override
	public Fragment getItem(int position) {
		int size = list.size();
		// An empty list makes this modulo throw ArithmeticException. Example: position 7 with 3
		// entries shows entry 1.
		int relP = position % size;
		Log.v(TAG, "AutoScrollPagerAdapter5 取的位置：argo:"+position+",re:"+relP);
		return FragmentImageDetails.getInstance(list.get(relP));
	}

	@Override
	public int getCount() {
		return 1000;
	}
	
}
