/*
 * Fills a PickerView with ten occupation categories and shows a long toast naming whichever entry
 * the user selects.
 */
package com.elrarix.miaohui.activity;

import android.widget.Toast;

import com.elrarix.miaohui.R;

import java.util.ArrayList;
import java.util.List;

public class SelectWheelViewActivity extends BaseActivity{
    private PickerView time_pv;

    @Override
    protected int setLayout() {
        return R.layout.mywheelview;
    }

    @Override
    protected void initView() {
        time_pv = (PickerView)findViewById(R.id.time_pv);
        // These strings are both the wheel's labels and the text that the selection callback
        // receives.
        List<String> data = new ArrayList<String>();
        data.add("信息技术");
        data.add("金融保险");
        data.add("商业服务");
        data.add("工程制造");
        data.add("交通运输");
        data.add("文化传媒");
        data.add("娱乐体育");
        data.add("公共事业");
        data.add("学生");
        data.add("无业游民");
        time_pv.setData(data);
        time_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Toast.makeText(SelectWheelViewActivity.this, "您选择了" + text, Toast.LENGTH_LONG).show();
            }
        });
        time_pv.setSelected(10);
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getPageName() {
        return "SelectWheelViewActivity";
    }
}
