/*
 * Handles the first step of a password reset. The user types a phone number and taps the fetch
 * button, and getValidateCode posts it to the validateCode endpoint and shows the server's tips.
 * Tapping Next checks that the phone and code fields are not blank. submit then posts both to
 * checkValidateCode, and on status "1" it opens FindPasswordReviseActivity with them as extras.
 * When that screen returns result code 5 after a successful reset, this screen finishes too, so
 * both steps close together. Tapping the background layout hides the keyboard through closeInput.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class FindPasswordActivity extends BaseActivity {
    /**
     * Both fields are read when a button is clicked, not when the screen is created, so each
     * request sends the current text.
     */
    private EditText phoneNo, rg_code;
    private TextView record_back;
    private LinearLayout start_linearLayout;
    private Button but_achieve;
    private TextView tv_next;

    @Override
    protected int setLayout() {
        return R.layout.miao_forget_password;
    }

    @Override
    protected void initView() {
        // Processes any xUtils annotations. Every field below is still assigned explicitly with
        // findViewById.
        ViewUtils.inject(this);
        phoneNo = (EditText) findViewById(R.id.phoneNo);
        rg_code = (EditText) findViewById(R.id.rg_code);
        record_back = (TextView) findViewById(R.id.record_back);
        start_linearLayout = (LinearLayout) findViewById(R.id.start_linearLayout);
        but_achieve = (Button) findViewById(R.id.but_achieve);
        tv_next = (TextView) findViewById(R.id.tvNext);
        initClick();
    }

    private void initClick() {
        record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Uses the fields assigned in initView, so initView must have run before this method or
        // these calls throw NullPointerException.
        but_achieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneNo.getText().toString();
                // Only a zero-length string is rejected here. The Next button uses
                // CommUtils.isBlank instead.
                if (!phone.isEmpty()) {
                    //获取验证码
                    getValidateCode(phone);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入你的手机号", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Both fields must pass the blank checks before any request is sent. Each failing check
        // shows a toast and returns early.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneNo.getText().toString();
                String verCode = rg_code.getText().toString();

                if (CommUtils.isBlank(phone)) {
                    UIHelper.Toast(FindPasswordActivity.this, "手机号不能为空");
                    return;
                }
                if (CommUtils.isBlank(verCode)) {
                    UIHelper.Toast(FindPasswordActivity.this, "输入密码不能为空");
                    return;
                }
                submit(phone, verCode);
            }
        });
        start_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeInput();
            }
        });
    }

    private void submit(final String phone, final String verCode) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNum", phone);
        params.addBodyParameter("verCode", verCode);
        // Sends type "1" on this request and on getValidateCode.
        params.addBodyParameter("type", "1");
        HttpUtils http = new HttpUtils();

        // The request is asynchronous. The callbacks below run when it starts, succeeds or fails,
        // while this method has already returned.
        http.send(HttpRequest.HttpMethod.POST, "http://www.server.example/glance/mobile/user/checkValidateCode", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed at the top of onSuccess and in onFailure, so it
                // does not stay up whichever way the request ends.
                UIHelper.showLoadingDialog(FindPasswordActivity.this, "正在请求中");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is closed before parsing, so a malformed body that throws below
                    // does not leave the dialog showing.
                    UIHelper.closeLoadingDialog();
                    System.out.println("result=" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws JSONException if status is missing, which lands in the
                    // catch block and shows the generic failure toast.
                    String code = jsonObject.getString("status");

                    // Success is compared as a string. For example, a body of {"status":"1"} opens
                    // the reset screen, and {"status":"0","tips":"..."} shows the tips text.
                    if ("1".equals(code)) {
                        Intent nintent = new Intent(FindPasswordActivity.this, FindPasswordReviseActivity.class);
                        nintent.putExtra("phoneNum", phone);
                        nintent.putExtra("verCode", verCode);
                        // Started with request code 5, though onActivityResult only looks at the
                        // result code.
                        startActivityForResult(nintent, 5);
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("tips"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIHelper.Toast(FindPasswordActivity.this, "提交验证码失败，请稍后重试");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                UIHelper.closeLoadingDialog();
                Toast.makeText(getApplicationContext(), "提交验证码请求失败，请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FindPasswordReviseActivity sets result 5 only after a successful reset. A back press
        // there returns a different code and leaves this screen open for another try.
        if (resultCode == 5) {
            finish();
        }
    }

    //获取验证码
    protected void getValidateCode(String phone) {
        // Unlike submit, no loading dialog is shown for this request.
        RequestParams params = new RequestParams();
        System.out.println("phone:" + phone);
        params.addBodyParameter("phoneNum", phone);
        params.addBodyParameter("type", "1");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.server.example/glance/mobile/user/validateCode",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            System.out.println("result=" + responseInfo.result);
                            String status = jsonObject.getString("status");
                            // The data field must be JSON object text. If it is absent or is not,
                            // the parse throws, and the failure toast shows instead of the server
                            // tips.
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            Toast.makeText(getApplicationContext(),
                                    jsonObject.getString("tips"), Toast.LENGTH_LONG)
                                    .show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIHelper.Toast(FindPasswordActivity.this, "获取验证码失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // This is reached on any transport failure, and no retry is made.
                        Toast.makeText(getApplicationContext(), "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    @Override
    public String getPageName() {
        return "FindPasswordActivity";
    }
}
