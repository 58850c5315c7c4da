/*
 * Shows one bid's details, all taken from string extras of the launching intent, and lets the user
 * open a chat about it or go back. onCreate inflates the layout and lets ViewUtils fill the
 * annotated view fields. It then fills each view from its extra, loads the avatar through a
 * freshly configured ImageLoader, and wires the two click listeners. bidId and headImgurl are kept
 * as fields because the chat listener reads them after onCreate returns.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.hx.ChatActivity;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class BidDetailsActivity extends Activity {
	@ViewInject(R.id.tv_name)
	TextView name;
	@ViewInject(R.id.tv_huoyue)
	TextView time;
	@ViewInject(R.id.tv_type)
	TextView tvtype;
	@ViewInject(R.id.tv_money)
	TextView tvmoney;
	@ViewInject(R.id.tv_time)
	TextView tvtime;
	@ViewInject(R.id.tv_phonenum)
	TextView tvphone;
	@ViewInject(R.id.iv_touxiang)
	ImageView head;
	@ViewInject(R.id.tv_chat)
	TextView tv_chat;
	@ViewInject(R.id.iv_jieshou)
	ImageView agree;
	@ViewInject(R.id.iv_sex)
	ImageView ivsex;
	private String bidId;
	private String headImgurl;
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_detail);
		// Must follow setContentView, since the annotated fields are looked up in the inflated
		// layout; before that they stay null.
		ViewUtils.inject(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		Intent intent = getIntent();
		String nickname = intent.getStringExtra("nickname");
		// Length is counted in bytes of the platform charset, not in characters, so wide text
		// shrinks sooner. In UTF-8, six Chinese characters are 18 bytes and get size 10, five are
		// 15 bytes and get size 15, and 12 bytes or fewer keep the layout's size.
		byte[] bytes = nickname.getBytes();
		int len = bytes.length;
		if (len > 17) {
			name.setTextSize(10);
		} else if (len > 12) {
			name.setTextSize(15);
		}

		name.setText(nickname);
		headImgurl = intent.getStringExtra("headImg");
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(20))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// The global ImageLoader gets the options above as its defaults here, before the
		// displayImage call below uses it.
		ImageLoader.getInstance().init(config);
		if (CommUtils.isBlank(headImgurl)) {
		} else {
			// A blank URL leaves the layout's default image; otherwise a fixed query string asking
			// for width 250 in jpg is appended to the stored URL.
			ImageLoader.getInstance().displayImage(
					headImgurl + "?imageView2/2/w/250/format/jpg/interlace/1",
					head);
		}

		String huoyuetime = intent.getStringExtra("lastActivityTime");
		String ways = intent.getStringExtra("ways");
		bidId = intent.getStringExtra("bidId");
		this.time.setText(huoyuetime + "  " + ways);
		String type = intent.getStringExtra("type");
		// type must be a decimal integer string, or Integer.parseInt throws NumberFormatException.
		String bidtype = BidMessageUtils.getBidtype(Integer.parseInt(type));
		tvtype.setText(bidtype);
		String money = intent.getStringExtra("bidPrice");
		tvmoney.setText(money + "元");
		String time = intent.getStringExtra("bidDateTime");
		tvtime.setText(time);
		String phoneNum = intent.getStringExtra("phoneNum");
		// An empty number keeps the layout's own text in the view.
		if (!phoneNum.equals("")) {
			tvphone.setText(phoneNum);
		}
		String bidstatus = intent.getStringExtra("status");
		// Only status "1" keeps the chat entry visible; any other value swaps the agree image and
		// hides chat.
		if (bidstatus.equals("1")) {
			agree.setImageResource(R.drawable.yijieshou_but);
		} else {
			agree.setImageResource(R.drawable.weijieshou_but);
			tv_chat.setVisibility(View.GONE);
		}

		String sex = intent.getStringExtra("sex");
		// Any value other than "男", including an empty string, shows the woman icon.
		if (sex.equals("男")) {
			ivsex.setImageResource(R.drawable.man);
		} else {
			ivsex.setImageResource(R.drawable.woman);
		}
		tv_chat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intents = new Intent(BidDetailsActivity.this,
						ChatActivity.class);

				// bidId is sent both as miaoId and as friendId; nickName is read back from the
				// view, so it matches what was shown.
				intents.putExtra("miaoId",bidId);
				intents.putExtra("nickName", name.getText().toString());
				intents.putExtra("friendId", bidId);
				intents.putExtra("headImgfri", headImgurl);

				// The user's own avatar comes from the App singleton, and the other side's from
				// the extra kept in headImgurl.
				intents.putExtra("headImg", App.getInstance()
						.getUserDataInfop().getHeadImg());
				startActivity(intents);
			}
		});
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BidDetailsActivity.this.finish();
			}
		});
	}

}
