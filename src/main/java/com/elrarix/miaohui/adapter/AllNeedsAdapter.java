/*
 * Binds NearNeed items to list rows: convert fills the text and head image, picks which of fl_top,
 * iv_yijijue and iv_liaotian show from opStatus, and wires three image views to one
 * OnMyClickListener, which gets a tag of 1, 2 or 3 with the item and its position.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.NearNeed;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AllNeedsAdapter extends BaseListViewAdapter<NearNeed> {

	private OnMyClickListener onMyClickListener;
	/**
	 * Reassigned on each convert call, so these fields hold the views of the row bound most
	 * recently.
	 */
	private FrameLayout fl_top,fl_bottom;
	private ImageView iv_liaotian,iv_yijijue;

	public AllNeedsAdapter(Context context, List<NearNeed> mList, int mLayout) {
		super(context, mList, mLayout);
	}

	public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
		this.onMyClickListener = onMyClickListener;
	}


	@Override
	public void convert(ViewHolder holder, final NearNeed t, final int position) {
		fl_top = (FrameLayout)holder.getView(R.id.fl_top);
		fl_bottom = (FrameLayout)holder.getView(R.id.fl_bottom);
		iv_liaotian = (ImageView) holder.getView(R.id.iv_liaotian);//聊天按钮
		iv_yijijue = (ImageView) holder.getView(R.id.iv_yijujue);
		((TextView) holder.getView(R.id.tv_nickName)).setText(t.getNickName());
		((TextView) holder.getView(R.id.tv_sex)).setText(t.getSex());
		((TextView) holder.getView(R.id.tv_needType)).setText(BidMessageUtils.getBidtype(Integer.parseInt(t.getNeedType().trim())));
		((TextView) holder.getView(R.id.tv_needDateTime)).setText(t.getNeedDateTime());
		((TextView) holder.getView(R.id.tv_price)).setText("￥" + t.getPrice());
		// A blank head image shows the default avatar; otherwise Picasso loads the URL with a
		// fixed query string appended.
		if (!CommUtils.isBlank(t.getHeadImg())) {
			Picasso	.with(context)
					.load(t.getHeadImg()+"?imageView2/2/w/100/format/jpg")
					.into((ImageView) holder.getView(R.id.iv_headImg));
		} else {
			ImageView iv_headImg = (ImageView) holder.getView(R.id.iv_headImg);
			// Cancelling first stops a load still pending for this ImageView, started for an
			// earlier item, from replacing the default avatar afterwards.
			Picasso.with(context).cancelRequest(iv_headImg);
			iv_headImg.setImageResource(R.drawable.default_avatar);
		}

		// opStatus is parsed as an int, so a non-numeric value throws NumberFormatException. Every
		// branch sets all three visibilities so a reused row keeps none from an earlier item. For
		// example, "2" hides fl_top and iv_liaotian and shows iv_yijijue, while "0" or any other
		// number shows fl_top only.
		switch (Integer.parseInt(t.getOpStatus())) {
		case 1://接受
			fl_top.setVisibility(View.GONE);
			iv_yijijue.setVisibility(View.GONE);
			iv_liaotian.setVisibility(View.VISIBLE);
			
			break;
		case 2://拒绝
			fl_top.setVisibility(View.GONE);
			iv_yijijue.setVisibility(View.VISIBLE);
			iv_liaotian.setVisibility(View.GONE);
			break;

		default://没选
			fl_top.setVisibility(View.VISIBLE);
			iv_yijijue.setVisibility(View.GONE);
			iv_liaotian.setVisibility(View.GONE);
			
			break;
		}
		
		

		// Listeners capture this item and position at bind time and test for a listener only when
		// tapped, so one set later still works; iv_jieshou sends tag 1, iv_jujue 2, iv_liaotian 3.
		holder.getView(R.id.iv_jieshou).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onMyClickListener != null)
							onMyClickListener.onClick(1, t, position);
					}
				});
		holder.getView(R.id.iv_jujue).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onMyClickListener != null)
							onMyClickListener.onClick(2, t, position);
					}
				});
		holder.getView(R.id.iv_liaotian).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onMyClickListener != null)
							onMyClickListener.onClick(3, t, position);
					}
				});
	}

	public interface OnMyClickListener {

		public void onClick(int tag, NearNeed t, int position);
	}
}
