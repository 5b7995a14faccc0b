/**
 * Stand-in for the Baidu map SDK's route search (the map server can't be had here):
 * a transit search answers, on the main thread, with one route of one step going from the
 * start node to the end node.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Starts a transit search; false when the request lacks a start or end node. */
	public boolean transitSearch(TransitRoutePlanOption option) {
		if (destroyed || option == null || option.from == null || option.to == null) {
			return false;
		}
		String from = option.from.describe();
		String to = option.to.describe();
		if (from == null || to == null) {
			return false;
		}
		final TransitRouteResult result = new TransitRouteResult();
		TransitRouteLine line = new TransitRouteLine();
		line.addStep(new TransitRouteLine.TransitStep("从 " + from + " 乘公交到 " + to));
		result.getRouteLines().add(line);
		// Always NO_ERROR here, so RESULT_NOT_FOUND and AMBIGUOUS_ROURE_ADDR never reach the
		// listener, unlike Baidu's search, whose server reports them.
		result.error = SearchResult.ERRORNO.NO_ERROR;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
		mainHandler.removeCallbacksAndMessages(null);
	}
}
