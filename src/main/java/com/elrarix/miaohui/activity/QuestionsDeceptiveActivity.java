/*
 * Shows the question about calming an upset partner, takes a typed answer and posts it to a remote
 * FAQ service. Whether the intent carries a "reply" extra decides the flow. With the extra,
 * initData pre-fills the field and the save button calls saveRevise, which updates the entry named
 * by "faqId". Without it, the save button calls saveAdd, which creates an entry tagged FAQNum 9.
 * The activity finishes right after a request is sent, and the asynchronous callbacks report
 * results by toast on the application context.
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
 * 此类 是 如果女朋友/男朋友生气了，怎么哄？
 */
public class QuestionsDeceptiveActivity extends BaseActivity {

    /**
     * The answer being edited. initData fills it from the "reply" extra, and both save methods
     * read it when building their body.
     */
    private EditText et_add_questions;

    private TextView tv_right;
    private TextView tv_questions;

    private ImageView record_back;

    /**
     * Loaded in initView from the "Miaohui" preferences under "userId". saveAdd posts it, while
     * saveRevise posts App.userId.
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
                // Checked on every click: a null "reply" extra selects add mode, and any non-null
                // value, including an empty one, selects update mode.
                String reply=getIntent().getStringExtra("reply");
                if(reply==null){
                    saveAdd();
                    // The activity closes as soon as the request is dispatched. The outcome
                    // arrives later and is shown only as a toast.
                    finish();
                }else {
                    saveRevise();
                    finish();
                }
            }
        });
        //问题
        tv_questions= (TextView) findViewById(R.id.tv_questions);
        // saveAdd posts this exact text as the "question" parameter by reading it back from the
        // view.
        tv_questions.setText("如果女朋友/男朋友生气了，怎么哄？");
        //返回键
        record_back= (ImageView) findViewById(R.id.record_back);
        record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving. Text typed into the answer field is lost.
                finish();
            }
        });

    }

    //添加方法
    private void saveAdd() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        // A fixed tag for this question, sent only when adding. Updates name the entry through
        // FAQID instead.
        params.addBodyParameter("FAQNum", "9");
        params.addBodyParameter("question", getTvString(tv_questions));
        // Taken from the field at click time. An empty answer is still posted, as an empty string.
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
                            // A non-JSON body or a missing "status" or "data" key throws
                            // JSONException. It is printed and a failure toast is shown.
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Because getString coerces, a numeric {"status":1} matches "1" just
                            // like the string form. Any other status, for example 0, shows the
                            // failure toast.
                            if (jsonObject.getString("status").equals("1")) {
                                Toast.makeText(QuestionsDeceptiveActivity.this.getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                                Toast.makeText(
                                        QuestionsDeceptiveActivity.this.getApplicationContext(),
                                        "调用成功1", Toast.LENGTH_SHORT).show();
                                // If status is 1 but "data" is missing, this throws after both
                                // success toasts are queued. The catch below then adds a failure
                                // toast as well.
                                String datas = jsonObject.getString("data");
                                System.out.println(datas);
                            } else {
                                Toast.makeText(
                                        QuestionsDeceptiveActivity.this.getApplicationContext(),
                                        "调用失败1", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(QuestionsDeceptiveActivity.this.getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Runs when the request cannot be completed. The error details are ignored
                        // and a generic failure toast is shown.
                        Toast.makeText(QuestionsDeceptiveActivity.this.getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }


    //修改方法
    private void saveRevise() {
        // Read from the launching intent. It is only meaningful in update mode, which the click
        // handler selects when "reply" is present.
        String faqId = getIntent().getStringExtra("faqId");
        RequestParams params = new RequestParams();
        // Uses the static App.userId rather than the preferences-based userId field that saveAdd
        // sends.
        params.addBodyParameter("userId", App.userId);
        params.addBodyParameter("FAQID", faqId);
        // The update body holds just the user id, the entry id and the new reply. No question text
        // or FAQNum is sent.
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
                                Toast.makeText(QuestionsDeceptiveActivity.this.getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                                Toast.makeText(
                                        QuestionsDeceptiveActivity.this.getApplicationContext(),
                                        "调用成功1", Toast.LENGTH_SHORT).show();
                                String datas = jsonObject.getString("data");
                                System.out.println(datas);
                            } else {
                                Toast.makeText(
                                        QuestionsDeceptiveActivity.this.getApplicationContext(),
                                        "调用失败1", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Unlike saveAdd, this handler only prints a parse error and shows no
                            // toast.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(QuestionsDeceptiveActivity.this.getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }



    @Override
    protected void initData() {
        String reply=getIntent().getStringExtra("reply");
        // Depends on et_add_questions having been assigned in initView. When there is no "reply"
        // extra the field stays empty, matching add mode.
        et_add_questions.setText(reply);
    }


    private String getEtString(EditText editText) {
        // Returns the current contents as a String. An empty field gives "", never null.
        return editText.getText().toString();
    }
    private String getTvString(TextView textView) {
        return textView.getText().toString();
    }






    @Override
    public String getPageName() {
        // A hard-coded name, not derived from the class, so a rename leaves it unchanged.
        return "QuestionsDeceptiveActivity";
    }
}
