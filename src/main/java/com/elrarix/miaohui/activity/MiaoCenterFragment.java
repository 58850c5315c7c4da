/*
 * Shows a swipeable card stack of nearby profiles fetched page by page from the server, with a
 * spinning placeholder and a map of the last known position when no cards are available.
 * onCreateView wires the views and calls getMiao. getMiao's network callback parses the reply and
 * posts a message to handler, and the handler either fills the shared items list (resetItems) or
 * shows the empty state (setFrameBackgroundNobody). Swiping a card left or right, by gesture,
 * button or a result from the detail screen, removes it from items and sends a not-like or like
 * request. Either request fetches the next page once items is empty, using the static page
 * counter.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.RelativeLayout;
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
import com.elrarix.miaohui.bu.CallServer;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.ImageDownloader;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.flingswipe.SwipeFlingAdapterView;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.ImageDownloadModel;
import com.elrarix.miaohui.model.KillOOM;
import com.elrarix.miaohui.model.MiaoDataInfo;
import com.elrarix.miaohui.model.PairSuccess;
import com.elrarix.miaohui.view.CircularImage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiaoCenterFragment extends Fragment {
    /**
     * Message codes for handler. 7 and 8 are public and are not sent anywhere in this class, but
     * the handler is passed to MiaoItemAdapter, so they may come from outside.
     */
    public static final int BID_FAILED = 8;
    public static final int BID_SUCCESSED = 7;
    private static final int FOUND_SOME_MIAO = 2;
    public static final int MIAO = 3;
    private static final int NOBODY_MIAO_FOUND = 1;
    public static final int REGAIN = 4;
    public static final int REGAIN_LIKE = 5;
    public static final int REGAIN_UNLIKE = 6;
    /**
     * Same value as the literal 11 passed to startActivityForResult for the detail screen;
     * onActivityResult does not check it.
     */
    protected static final int requestCode = 11;
    private Activity activity;
    private ImageButton chujia;
    private SwipeFlingAdapterView frame;
    private ImageView frameBackground;
    private ImageButton hateButton;
    private String headImg;
    private CircularImage img_add_head;
    private ImageButton likeButton;
    private BaiduMap mBaiduMap;
    private MiaoItemAdapter miaoItemAdapter;
    private String sex;
    private TextView tvContent;
    private TextView tvpwdSearch;
    private String userId;
    private int wid;
    private ImageButton xuqiu;
    /**
     * Static, so every instance of this fragment shares one page counter. onCreateView and onStart
     * reset it to 1, and resetItems advances it after each batch.
     */
    private static int page = 1;
    private static int getWhat = 3;
    private static final int rows = 10;
    private ArrayList<MiaoDataInfo> items = new ArrayList<>();
    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that builds the fragment. That is where view updates from network callbacks end up.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOBODY_MIAO_FOUND:
                    MiaoCenterFragment.this.setFrameBackgroundNobody();
                    return;
                case FOUND_SOME_MIAO:
                    // FOUND_SOME_MIAO always carries a list, possibly empty; an empty list still
                    // reaches resetItems, which then shows the empty state itself.
                    ArrayList<MiaoDataInfo> miaoItems = (ArrayList) msg.obj;
                    if (miaoItems != null) {
                        MiaoCenterFragment.this.resetItems(miaoItems);
                        return;
                    }
                    return;
                // Delivers a bitmap and its target ImageView together so the image is set on the
                // handler's thread.
                case ImageDownloader.MESSAGE_DOWNLOAD:
                    ImageDownloadModel idi = (ImageDownloadModel) msg.obj;
                    MiaoCenterFragment.this.setImage(idi);
                    return;
                // Any what other than 1 or 8 handled below (here 7) reports success, because
                // showBidResult only treats 0 as failure.
                case BID_SUCCESSED:
                    MiaoCenterFragment.this.showBidResult(1);
                    return;
                case BID_FAILED:
                    MiaoCenterFragment.this.showBidResult(0);
                    return;
                default:
                    return;
            }
        }
    };
    private Handler adhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData().getString("ADString");
            super.handleMessage(msg);
        }
    };
    RelativeLayout idActionCenterLayout;
    ImageButton idActionLocation;
    RelativeLayout idActionLocationLayout;
    ImageButton idActionRefresh;
    RelativeLayout idActionRefreshLayout;
    RelativeLayout idMiaoActionLayout;
    private ImageView image_map;
    private MapView mMapView = null;

    private void showBidResult(int result) {
        String hint;
        if (result == 0) {
            hint = "出价失败";
        } else {
            hint = "出价成功";
        }
        Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here and used by the preference reads, Picasso and the Intents below.
        // onCreate must run before onCreateView for these to be non-null.
        this.activity = getActivity();
        this.userId = PreferencesUtil.getString(this.activity, "Miaohui", "userId");
    }

    public void setImage(ImageDownloadModel idi) {
        // Skips the bitmap once the fragment is no longer visible, since the download may finish
        // after the user has left.
        if (isVisible()) {
            ImageView iv = idi.getIv();
            iv.setImageBitmap(idi.getBm());
        }
    }

    public void setItems(ArrayList<MiaoDataInfo> items) {
        this.items = items;
    }

    public ArrayList<MiaoDataInfo> getItems() {
        return this.items;
    }

    /**
     * Does nothing unless items is empty, so a stray NOBODY_MIAO_FOUND never hides cards that are
     * still showing. It restarts the spinner, loads the stored head image, shows the hint text and
     * the map, and re-centres the map.
     */
    public void setFrameBackgroundNobody() {
        if (this.items.size() < 1) {
            this.frameBackground.setVisibility(View.VISIBLE);
            initAnim();
            this.headImg = PreferencesUtil.getString(this.activity, "Miaohui", "headImg");
            System.out.println("第一个headImg=" + this.headImg);
            if (!TextUtils.isEmpty(this.headImg)) {
                // Same stored head image as in getMiao but with a fixed query suffix requesting
                // w/100 instead of w/640.
                Picasso.with(this.activity).load(String.valueOf(this.headImg) + "?imageView2/2/w/100/format/jpg/interlace/1").into(this.img_add_head);
            }
            this.tvContent.setVisibility(View.VISIBLE);
            this.img_add_head.setVisibility(View.VISIBLE);
            this.mMapView.setVisibility(View.VISIBLE);
            initMapView();
            // Tapping the placeholder only asks the adapter to redraw; it does not start a new
            // fetch.
            this.frameBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiaoCenterFragment.this.miaoItemAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void addItem(MiaoDataInfo mdi) {
        this.items.add(mdi);
    }

    /**
     * Chooses the layout from the batch size: a non-empty batch hides the map and hint and shows
     * the card frame, while an empty one shows the head image, spinner and map again.
     */
    public void resetItems(ArrayList<MiaoDataInfo> newItems) {
        if (newItems.size() > 0) {
            this.mMapView.setVisibility(View.GONE);
            this.frame.setVisibility(View.VISIBLE);
            this.tvContent.setVisibility(View.GONE);
        } else {
            this.img_add_head.setVisibility(View.VISIBLE);
            this.frameBackground.setVisibility(View.VISIBLE);
            initAnim();
            initMapView();
        }
        // Net effect of these three lines: items ends up holding exactly newItems, in the same
        // list object that was handed to the adapter.
        this.items.addAll(newItems);
        this.items.clear();
        this.items.addAll(newItems);
        // Advances even for an empty batch. For example, a first fetch of page 1 leaves page at 2,
        // so the next refetch from like or hateSubmit asks for page 2.
        page++;
        this.miaoItemAdapter.notifyDataSetChanged();
    }

    private void clearItems() {
        this.items.clear();
    }

    /**
     * The page and rows parameters shadow the static page field and the constant rows. Callers
     * here always pass the static page and 10. The result comes back only through handler
     * messages, never as a return value.
     */
    public void getMiao(int page, int rows) {
        this.headImg = PreferencesUtil.getString(this.activity, "Miaohui", "headImg");
        if (!TextUtils.isEmpty(this.headImg)) {
            Picasso.with(this.activity).load(String.valueOf(this.headImg) + "?imageView2/2/w/640/format/jpg/interlace/1").into(this.img_add_head);
        }
        String findDistance = PreferencesUtil.getString(getActivity(), "Miaohui", "findDistance");
        System.out.println("距离" + findDistance);
        String longitude = PreferencesUtil.getString(this.activity, "Miaohui", "longitude");
        String latitude = PreferencesUtil.getString(this.activity, "Miaohui", "latitude");
        // Page and row counts go to the server as decimal strings. Location, distance and sex come
        // from stored preferences, so a value that was never saved is passed exactly as
        // PreferencesUtil returns it.
        CallServer.getInstance().miao(new StringBuilder(String.valueOf(page)).toString(), new StringBuilder(String.valueOf(rows)).toString(), this.userId, longitude, latitude, findDistance, this.sex, new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public Object getUserTag() {
                return super.getUserTag();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    System.out.println("jsonObject =" + jsonObject);
                    // Only status "1" is read as a result list. Any other status is treated like
                    // an empty result and shows the placeholder.
                    if (jsonObject.getString("status").equals("1")) {
                        // "data" is read as text and parsed again; "dataList" inside it must be a
                        // JSON array of profile objects.
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                        ArrayList<MiaoDataInfo> _items = new ArrayList<>();
                        JSONArray ja = new JSONArray(jsonObject2.getString("dataList"));
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            MiaoDataInfo mdi = MiaoDataInfo.createFromJSON(jo);
                            _items.add(mdi);
                        }
                        // A status-1 reply with an empty dataList still goes down this path with
                        // an empty list.
                        MiaoCenterFragment.this.handler.obtainMessage(FOUND_SOME_MIAO, _items).sendToTarget();
                    } else {
                        MiaoCenterFragment.this.handler.sendEmptyMessage(NOBODY_MIAO_FOUND);
                    }
                } catch (Exception e) {
                    Log.e("MIAOHUI", String.valueOf(e.getLocalizedMessage()));
                    MiaoCenterFragment.this.handler.sendEmptyMessage(NOBODY_MIAO_FOUND);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure looks the same to the user as an empty result.
                MiaoCenterFragment.this.handler.sendEmptyMessage(NOBODY_MIAO_FOUND);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.maio_fragment, container, false);
        this.tvpwdSearch = (TextView) view.findViewById(R.id.tvpwdSearch);
        this.frameBackground = (ImageView) view.findViewById(R.id.miao_center_frame_backgroud);
        this.frameBackground.setImageBitmap(CommUtils.getBitmap(this.activity, R.drawable.m_loading2));
        initAnim();
        this.tvContent = (TextView) view.findViewById(R.id.tvContent);
        this.hateButton = (ImageButton) view.findViewById(R.id.id_action_hate_btn);
        this.likeButton = (ImageButton) view.findViewById(R.id.id_action_love_btn);
        this.likeButton = (ImageButton) view.findViewById(R.id.id_action_love_btn);
        this.chujia = (ImageButton) view.findViewById(R.id.chuajia_text);
        this.xuqiu = (ImageButton) view.findViewById(R.id.action_xqiu_btn);
        this.hateButton.setBackgroundResource(R.drawable.m_unlike);
        this.likeButton.setBackgroundResource(R.drawable.main_like_button);
        this.frame = (SwipeFlingAdapterView) view.findViewById(R.id.frame);
        // The caller must put an int "width" into the arguments; getInt yields 0 if it is missing.
        // The value is passed on to the adapter.
        this.wid = getArguments().getInt("width");
        this.image_map = (ImageView) view.findViewById(R.id.image_map1);
        this.image_map.setImageBitmap(KillOOM.getInstance().Rechange(getActivity(), R.drawable.zhezhao));
        this.img_add_head = (CircularImage) view.findViewById(R.id.img_add_head_maio);
        this.mMapView = (MapView) view.findViewById(R.id.bmapView);
        this.mMapView.showZoomControls(false);
        this.mMapView.showScaleControl(false);
        // Removes the map view's child at index 1 after the zoom and scale controls have been
        // hidden.
        this.mMapView.removeViewAt(1);
        this.mBaiduMap = this.mMapView.getMap();
        this.mBaiduMap.setMyLocationEnabled(true);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        this.mBaiduMap.setMapStatus(msu);
        this.sex = PreferencesUtil.getString(this.activity, "Miaohui", "findSex");
        // Resets the shared counter so a recreated view starts from the first page, even if
        // another instance had moved it on.
        page = 1;
        // Called before the adapter exists. The reply reaches resetItems only through a handler
        // message, after this method has created the adapter.
        getMiao(page, 10);
        // At most two cards are stacked in the frame at once.
        this.frame.setMaxVisible(2);
        this.miaoItemAdapter = new MiaoItemAdapter(this.activity, this.handler, 0, this.items, this.wid);
        this.frame.setAdapter(this.miaoItemAdapter);
        initMapView();
        initClick();
        return view;
    }

    private void initAnim() {
        Animation ani1 = AnimationUtils.loadAnimation(this.activity, R.anim.image_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        ani1.setInterpolator(lir);
        this.frameBackground.startAnimation(ani1);
    }

    private void initMapView() {
        // Re-centres only when both stored coordinates are non-zero. A position at exactly 0.0
        // latitude or longitude counts as unknown, and the map is left where it is.
        if (App.getInstance().getLastLatiude() != 0.0d && App.getInstance().getLastLongitude() != 0.0d) {
            double longtitude = App.getInstance().getLastLongitude();
            double latitude = App.getInstance().getLastLatiude();
            showMap(latitude, longtitude);
        }
    }

    private void showMap(double latitude, double longtitude) {
        MyLocationData locData = new MyLocationData.Builder().latitude(latitude).longitude(longtitude).build();
        this.mBaiduMap.setMyLocationData(locData);
        // Zoom level 17 matches the level set in onCreateView, so re-centring does not change the
        // zoom.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longtitude), 17.0f);
        this.mBaiduMap.animateMapStatus(u);
    }

    private void initClick() {
        this.image_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.hateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this check, selectLeft would run on an empty frame. With items present,
                // it triggers the same path as a left swipe: removeFirstObjectInAdapter and then
                // onLeftCardExit.
                if (MiaoCenterFragment.this.items.size() > 0) {
                    MiaoCenterFragment.this.frame.getTopCardListener().selectLeft();
                } else {
                    UIHelper.Toast(MiaoCenterFragment.this.activity, "暂无数据");
                }
            }
        });
        this.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MiaoCenterFragment.this.items.size() > 0) {
                    MiaoCenterFragment.this.frame.getTopCardListener().selectRight();
                } else {
                    UIHelper.Toast(MiaoCenterFragment.this.activity, "暂无数据");
                }
            }
        });
        this.xuqiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MiaoCenterFragment.this.getActivity(), NeedManageActivity.class);
                MiaoCenterFragment.this.startActivity(intent);
            }
        });
        this.chujia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MiaoCenterFragment.this.getActivity(), BidManageActivity.class);
                MiaoCenterFragment.this.startActivity(intent);
            }
        });
        this.tvpwdSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MiaoCenterFragment.this.getActivity(), PwdSerachActivity.class);
                MiaoCenterFragment.this.getActivity().startActivity(intent);
            }
        });
        this.frame.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                System.out.println("输出。。。。。。。。SwipeFlingAdapterView。。。。。");
                Log.d("LIST", "removed object!");
                // Keeps items in step with the cards: the top card is always index 0. If items is
                // already empty, it posts NOBODY_MIAO_FOUND instead, which only shows the
                // placeholder.
                if (MiaoCenterFragment.this.items.size() > 0) {
                    MiaoCenterFragment.this.items.remove(0);
                    MiaoCenterFragment.this.miaoItemAdapter.notifyDataSetChanged();
                } else {
                    MiaoCenterFragment.this.handler.sendEmptyMessage(NOBODY_MIAO_FOUND);
                }
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                MiaoDataInfo mdi = (MiaoDataInfo) dataObject;
                Log.d("MIAOHUI", mdi.getNickName());
                // A left exit sends a not-like for the card's miaoId. The refetch of an emptied
                // list happens later, in hateSubmit's success callback.
                MiaoCenterFragment.this.hateSubmit(mdi.getMiaoId());
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                MiaoDataInfo mdi = (MiaoDataInfo) dataObject;
                Log.d("MIAOHUI", mdi.getNickName());
                // A right exit sends a like from the stored userId. like may open the pair screen
                // and refetch when the list is empty.
                MiaoCenterFragment.this.like(MiaoCenterFragment.this.userId, mdi.getMiaoId());
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                Log.d("-------->", "items in adapter :" + itemsInAdapter);
                System.out.println("输出。。。。。。。。onAdapterAboutToEmpty。。。。。===" + MiaoCenterFragment.getWhat);
                Log.d("LIST", "notified");
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                View view = MiaoCenterFragment.this.frame.getSelectedView();
                Log.i("test", "得到最上面的图片了哦！");
                if (view == null) {
                    Log.i("test", "滑动了哦");
                    return;
                }
                // Fade the swipe indicators in proportion to the drag direction
                view.findViewById(R.id.item_swipe_right_indicator1).setAlpha(scrollProgressPercent < 0.0f ? -scrollProgressPercent : 0.0f);
                // A negative progress shows the right indicator. For example, -0.4 gives the right
                // indicator alpha 0.4 and the left 0, while 0.3 gives left 0.3 and right 0.
                view.findViewById(R.id.item_swipe_left_indicator1).setAlpha(scrollProgressPercent > 0.0f ? scrollProgressPercent : 0.0f);
            }
        });
        this.frame.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, Object item) {
                // Looks the card up by position in items, not from the item argument, so it relies
                // on items matching the adapter's order.
                MiaoDataInfo miaoDataInfo = MiaoCenterFragment.this.items.get(position);
                Intent intent = new Intent(MiaoCenterFragment.this.activity, PersonalDetails.class);
                intent.putExtra("miaoId", miaoDataInfo.getMiaoId());
                // The detail screen's result code decides the follow-up swipe in onActivityResult.
                MiaoCenterFragment.this.startActivityForResult(intent, 11);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("我拿到的数据resultCode=" + resultCode);
        // Result 1 swipes the top card left and 2 swipes it right, which sends the matching
        // not-like or like. 0 and any other code leave the card in place.
        if (resultCode != 0) {
            if (resultCode == 1) {
                System.out.println("resultCode=" + resultCode);
                this.frame.getTopCardListener().selectLeft();
            } else if (resultCode == 2) {
                System.out.println("resultCode=" + resultCode);
                this.frame.getTopCardListener().selectRight();
            }
        }
    }

    public MiaoDataInfo getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public void onDestroyView() {
        // Turns off location display before destroying the map, because the view tree and its map
        // are being torn down.
        this.mBaiduMap.setMyLocationEnabled(false);
        this.mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        String findsex = PreferencesUtil.getString(this.activity, "Miaohui", "findSex");
        // Only a changed "findSex" preference resets the list. It empties items, rewinds page to 1
        // and shows the placeholder, but sends no request here; a later like or not-like success
        // triggers the refetch.
        if (!findsex.equals(this.sex)) {
            this.sex = findsex;
            this.items.clear();
            page = 1;
            this.miaoItemAdapter.notifyDataSetChanged();
            setFrameBackgroundNobody();
        }
    }

    public void like(String userId, final String miaoId) {
        CallServer.getInstance().like(userId, miaoId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    System.out.println("喜欢的人：" + jsonObject.toString());
                    String code = jsonObject.getString("status");
                    // A pair is detected by matching the trimmed "tips" text, independently of
                    // "status", so the pair screen can open even when status is not "1".
                    if (jsonObject.getString("tips").trim().equals("配对成功!")) {
                        JSONObject jo = jsonObject.getJSONObject("data");
                        PairSuccess pairsu = PairSuccess.createFromJSON(jo);
                        System.out.println(pairsu.toString());
                        Intent intent = new Intent(MiaoCenterFragment.this.activity, PairSuccessActivity.class);
                        intent.putExtra("data", pairsu);
                        intent.putExtra("miaoId", miaoId);
                        MiaoCenterFragment.this.activity.startActivity(intent);
                    }
                    // Refetches only when the swipe has emptied items. The current static page is
                    // used, which resetItems has already advanced past the batch just shown.
                    if (code.equals("1")) {
                        if (MiaoCenterFragment.this.items.size() == 0) {
                            MiaoCenterFragment.this.getMiao(MiaoCenterFragment.page, 10);
                        }
                    } else {
                        Log.d("MIAOHUI", "like failed.");
                    }
                } catch (Exception e) {
                    // Malformed JSON, or a matched tip without a "data" object, is only logged; no
                    // refetch follows.
                    Log.e("MIAOHUI", e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.w("MIAOHUI", "like failed." + s);
            }
        });
    }

    private void hateSubmit(String targetUserId) {
        RequestParams params = new RequestParams();
        System.out.println("targetUserId=" + targetUserId + "userId=" + this.userId);
        params.addBodyParameter("targetUserId", targetUserId);
        params.addBodyParameter("userId", this.userId);
        HttpUtils http = new HttpUtils();
        // Posts the target and current user ids as form fields with a fresh HttpUtils for each
        // call. The reply body is printed but not checked.
        http.send(HttpRequest.HttpMethod.POST, "http://app.example/glance/mobile/pair/notLike", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                System.out.println("result=" + result);
                // Any successful HTTP reply counts as success here. An emptied list triggers the
                // next page, while a failed request is ignored and no refetch follows.
                if (MiaoCenterFragment.this.items.size() == 0) {
                    MiaoCenterFragment.this.getMiao(MiaoCenterFragment.page, 10);
                }
            }
        });
    }
}
