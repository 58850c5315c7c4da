/*
 * Shows the user's own bids, one MyBid per swipeable row: generateView inflates the layout, and
 * fillValues fills it and wires its buttons. The bid count and the status, both parsed from
 * strings, decide the price badge and whether the action button offers another bid through
 * BidDialog, opens ChatActivity, or is hidden. The list reference is shared with the caller and
 * swapped by change, and the handler and stored user id are passed on to each BidDialog. Taps on
 * the row body go to an optional OnListViewItemClickLisener.
 */
package com.elrarix.miaohui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.hx.ChatActivity;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.MyBid;
import com.elrarix.miaohui.view.BidDialog;
import com.socks.zlistview.adapter.BaseSwipeAdapter;
import com.socks.zlistview.enums.DragEdge;
import com.socks.zlistview.enums.ShowMode;
import com.socks.zlistview.widget.ZSwipeItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ListViewAdapter extends BaseSwipeAdapter {

    protected static final String TAG = "ListViewAdapter";
    
    /**
     * This is the caller's list itself, not a copy, and its size is the row count.
     */
    ArrayList<MyBid> lists;

    private Activity context;

    private LayoutInflater inflater;

    /**
     * Read once from the Miaohui preferences in the constructor, so later changes to that
     * preference are not seen here.
     */
    String userId = "";
    
    private OnListViewItemClickLisener onListViewItemClickLisener;
    
    /**
     * Handed to every BidDialog opened from a row.
     */
    private Handler handler;
   
    public ListViewAdapter(Activity context,Handler handler,ArrayList<MyBid> chujiabids) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.lists = chujiabids;
        this.handler = handler;
        userId = PreferencesUtil.getString(context, "Miaohui", "userId");
    }

    public void setOnListViewItemClickLisener(OnListViewItemClickLisener onListViewItemClickLisener) {
		this.onListViewItemClickLisener = onListViewItemClickLisener;
	}
    
    /**
     * Swaps in a new list and redraws, so rows then index into the new list.
     */
    public void change(ArrayList<MyBid> list){
    	this.lists = list;
    	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MyBid at that position.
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
        return inflater.inflate(R.layout.item_listview, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
    	
    	
    	ZSwipeItem swipeItem= (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_bid);
		ImageView headiv = (ImageView) convertView.findViewById(R.id.headiv);
		TextView tvsex = (TextView) convertView.findViewById(R.id.tv_bid_sex);
		TextView tvtype = (TextView) convertView.findViewById(R.id.tv_bid_tpye);
		TextView tvtime = (TextView) convertView.findViewById(R.id.tv_bid_time);
		TextView weihuifu = (TextView) convertView.findViewById(R.id.tv_weihuifu);
    	ImageView ivbt = (ImageView) convertView.findViewById(R.id.iv_bt);
    	RelativeLayout reshow = (RelativeLayout) convertView.findViewById(R.id.re_show);
    	
    	
    	final MyBid myBid = lists.get(position);
    	Picasso.with(context).load(myBid.getHeadImg()+"?imageView2/2/w/100/format/jpg/interlace/1").into(headiv);
    	tv.setText(myBid.getNickName());
    	tvsex.setText(myBid.getSex());
    	tvtype.setText(BidMessageUtils.getBidtype(Integer.parseInt(myBid.getBidType().trim())));
    	tvtime.setText(myBid.getBidDateTime());
        // Bid record and status must both be decimal integers, or parseInt throws. The branches
        // below cover records 1 and 2 with statuses 0 to 2; any other pair leaves the badge, the
        // button and their visibility as they were.
        int chujiatimes = Integer.parseInt(myBid.getBidRecord());
        int status = Integer.parseInt(myBid.getStatus());
        System.out.println("chujiatimes="+chujiatimes+"status="+status);
         // After a first bid, an unanswered (0) or refused (2) bid lets the user bid again, and an
         // accepted (1) bid offers chat. After a second bid, only acceptance shows a button;
         // unanswered or refused hides the button and its container.
         if (chujiatimes == 1 && status==0) {
				weihuifu.setBackgroundResource(R.drawable.icon_1_weihuifu);
			ivbt.setImageResource(R.drawable.button_zaicichujia_n);
			JumpToDialog(myBid, ivbt);
			ivbt.setVisibility(View.VISIBLE);
			reshow.setVisibility(View.VISIBLE);
		}else if(chujiatimes == 1 && status==1){
			weihuifu.setBackgroundResource(R.drawable.icon_1_yijieshou);
			ivbt.setImageResource(R.drawable.button_liaotian_n);
			JumpToChat(myBid, ivbt);
			ivbt.setVisibility(View.VISIBLE);
			reshow.setVisibility(View.VISIBLE);
		}else if(chujiatimes==1 && status==2){
			ivbt.setImageResource(R.drawable.button_zaicichujia_n);
			weihuifu.setBackgroundResource(R.drawable.icon_1_yijujue);
			JumpToDialog(myBid, ivbt);
			ivbt.setVisibility(View.VISIBLE);
			reshow.setVisibility(View.VISIBLE);
		}else if(chujiatimes ==2 && status==0){
			weihuifu.setBackgroundResource(R.drawable.icon_2_weihuifu);
			ivbt.setVisibility(View.GONE);
			reshow.setVisibility(View.GONE);
		}else if(chujiatimes == 2 && status==1){
			ivbt.setImageResource(R.drawable.button_liaotian_n);
			weihuifu.setBackgroundResource(R.drawable.icon_2_yijieshou);
			JumpToChat(myBid, ivbt);
			ivbt.setVisibility(View.VISIBLE);
			reshow.setVisibility(View.VISIBLE);
		}else if(chujiatimes ==2 && status==2){
			
			weihuifu.setBackgroundResource(R.drawable.icon_2_yijujue);
			ivbt.setVisibility(View.GONE);
			reshow.setVisibility(View.GONE);
		}
    	// The price text is set for every pair, prefixed with a currency sign.
    	weihuifu.setText("￥"+myBid.getBidPrice());
    	swipeItem.setShowMode(ShowMode.PullOut);
        swipeItem.setDragEdge(DragEdge.Right);
        // Every bind sets pull-out mode from the right edge and closes the item, so the row is
        // shown closed whatever state its view had.
        swipeItem.close();
        
        
        ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onListViewItemClickLisener != null){
					// Status code 1 is the only code this adapter sends.
					onListViewItemClickLisener.onClick(1, position, myBid);
				}
				
			}
		});
        
        
        
        
        
        
    }
    
    /**
     * Replaces the button's click listener with one that opens a BidDialog for this bid's target
     * user, passing 2 to show.
     */
    private void JumpToDialog(final MyBid myBid,ImageView ivbt) {
		ivbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String targetUserId = myBid.getTargetUserId();
				new BidDialog(context, handler, userId, targetUserId, myBid.getNickName()).show(2);
			}
		});
	}
    
    /**
     * Replaces the button's click listener with one that starts ChatActivity. The target user id
     * goes into both miaoId and friendId, along with the nickname and the head image URL.
     */
    private void JumpToChat(final MyBid myBid,ImageView ivbt) {
		ivbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PreferencesUtil.getString(context, "Miaohui", "nickName");
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("miaoId", myBid.getTargetUserId());
				intent.putExtra("nickName", myBid.getNickName());
				intent.putExtra("friendId", myBid.getTargetUserId()); // 好友的MiaoID
				intent.putExtra("headImgfri", myBid.getHeadImg());
				context.startActivity(intent);
			}
		});
	}
 
    /**
     * Called for taps on the row body with a status code, the row position and that row's bid.
     */
    public interface OnListViewItemClickLisener{
    	void onClick(int statue,int position,MyBid myBid);
    }

 

   
}
