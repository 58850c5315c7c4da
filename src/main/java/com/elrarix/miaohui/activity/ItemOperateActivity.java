package com.elrarix.miaohui.activity;

public class ItemOperateActivity extends BaseActivity {


    @Override
    protected int setLayout() {
              return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public String getPageName() {
        return "ItemOperateActivity";
    }
}
