/*
 * Callback pair through which a request reports its parsed result or its Volley failure, tagged by
 * the caller's what code.
 */
package com.telrerex.telrerex.http;

import com.android.volley.VolleyError;
import com.telrerex.telrerex.utils.ResultItem;

public interface RequestCallBack {
    void OnSeccess(int what, ResultItem response);

    void OnError(int what, VolleyError error);
}
