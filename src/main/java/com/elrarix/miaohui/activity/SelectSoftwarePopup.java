/*
 * Builds a full-screen bottom popup with four share targets and a cancel button, and reports which
 * target was tapped through a listener. The constructor sets up the PopupWindow and installs the
 * inflated view, and showPopup then displays it. A caller must register OnClickFlagDialogListener
 * before the user taps a target. Tapping a target only reports its flag; cancel, dismiss() or a
 * touch on an empty part of the content closes the window.
 */
package com.elrarix.miaohui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elrarix.miaohui.R;

public class SelectSoftwarePopup implements View.OnClickListener {
    private Context mContext;
    public PopupWindow sPopupWindow;
    private RelativeLayout friend_relay,wechat_relay,qq_relay,sina_relay;
    private Button cancle_btn;
    private OnClickFlagDialogListener onClickFlagDialogListener;

    public PopupWindow getmPopupWindow() {
        return sPopupWindow;
    }

    public SelectSoftwarePopup(Context context) {
        this.mContext = context;
        sPopupWindow = new PopupWindow(context);
        // PopupWindow needs a background drawable before outside touches and the back key can
        // close it, so an empty BitmapDrawable is set.
        sPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Full-parent size makes the content view cover the screen, so taps beside the panel land
        // on it and reach the touch listener below.
        sPopupWindow.setWidth(LayoutParams.FILL_PARENT);
        sPopupWindow.setHeight(LayoutParams.FILL_PARENT);
        sPopupWindow.setTouchable(true);
        sPopupWindow.setFocusable(true);
        sPopupWindow.setOutsideTouchable(true);
        sPopupWindow.setAnimationStyle(R.style.AnimBottom);
        sPopupWindow.setContentView(initViews());

        // Any touch on the content closes the popup
        sPopupWindow.getContentView().setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sPopupWindow.setFocusable(false);
                sPopupWindow.dismiss();
                return true;
            }
        });

    }

    /**
     * All four rows and the cancel button share this object as their click listener, so onClick
     * can route by view id.
     */
    public View initViews() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.select_software_popup, null);
        friend_relay = (RelativeLayout) view.findViewById(R.id.friend_relay);
        friend_relay.setOnClickListener(this);
        wechat_relay = (RelativeLayout) view.findViewById(R.id.wechat_relay);
        wechat_relay.setOnClickListener(this);
        sina_relay = (RelativeLayout) view.findViewById(R.id.sina_relay);
        sina_relay.setOnClickListener(this);
        qq_relay = (RelativeLayout) view.findViewById(R.id.qq_relay);
        qq_relay.setOnClickListener(this);
        cancle_btn = (Button) view.findViewById(R.id.cancle_btn);
        cancle_btn.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        // Flags map friend_relay to 0, wechat_relay to 1, sina_relay to 2 and qq_relay to 3. These
        // cases leave the popup open, so the listener decides whether to dismiss it.
        switch (v.getId()){
            case R.id.friend_relay:
                onClickFlagDialogListener.getFlag(0);
                break;
            case R.id.wechat_relay:
                onClickFlagDialogListener.getFlag(1);
                break;
            case R.id.sina_relay:
                onClickFlagDialogListener.getFlag(2);
                break;
            case R.id.qq_relay:
                onClickFlagDialogListener.getFlag(3);
                break;
            case R.id.cancle_btn:
                sPopupWindow.dismiss();
                break;
        }
    }

    public interface OnCancelClickListener{
        void onCancel(View view);
    }

    public void setOnClickFlagDialogListener(OnClickFlagDialogListener onClickFlagDialogListener){
        this.onClickFlagDialogListener = onClickFlagDialogListener;
    }
    public interface OnClickFlagDialogListener{
        void getFlag(int i);
    }

    public void dismiss() {
        // The guard makes extra calls, or a call before showPopup, do nothing.
        if (sPopupWindow != null && sPopupWindow.isShowing()) {
            sPopupWindow.dismiss();
        }
    }

    /**
     * Anchors the window at the bottom with no offset, and the AnimBottom style set in the
     * constructor animates its entry.
     */
    public void showPopup(View parent) {
        sPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
