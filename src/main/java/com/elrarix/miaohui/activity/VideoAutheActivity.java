/*
 * Shows the user's video verification state and lets them play or re-record the video. onCreate
 * reads userId, and initView ends by calling submit, which POSTs the userId to fetch the current
 * auth status. The callback stores authStatus, videoUrl and videoImg in fields and switches
 * between the normal and failure layouts. The click handlers read those fields to either open
 * MediaPlayerActivity or start VideoRecordActivity with request code 5. When the recorder returns
 * result code 5, onActivityResult calls submit again to refresh the screen.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：认证视频
 */
public class VideoAutheActivity extends Activity {
	private ImageView skill_back;
	private TextView tv_center;
	private TextView tv_save;
	private ImageView ima_authe;
	/** 视频封面缩略图 */
	private ImageView thumbVideo;
	/** 视频播放按钮 */
	private Button thumbVideoPlay;
	/** 重上传按钮 */
	private Button btnReUpload;
	private String userId = "";
	/**
	 * Stays null until the first successful status response, and the ima_authe handler treats null
	 * like any status other than "0" or "1".
	 */
	private String authStatus; // authe status 0 审核中 1 审核通过 2 审核失败
	/**
	 * Set only when authStatus is "1"; otherwise the play handlers pass whatever value is held,
	 * possibly null.
	 */
	private String videoUrl;
	private String videoImg;
	private RelativeLayout relativeNormal;
	private RelativeLayout relativeFail;
	private ImageView record_back;
	private TextView text_authe1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_authe);
		userId = PreferencesUtil.getString(this, "Miaohui", "userId");
		// submit starts inside initView, so the request is already running when initData attaches
		// the listeners.
		initView();
		initData();
	}

	private void initView() {
		skill_back = (ImageView) this.findViewById(R.id.record_back);
		tv_center = (TextView) this.findViewById(R.id.tv_center);
		tv_save = (TextView) this.findViewById(R.id.record_save);
		ima_authe = (ImageView) this.findViewById(R.id.ima_authe);
		thumbVideo = (ImageView) this.findViewById(R.id.thumbVideo);
		thumbVideoPlay = (Button) this.findViewById(R.id.thumbVideoPlay);
		text_authe1=(TextView) findViewById(R.id.text_authe1);
		relativeNormal = (RelativeLayout) this.findViewById(R.id.relativeNormal);
		relativeFail = (RelativeLayout) this.findViewById(R.id.relativeFail);
		btnReUpload=(Button) this.findViewById(R.id.btnReUpload);
		// Same view id as skill_back, so both fields hold the same ImageView.
		record_back = (ImageView) this.findViewById(R.id.record_back);
		// Html.fromHtml applies the font color given in the markup to the intro text.
		text_authe1.setText(Html.fromHtml("<font color=#333333>喵会是真实高效的交友平台，为了实现用户的真实性 ，我希望您能录制一段自己真实视频来和我们</font> "));
		submit();
	}

	private void initData() {
		// 返回按钮操作
		record_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This is the same view as record_back, so this listener replaces the one set just above;
		// both only finish.
		skill_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_center.setText("认证视频");
		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入到视频录制界面
				Intent VideoRecordIntent = new Intent(VideoAutheActivity.this,
						VideoRecordActivity.class);
				// Request code 5 is not checked on return, because onActivityResult looks only at
				// the result code.
				startActivityForResult(VideoRecordIntent,5);
			}
		});
		ima_authe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Status "1" plays the verified video, status "0" (under review) ignores the tap,
				// and anything else, including null before the response arrives, opens the
				// recorder.
				if ("1".equals(authStatus)) {
					Intent intent = new Intent(VideoAutheActivity.this,
							MediaPlayerActivity.class);
					intent.putExtra("videoUrl", videoUrl);
					startActivity(intent);
				} else if (!"0".equals(authStatus)) {
					Intent VideoRecordIntent = new Intent(VideoAutheActivity.this,
							VideoRecordActivity.class);
					startActivityForResult(VideoRecordIntent,5);
				}
			}
		});
		// play video
		thumbVideoPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoAutheActivity.this,
						MediaPlayerActivity.class);
				intent.putExtra("title",
						"");
				intent.putExtra("videoUrl", videoUrl);
				startActivity(intent);
			}
		});
		// 点击重新上传
		btnReUpload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			       // 进入到视频录制界面
			       Intent VideoRecordIntent = new Intent(VideoAutheActivity.this,
			       VideoRecordActivity.class);
			       startActivityForResult(VideoRecordIntent,5);				
			}
		});
	}

	private void submit() {
		 RequestParams params = new RequestParams();
		 params.addBodyParameter("userId",userId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://www.app-server.example/glance/mobile/user/getCurrentAuthVideoStatus", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Closed before parsing so that a JSON error in the lines below does
							// not leave the dialog open.
							UIHelper.closeLoadingDialog();
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							System.out.println("result="+responseInfo.result);
							String status = jsonObject.getString("status");
							if ("1".equals(status)) {
								JSONObject jsonObject1 = new JSONObject(
										jsonObject.getString("data"));
								authStatus = jsonObject1.getString("authStatus");
								// Under review: the reviewing image and a "重录" header button are
								// shown, so the user can record again.
								if ("0".equals(authStatus)) {
									relativeNormal.setVisibility(View.VISIBLE);
									relativeFail.setVisibility(View.GONE);
									ima_authe.setVisibility(View.VISIBLE);
									ima_authe.setImageResource(R.drawable.video_authing);
									tv_save.setVisibility(View.VISIBLE);
									tv_save.setText("重录");
								} else if ("1".equals(authStatus)) {
									// getString throws if either key is missing; the catch below
									// then leaves the views as they were.
									videoUrl = jsonObject1.getString("videoUrl");
									videoImg = jsonObject1.getString("videoImg");
									ima_authe.setVisibility(View.GONE);
									thumbVideo.setVisibility(View.VISIBLE);
									thumbVideoPlay.setVisibility(View.VISIBLE);
									System.out.println("videoImg:"+videoImg);
									// The thumbnail is loaded only for a non-blank image URL;
									// otherwise thumbVideo keeps its layout content.
									if(!CommUtils.isBlank(videoImg)){
										Picasso
										.with(VideoAutheActivity.this)
										.load(videoImg)
										.into(thumbVideo);
									}
									relativeNormal.setVisibility(View.VISIBLE);
									relativeFail.setVisibility(View.GONE);
								}else if("2".equals(authStatus)){  ///认证失败
									UIHelper.Toast(VideoAutheActivity.this, "认证失败");
									relativeNormal.setVisibility(View.GONE);
									relativeFail.setVisibility(View.VISIBLE);
								}else {
									// An unknown status hides the header button and shows the
									// normal layout.
									tv_save.setText("录制视频");
									relativeNormal.setVisibility(View.VISIBLE);
									relativeFail.setVisibility(View.GONE);
									tv_save.setVisibility(View.GONE);
								}
							}else{
								// A non-"1" response shows the server's "tips" and falls back to
								// the same layout as an unknown auth status.
								UIHelper
								.Toast(VideoAutheActivity.this, jsonObject.getString("tips"));
								tv_save.setText("录制视频");
								relativeNormal.setVisibility(View.VISIBLE);
								relativeFail.setVisibility(View.GONE);
								tv_save.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onStart() {
						super.onStart();
						UIHelper.showLoadingDialog(VideoAutheActivity.this, "正在加载中");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UIHelper.closeLoadingDialog();
						UIHelper.Toast(VideoAutheActivity.this, "加载失败");
					}

				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the dialog if the screen is destroyed while the status request is still running.
		UIHelper.closeLoadingDialog();

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 5 from the recorder triggers a fresh status request so the layout reflects
		// the new upload.
		if (resultCode == 5) {
			submit();
			UIHelper.Toast(VideoAutheActivity.this, "执行了");
		}
	}
}
