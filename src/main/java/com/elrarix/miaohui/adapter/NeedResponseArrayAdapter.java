/*
 * Lists the responses to a need, one need_manager_detail_item row each, with avatar, sex icon,
 * nickname and accept time. Tapping a row's message button starts ChatActivity. The chat screen
 * gets the responder's user id, nickname and avatar, plus the current App.userName.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.hx.ChatActivity;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.NeedResponse;
import com.elrarix.miaohui.view.RoundImageView;

import java.util.List;

public class NeedResponseArrayAdapter extends ArrayAdapter<NeedResponse> {
	private Context mContext;
	private int _resource;
	private List<NeedResponse> _items;

	private RoundImageView riv;
	private TextView nicknameTextView;
	private ImageView iv_sex;
	private TextView needTimeTextView;
	private ImageView messageButton;
	private Handler _handler;

	public NeedResponseArrayAdapter(Context context,
			List<NeedResponse> objects, Handler handler) {
		super(context, 0, objects);
		mContext = context;
		_items = objects;
		_handler = handler;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			LayoutInflater li = LayoutInflater.from(mContext);
			v = li.inflate(R.layout.need_manager_detail_item, parent, false);
		} else {
			v = convertView;
		}

		// The view lookups run on every call, recycled or not, and are written into shared fields
		// that only describe the row being bound.
		riv = (RoundImageView) v.findViewById(R.id.need_manage_item_headImage);
		nicknameTextView = (TextView) v
				.findViewById(R.id.need_manage_item_nickname);
		
		iv_sex = (ImageView) v
				.findViewById(R.id.iv_sex);
		needTimeTextView = (TextView) v
				.findViewById(R.id.need_manage_item_time);

		v.findViewById(R.id.need_manage_item_message_view);
		messageButton = (ImageView) v
				.findViewById(R.id.need_manage_item_message_button);

		final NeedResponse nr = (NeedResponse) getItem(position);

		// Avatars are queued on App.imageDownloader with the given handler; an empty or null URL
		// shows the default avatar instead.
		if (!TextUtils.isEmpty(nr.getHeadImg())) {
			App.imageDownloader.queueImage(_handler, riv, nr.getHeadImg());
		} else {
			riv.setImageResource(R.drawable.default_avatar);
		}
		
		// Only an exact "男" after trimming gets the man icon, and every other value gets the woman
		// icon; a null sex throws NullPointerException.
		if(nr.getSex().trim().equals("男")){
			iv_sex.setImageResource(R.drawable.man);
		}else{
			iv_sex.setImageResource(R.drawable.woman);
		}

		nicknameTextView.setText(nr.getNickName());
		// The time is shown after the fixed prefix "接受时间: ".
		needTimeTextView.setText("接受时间: " + nr.getAgreeDateTime());

		// 按钮
		messageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 启动Chat
				Intent intent = new Intent(mContext, ChatActivity.class);
				// The responder's user id is sent twice, under both "miaoId" and "friendId".
				intent.putExtra("miaoId", nr.getUserId());
				intent.putExtra("userName", App.userName);
				intent.putExtra("nickName", nr.getNickName());
				intent.putExtra("friendId", nr.getUserId());
				intent.putExtra("headImgfri", nr.getHeadImg());
				mContext.startActivity(intent);
				
			}
		});

		return v;
	}

}
