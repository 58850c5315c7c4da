/*
 * Lets the user answer one fixed question and saves the answer to a remote FAQ service by HTTP
 * POST. initView sets up the views and click handlers, and initData fills the answer field from
 * the "reply" intent extra. That extra also decides what the save button does. When it is absent,
 * saveAdd posts a new answer tagged FAQNum 7. When it is present, saveRevise posts an update for
 * the "faqId" extra. Requests run asynchronously and the activity finishes as soon as one is sent,
 * so results show up only as toasts.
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
 * 此类 是 今年最开心的一件事是什么？
 */
public class QuestionsBestHappyActivity extends BaseActivity {

    /**
     * Holds the typed answer. initData pre-fills it from the "reply" extra, and it is read again
     * whenever a request is built.
     */
    private EditText et_add_questions;

    private TextView tv_right;
    private TextView tv_questions;

    private ImageView record_back;

    /**
     * Loaded once in initView from the "Miaohui" preferences under key "userId". Only saveAdd
     * posts this value.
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
                // The mode is decided on each click from the intent. No "reply" extra means a new
                // answer. Any non-null value, even an empty string, means an update.
                String reply=getIntent().getStringExtra("reply");
                if(reply==null){
                    saveAdd();
                    // finish() runs right after the request is queued, without waiting for the
                    // response. The callbacks build their toasts from the application context
                    // rather than from this activity.
                    finish();
                }else {
                    saveRevise();
                    finish();
                }
            }
        });
        //问题
        tv_questions= (TextView) findViewById(R.id.tv_questions);
        // saveAdd reads this literal back from the view and posts it as the "question" parameter.
        tv_questions.setText("今年最开心的一件事是什么？");
        //返回键
        record_back= (ImageView) findViewById(R.id.record_back);
        record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without sending a request, so any edits in the answer field are dropped.
                finish();
            }
        });

    }

    //添加方法
    private void saveAdd() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        // A fixed number sent only with an add. The update request sends no FAQNum and names the
        // entry by FAQID instead.
        params.addBodyParameter("FAQNum", "7");
        params.addBodyParameter("question", getTvString(tv_questions));
        // The answer is read when the button is clicked, so an empty field posts an empty string
        // rather than being left out.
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
                            // A body that is not JSON, or that lacks "status" or "data", throws
                            // JSONException. The exception is only printed, so no toast
                            // appears.
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // getString coerces non-string values, so both {"status":"1"} and
                            // {"status":1} take this branch. Any other value, such as 0, shows the
                            // failure toast.
                            if (jsonObject.getString("status").equals("1")) {
                                Toast.makeText(QuestionsBestHappyActivity.this.getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                                Toast.makeText(
                                        QuestionsBestHappyActivity.this.getApplicationContext(),
                                        "调用成功1", Toast.LENGTH_SHORT).show();
                                // Read after both success toasts are queued. A status 1 response
                                // without "data" therefore still shows them before the exception
                                // is printed.
                                String datas = jsonObject.getString("data");
                                System.out.println(datas);
                            } else {
                                Toast.makeText(
                                        QuestionsBestHappyActivity.this.getApplicationContext(),
                                        "调用失败1", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Runs when the request itself fails. The exception and message are
                        // ignored and only a generic failure toast appears.
                        Toast.makeText(QuestionsBestHappyActivity.this.getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }


    //修改方法
    private void saveRevise() {
        // faqId is needed only in update mode, which the click handler chooses when a "reply"
        // extra is present.
        String faqId = getIntent().getStringExtra("faqId");
        RequestParams params = new RequestParams();
        // Sends App.userId, not the preferences value in the userId field that saveAdd uses.
        params.addBodyParameter("userId", App.userId);
        params.addBodyParameter("FAQID", faqId);
        // The update carries only the user, the entry id and the new reply. It sends no question
        // text and no FAQNum.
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
                                Toast.makeText(QuestionsBestHappyActivity.this.getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                                Toast.makeText(
                                        QuestionsBestHappyActivity.this.getApplicationContext(),
                                        "调用成功1", Toast.LENGTH_SHORT).show();
                                String datas = jsonObject.getString("data");
                                System.out.println(datas);
                            } else {
                                Toast.makeText(
                                        QuestionsBestHappyActivity.this.getApplicationContext(),
                                        "调用失败1", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed here. No toast appears, and by
                            // this time the activity has already finished.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(QuestionsBestHappyActivity.this.getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }



    @Override
    protected void initData() {
        String reply=getIntent().getStringExtra("reply");
        // et_add_questions is assigned in initView, so initView must run first. When there is no
        // "reply" extra the field is empty, and the save button will add a new answer.
        et_add_questions.setText(reply);
    }


    private String getEtString(EditText editText) {
        // Returns the field's current text, so an empty field yields "" rather than null.
        return editText.getText().toString();
    }
    private String getTvString(TextView textView) {
        return textView.getText().toString();
    }






    @Override
    public String getPageName() {
        // A fixed string rather than one taken from the class, so renaming the class does not
        // change it.
        return "QuestionsBestHappyActivity";
    }
}
