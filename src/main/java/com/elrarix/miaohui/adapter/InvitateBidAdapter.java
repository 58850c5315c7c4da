/*
 * Binds each InvitateInfo to a row of a BaseListViewAdapter list, showing nickname, sex, bid type,
 * time, price, head image and which reply area is visible. convert parses the bid record and the
 * status from numeric strings and picks labels, backgrounds and visibility from them. Taps on
 * accept, refuse and chat go to one OnMyClickListener with a type code of 1, 2 or 3, plus the item
 * and its position. With no listener set, taps do nothing.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.InvitateInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InvitateBidAdapter extends BaseListViewAdapter<InvitateInfo>{
	
	/**
	 * Each tap reads this field when it happens, so a listener set or replaced after binding still
	 * receives the clicks.
	 */
	private  OnMyClickListener onMyClickListener;
	public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
		this.onMyClickListener = onMyClickListener;
	}




	/**
	 * These are fetched again from the holder on every convert call, so they only describe the row
	 * being bound at that moment.
	 */
	private FrameLayout fl_top;
	private FrameLayout fl_bottom;
	private ImageView iv_liaotian;
	private ImageView iv_yijijue;

	public InvitateBidAdapter(Context context, List<InvitateInfo> mList,
			int res) {
		super(context, mList, res);
		
	}



	@Override
	public void convert(ViewHolder holder, final InvitateInfo info,final int position) {
		fl_top = (FrameLayout) holder.getView(R.id.fl_top);
		fl_bottom = (FrameLayout) holder.getView(R.id.fl_bottom);
		iv_liaotian = (ImageView) holder.getView(R.id.iv_liaotian);
		iv_yijijue = (ImageView) holder.getView(R.id.iv_yijujue);
		
		((TextView)holder.getView(R.id.tv_nickName)).setText(info.getNickName());
	   String bidRecord = info.getBidRecord();

	   // The record string must be a decimal integer, or parseInt throws NumberFormatException. A
	   // value of 1 gives the first-quote label and any other value gives the second-quote label.
	   int Record = Integer.parseInt(bidRecord);
		((TextView)holder.getView(R.id.tv_bidmounts)).setText(Record==1 ? "第一次报价":"第二次报价");
		((TextView)holder.getView(R.id.tv_sex)).setText(info.getSex());
		((TextView)holder.getView(R.id.tv_needType)).setText(BidMessageUtils.getBidtype(Integer.parseInt(info.getBidType().trim())));
		((TextView)holder.getView(R.id.tv_bidtimes)).setText(info.getBidDateTime());
		// Only records 1 and 2 set a price background; any other record keeps the background the
		// view already had.
		if ( Record== 1) {
			((TextView)holder.getView(R.id.tv_price)).setBackgroundResource(R.drawable.invint_icon_1);
		}else if (Record == 2) {
			((TextView)holder.getView(R.id.tv_price)).setBackgroundResource(R.drawable.invint_icon_2);
		}
		((TextView)holder.getView(R.id.tv_price)).setText(info.getBidPrice());
		
		// A fixed image-processing query is appended to the head image URL before Picasso loads it
		// into the row.
		Picasso.with(context).load(info.getHeadImg()+"?imageView2/2/w/100/format/jpg/interlace/1").into(((ImageView)holder.getView(R.id.iv_headImg)));
		// Status 0 shows the top reply area, 1 shows the bottom area with chat, and 2 shows the
		// bottom area with the refusal mark. Any other value changes no visibility.
		switch (Integer.parseInt(info.getStatus())) {
		case 0:
			//未回复，显示接受和拒绝
			fl_top.setVisibility(View.VISIBLE);
			fl_bottom.setVisibility(View.GONE);
			
			break;
		case 1:
			//接收，显示联系，隐藏接受和拒绝
			fl_top.setVisibility(View.GONE);
			fl_bottom.setVisibility(View.VISIBLE);
			iv_liaotian.setVisibility(View.VISIBLE);
			iv_yijijue.setVisibility(View.GONE);
			
			break;
		case 2:
			//拒绝
			fl_top.setVisibility(View.GONE);
			fl_bottom.setVisibility(View.VISIBLE);
			iv_liaotian.setVisibility(View.GONE);
			iv_yijijue.setVisibility(View.VISIBLE);
			
			break;
		}
		
		((ImageView)holder.getView(R.id.iv_jieshou)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onMyClickListener != null){
					onMyClickListener.onClick(1, info,position);
				}
			}
		});
		((ImageView)holder.getView(R.id.iv_jujue)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onMyClickListener != null){
					onMyClickListener.onClick(2, info,position);
				}
			}
		});
		((ImageView)holder.getView(R.id.iv_liaotian)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onMyClickListener != null){
					onMyClickListener.onClick(3, info,position);
				}
				
			}
		});
	}

	/**
	 * type is 1 for accept, 2 for refuse and 3 for chat, and position is the row index given to
	 * convert.
	 */
	public interface OnMyClickListener{
		public void onClick(int type,InvitateInfo info,int position);
	}

}
