/*
 * Shows people as a stack of swipeable cards backed by the items list, and an idle screen when the
 * stack is empty: a spinning background, the user's own avatar and a map. The fragment's handler
 * is the hub. It is handed to SelectMiao fetches, the card adapter and BidDialog, and it
 * dispatches on the message codes defined here to refill the stack, set downloaded images or
 * report bids. Swiping a card left POSTs it to a wait endpoint; swiping right or pressing the bid
 * button opens BidDialog. isButton and hsshow keep a button-driven bid from opening the dialog
 * twice. The overlay bitmap is decoded on resume and on show, and recycled on hide and on view
 * destruction.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.MiaoItemAdapter;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.ImageDownloader;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.SelectMiao;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.flingswipe.SwipeFlingAdapterView;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.ImageDownloadModel;
import com.elrarix.miaohui.model.KillOOM;
import com.elrarix.miaohui.model.MiaoDataInfo;
import com.elrarix.miaohui.view.BidDialog;
import com.elrarix.miaohui.view.CircularImage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LikePeopleFragment extends Fragment {

	private ArrayList<MiaoDataInfo> items = new ArrayList<MiaoDataInfo>();
	private MiaoItemAdapter miaoItemAdapter;
	/**
	 * Message what codes for handler. They must differ from each other and from
	 * ImageDownloader.MESSAGE_DOWNLOAD, which the same switch handles.
	 */
	public static final int BID_FAILED = 4;
	public static final int BID_SUCCESSED = 3;
	public static final int NOBODY_MIAO_FOUND = 0;
	public static final int REGAIN = 1;
	protected static final int FOUND_SOME_MIAO = 2;
	private SwipeFlingAdapterView likeframe;
	/**
	 * Page size sent to regain_like as a string, e.g. "10".
	 */
	private static final int rows = 10;

	/**
	 * 能否点击了不喜欢和喜欢
	 */
	private Boolean isButton = false;
	/**
	 * Set when a successful bid flung the top card right in code, so onRightCardExit does not
	 * reopen the dialog. It is cleared there together with isButton.
	 */
	private Boolean hsshow=false;
	
	/**
	 * Static, so every instance shares one page number; the shown code only sets it to 1.
	 */
	private static int page = 1;
	private ImageButton dislikebt, chujiabt, chujiatext, xuqiutext;
	// 地图定位控件
	private MapView mMapView = null;

	private CircularImage img_add_head;
	private String headImg;

	private BaiduMap mBaiduMap;
	private TextView tvkoulin; // 按口令寻找兴趣
	private ImageView frameBackground;
	private TextView tvContent;
	private Activity activity;
	private int wid;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * runs each message on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOBODY_MIAO_FOUND:
				setFrameBackgroundNobody();
				break;
			// REGAIN and FOUND_SOME_MIAO both replace the deck with the list carried in msg.obj; a
			// null list leaves the current cards as they are.
			case REGAIN:
				ArrayList<MiaoDataInfo> likeitems = (ArrayList<MiaoDataInfo>) msg.obj;
				if (likeitems != null) {
					if (likeitems != null) {
						resetItems(likeitems);
						likeitems = null;
					}
				}
				break;
			case FOUND_SOME_MIAO:
				ArrayList<MiaoDataInfo> miaoItems = (ArrayList<MiaoDataInfo>) msg.obj;
				if (miaoItems != null) {
					resetItems(miaoItems);
				}
				break;
			case ImageDownloader.MESSAGE_DOWNLOAD:
				ImageDownloadModel idi = (ImageDownloadModel) msg.obj;
				setImage(idi);
				break;
			// isButton is true when the dialog came from the bid button or from result code 2. In
			// that case the top card is flung right here, and hsshow marks it so onRightCardExit
			// skips the dialog.
			case BID_SUCCESSED:
				showBidResult(1);
				System.out.println("执行了.;.."+isButton+"item=="+items.size());
				if (isButton) {//如果是用列表的按钮点击的，就选择右边并记录下来
					likeframe.getTopCardListener().selectRight();
					hsshow=true;
				}
				// With 0 or 1 cards left, the next page is requested so the stack does not run
				// dry.
				if (items.size() == 0 || items.size() == 1) {
					SelectMiao.getInstance().regain_like(activity, handler,
							page + "", rows + "", userId,"1");
				}
				break;

			// Falls through to default, which only breaks.
			case BID_FAILED:
				showBidResult(0);
			default:
				break;
			}
		}
	};
	private String userId;
	private ImageView image_map;
	private Bitmap rebitmap;
	boolean loading = false;

	public void setItems(ArrayList<MiaoDataInfo> items) {
		this.items = items;
	}

	public ArrayList<MiaoDataInfo> getItems() {
		return items;
	}

	/**
	 * Handles the result of the details screen started in onItemClicked. 1 flings the top card
	 * left, 2 opens the bid dialog for it, and 0 or any other code does nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("拿到的返回码是"+"resultCode=" + resultCode);
		if (resultCode == 0) {

		} else {
			if (resultCode == 1) {// 点击了页面上的不喜欢按钮

				Log.d("MIAOHUI", "hate");
				likeframe.getTopCardListener().selectLeft();
			} else if (resultCode == 2) {// 点击了喜欢按钮

				Log.d("MIAOHUI", "like");

				int postion = likeframe.getVerticalScrollbarPosition();
				showOrderDialog(items.get(postion));
				isButton = true;
			}
		}
	};

	private void showBidResult(int result) {
		String hint = "";
		if (result == 0) {
			hint = "出价失败";
		} else {
			hint = "出价成功";
		}
		Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Rotates frameBackground with a linear interpolator so the speed stays constant; resetItems
	 * clears the animation once cards arrive.
	 */
	private void initAnim() {
		Animation ani1 = AnimationUtils.loadAnimation(activity,
				R.anim.image_rotate);
		LinearInterpolator lir = new LinearInterpolator();
		ani1.setInterpolator(lir);
		frameBackground.startAnimation(ani1);
	}

	/**
	 * Clears and refills the existing items list instead of assigning a new one. It then hides the
	 * idle screen (avatar, text, map) and shows the card frame.
	 */
	public void resetItems(ArrayList<MiaoDataInfo> newItems) {
		items.clear();
		items.addAll(newItems);
		likeframe.setVisibility(View.VISIBLE);
		miaoItemAdapter.notifyDataSetChanged();
		frameBackground.clearAnimation();
		tvContent.setVisibility(View.GONE);
		img_add_head.setVisibility(View.GONE);
		mMapView.setVisibility(View.GONE);
	}

	/**
	 * Does nothing while cards remain. Otherwise it re-reads headImg and recenters the map on the
	 * last known position.
	 */
	public void setFrameBackgroundNobody() {
		if (items.size() == 0) {
			frameBackground.setVisibility(View.VISIBLE);
			initAnim();
			headImg = PreferencesUtil.getString(activity, "Miaohui", "headImg");
			System.out.println("headImg="+headImg);
			if (!CommUtils.isBlank(headImg)) {
				// Requests a 640-wide JPEG variant of the avatar.
				Picasso.with(activity).load(headImg+ "?imageView2/2/w/640/format/jpg")
						.into(img_add_head);
			}
			img_add_head.setVisibility(View.VISIBLE);
			image_map.setVisibility(View.VISIBLE);
			tvContent.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.VISIBLE);
			initMapView();
			frameBackground.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					miaoItemAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	public void setImage(ImageDownloadModel idi) {
		// A download can finish after the fragment is hidden; the bitmap is then dropped rather
		// than set.
		if (isVisible()) {
			ImageView iv = idi.getIv();
			iv.setImageBitmap(idi.getBm());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// userId is read once here and reused by every fetch, bid dialog and wait POST.
		userId = PreferencesUtil.getString(activity, "Miaohui", "userId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.like_fragment, container, false);
		// Requires a "width" argument; if no arguments were set, getArguments() returns null and
		// this throws.
		wid = getArguments().getInt("width");
		dislikebt = (ImageButton) view.findViewById(R.id.id_action_dislike_btn);
		chujiabt = (ImageButton) view.findViewById(R.id.id_action_chujia_btn);
		chujiatext = (ImageButton) view.findViewById(R.id.id_chuajia_text);
		xuqiutext = (ImageButton) view.findViewById(R.id.id_action_xqiu_btn);
		tvkoulin = (TextView) view.findViewById(R.id.tv_koulin);
		frameBackground = (ImageView) view
				.findViewById(R.id.miao_center_frame_backgroud);
		
		frameBackground.setImageBitmap(KillOOM.getInstance().Rechange(activity, R.drawable.m_loading2));
		
		tvContent = (TextView) view.findViewById(R.id.tvContent);

		mMapView = (MapView) view.findViewById(R.id.bmapView);

		image_map = (ImageView) view.findViewById(R.id.image_map);
		mMapView.showZoomControls(false);// 缩放
		mMapView.showScaleControl(false);// 比例
		mMapView.removeViewAt(1);

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// Starts at zoom level 17; showMap animates to the same level.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);// 更改缩放倍数
		mBaiduMap.setMapStatus(msu);

		initAnim();
		img_add_head = (CircularImage) view.findViewById(R.id.img_add_head);
		headImg = PreferencesUtil.getString(activity, "Miaohui", "headImg");
		if (!TextUtils.isEmpty(headImg)) {
			Picasso.with(activity).load(headImg+ "?imageView2/2/w/100/format/jpg/interlace/1")
					.into(img_add_head);
		}
		likeframe = (SwipeFlingAdapterView) view.findViewById(R.id.likeframe);
		// Only the top two cards are laid out at once.
		likeframe.setMaxVisible(2);
		miaoItemAdapter = new MiaoItemAdapter(activity,
				handler, 1, items,wid);
		likeframe.setAdapter(miaoItemAdapter);
		initMapView();
		initClick();
		SelectMiao.getInstance().regain_like(activity, handler, page + "", rows + "", userId,"1");
		return view;
	}

	public void onResume() {
		super.onResume();
    // The overlay bitmap is decoded again on every resume; onHiddenChanged and onDestroyView
    // recycle it.
    rebitmap = KillOOM.getInstance().Rechange(activity, R.drawable.zhezhao);
    image_map.setImageBitmap(rebitmap);

	}

	/**
	 * A latitude or longitude of exactly 0.0 counts as no known position, so the map keeps its
	 * default view until App has one.
	 */
	private void initMapView() {
		if (App.getInstance().getLastLatiude() != 0.0
				&& App.getInstance().getLastLongitude() != 0.0) {
			double longtitude = App.getInstance().getLastLongitude();
			double latitude = App.getInstance().getLastLatiude();
			showMap(latitude, longtitude);
		}
	}

	/**
	 * 显示地图
	 */
	private void showMap(double latitude, double longtitude) {

		// Places the my-location marker at the given point and animates the camera there at zoom
		// 17.
		MyLocationData locData = new MyLocationData.Builder()
				.latitude(latitude).longitude(longtitude).build();
		mBaiduMap.setMyLocationData(locData);
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
				new LatLng(latitude, longtitude), 17.0f);
		mBaiduMap.animateMapStatus(update);
	}

	private void initClick() {
		tvkoulin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PwdSerachActivity.class);
				getActivity().startActivity(intent);
			}
		});
		xuqiutext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						NeedManageActivity.class);
				getActivity().startActivity(intent);
			}
		});
		chujiatext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BidManageActivity.class);
				startActivity(intent);
			}
		});

		// Both deck buttons check for an empty list first, since there is then no top card to
		// fling or bid on.
		dislikebt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(items.size()>0){
					likeframe.getTopCardListener().selectLeft();
				}else {
					UIHelper.Toast(activity, "暂无数据");
				}
			}
		});

		chujiabt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (items.size()>0) {
					// isButton is set after the dialog opens; a later BID_SUCCESSED uses it to
					// fling this card right.
					int postion = likeframe.getVerticalScrollbarPosition();
					showOrderDialog(items.get(postion));
					isButton = true;
				}else {
					UIHelper.Toast(activity, "暂无数据");
				}
				

			}
		});

		likeframe.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
			@Override
			public void removeFirstObjectInAdapter() {
				System.out.println("list=" + items.size());
				if (items.size() > 0) {
					items.remove(0);
					miaoItemAdapter.notifyDataSetChanged();
					if (items.size() == 0) {
						handler.sendEmptyMessage(NOBODY_MIAO_FOUND);
					}
				}
			}

			@Override
			public void onLeftCardExit(Object dataObject) {
				Log.i("test", "onLeftCardExit(Object dataObject)");
				MiaoDataInfo mdi = (MiaoDataInfo) dataObject;
				Log.d("MIAOHUI", mdi.getNickName());
				waiteSubmit(mdi.getMiaoId());// 等待提交信息
			}

			@Override
			public void onRightCardExit(Object dataObject) {
				Log.i("test", "onRightCardExit(Object dataObject)");
				MiaoDataInfo mdi = (MiaoDataInfo) dataObject;
				// With both flags set, the bid already succeeded through a button, so the flags
				// are only reset. A manual right swipe opens the bid dialog for that card instead.
				if (isButton && hsshow) {//如果是用列表的按钮点击的，
					isButton = false;
					hsshow=false;
				}else {
					isButton = false;
					showOrderDialog(mdi);
					Log.d("MIAOHUI", mdi.getNickName());
				}
			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
			}

			@Override
			public void onScroll(float scrollProgressPercent) {
				View view = likeframe.getSelectedView();
				Log.i("test", "得到最上面的图片了哦！");
				if (view == null) {
					Log.i("test", "滑动了哦");
				} else {
					view.findViewById(R.id.item_swipe_right_indicator1)
							.setAlpha(
									scrollProgressPercent < 0 ? -scrollProgressPercent
											: 0);
					view.findViewById(R.id.item_swipe_left_indicator1)
							.setAlpha(
									scrollProgressPercent > 0 ? scrollProgressPercent
											: 0);
				}
			}
		});

		likeframe.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {

			@Override
			public void onItemClicked(int position, Object dataObject) {

				// The position indexes items directly; the details screen's result returns to
				// onActivityResult.
				MiaoDataInfo miaoDataInfo = items.get(position);
				Intent intent = new Intent(activity,
						PersonalDetails.class);
				intent.putExtra("miaoId", miaoDataInfo.getMiaoId());
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * Restarts from page 1 with an emptied list; cards reappear only when the handler receives a
	 * fetch message.
	 */
	public void OnReload() {
		items.clear();
		page = 1;
		headImg = PreferencesUtil.getString(activity, "Miaohui", "headImg");
		if (headImg != null) {
			Picasso.with(activity)
					.load(headImg + "?imageView2/2/w/640/format/jpg/interlace/1")
					.into(img_add_head);
		}
		SelectMiao.getInstance().regain_like(activity, handler, page + "", rows + "", userId,"1");
	}

	/**
	 * 
	 * @description 将不喜欢的加入等待列表
	 *              targetUserId是要被操作的用户的主键,userId是操作用户的主键
	 */
	private void waiteSubmit(final String targetUserId) {
		// Posts the left-swiped card's id and the current user's id; the response body is only
		// logged.
		RequestParams params = new RequestParams();
		System.out.println("targetUserId=" + targetUserId + "userId=" + userId);
		params.addBodyParameter("targetUserId", targetUserId);
		params.addBodyParameter("userId", userId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://www.server.example/glance/mobile/userBid/wait", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						exception.printStackTrace();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("resultvvvvvvvvvvvvvvvvv=="
								+ responseInfo.result);
						// If that swipe emptied the stack, the next page is requested once the
						// server has answered.
						if (items.size() == 0) {
							SelectMiao.getInstance().regain_like(activity,
									handler, page + "", rows + "", userId,"1");
						}
					}
				});

	}

	public MiaoDataInfo getItem(int position) {
		return items.get(position);
	}

	/**
	 * 描述：弹出出价对话框
	 */
	private void showOrderDialog(MiaoDataInfo mdi) {
		// Reached from the bid button, from result code 2 and from a manual right swipe.
		BidDialog likePeopleDialog = new BidDialog(getActivity(), handler,
				userId, mdi.getMiaoId(), mdi.getNickName());
		likePeopleDialog.show(1);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling after recycle keeps onHiddenChanged from recycling the same bitmap a second
		// time.
		if (rebitmap != null) {
			rebitmap.recycle();
			Log.i("test", "已经销毁了了bitmap");
			rebitmap = null;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When hidden, the overlay bitmap is freed; when shown again, a new one is decoded, as in
		// onResume.
		if (hidden) {
			if (rebitmap != null) {
				rebitmap.recycle();
				System.out.println("已经销毁了了bitmap");
				rebitmap = null;
			}
		} else {
			rebitmap = KillOOM.getInstance().Rechange(activity, R.drawable.zhezhao);
			image_map.setImageBitmap(rebitmap);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("test", "已经走到了onPause()");

	}

}
