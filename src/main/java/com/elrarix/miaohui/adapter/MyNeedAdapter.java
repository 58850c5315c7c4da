/*
 * Shows the user's published needs as swipeable rows. generateView inflates need_manager_item, and
 * fillValues writes the need type label, publish time and agree count, then wires the row body.
 * Taps go to an optional OnListViewItemClickLisener with code 1, the position and the SNeed.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.SNeed;
import com.elrarix.miaohui.view.RoundImageView;
import com.socks.zlistview.adapter.BaseSwipeAdapter;
import com.socks.zlistview.enums.DragEdge;
import com.socks.zlistview.enums.ShowMode;
import com.socks.zlistview.widget.ZSwipeItem;

import java.util.List;

public class MyNeedAdapter extends BaseSwipeAdapter{

		private Context mContext;
		private Handler _handler;
		/**
		 * The caller's list, held by reference; its size is the row count.
		 */
		private List<SNeed> _items;
		private int _resource;
		private RoundImageView riv;

		/**
		 * Reassigned on every fillValues call, so these point at the row bound most recently.
		 */
		private TextView needTimeTextView;
		private TextView serviceTypeTextView;
		private TextView numbersTextView;
		
		private OnListViewItemClickLisener onListViewItemClickLisener;
		private LayoutInflater inflater;
	
		public MyNeedAdapter(Context context,List<SNeed> items,Handler handler) {
			mContext = context;
			_items = items;
			_handler = handler;
			inflater=LayoutInflater.from(context);
		}

		public void setOnListViewItemClickLisener(
				OnListViewItemClickLisener onListViewItemClickLisener) {
			this.onListViewItemClickLisener = onListViewItemClickLisener;
		}
		
		
		@Override
		public int getCount() {
			return _items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the SNeed.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe_item;
		}

		@Override
		public View generateView(int position, ViewGroup parent) {
			return inflater.inflate(R.layout.need_manager_item, parent, false);
		}

		@Override
		public void fillValues(final int position, View convertView) {
			ZSwipeItem swipeItem= (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
			LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
			serviceTypeTextView = (TextView) convertView.findViewById(R.id.need_manage_item_servicetype);
			needTimeTextView = (TextView) convertView.findViewById(R.id.need_manage_item_needtime);
			numbersTextView =  (TextView) convertView.findViewById(R.id.need_manage_item_numbers);
			
			final SNeed need = _items.get(position);
			// The need type must be a decimal integer after trimming, or parseInt throws;
			// BidMessageUtils turns it into the label.
			serviceTypeTextView.setText(BidMessageUtils.getBidtype(Integer.parseInt(need.getNeedType().trim())));
			needTimeTextView.setText(need.getPublishDateTime());
			// The agree count is followed by the people suffix, so a count of 3 gives "3人".
			numbersTextView.setText(need.getAgreeCount()+"人");

			// Every bind resets pull-out mode from the right edge and then closes the item, so the
			// row is shown closed.
			swipeItem.setShowMode(ShowMode.PullOut);
	        swipeItem.setDragEdge(DragEdge.Right);

	        swipeItem.close();
	        
	        
			ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onListViewItemClickLisener!=null) {
						onListViewItemClickLisener.onClick(1, position,need);
					}
				}
			});
		
		}

		/**
		 * Row tap callback; this adapter only ever sends statue 1.
		 */
		public interface OnListViewItemClickLisener{
			void onClick(int statue,int position,SNeed need);
		}
}
