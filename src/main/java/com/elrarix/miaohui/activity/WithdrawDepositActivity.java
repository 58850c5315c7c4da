/*
 * Lets the user withdraw part of their balance to an Alipay account. The balance arrives as the
 * "mymoney" intent extra text and also fills the hint of the amount field. Tapping the confirm
 * image checks the account, name and amount fields in that order, parses the amount and compares
 * it with the balance. Only then does it call CallServer.depositMoney with the amount text,
 * account and userId. A reply whose status is "1" is passed through handler as TXSUCCESS with the
 * server's tips, which are shown in a toast before the screen closes.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CallServer;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.UserDataInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户界面的提现页面
 *
 */
public class WithdrawDepositActivity extends Activity {
  private ImageView iv_back;//退出到账户页面
  private ImageView txfinish; //确认提现
    private Double mymoney;
    private Double  tmoney;
   private String emoney;
    private String account;
    private String name;
    private String money;
    private String userId;
    private EditText aliAccount;
    private EditText username;
    private EditText txmoney;
    /**
     * The only message code handler acts on.
     */
    private static final int TXSUCCESS=0x01;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        App.getInstance().addActivity(this);
       // Kept as text here; it is parsed only when confirm is tapped.
       emoney = getIntent().getStringExtra("mymoney");
        initView();
        initData();
        App.getInstance().addActivity(this);

    }

    protected void initView() {
        aliAccount = (EditText) findViewById(R.id.alipy_Acount);
        username = (EditText) findViewById(R.id.et_user_name);
        txmoney = (EditText) findViewById(R.id.et_tx_money);
        txfinish = (ImageView) findViewById(R.id.iv_earn_money);
        txmoney.setHint("本次最多可提现"+emoney+"元");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    protected void initData() {
        // Requires App to already hold the logged-in user's data when this screen opens.
        UserDataInfo userDataInfo = App.getInstance().getUserDataInfop();
        userId = userDataInfo.getUserId();
        txfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Read again on every tap and trimmed, so a field holding only spaces counts as
               // empty.
               account = aliAccount.getText().toString().trim();
               name = username.getText().toString().trim();
               money = txmoney.getText().toString().trim();
                // Only the first empty field gets a toast, and no request is sent.
                if(TextUtils.isEmpty(account)){
                    Toast.makeText(WithdrawDepositActivity.this,"支付宝账户不能是空！",Toast.LENGTH_SHORT).show();
                }
                else if(TextUtils.isEmpty(name)){
                    Toast.makeText(WithdrawDepositActivity.this,"账户名不能是空！",Toast.LENGTH_SHORT).show();
                }
                else if(TextUtils.isEmpty(money)){
                    Toast.makeText(WithdrawDepositActivity.this,"金额名不能是空！",Toast.LENGTH_SHORT).show();
                }
                else{
                    // amounts are parsed only once the amount field is known to be filled
                    try {
                        tmoney = Double.parseDouble(money);
                    } catch (NumberFormatException e) {
                        Toast.makeText(WithdrawDepositActivity.this,"金额格式不正确！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A non-numeric balance text throws NumberFormatException. For example, typed "12.5"
                    // against balance "10" is refused, while "10" against "10" goes through.
                    mymoney = Double.parseDouble(emoney);
                    if(tmoney>mymoney){
                        Toast.makeText(WithdrawDepositActivity.this,"超出余额了！",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // The trimmed amount text is sent, not the parsed value.
                        CallServer.getInstance().depositMoney(money,account,userId,callBack);
                    }
                }
            }
        });

    }
    RequestCallBack<String> callBack=new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            JSONObject jsonObject=null;
            try {
                jsonObject=new JSONObject(responseInfo.result);
                // Any other status sends no message and the screen stays open. A missing "status"
                // or "tips" key throws JSONException, which is caught and printed.
                if(jsonObject.getString("status").equals("1")){
                    String tips = jsonObject.getString("tips");
                    // Handing the tips to handler lets the toast and finish run on the looper of
                    // the thread that created this activity.
                    handler.obtainMessage(TXSUCCESS,tips).sendToTarget();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(HttpException error, String msg) {

        }
    };
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TXSUCCESS:
                    String tips = (String) msg.obj;
                    Toast.makeText(WithdrawDepositActivity.this,tips,Toast.LENGTH_SHORT).show();
                    // The screen closes only after a successful withdrawal reply.
                    finish();
                    break;

            }
        }
    };

}
