/*
 * Renders each MineBuy as a swipeable row: BaseSwipeAdapter calls generateView to inflate
 * buyer_item and fillValues to bind it. The type field picks buyer or seller mode. In buyer mode
 * the row's trade_status sets the pay button's icon, label and colour and decides which of the
 * chat, customer-service, pay and price panels show. Taps on chat, customer service and pay reach
 * the OnTypeClick callback as codes 1, 2 and 3, with the row position.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.MineBuy;
import com.elrarix.miaohui.view.CircularImage;
import com.socks.zlistview.adapter.BaseSwipeAdapter;
import com.socks.zlistview.enums.DragEdge;
import com.socks.zlistview.enums.ShowMode;
import com.socks.zlistview.widget.ZSwipeItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MybuyerAdapter extends BaseSwipeAdapter {

	private Context conext;
	private LayoutInflater inflater;
	private List<MineBuy> minebuys;
	/**
	 * Only the value 1 turns on the status-driven pay panel; any other value hides the pay panel.
	 */
	private int type; // 0:卖    1:买

	/**
	 * For code 3 the status argument is the row's trade_status captured when the row was bound;
	 * codes 1 and 2 always pass an empty string.
	 */
	public interface OnTypeClick {
		/**
		 * @param ClickType
		 *            1:聊天  2：客服  3：支付
		 * @param status
		 * @param postion
		 */
		void onClick(int ClickType, String status, int postion);
	}

	private OnTypeClick onTypeClick;

	public void setOnTypeClick(OnTypeClick onTypeClick) {
		this.onTypeClick = onTypeClick;
	}

	public MybuyerAdapter(Context conext, List<MineBuy> minebuys, int type) {
		super();

		this.conext = conext;
		inflater = LayoutInflater.from(this.conext);
		setMinebuys(minebuys);

		this.type = type;
	}

	public void setMinebuys(List<MineBuy> minebuys) {
		this.minebuys = minebuys;
	}

	/**
	 * Swaps in the new list and then notifies, so the list view asks again for count and rows and
	 * rebinds every visible row.
	 */
	public void change(List<MineBuy> minebuys) {
		setMinebuys(minebuys);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so fillValues is never reached for it.
		return (null == minebuys) ? 0 : minebuys.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the MineBuy; callers who need the entry must
		// index the list they supplied.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Must be the id of the ZSwipeItem inside buyer_item, because fillValues looks up the same
		// id.
		return R.id.swipe_item;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		return inflater.inflate(R.layout.buyer_item, parent, false);
	}

	@Override
	public void fillValues(final int position, View view) {
		// Rows are recycled, so the swipe item is reset to pull-out from the right and closed on
		// every bind; otherwise a row swiped open at one position would show open when reused for
		// another.
		ZSwipeItem swipeItem = ((ZSwipeItem) view.findViewById(R.id.swipe_item));
		swipeItem.setShowMode(ShowMode.PullOut);
		swipeItem.setDragEdge(DragEdge.Right);
		swipeItem.close();

		/**
		 * 标签
		 */
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll);
		// 头像
		CircularImage iv_title = (CircularImage) view.findViewById(R.id.iv_title);
		// 昵称
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		// 性别
		TextView tvSex = (TextView) view.findViewById(R.id.tvSex);
		// 类型（代购）
		TextView tvType = (TextView) view.findViewById(R.id.tvType);
		// 接受时间
		TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
		// 出价金额
		TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
		// 聊天
		LinearLayout layoutChat = (LinearLayout) view.findViewById(R.id.layoutChat);
		LinearLayout layoutPrice = (LinearLayout) view.findViewById(R.id.layoutPrice);
		// 图片
		ImageView ivChat = (ImageView) view.findViewById(R.id.iv_chat);
		// 文字
		TextView tvChat = (TextView) view.findViewById(R.id.tv_chat);

		// 支付，按订单状态切换
		LinearLayout layoutzhifu = (LinearLayout) view.findViewById(R.id.layoutzhifu);
		ImageView iv_zhifu = (ImageView) view.findViewById(R.id.iv_zhifu);
		TextView tv_zhifu = (TextView) view.findViewById(R.id.tv_zhifu);

		// 客服
		LinearLayout layoutkefu = (LinearLayout) view.findViewById(R.id.layoutkefu);
		ImageView iv_kefu = (ImageView) view.findViewById(R.id.iv_kefu);
		TextView tv_kefu = (TextView) view.findViewById(R.id.tv_kefu);

		MineBuy msg = minebuys.get(position);
		tvName.setText(msg.getNickName());
		tvSex.setText(msg.getSex());
		// The type string is parsed as an int and mapped to a label, so a non-numeric value throws
		// NumberFormatException; a blank value gives an empty label.
		if (!CommUtils.isBlank(msg.getType())) {
			tvType.setText(BidMessageUtils.getBidtype(Integer
					.parseInt(msg.getType())));
		} else {
			tvType.setText("");
		}
		tvTime.setText(msg.getAppointTime());
		// A price of 150, for example, shows as "150元".
		tvPrice.setText(new StringBuilder(String.valueOf(msg.getPrice()))
				.append("元").toString());

		// Appends a fixed query string asking the image host for a small thumbnail rather than the
		// full image.
		if (!CommUtils.isBlank(msg.getHeadImg())) {
			Picasso.with(conext)
					.load(msg.getHeadImg()+"?imageView2/2/w/100/format/jpg/interlace/1").into(iv_title);
		} else {
			// Cancels any pending load for this view first, so an earlier row's avatar arriving
			// late cannot overwrite the default avatar on a recycled view.
			Picasso.with(conext).cancelRequest(iv_title);
			iv_title.setImageResource(R.drawable.default_avatar);
		}

		// Held in a final local so the pay click listener can capture this row's status.
		final String trade_status = msg.getTrade_status();
		// Statuses "0" to "5" each set their own panel visibility. Any other status changes
		// nothing, so the row keeps whatever the recycled view last showed.
		if (type == 1) { // 买
			if ("0".equals(trade_status)) {
				iv_zhifu.setImageResource(R.drawable.goumai_zhifudingjin);
				tv_zhifu.setText("支付订金");
				tv_zhifu.setTextColor(conext.getResources().getColor(
						R.color.color_f39800));
				// For status "0" the price panel ends up visible, because the later call wins.
				layoutkefu.setVisibility(View.GONE);
				layoutPrice.setVisibility(View.GONE);
				layoutChat.setVisibility(View.VISIBLE);
				layoutzhifu.setVisibility(View.VISIBLE);
				layoutPrice.setVisibility(View.VISIBLE);
			} else if ("1".equals(trade_status)) {
				iv_zhifu.setImageResource(R.drawable.goumai_chehuidingjin);
				tv_zhifu.setText("撤回订金");
				tv_zhifu.setTextColor(conext.getResources().getColor(
						R.color.color_9b538f));
				layoutkefu.setVisibility(View.GONE);
				layoutChat.setVisibility(View.VISIBLE);
				layoutzhifu.setVisibility(View.VISIBLE);
				layoutPrice.setVisibility(View.VISIBLE);
			} else if ("2".equals(trade_status)) {
				iv_zhifu.setImageResource(R.drawable.goumai_chehuidingjin);
				tv_zhifu.setText("确认支付");
				tv_zhifu.setTextColor(conext.getResources().getColor(
						R.color.color_f39800));
				layoutkefu.setVisibility(View.VISIBLE);
				layoutChat.setVisibility(View.VISIBLE);
				layoutzhifu.setVisibility(View.VISIBLE);
				layoutPrice.setVisibility(View.VISIBLE);
			} else if ("3".equals(trade_status)) {
				iv_zhifu.setImageResource(R.drawable.goumai_zhifu);
				tv_zhifu.setText("支付");
				tv_zhifu.setTextColor(conext.getResources().getColor(
						R.color.color_f39800));
				layoutkefu.setVisibility(View.VISIBLE);
				layoutChat.setVisibility(View.VISIBLE);
				layoutzhifu.setVisibility(View.VISIBLE);
				layoutPrice.setVisibility(View.VISIBLE);
			} else if ("4".equals(trade_status)) {
				iv_zhifu.setImageResource(R.drawable.goumai_zhifudingjin);
				tv_zhifu.setText("再次购买");
				tv_zhifu.setTextColor(conext.getResources().getColor(
						R.color.color_f39800));
				layoutkefu.setVisibility(View.GONE);
				layoutChat.setVisibility(View.VISIBLE);
				layoutzhifu.setVisibility(View.VISIBLE);
				layoutPrice.setVisibility(View.GONE);
			} else if ("5".equals(trade_status)) {
				// Status "5" hides the pay and price panels, so the pay icon and label are left as
				// they were.
				layoutkefu.setVisibility(View.VISIBLE);
				layoutChat.setVisibility(View.VISIBLE);
				layoutzhifu.setVisibility(View.GONE);
				layoutPrice.setVisibility(View.GONE);
			}
		} else {
			// Seller rows hide only the pay panel; the chat, customer-service and price panels
			// keep the visibility they already had.
			layoutzhifu.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind, so the captured position always matches the row
		// now shown in this view.
		layoutChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onTypeClick != null) {
					onTypeClick.onClick(1, "", position);
				}
			}
		});

		layoutkefu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onTypeClick != null) {
					onTypeClick.onClick(2, "", position);
				}
			}
		});

		layoutzhifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onTypeClick != null) {
					onTypeClick.onClick(3, trade_status, position);
				}
			}
		});

	}
}
