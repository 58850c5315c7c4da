/*
 * Lets the user report another user with free text. userId and miaoId come from the launching
 * intent. The trimmed text goes through CallServer.reportPerson, and the response callback turns
 * each outcome into a Handler message. The handler shows a toast and closes the activity, whether
 * the report succeeded or failed.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CallServer;
import com.elrarix.miaohui.bu.UIHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends Activity {

    private TextView tvjubao;
    private EditText neirong;
    private String jubaotext;
    /**
     * Message codes for the handler below. A success message carries the server's tips text in
     * obj; a failure message carries nothing.
     */
    private static final int JUBAOSUCCESS=0;
    private static final int JUBAOFAIL=1;

    private String userId;
    private String miaoId;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, and that null is passed on to
        // reportPerson unchanged.
        userId = intent.getStringExtra("userId");
        miaoId = intent.getStringExtra("miaoId");
        initview();
    }

    private void initview() {
        tvjubao = (TextView) findViewById(R.id.tv_jubao);
        neirong = (EditText) findViewById(R.id.tv_neirong);
        ll = (LinearLayout) findViewById(R.id.personal_detail_return);

        tvjubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it is rejected with a
                // toast and nothing is sent.
                jubaotext = neirong.getText().toString().trim();
                System.out.println("举报了啊");

                if (TextUtils.isEmpty(jubaotext)){
                    UIHelper.Toast(ReportActivity.this,"请输入内容！");
                }else {
                    System.out.println("limian举报了啊");

                    sendRequest(jubaotext);
                }
            }
        });
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sendRequest(String string) {
        // The call returns right away; the outcome arrives later in callBack.
        CallServer.getInstance().reportPerson(userId,miaoId,string,callBack);

    }

    /**
     * The callback refers to handler, which is declared after it. This works because the callback
     * reads handler only when a response arrives, after construction is complete.
     */
    RequestCallBack<String> callBack = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {

            try {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                String judgment = jsonObject.getString("status");
                // Only status "1" with a tips field counts as success. Any other status, a parse
                // error or a missing tips field all end in JUBAOFAIL.
                if (judgment.equals("1")) {
                    String tip=jsonObject.getString("tips");
                    handler.obtainMessage(JUBAOSUCCESS,tip).sendToTarget();
                }else {
                    handler.sendEmptyMessage(JUBAOFAIL);
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(JUBAOFAIL);
                e.printStackTrace();
            }



        }

        @Override
        public void onFailure(HttpException e, String s) {
            handler.sendEmptyMessage(JUBAOFAIL);
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. That is why the toasts and finish() run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JUBAOSUCCESS:
                    String tips= (String) msg.obj;
                    UIHelper.Toast(ReportActivity.this,tips);
                    // Both branches close the screen, so a failed report also ends the activity;
                    // the user would have to open it again to retry.
                    finish();
                    break;
                case JUBAOFAIL:
                    UIHelper.Toast(ReportActivity.this,"举报失败！");
                    finish();
                    break;
            }
        }
    };
}
