/*
 * Lets the user write a complaint and sends it to a server endpoint, together with three
 * identifiers taken from the launching intent. onCreate inflates the layout, then init copies the
 * id, cid and uid extras into fields, and initView wires the submit button. Each tap trims the
 * typed text into content and calls submitComplain. submitComplain builds a form map and hands it
 * to VolleyHTTP, whose callback reports the outcome with a toast.
 */
package com.telrerex.telrerex.activity.job;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;
import com.telrerex.telrerex.http.RequestCallBack;
import com.telrerex.telrerex.http.VolleyHTTP;
import com.telrerex.telrerex.utils.ResultItem;

import java.util.HashMap;
import java.util.Map;

public class BComplainActivity extends BBaseActivity {

    private EditText complainContent;

    private Button submit;

    /**
     * 投诉内容
     */
    private String content;

    /**
     * Read once from the intent extras in init; each is null when the launching intent did not
     * carry that extra, and it is put into the request map as is.
     */
    private String id;
    private String cid;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_activity_complain);
        init();
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.top_center);
        setTitle(title, "投诉");
        complainContent = (EditText) findViewById(R.id.complain_content);

        submit = (Button) findViewById(R.id.complain_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read and trimmed on every tap, so a later tap sends whatever text the box
                // holds at that moment.
                content = complainContent.getText().toString().trim();
                submitComplain();
            }
        });
    }

    private void init() {
        id = getIntent().getStringExtra("id");
        cid = getIntent().getStringExtra("cid");
        uid = getIntent().getStringExtra("uid");
        Log.i("com.telrerex.telrerex", "id = " + id + "   cid = " + cid + "uid = " + uid);
    }

    private void submitComplain() {
        String URL = "http://api.jobsite.example/app.php/joberFulljob/complaint";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("cid", cid);
        params.put("uid", uid);
        params.put("content", content);

        new VolleyHTTP(BComplainActivity.this, URL, params, new RequestCallBack() {
            @Override
            public void OnSeccess(int what, ResultItem result) {
                // Only status 0 and status 1 get a toast; any other status passes silently, and
                // the screen stays open in every case.
                if (result.getString("status").equals("0")) {
                    Toast.makeText(BComplainActivity.this, "提交出现问题请稍后再试", Toast.LENGTH_LONG).show();
                }
                if (result.getString("status").equals("1")) {
                    Toast.makeText(BComplainActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void OnError(int what, VolleyError error) {
                // Network and server errors reported by Volley show the same message as status 0.
                Toast.makeText(BComplainActivity.this, "提交出现问题请稍后再试", Toast.LENGTH_LONG).show();
            }
        }, 0, true);
    }
}
