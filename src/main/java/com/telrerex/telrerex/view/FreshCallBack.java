/*
 * Callback contract for refreshing, loading further data and reporting whether more can load.
 */
package com.telrerex.telrerex.view;

public interface FreshCallBack {
	public void onRefresh();
	public void loadData();
	public boolean canLoadMore();
}
