/*
 * Shows MiaoDataInfo people as weibiditem rows, with a ViewHolder cached in each row's tag: head
 * image through Picasso, name, age, city with the distance from the app's last known position,
 * last activity time and album count. Tapping iv_chujia opens a new BidDialog for that person with
 * the adapter's handler and userId. change swaps in a new list and refreshes.
 */
package com.elrarix.miaohui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.MapDistance;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.MiaoDataInfo;
import com.elrarix.miaohui.view.BidDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 消息界面数据展示适配器
 *
 */

public class ChatLikePeopleAdapter extends BaseAdapter {
	/**
	 * Replaced wholesale by change; getCount and getView read whatever list is current.
	 */
	private List<MiaoDataInfo> likepeoplelists;
	private Context context;
	private Handler handler;
	private String userId;

	/**
	 * The Activity is kept only as a Context; userId is fixed for the adapter's life and passed to
	 * every BidDialog it opens.
	 */
	public ChatLikePeopleAdapter(Activity context,
			List<MiaoDataInfo> likepeoplelists, Handler handler, String userId) {
		super();
		this.context = context;
		this.likepeoplelists = likepeoplelists;
		this.handler = handler;
		this.userId = userId;
	}

	@Override
	public int getCount() {
		return likepeoplelists.size();
	}

	public void change(List<MiaoDataInfo> likepeoples) {
		this.likepeoplelists = likepeoples;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder vh;

		if (convertView == null) {

			convertView = View.inflate(context, R.layout.weibiditem, null);

			vh = new Viewholder();

			vh.headiv = (ImageView) convertView.findViewById(R.id.headiv);

			vh.tvname = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tvage = (TextView) convertView.findViewById(R.id.tv_age_text);
			vh.tvdiqu = (TextView) convertView.findViewById(R.id.tv_diqu);
			vh.tvhuoyue = (TextView) convertView.findViewById(R.id.tv_huoyue);
			vh.tvzhaopian = (TextView) convertView.findViewById(R.id.tv_mounts);
			vh.ivchujia = (ImageView) convertView.findViewById(R.id.iv_chujia);

			convertView.setTag(vh);
		} else {

			vh = (Viewholder) convertView.getTag();
		}

		final MiaoDataInfo myBid = likepeoplelists.get(position);
		
		Picasso	.with(context)
				.load(myBid.getHeadImg()+"?imageView2/2/w/100/format/jpg/interlace/1")
				.into(vh.headiv);
		
		vh.tvname.setText(myBid.getNickName());
		vh.tvage.setText(myBid.getAge());
		// Latitude and longitude are parsed with Double.parseDouble, so a null or non-numeric
		// value throws. The text is the city followed by the distance in km in parentheses, so
		// city A at 3.2 gives "A(3.2km)".
		vh.tvdiqu.setText(myBid.getCity()
				+ "("
				+ MapDistance.getDistance(App.getInstance().getLastLatiude(),
						App.getInstance().getLastLongitude(),
						Double.parseDouble(myBid.getLatitude()),
						Double.parseDouble(myBid.getLongitude())) + "km" + ")");
		vh.tvhuoyue.setText("活跃于" + myBid.getLastActivityTime());
		// Concatenating with an empty string passes a String to setText, since the int size alone
		// would be taken as a string resource id; getHeadAlbum must not be null.
		vh.tvzhaopian.setText("" + myBid.getHeadAlbum().size());

		vh.ivchujia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("position=" + position + myBid.getMiaoId()
						+ ChatLikePeopleAdapter.this.userId
						+ myBid.getNickName());
				// A new dialog is built on every tap, carrying the row position and the person's
				// miaoId and nickName.
				new BidDialog(position, context, handler,
						ChatLikePeopleAdapter.this.userId, myBid.getMiaoId(),
						myBid.getNickName()).show(1);
			}
		});

		return convertView;
	}

	private class Viewholder {
		ImageView headiv;
		ImageView ivchujia;

		TextView tvname;
		TextView tvage;
		TextView tvdiqu;
		TextView tvhuoyue;
		TextView tvzhaopian;

	}

}
