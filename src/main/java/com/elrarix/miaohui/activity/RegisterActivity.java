/*
 * Runs the phone-verification step of registration. The get-code button checks the phone number,
 * then posts it to the server. A static flag and a disabled button keep a second code request from
 * starting while one is in flight. The submit control checks the phone number and the typed code,
 * then posts both for server-side checking. When the server accepts them, the activity opens
 * StartPersonalInfor2Activity with the phone number. If that screen finishes with result code 5,
 * this activity passes code 5 back to its own caller and closes.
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    private TextView tv_right;
    private TextView record_back;
    private EditText phoneNo;
    private EditText checkCode;
    private Button but_achieve;

    /**
     * Tapping this layout only hides the soft keyboard through closeInput; it starts no request.
     */
    private LinearLayout start_linearLayout;

    @Override
    protected int setLayout() {

        return R.layout.miao_register;
    }

    @Override
    protected void initView() {
        tv_right = (TextView) findViewById(R.id.tv_right);
        record_back = (TextView) findViewById(R.id.record_back);
        phoneNo= (EditText) findViewById(R.id.phoneNo);
        checkCode= (EditText) findViewById(R.id.checkCode);
        but_achieve=(Button)findViewById(R.id.but_achieve);

        start_linearLayout=(LinearLayout)findViewById(R.id.start_linearLayout);


    }

    @Override
    protected void initData() {

        /**
         * 获取验证码
         */
        but_achieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank number is checked before the format, so an empty field always gets the
                // "cannot be empty" toast and never the format toast. Only a number that passes
                // both checks reaches doGetValidateCode.
                final String phone = phoneNo.getText().toString();
              if (CommUtils.isBlank(phone)) {
                    UIHelper.Toast(RegisterActivity.this, "手机号不能为空");
                } else if (!CommUtils.isPhoneNum(phone)) {
                    UIHelper.Toast(RegisterActivity.this, "手机号格式不正确");
                } else {
                    doGetValidateCode(phone);
                }

                }
        });

        /**
         * 提交验证码
         */
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final String phone = phoneNo.getText().toString();
                // The typed code goes to the server as entered; it is never compared on the device
                // with the verCode field.
                final String checkcode = checkCode.getText().toString();

                if (CommUtils.isBlank(phone)) {
                    UIHelper.Toast(RegisterActivity.this, "手机号不能为空");
                } else if (!CommUtils.isPhoneNum(phone)) {
                    UIHelper.Toast(RegisterActivity.this, "手机号码格式不正确");
                } else if (CommUtils.isBlank(checkcode)) {
                    UIHelper.Toast(RegisterActivity.this, "验证码不能为空");
                } else {
                    postValidateCode(phone, checkcode);
                }

            }
        });

        record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        start_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeInput();
            }
        });
    }

    // 请求验证码进行中时为true，防止重复发送请求
    private static boolean isGettingValidateCode = false;

    /**
     * 获得验证码
     */
    private void doGetValidateCode(String phonenum) {
        // The flag is set and the button disabled before the request starts. A second tap during
        // the request then shows the "in progress" toast instead of sending again. The flag is
        // static, so every instance of this activity in the process shares it.
        if (!isGettingValidateCode) {
            isGettingValidateCode = true;
            but_achieve.setEnabled(false);
            // 获取验证码网络请求
            getValidateCode(phonenum);
        } else {
            UIHelper.Toast(this, "正在获取验证码");
        }
    }

    /**
     * 释放按钮
     */
    private void releaseValidateCodeButton() {
        // Both callbacks call this before anything else, so the button comes back even when the
        // response body fails to parse.
        isGettingValidateCode = false;
        but_achieve.setEnabled(true);
    }

    /**
     * 获取验证码
     */
    protected void getValidateCode(String phone) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNum", phone);
        // postValidateCode sends the same type value, so the two requests stay paired.
        params.addBodyParameter("type", "0");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.api-server.example/glance/mobile/user/validateCode", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Releasing first means any return path below leaves the button enabled.
                releaseValidateCodeButton();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String status =jsonObject.getString("status");
                    // Only status "1" counts as sent. For any other status, the server's tips text
                    // is shown as the error.
                    if (status.equals("1")) {
                        // getString turns a nested object into its JSON text, so this parses
                        // whether data arrives as an object or as an encoded string.
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));//获取验证码
                        verCode = jsonObject2.getString("verCode");//获取验证码
                        UIHelper.Toast(RegisterActivity.this, "验证码已发送");
                    } else {
                        UIHelper.Toast(RegisterActivity.this,jsonObject.getString("tips"));//提示后台返回的错误信息
                    }
                } catch (JSONException e) {
                    // A missing status, data, verCode or tips field also throws JSONException, so
                    // each of those cases ends at this toast.
                    e.printStackTrace();
                    UIHelper.Toast(RegisterActivity.this, "获取验证码失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                releaseValidateCodeButton();
                Toast.makeText(getApplicationContext(), "请求验证码失败，请检查网络设置",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 校验验证码
     */
    protected void postValidateCode(String phone, String verCode) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNum", phone);
        params.addBodyParameter("verCode", verCode);
        params.addBodyParameter("type", "0");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.api-server.example/glance/mobile/user/checkValidateCode", params,
                new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in onSuccess and in onFailure, so it does not
                // outlive the request.
                UIHelper.showLoadingDialog(RegisterActivity.this, "正在提交中");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject;
                try {
                    // Closing before parsing keeps the dialog from staying up when the body is
                    // malformed.
                    UIHelper.closeLoadingDialog();
                    System.out.println("result=" + responseInfo.result);
                    jsonObject = new JSONObject(responseInfo.result);
                    String status=jsonObject.getString("status");
                    if (status.equals("1")) {
                        //跳转到个人信息页面
                        Intent intent=new Intent(RegisterActivity.this,StartPersonalInfor2Activity.class);
                        // The number is read again from the field when the response arrives, not
                        // taken from the phone argument. Text edited during the request is
                        // therefore what gets forwarded.
                        String phone=phoneNo.getText().toString();
                        intent.putExtra("phoneNum",phone);
                        // Request code 5 starts the child screen. onActivityResult reacts to
                        // result code 5 coming back from it.
                        startActivityForResult(intent,5);
                    } else {
                        UIHelper.Toast(RegisterActivity.this, jsonObject.getString("tips"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIHelper.Toast(RegisterActivity.this, "提交验证码失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UIHelper.closeLoadingDialog();
                UIHelper.Toast(RegisterActivity.this, "提交验证码请求失败，请检查网络设置");
            }
        });
    }

    /**
     * Set only from the data.verCode field of a successful get-code response.
     */
    private String verCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This tests resultCode, not requestCode. If any child finishes with setResult(5), this
        // screen also returns 5 and closes, so the 5 reaches the screen that opened registration.
        if (resultCode==5){
            setResult(5);
            finish();
        }
    }
    @Override
    public String getPageName() {
        return "RegisterActivity";
    }

}
