/*
 * Shows the landing screen for users who are not logged in, with login and register buttons. Each
 * button starts its target screen for result with request code 5, and any child returning result
 * code 5 finishes this screen. On creation it registers itself with App and, if launched with a
 * logintype extra, passes itself to App's finishAllActivity. exitDialog builds an exit
 * confirmation and keeps it in mdialog so onDestroy can dismiss it.
 */
package com.elrarix.miaohui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.App;

/**
 * 未登录
 */
public class FirstActivity extends BaseActivity {
    private Button but_login;
    private Button but_register;
    private AlertDialog.Builder builder;
    private Dialog mdialog;
    /**
     * -1 means the launching intent carried no logintype extra, because getIntExtra also defaults
     * to -1.
     */
    private int logintype = -1;

    @Override
    protected int setLayout() {
        return R.layout.miao_start;
    }

    @Override
    protected void initView() {
        logintype = getIntent().getIntExtra("logintype", -1);
        but_login = (Button) findViewById(R.id.but_login);
        but_register = (Button) findViewById(R.id.but_register);
        // This runs before the finishAllActivity call below.
        App.getInstance().addActivity(this);
        if (logintype != -1) {
            App.getInstance().finishAllActivity(this);
        }
        but_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent fIntent = new Intent(FirstActivity.this, LoginActivity.class);
                // Passes type 0 to LoginActivity.
                fIntent.putExtra("type", 0);
                startActivityForResult(fIntent, 5);
            }
        });
        but_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent fIntent = new Intent(FirstActivity.this, RegisterActivity.class);
                startActivityForResult(fIntent, 5);
            }

        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This switches on resultCode, not requestCode, so a return of 5 from either the login or
        // the register screen closes this one.
        switch (resultCode) {
            case 5:
                System.out.println("执行了");
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open exit dialog from outliving the destroyed activity's
        // window.
        if (mdialog != null) {
            mdialog.dismiss();
            mdialog = null;
        }
    }

    public void exitDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.miao);
        builder.setTitle("喵会");
        builder.setMessage("确定要退出喵会？");
        // The button labelled 确定 is the negative button. It finishes every activity registered
        // with App and then ends the process with System.exit(0).
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                App.getInstance().finishAllActivity();
                System.exit(0);
            }
        });
        // The 取消 button has an empty handler, so the dialog simply closes.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        mdialog = builder.create();
        mdialog.show();
    }

    @Override
    public String getPageName() {
        return "FirstActivity";
    }
}
