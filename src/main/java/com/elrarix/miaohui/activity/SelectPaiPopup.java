/*
 * Shows a full-screen bottom popup with five selectable rows and reports the chosen row's index, 0
 * to 4, to a listener. The constructor configures the PopupWindow and inflates its content through
 * initViews. That method keeps each row's marker button so onClick can show the selected one and
 * hide the other four. A touch that no row handles dismisses the window. The popup does not close
 * on selection; the caller closes it through dismiss.
 */
package com.elrarix.miaohui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elrarix.miaohui.R;

public class SelectPaiPopup implements View.OnClickListener {

    private Context mContext;
    /**
     * The same window is also returned by getmPopupWindow, so callers can act on it directly.
     */
    public PopupWindow sPopupWindow;

    private LinearLayout unselefishLayout;
    private Button but_unselefish;

    private LinearLayout friendlyLayout;
    private Button but_friendly;

    private LinearLayout honestLayout;
    private Button but_honest;

    private LinearLayout braveLayout;
    private Button but_brave;

    private LinearLayout knowledgeLayout;
    private Button but_knowledge;

    /**
     * onClick calls this with no null check, so it has to be set before the popup can be tapped.
     */
    private OnClickFlagDialogListener onClickFlagDialogListener;

    public PopupWindow getmPopupWindow() {
        return sPopupWindow;
    }

    public SelectPaiPopup(Context context) {
        this.mContext = context;
        this.sPopupWindow = new PopupWindow(context);
        sPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Both sizes match the parent, so the content covers the whole screen and taps on its
        // empty area reach the touch listener below.
        sPopupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        sPopupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        sPopupWindow.setTouchable(true);
        sPopupWindow.setFocusable(true);
        sPopupWindow.setOutsideTouchable(true);
        // The slide animation comes from this style resource and applies to both showing and
        // dismissing.
        sPopupWindow.setAnimationStyle(R.style.AnimBottom);
        sPopupWindow.setContentView(this.initViews());

        // 在弹窗以外点击消失
        sPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

            // Touches that a child row consumes never get here, so only taps outside the rows
            // close the window. Returning true consumes the event, and focus is dropped before
            // dismissing.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sPopupWindow.setFocusable(false);
                sPopupWindow.dismiss();
                return true;
            }
        });
    }

    public View initViews() {
        // Inflating with a null parent means the root layout params are ignored; the window's
        // MATCH_PARENT size takes their place.
        View mMenuView = LayoutInflater.from(mContext).inflate(
                R.layout.select_pai_popup, null);

        unselefishLayout = (LinearLayout) mMenuView
                .findViewById(R.id.unselefishLayout);
        unselefishLayout.setOnClickListener(this);

        friendlyLayout = (LinearLayout) mMenuView
                .findViewById(R.id.friendlyLayout);
        friendlyLayout.setOnClickListener(this);

        honestLayout = (LinearLayout) mMenuView
                .findViewById(R.id.honestLayout);
        honestLayout.setOnClickListener(this);

        braveLayout = (LinearLayout) mMenuView
                .findViewById(R.id.braveLayout);
        braveLayout.setOnClickListener(this);

        knowledgeLayout = (LinearLayout) mMenuView
                .findViewById(R.id.knowledgeLayout);
        knowledgeLayout.setOnClickListener(this);

        // The buttons are never given listeners here; they serve only as selection markers whose
        // visibility onClick toggles.
        but_unselefish=(Button)mMenuView
                .findViewById(R.id.but_unselefish);
        but_friendly=(Button)mMenuView
                .findViewById(R.id.but_friendly);
        but_honest=(Button)mMenuView
                .findViewById(R.id.but_honest);
        but_brave=(Button)mMenuView
                .findViewById(R.id.but_brave);
        but_knowledge=(Button)mMenuView
                .findViewById(R.id.but_knowledge);

        return mMenuView;
    }

    @Override
    public void onClick(View v) {
        // Each row sends its fixed index, then leaves only its own marker visible. For example,
        // tapping braveLayout calls getFlag(3) and shows but_brave while the other four are GONE.
        // So at most one marker is visible after any tap.
        switch (v.getId()) {
            case R.id.unselefishLayout:

                //无私
                onClickFlagDialogListener.getFlag(0);
                but_unselefish.setVisibility(View.VISIBLE);
                but_friendly.setVisibility(View.GONE);
                but_honest.setVisibility(View.GONE);
                but_brave.setVisibility(View.GONE);
                but_knowledge.setVisibility(View.GONE);
                break;
            case R.id.friendlyLayout:
                // 友善
                onClickFlagDialogListener.getFlag(1);
                but_unselefish.setVisibility(View.GONE);
                but_friendly.setVisibility(View.VISIBLE);
                but_honest.setVisibility(View.GONE);
                but_brave.setVisibility(View.GONE);
                but_knowledge.setVisibility(View.GONE);
                break;
            case R.id.honestLayout:
                // 诚信
                onClickFlagDialogListener.getFlag(2);
                but_unselefish.setVisibility(View.GONE);
                but_friendly.setVisibility(View.GONE);
                but_honest.setVisibility(View.VISIBLE);
                but_brave.setVisibility(View.GONE);
                but_knowledge.setVisibility(View.GONE);
                break;
            case R.id.braveLayout:
                // 勇敢
                onClickFlagDialogListener.getFlag(3);
                but_unselefish.setVisibility(View.GONE);
                but_friendly.setVisibility(View.GONE);
                but_honest.setVisibility(View.GONE);
                but_brave.setVisibility(View.VISIBLE);
                but_knowledge.setVisibility(View.GONE);
                break;
            case R.id.knowledgeLayout:
                // 知识
                onClickFlagDialogListener.getFlag(4);
                but_unselefish.setVisibility(View.GONE);
                but_friendly.setVisibility(View.GONE);
                but_honest.setVisibility(View.GONE);
                but_brave.setVisibility(View.GONE);
                but_knowledge.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    public void setOnClickFlagDialogListener(
            OnClickFlagDialogListener onClickFlagDialogListener) {
        this.onClickFlagDialogListener = onClickFlagDialogListener;

    }

    public void dismiss() {
        // The isShowing check makes repeat calls harmless when the window is already closed.
        if (sPopupWindow != null && sPopupWindow.isShowing()) {
            sPopupWindow.dismiss();
        }

    }

    public void showPopup(View parent) {
        // Anchored to the bottom of the parent's window with no offset; parent only supplies the
        // window token.
        sPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // 选牌点击回调
    public interface OnClickFlagDialogListener {
        /**
         * flag is 0 for the first row through 4 for the last, in the order onClick checks them.
         */
        public void getFlag(int flag);
    }
    // 取消点击监听
    public interface OnCancelClickListener {
        void onCancel(View v);
    }
}
