/*
 * Edits the signed-in user's nickname, age and sex. initView reads userId from the "Miaohui"
 * preferences and wires the controls. initData then posts that userId to fetch the current profile
 * and fills the fields. On save, the three values go back to the caller as RESULT_OK extras, and
 * the nickname is also written to preferences. Sex comes from a single-choice dialog instead of
 * free text.
 */
package com.elrarix.miaohui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviseInformationActivity extends BaseActivity {
    private TextView tv_right;
    private ImageView record_back;

    private EditText nickname;
    private EditText age;
    private TextView sex;
    private RelativeLayout ageLayout;
    private RelativeLayout sexLayout;
    private static final int NATIVE_THEME = -2147483648 ;
    private int mTheme = -1;

    @Override
    protected int setLayout() {
        return R.layout.item_reviseinfor;
    }

    @Override
    protected void initView() {
        // initData posts this userId, so initView has to run before it.
        userId = PreferencesUtil.getString(this, "Miaohui", "userId");

        sexLayout = (RelativeLayout) findViewById(R.id.sexLayout);
        ageLayout = (RelativeLayout) findViewById(R.id.ageLayout);
        age = (EditText) findViewById(R.id.age);
        sex = (TextView) findViewById(R.id.sex);

        nickname = (EditText) findViewById(R.id.nickname);

        // Tapping either field clears it, so the user types a new value from scratch.
        nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nickname.setText("");
            }
        });
        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                age.setText("");
            }
        });

        record_back = (ImageView) findViewById(R.id.record_back);
        record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only nickname and age are required; sex may stay unset. A field holding a single
                // space, as initData writes for a null value, is not empty and passes this check.
                if (TextUtils.isEmpty(getEtString(nickname)) || TextUtils.isEmpty(getEtString(age))){
                    Toast.makeText(ReviseInformationActivity.this,"请完善信息！",Toast.LENGTH_SHORT).show();
                }else {
                    revise();
                    finish();
                }
            }
        });

        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current text picks the preselected row: 0 for 男 and 1 for 女. Any other text,
                // such as " " for an unset sex, gives -1, which preselects nothing.
                final int checked = "男".equals(getTvString(sex)) ? 0 : ("女".equals(getTvString(sex)) ? 1 : -1);
                final String items[] = {"男","女"};
                new AlertDialog.Builder(ReviseInformationActivity.this).setSingleChoiceItems(items,checked,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The choice is written to the label as soon as a row is tapped. The 确定
                        // button has a null listener, so it only closes the dialog.
                        switch (i){
                            case 0:
                                sex.setText("男");
                                break;
                            case 1:
                                sex.setText("女");
                                break;
                        }

                    }
                }).setPositiveButton("确定",null).show();

            }
        });
    }

    @Override
    protected void initData() {
        // The profile request runs on each call to initData. Its response overwrites whatever the
        // fields hold.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.api-server.example/glance/mobile/user/queryUserInforById", params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                        String nickName = jsonObject1.getString("nickName");
                        // For a JSON null, org.json's getString returns the text "null", which is
                        // shown as a single space instead. A missing key throws instead, and the
                        // catch below only logs it.
                        if (!"null".equals(nickName)) {
                            nickname.setText(nickName);
                        } else {
                            nickname.setText(" ");
                        }
                        String age1 = jsonObject1.getString("age");
                        if (!"null".equals(age1)) {
                            age.setText(age1);
                        } else {
                            age.setText(" ");
                        }
                        String sex1 = jsonObject1.getString("sex");
                        if (!"null".equals(sex1)) {
                            sex.setText(sex1);
                        } else {
                            sex.setText(" ");
                        }

                    } else {
                        // On a non-"1" status, the fields keep their current contents and only a
                        // toast is shown.
                        Toast.makeText(getApplicationContext(), "调用失败",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), "网络连接失败",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String userId;

    /**
     * 将三个数据传回上一页面
     */
    private void revise() {
        // The caller reads the extras nickName, sex and age. Only nickName is also stored in
        // preferences, so later reads of that key see the new name.
        Intent intent = new Intent();
        intent.putExtra("nickName",getEtString(nickname));
        PreferencesUtil.putString(this, "Miaohui", "nickName", getEtString(nickname));
        intent.putExtra("sex",getTvString(sex));
        intent.putExtra("age",getEtString(age));

        setResult(RESULT_OK,intent);
        finish();
    }
    /**
     * Returns the raw text without trimming, so surrounding spaces reach both the check and the
     * result extras.
     */
    private String getEtString(EditText et){
        return et.getText().toString();
    }
    private String getTvString(TextView tv){
        return tv.getText().toString();
    }

    @Override
    public String getPageName() {
        return "ReviseInformationActivity";
    }

}
