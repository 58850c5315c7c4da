/*
 * A screen that only supplies activity_item_operate as its layout and a page name; its view and
 * data setup hooks are empty.
 */
package com.elrarix.miaohui.activity;

import com.elrarix.miaohui.R;

public class ItemOperateActivity extends BaseActivity {


    @Override
    protected int setLayout() {
        return R.layout.activity_item_operate;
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
