/*
 * Handles the second step of a password reset. It reads the phoneNum and verCode extras that
 * FindPasswordActivity put on the intent and posts them with the new password to the
 * forgetPassword endpoint. On status "1" it starts LoginActivity, sets result code 5 so
 * FindPasswordActivity also finishes, and then finishes itself. Tapping the background layout
 * hides the keyboard.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重设密码
 */
public class FindPasswordReviseActivity extends BaseActivity {

    private Button btnSubmit;
    private EditText rg_password;
    private LinearLayout layoutAll;
    private ImageView ivBack;


    @Override
    protected int setLayout() {
        return R.layout.miao_find_password_revise;
    }

    @Override
    protected void initView() {
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        rg_password = (EditText) findViewById(R.id.rg_password);
        layoutAll = (LinearLayout) findViewById(R.id.layoutAll);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button posts immediately, and nothing disables it while a request is
                // in flight.
                Succeed();
            }
        });
        layoutAll.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeInput();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * The password field is not checked, so an empty field is posted as an empty string. If the
     * screen is started without the extras, phone and verCode are null.
     */
    public void Succeed() {
        String phone = getIntent().getStringExtra("phoneNum");
        String verCode = getIntent().getStringExtra("verCode");
        final String password = rg_password.getText().toString();
        System.out.println("phoneNum" + phone);
        System.out.println("verCode" + verCode);
        RequestParams params = new RequestParams();
        params.addBodyParameter("phoneNum", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("verCode", verCode);

        HttpUtils http = new HttpUtils();
        // The request is asynchronous. onStart shows the loading dialog, and both onSuccess and
        // onFailure close it.
        http.send(HttpRequest.HttpMethod.POST, "http://www.server.example/glance/mobile/user/forgetPassword", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The dialog is closed before parsing, so the JSON failure path below
                            // also leaves no dialog showing.
                            UIHelper.closeLoadingDialog();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String result = jsonObject.getString("status");
                            // A missing status throws JSONException and ends in the same failure
                            // toast as any non-"1" value.
                            if (result.equals("1")) {
                                Intent nintent = new Intent(FindPasswordReviseActivity.this,
                                        LoginActivity.class);
                                startActivity(nintent);
                                // Result 5 is the code FindPasswordActivity.onActivityResult
                                // checks to finish itself. This is set before finish so it is
                                // delivered, which leaves LoginActivity on top.
                                setResult(5);
                                finish();
                            } else {
                                Toast.makeText(FindPasswordReviseActivity.this, "重设密码失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(FindPasswordReviseActivity.this, "重设密码失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        UIHelper.showLoadingDialog(FindPasswordReviseActivity.this, "正在请求中");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure only closes the dialog and shows no message, so the
                        // user stays on this screen with the password still typed.
                        UIHelper.closeLoadingDialog();

                    }
                });
    }

    @Override
    public String getPageName() {
        return "FindPasswordReviseActivity";
    }
}
