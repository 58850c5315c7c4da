/*
 * Shows the question about what to do with money and time to spare, collects an answer and posts
 * it to a remote FAQ service. The "reply" intent extra selects the mode. If it is missing, saveAdd
 * creates an entry tagged FAQNum 2. If it is present, initData pre-fills the field and saveRevise
 * updates the entry named by the "faqId" extra. Each save is fire-and-forget: the activity
 * finishes immediately, and the callbacks show toasts built from the application context.
 */
package com.elrarix.miaohui.activity;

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

/**
 * 此类 是如果有钱有时间，最想去做什么？
 */
public class QuestionsDoWhatActivity extends BaseActivity {

    /**
     * The answer text. It is seeded from the "reply" extra in initData and read by both save
     * methods.
     */
    private EditText et_add_questions;

    private TextView tv_right;
    private TextView tv_questions;

    private ImageView record_back;

    /**
     * Read in initView from the "Miaohui" preferences, key "userId". It is sent only by saveAdd.
     */
    private String userId;




    @Override
    protected int setLayout() {
        return R.layout.activity_choose_questions;
    }

    @Override
    protected void initView() {

        //获取userId
        userId = PreferencesUtil.getString(this, "Miaohui", "userId");

        //答案
        et_add_questions= (EditText) findViewById(R.id.et_add_questions);
        //右侧
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Evaluated per click: an absent "reply" extra means create, and any present
                // value, even "", means update.
                String reply=getIntent().getStringExtra("reply");
                if(reply==null){
                    saveAdd();
                    // finish() is called without waiting for the server. Success or failure is
                    // reported only by the callback toasts.
                    finish();
                }else {
                    saveRevise();
                    finish();
                }
            }
        });
        //问题
        tv_questions= (TextView) findViewById(R.id.tv_questions);
        // saveAdd reads this text back and posts it as the "question" field.
        tv_questions.setText("如果有钱有时间，最想去做什么？");
        //返回键
        record_back= (ImageView) findViewById(R.id.record_back);
        record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exits without sending anything, and unsaved edits are discarded.
                finish();
            }
        });

    }

    //添加方法
    private void saveAdd() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        // A fixed tag sent only when creating an entry. The update request identifies the entry by
        // FAQID instead.
        params.addBodyParameter("FAQNum", "2");
        params.addBodyParameter("question", getTvString(tv_questions));
        // Read at click time, so a blank field posts "" rather than omitting the parameter.
        params.addBodyParameter("reply", getEtString(et_add_questions));
        System.out.println(App.userId);
        System.out.println(getTvString(tv_questions));
        System.out.println(getEtString(et_add_questions));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://faq.example/glance/mobile/userFAQ/add", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // JSONException is thrown for a non-JSON body or a missing "status" or
                            // "data" key. It is printed, and the failure toast follows.
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // getString turns a numeric status into text, so {"status":1} and
                            // {"status":"1"} both count as success. Something like 0 shows the
                            // failure toast.
                            if (jsonObject.getString("status").equals("1")) {
                                Toast.makeText(QuestionsDoWhatActivity.this.getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                                Toast.makeText(
                                        QuestionsDoWhatActivity.this.getApplicationContext(),
                                        "调用成功1", Toast.LENGTH_SHORT).show();
                                // A status 1 response missing "data" throws only after both
                                // success toasts are queued. The failure toast in the catch then
                                // follows them.
                                String datas = jsonObject.getString("data");
                                System.out.println(datas);
                            } else {
                                Toast.makeText(
                                        QuestionsDoWhatActivity.this.getApplicationContext(),
                                        "调用失败1", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(QuestionsDoWhatActivity.this.getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Runs if the request fails outright. The exception and message go unused
                        // and a generic toast is shown.
                        Toast.makeText(QuestionsDoWhatActivity.this.getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //修改方法
    private void saveRevise() {
        // Comes from the launching intent. It only applies in update mode, which the presence of
        // "reply" selects.
        String faqId = getIntent().getStringExtra("faqId");
        RequestParams params = new RequestParams();
        // The update takes its user id from App.userId, whereas saveAdd uses the preferences value
        // in userId.
        params.addBodyParameter("userId", App.userId);
        params.addBodyParameter("FAQID", faqId);
        // Only the reply, user id and entry id are posted. Neither question text nor FAQNum is
        // included.
        params.addBodyParameter("reply", getEtString(et_add_questions));
        System.out.println(App.userId);
        System.out.println(faqId);
        System.out.println(getEtString(et_add_questions));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://faq.example/glance/mobile/userFAQ/update", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if (jsonObject.getString("status").equals("1")) {
                                Toast.makeText(QuestionsDoWhatActivity.this.getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                                Toast.makeText(
                                        QuestionsDoWhatActivity.this.getApplicationContext(),
                                        "调用成功1", Toast.LENGTH_SHORT).show();
                                String datas = jsonObject.getString("data");
                                System.out.println(datas);
                            } else {
                                Toast.makeText(
                                        QuestionsDoWhatActivity.this.getApplicationContext(),
                                        "调用失败1", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Here a parse error is printed without any toast, unlike in saveAdd.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(QuestionsDoWhatActivity.this.getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void initData() {
        String reply=getIntent().getStringExtra("reply");
        // Needs et_add_questions from initView to have been assigned already. When there is no
        // "reply" extra the field remains empty, which goes with add mode.
        et_add_questions.setText(reply);
    }


    private String getEtString(EditText editText) {
        // Copies the field's current text into a String. An empty field produces "", not null.
        return editText.getText().toString();
    }
    private String getTvString(TextView textView) {
        return textView.getText().toString();
    }






    @Override
    public String getPageName() {
        // A literal name, not derived from the class, so renaming the class does not alter it.
        return "QuestionsDoWhatActivity";
    }
}
