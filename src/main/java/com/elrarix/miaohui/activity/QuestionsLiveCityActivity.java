/*
 * Shows one fixed question about where the user would most like to live and saves the typed answer
 * to the server. initView reads the user id from preferences and binds the views and buttons, and
 * initData puts any existing answer from the "reply" intent extra into the editor. The save button
 * posts either a new answer or an update, depending only on whether that extra was supplied. Each
 * request is asynchronous, and its JSON reply picks a success or failure toast.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.model.App;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsLiveCityActivity extends BaseActivity {
    private TextView tv_questions;
    private ImageView record_back;
    private EditText et_add_questions;
    private TextView tv_right;
    /**
     * Taken from preferences and used only by saveAdd; the update request sends App.userId.
     */
    private String userId;

    @Override
    protected int setLayout() {
        return R.layout.activity_choose_questions;
    }

    @Override
    protected void initView() {
        userId = PreferencesUtil.getString(this, "Miaohui", "userId");
        et_add_questions = (EditText) findViewById(R.id.et_add_questions);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on each click. Any non-null reply, even "", means an answer
                // already exists and is revised rather than added.
                Intent intent = getIntent();
                String res = intent.getStringExtra("reply");

                // An existing reply means the answer is being edited rather than added
                if (res == null) {
                    saveAdd();
                    // The activity closes without waiting for the response, so the toasts in the
                    // callbacks are built on the application context and appear after the screen
                    // is gone.
                    finish();
                } else {
                    saveRevise();
                    finish();
                }
            }
        });
        tv_questions = (TextView) findViewById(R.id.tv_questions);
        // Fixed question text; saveAdd reads it back from this view to send as "question".
        tv_questions.setText("最想去哪个城市生活？");
        record_back = (ImageView) findViewById(R.id.record_back);
        record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void saveAdd() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        // This question is slot 3. The heart screen uses 5 and the song screen uses 4 against the
        // same add endpoint.
        params.addBodyParameter("FAQNum", "3");
        params.addBodyParameter("question", getTvString(tv_questions));
        params.addBodyParameter("reply", getEtString(et_add_questions));
        System.out.println(App.userId);
        System.out.println(getTvString(tv_questions));
        System.out.println(getEtString(et_add_questions));

        final HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example/glance/mobile/userFAQ/add", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A missing "status" throws JSONException, which the catch below prints
                    // without any toast. Success requires the exact string "1"; any other value
                    // shows the failure toast.
                    String res = jsonObject.getString("status");
                    if (res.equals("1")) {
                        Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(), "调用成功1", Toast.LENGTH_SHORT).show();
                        // Read after the success toasts, so an absent "data" field throws only
                        // once the success messages are already queued.
                        String datas = jsonObject.getString("data");
                        System.out.println(datas);
                    } else {
                        Toast.makeText(getApplicationContext(), "调用失败1", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Covers network or HTTP failures; a response that arrives with a status other
                // than "1" is handled in onSuccess.
                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveRevise() {
        Intent intent = getIntent();
        // Identifies which stored answer to update. The request carries this id and the new reply,
        // with no FAQNum or question.
        String faqId = intent.getStringExtra("faqId");

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", App.userId);
        params.addBodyParameter("FAQID", faqId);
        params.addBodyParameter("reply", getEtString(et_add_questions));
        System.out.println(App.userId);
        System.out.println(faqId);
        System.out.println(getEtString(et_add_questions));

        final HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.api-host.example/glance/mobile/userFAQ/update", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String res = jsonObject.getString("status");
                    if (res.equals("1")) {
                        Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(), "调用成功1", Toast.LENGTH_SHORT).show();
                        String datas = jsonObject.getString("data");
                        System.out.println(datas);
                    } else {
                        Toast.makeText(getApplicationContext(), "调用失败1", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initData() {
        // Must run after initView so the editor exists. No extra means setText(null), which leaves
        // the editor empty for a fresh answer.
        Intent intent = getIntent();
        String res = intent.getStringExtra("reply");
        et_add_questions.setText(res);
    }

    private String getEtString(EditText editText) {
        // Gives the raw editor contents, possibly empty and untrimmed, exactly as they are posted.
        return editText.getText().toString();
    }

    private String getTvString(TextView textView) {
        return textView.getText().toString();
    }

    @Override
    public String getPageName() {
        return "QuestionsLiveCityActivity";
    }
}
