/*
 * Binds NearNeed rows through BaseListViewAdapter's convert, which hands over a ViewHolder for the
 * row and the item at that position. The parsed opStatus chooses among the accept/reject frame,
 * the chat icon and the rejected marker. Four tap targets forward codes 1 to 4, together with the
 * item and its position, to OnMyClickListener, and only when a listener is set.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.NearNeed;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NearByAdapter extends BaseListViewAdapter<NearNeed> {

	public NearByAdapter(Context context, List<NearNeed> mList, int res) {
		super(context, mList, res);
	}

	public interface OnMyClickListener {
		/**
		 * 
		 * @param type   1：同意    2：拒绝   3：全部需求    4：聊天
		 * @param need
		 * @param position
		 */
		void onClick(int type, NearNeed need, int position);
	}

	private OnMyClickListener onMyClickListener;

	public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
		this.onMyClickListener = onMyClickListener;
	}

	/**
	 * These fields are overwritten on every convert call, so they only refer to the row being
	 * bound at that moment.
	 */
	private FrameLayout fl_top, fl_bottom;
	private ImageView iv_liaotian, iv_yijijue;

	@Override
	public void convert(ViewHolder holder, final NearNeed t, final int position) {
		fl_top = holder.getView(R.id.fl_top);
		fl_bottom = holder.getView(R.id.fl_bottom);

		iv_liaotian = holder.getView(R.id.iv_liaotian);
		iv_yijijue = holder.getView(R.id.iv_yijujue);

		((TextView) holder.getView(R.id.tv_nickName)).setText(t.getNickName());
		((TextView) holder.getView(R.id.tv_sex)).setText(t.getSex());
		((TextView) holder.getView(R.id.tv_needType)).setText(BidMessageUtils
				.getBidtype(Integer.parseInt(t.getNeedType().trim())));
		((TextView) holder.getView(R.id.tv_needDateTime)).setText(t
				.getNeedDateTime());

		((TextView) holder.getView(R.id.tv_price)).setText("¥" + t.getPrice());

		((TextView) holder.getView(R.id.tv_all_needs)).setText("全部需求("
				+ t.getTotal() + ")");
		// The avatar URL gets a thumbnail query appended. It is passed to Picasso without a blank
		// check, so an empty head image still produces a load request.
		Picasso.with(context)
				.load(t.getHeadImg()+"?imageView2/2/w/100/format/jpg/interlace/1")
				.into((ImageView) holder.getView(R.id.iv_headImg));
		// For example "1" hides the top frame and shows the chat icon, while "2" shows the
		// rejected marker. An unknown value shows the top frame and leaves both icons as the
		// recycled view had them.
		switch (Integer.parseInt(t.getOpStatus())) {
		case 0: // 未操作,接受、拒绝
			fl_top.setVisibility(View.VISIBLE);
			iv_yijijue.setVisibility(View.GONE);
			iv_liaotian.setVisibility(View.GONE);
			break;
		case 1: // 同意后
			fl_top.setVisibility(View.GONE);
			iv_yijijue.setVisibility(View.GONE);
			iv_liaotian.setVisibility(View.VISIBLE);
			break;
		case 2: // 拒绝后
			fl_top.setVisibility(View.GONE);
			iv_yijijue.setVisibility(View.VISIBLE);
			iv_liaotian.setVisibility(View.GONE);
			break;
		default:
			fl_top.setVisibility(View.VISIBLE);
			break;
		}

		// Each listener captures this call's item and position, and is replaced whenever the view
		// is rebound.
		holder.getView(R.id.iv_jieshou).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onMyClickListener != null) {
							onMyClickListener.onClick(1, t, position);
						}
					}
				});

		holder.getView(R.id.iv_jujue).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onMyClickListener != null) {
					onMyClickListener.onClick(2, t, position);
				}
			}
		});

		holder.getView(R.id.tv_all_needs).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onMyClickListener != null) {
					onMyClickListener.onClick(3, t, position);
				}
			}
		});

		holder.getView(R.id.iv_liaotian).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onMyClickListener != null) {
					onMyClickListener.onClick(4, t, position);
				}
			}
		});

	}
}
