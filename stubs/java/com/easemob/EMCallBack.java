/**
 * Stand-in for the Easemob IM SDK's callback interface (the IM service can't be had here):
 * reports the outcome of an asynchronous IM call such as login or logout.
 */
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
