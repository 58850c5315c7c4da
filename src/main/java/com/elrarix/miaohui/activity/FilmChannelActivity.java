/*
 * Declares a channel video list screen whose layout id is 0 and whose view and data set-up hooks
 * have no body. Only getPageName returns a value.
 */
package com.elrarix.miaohui.activity;

/**
 * 频道视频列表
 */
public class FilmChannelActivity extends BaseActivity {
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
        return "FilmChannelActivity";
    }
}
