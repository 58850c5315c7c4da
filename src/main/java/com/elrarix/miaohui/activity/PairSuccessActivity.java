/*
 * Shows the result of a mutual like, using a PairSuccess read from the "data" extra and a miao id
 * from the "miaoId" extra. It shows both avatars and a message naming the other user. One button
 * opens ChatActivity with that user and closes this screen; the other button only closes it.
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
import com.elrarix.miaohui.model.KillOOM;
import com.elrarix.miaohui.model.PairSuccess;
import com.elrarix.miaohui.view.CircularImage;
import com.squareup.picasso.Picasso;

public class PairSuccessActivity extends Activity {

	private CircularImage myhead, otherhead;
	private TextView tv;
	private ImageView go, stop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pairsuccess);
		initView();
		initdata();
	}

	private String miaoid;
	private String nickName1;
	private String nickName1_headImg;
	private String nickName2_headImg;

	private void initdata() {
		Intent intent = getIntent();
		// Assumes the "data" extra is present; a missing extra leaves pairsu null and the next
		// getter call throws.
		PairSuccess pairsu = (PairSuccess) intent.getSerializableExtra("data");

		miaoid = intent.getStringExtra("miaoId");
		nickName1 = pairsu.getNickName1();
		nickName1_headImg = pairsu.getNickName1_headImg();
		nickName2_headImg = pairsu.getNickName2_headImg();

		// The avatars are first requested at width 120, interlaced. A non-blank URL is then
		// requested again at width 100; in Picasso, a newer request for the same view replaces the
		// earlier one.
		Picasso.with(this).load(nickName1_headImg + "?imageView2/2/w/120/format/jpg/interlace/1").into(myhead);
		Picasso.with(this).load(nickName2_headImg + "?imageView2/2/w/120/format/jpg/interlace/1").into(otherhead);
		if (!CommUtils.isBlank(nickName1_headImg))
			Picasso.with(this).load(nickName1_headImg + "?imageView2/2/w/100/format/jpg").into(myhead);

		if (!CommUtils.isBlank(nickName2_headImg))
			Picasso.with(this).load(nickName2_headImg + "?imageView2/2/w/100/format/jpg").into(otherhead);
		tv.setText("你与" + pairsu.getNickName2() + "互相点赞了对方,聊聊看吧");

		go.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PairSuccessActivity.this, ChatActivity.class);
				intent.putExtra("miaoId", miaoid);
				// The chat screen is given the other user's nickname and both avatars, with the
				// miao id as both friendId and miaoId.
				intent.putExtra("nickName", pairsu.getNickName2());
				intent.putExtra("friendId", miaoid);
				intent.putExtra("headImgfri", nickName2_headImg);
				intent.putExtra("headImg", nickName1_headImg);
				PairSuccessActivity.this.startActivity(intent);
				// Finishing means going back from the chat skips this screen.
				finish();
			}
		});
	}

	private void initView() {
		myhead = (CircularImage) findViewById(R.id.my_head);
		otherhead = (CircularImage) findViewById(R.id.other_head);
		tv = (TextView) findViewById(R.id.tv);
		go = (ImageView) findViewById(R.id.iv_go);
		stop = (ImageView) findViewById(R.id.iv_stop);
		// Both button images are decoded through KillOOM and shown as bitmaps instead of being set
		// as resources.
		Bitmap liaoliao = KillOOM.getInstance().Rechange(this, R.drawable.liaoliaokan);
		Bitmap zailiao = KillOOM.getInstance().Rechange(this, R.drawable.zaimiaomiao);
		go.setImageBitmap(liaoliao);
		stop.setImageBitmap(zailiao);
		stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
