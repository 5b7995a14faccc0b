/*
 * Callback pair for a parsed success result or a Volley error, tagged by what.
 */
package com.telrerex.telrerex.utils;

import com.android.volley.VolleyError;

public interface RequestCallBack {
    void OnSeccess(int what, ResultItem response);

    void OnError(int what, VolleyError error);
}
