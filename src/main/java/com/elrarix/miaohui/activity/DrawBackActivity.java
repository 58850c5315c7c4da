/*
 * Shows a screen with a back image and a two-sided title bar that works as a toggle. Tapping the
 * back image closes the activity. Tapping a side of the title bar does something only while that
 * side is enabled: it disables that side, enables the other, and swaps their backgrounds and text
 * colours. After a tap, only the other side can be tapped next.
 */
package com.elrarix.miaohui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.elrarix.miaohui.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DrawBackActivity extends BaseActivity{
    @ViewInject(R.id.record_back)
    private ImageView record_back;
    /**
     * Looked up in initView; it gives the two tab views, getTitleLeft and getTitleRight, that the
     * listeners below toggle.
     */
    private TitleBarView2 mTitleBarView2;

    @Override
    protected int setLayout() {
        return R.layout.activity_drawback;
    }

    @Override
    protected void initView() {
        // Assigned here with findViewById, so the field is set even though this class never calls
        // ViewUtils.inject.
        record_back=(ImageView)findViewById(R.id.record_back);
        mTitleBarView2=(TitleBarView2)findViewById(R.id.title_bar2);
        record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarView2.getTitleLeft().setOnClickListener(new View.OnClickListener() {
            // View.setBackground exists only from API 16, which is why this annotation is here.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The enabled check makes a second tap on the selected side do nothing, because
                // setEnabled(false) below marks it as selected.
                if(mTitleBarView2.getTitleLeft().isEnabled()){
                    mTitleBarView2.getTitleLeft().setEnabled(false);
                    mTitleBarView2.getTitleRight().setEnabled(true);
                    // The left side takes the new_pair1 background and red text while the right
                    // side takes new_information2 and white. The right listener uses the opposite
                    // pair.
                    mTitleBarView2.getTitleLeft().setBackground(getResources().getDrawable(R.drawable.new_pair1));
                    mTitleBarView2.getTitleRight().setBackground(getResources().getDrawable(R.drawable.new_information2));
                    mTitleBarView2.getTitleLeft().setTextColor(getResources().getColor(R.color.red));
                    mTitleBarView2.getTitleRight().setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        mTitleBarView2.getTitleRight().setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // This mirrors the left listener. Whichever side was just tapped ends up disabled
                // and red.
                if(mTitleBarView2.getTitleRight().isEnabled()){
                    mTitleBarView2.getTitleLeft().setEnabled(true);
                    mTitleBarView2.getTitleRight().setEnabled(false);
                    mTitleBarView2.getTitleRight().setBackground(getResources().getDrawable(R.drawable.new_information1));
                    mTitleBarView2.getTitleLeft().setBackground(getResources().getDrawable(R.drawable.new_pair2));
                    mTitleBarView2.getTitleLeft().setTextColor(getResources().getColor(R.color.white));
                    mTitleBarView2.getTitleRight().setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getPageName() {
        return "DrawBackActivity";
    }
}
