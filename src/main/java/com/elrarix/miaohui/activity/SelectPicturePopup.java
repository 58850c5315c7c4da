package com.elrarix.miaohui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elrarix.miaohui.R;

/**
 * Bottom popup for choosing where a picture comes from. A tap on 拍照 reports flag 0 and a tap on
 * 从相册选择 reports flag 1 to OnClickFlagDialogListener; the caller dismisses the popup and starts
 * the camera or the album itself, and gets the picture back in its onActivityResult. Set the
 * listener before the user can tap a row: onClick calls it without a null check.
 */
public class SelectPicturePopup implements View.OnClickListener {
	private Context mContext;
	public PopupWindow sPopupWindow;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private OnClickFlagDialogListener onClickFlagDialogListener;

	public PopupWindow getmPopupWindow() {
		return sPopupWindow;
	}

	public SelectPicturePopup(Context context) {
		this.mContext = context;
		sPopupWindow = new PopupWindow(context);
		sPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		sPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
		sPopupWindow.setTouchable(true);
		sPopupWindow.setFocusable(true);
		sPopupWindow.setOutsideTouchable(true);
		sPopupWindow.setAnimationStyle(R.style.AnimBottom);
		sPopupWindow.setContentView(initViews());

		// 点击按钮以外的区域关闭弹窗
		sPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sPopupWindow.setFocusable(false);
				sPopupWindow.dismiss();
				return true;
			}
		});
	}

	public View initViews() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.select_picture_popup, null);
		btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		btn_take_photo.setOnClickListener(this);
		btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:// 拍照
			onClickFlagDialogListener.getFlag(0);
			break;
		case R.id.btn_pick_photo:// 从相册选择
			onClickFlagDialogListener.getFlag(1);
			break;
		case R.id.btn_cancel:// 取消
			dismiss();
			break;
		}
	}

	public void setOnClickFlagDialogListener(
			OnClickFlagDialogListener onClickFlagDialogListener) {
		this.onClickFlagDialogListener = onClickFlagDialogListener;
	}

	public void dismiss() {
		if (sPopupWindow != null && sPopupWindow.isShowing()) {
			sPopupWindow.dismiss();
		}
	}

	public void showPopup(View parent) {
		sPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	// 选择回调: 0 拍照, 1 从相册选择
	public interface OnClickFlagDialogListener {
		void getFlag(int flag);
	}
}
