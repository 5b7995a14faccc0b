/*
 * Sends one form POST through the shared Volley queue as soon as an instance is built, optionally
 * behind a half-transparent modal dialog. The response body is stored, parsed with BeanUtils into
 * a ResultItem and passed to the callback's OnSeccess. Failures go to OnError. Both calls carry
 * the caller's what code, so one callback can tell several requests apart. Both paths dismiss the
 * dialog when one was shown.
 */
package com.telrerex.telrerex.http;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.utils.BeanUtils;
import com.telrerex.telrerex.utils.ResultItem;

import java.util.Map;

/**
 * 网络请求
 */
public class VolleyHTTP {
    private Context mContext;
    private String mresponseString;
    private Dialog myDialog;
    private int what;


    public VolleyHTTP(Context context, String url, final Map<String, String> params, final RequestCallBack back, final int what, final boolean isNeedDialog) {
        mContext = context;
        if (isNeedDialog) {
            myDialog = new Dialog(mContext);
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myDialog.setContentView(R.layout.tip);
            myDialog.setCanceledOnTouchOutside(false);
            Window window = myDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // An alpha of 0.5 makes the whole dialog window half transparent.
            lp.alpha = 0.5f;
            window.setAttributes(lp);
        }
        RequestQueue mQueue;
        if (isNeedDialog) {
            // The dialog is shown before the request is queued, so it covers the whole wait.
            myDialog.show();
        }
        mQueue = VolleyFactory.getInstance(mContext).getRequestQueue();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("请求结果:" + response);
                Log.i("devtest", response);
                // The raw body is kept for getResponse before parsing.
                mresponseString = response;
                ResultItem mResponse = BeanUtils.getResultItemByJson(response);
                back.OnSeccess(what, mResponse);
                if (isNeedDialog) {
                    myDialog.dismiss();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("请求错误:" + error.toString());
                if (isNeedDialog) {
                    // On failure the dialog is dismissed before the callback runs, unlike the
                    // success path.
                    myDialog.dismiss();
                }
                back.OnError(what, error);
            }
        };
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };

        mStringRequest.setRetryPolicy(VolleyHTTP.getTimeOut());
        mQueue.add(mStringRequest);
        mQueue.start();
    }

    public static DefaultRetryPolicy getTimeOut() {
        // The first attempt waits 10000 ms, and one retry is allowed. Volley grows the timeout by
        // 10000 × 1.0, so the retry waits 20000 ms, about 30 s in all before OnError.
        return new DefaultRetryPolicy(10000, 1, 1.0f);
    }

    /**
     * The request is asynchronous, so this is null until a success response has arrived.
     */
    public String getResponse() {
        return mresponseString;
    }
}
