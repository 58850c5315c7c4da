/*
 * Shows a paged, pull-to-refresh list of matched users, split by a row of tabs. Each tab index
 * doubles as the query type. getPair asks SelectPair for one page and passes the reply to the
 * shared handler. The shared handler fills or extends pairList, updates the empty-list picture and
 * closes the refresh indicators. The static page counter and currentTypeIndex set which page and
 * tab a reply must match before it is applied. Long-pressing a row offers a delete through
 * SelectUser, and tapping a row opens ChatActivity with that match.
 */
package com.elrarix.miaohui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.PairAdapter;
import com.elrarix.miaohui.bu.SelectPair;
import com.elrarix.miaohui.bu.SelectUser;
import com.elrarix.miaohui.hx.ChatActivity;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.KillOOM;
import com.elrarix.miaohui.model.Pair;
import com.elrarix.miaohui.model.UserDataInfo;
import com.elrarix.miaohui.model.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PairFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private static final String TAG = "PairFragment";
    /**
     * Page size sent with every request, so a second page brings items 11 to 20.
     */
    private static final int rows = 10;
    /**
     * Static, so every instance of this fragment shares it. It is reset to 1 in onCreateView, on a
     * tab change and on pull-down.
     */
    private static int page = 1;

    /**
     * Values of msg.what handled by handler below; the delete codes arrive from
     * SelectUser.deletePair.
     */
    public static final int MESSAGE_GET_PAIR = 0;
    public static final int MESSAGE_GET_FAILED = 1;
    public static final int DELETE_SUCCESS = 7;
    public static final int DELETE_FAILED = 8;

    private PullToRefreshListView pairListView;

    private View view;
    private AlertDialog.Builder builder;

    private final ArrayList<Pair> pairList = new ArrayList<>();

    private PairAdapter adapter;

    private UserDataInfo userDataInfo;
    private ImageView iv_none;
    private Bitmap bitmap;

    private HorizontalScrollView mScrollView;
    private TextView idx_0_TextView;
    private TextView idx_1_TextView;
    private TextView idx_2_TextView;
    private TextView idx_3_TextView;
    private TextView idx_4_TextView;
    private TextView idx_5_TextView;
    private TextView idx_6_TextView;
    private TextView idx_7_TextView;
    private TextView idx_8_TextView;
    private TextView idx_9_TextView;
    private TextView idx_10_TextView;
    private TextView idx_11_TextView;
    private TextView idx_12_TextView;

    private Context mContext;

    /**
     * Index of the highlighted tab, also sent to SelectPair as the type of matches to load.
     */
    private int currentTypeIndex = 0;

    /**
     * Maps each tab index 0 to 12 to its TextView, so the click listener can find and un-highlight
     * the old tab.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, TextView> textviewMap = new HashMap<>();

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_GET_FAILED:
                    // A page that did not load is asked for again on the next pull-up.
                    if (page > 1)
                        page--;
                    // Both indicators are closed because a failure does not record whether it came
                    // from a pull-down or a pull-up.
                    pairListView.onPullUpRefreshComplete();
                    pairListView.onPullDownRefreshComplete();
                    // Shows the placeholder picture only when nothing has been loaded.
                    if (pairList.size() == 0) {
                        iv_none.setImageBitmap(bitmap);
                    } else {
                        iv_none.setImageBitmap(null);
                    }

                    break;
                case MESSAGE_GET_PAIR:
                    // Page 1 replaces the list; a later page appends to it. For example, a pull-up
                    // to page 2 adds up to 10 more rows after the first 10.
                    if (page == 1) {
                        pairList.clear();
                        pairListView.onPullDownRefreshComplete();
                    } else {
                        pairListView.onPullUpRefreshComplete();
                    }
                    // Expects msg.obj to hold an ArrayList of Pair; any other type fails this
                    // cast.
                    pairList.addAll((ArrayList<Pair>) msg.obj);
                    int size = pairList.size();
                    Log.d("MIAOHUI", "---------->" + size);
                    Log.i("111", "下载好了亲");
                    resetItems();
                    adapter.notifyDataSetChanged();

                    break;
                case DELETE_SUCCESS:
                    // msg.obj carries the row index that the long-press passed to deletePair.
                    // Unboxing to int makes remove drop the item at that index rather than search
                    // for an equal object.
                    int msg_do = (int) msg.obj;
                    pairList.remove(msg_do);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    break;

                case DELETE_FAILED:
                    Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Shows the placeholder picture when pairList is empty and clears it otherwise.
     */
    private void resetItems() {
        System.out.println("jihe==" + pairList.size());
        if (pairList.size() == 0) {
            iv_none.setImageBitmap(bitmap);
        } else {
            iv_none.setImageBitmap(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentTypeIndex = 0;
        userDataInfo = App.getInstance().getUserDataInfop();
        // Without a logged-in user, the login screen is started, but this fragment is still
        // created; onCreateView then skips the first load.
        if (userDataInfo == null) {
            Log.e("MIAOHUI", "user data is null, please login..");
            Intent fIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(fIntent);
        }

    }

    private void getPair(final int type, final int page, int rows) {
        // Example: tab 0 page 2 is loading when the user taps tab 3. The late reply has type 0
        // while currentTypeIndex is 3, so it never reaches handler.
        SelectPair.getInstance().getPair(type, new Handler() {
            public void handleMessage(Message msg) {
                // Replies for a tab or page other than the one now requested are dropped.
                if (type == currentTypeIndex && page == PairFragment.page)
                    handler.handleMessage(msg);
            }
        }, userDataInfo.getUserId(), page, rows);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        view = inflater.inflate(R.layout.peidui_fragment, container, false);
        pairListView = (PullToRefreshListView) view.findViewById(R.id.lv_peidui);
        adapter = new PairAdapter(getActivity(), pairList);
        pairListView.getRefreshableView().setAdapter(adapter);
        mScrollView = (HorizontalScrollView) view.findViewById(R.id.peidui_scroll_view);
        iv_none = (ImageView) view.findViewById(R.id.iv_none);
        // Placeholder bitmap for an empty list; onDestroyView recycles it, and the next
        // onCreateView decodes it again.
        bitmap = KillOOM.getInstance().Rechange(mContext, R.drawable.picture_peidui);

        idx_0_TextView = (TextView) view.findViewById(R.id.peidui_list_0);
        // Tab 0 starts highlighted, matching the initial currentTypeIndex of 0.
        idx_0_TextView.setBackgroundResource(R.drawable.shape_tv_pressed);
        idx_0_TextView.setTextColor(Color.WHITE);
        idx_1_TextView = (TextView) view.findViewById(R.id.peidui_list_1);
        idx_2_TextView = (TextView) view.findViewById(R.id.peidui_list_2);
        idx_3_TextView = (TextView) view.findViewById(R.id.peidui_list_3);
        idx_4_TextView = (TextView) view.findViewById(R.id.peidui_list_4);
        idx_5_TextView = (TextView) view.findViewById(R.id.peidui_list_5);
        idx_6_TextView = (TextView) view.findViewById(R.id.peidui_list_6);
        idx_7_TextView = (TextView) view.findViewById(R.id.peidui_list_7);
        idx_8_TextView = (TextView) view.findViewById(R.id.peidui_list_8);
        idx_9_TextView = (TextView) view.findViewById(R.id.peidui_list_9);
        idx_10_TextView = (TextView) view.findViewById(R.id.peidui_list_10);
        idx_11_TextView = (TextView) view.findViewById(R.id.peidui_list_11);
        idx_12_TextView = (TextView) view.findViewById(R.id.peidui_list_12);
        textviewMap.put(0, idx_0_TextView);
        textviewMap.put(1, idx_1_TextView);
        textviewMap.put(2, idx_2_TextView);
        textviewMap.put(3, idx_3_TextView);
        textviewMap.put(4, idx_4_TextView);
        textviewMap.put(5, idx_5_TextView);
        textviewMap.put(6, idx_6_TextView);
        textviewMap.put(7, idx_7_TextView);
        textviewMap.put(8, idx_8_TextView);
        textviewMap.put(9, idx_9_TextView);
        textviewMap.put(10, idx_10_TextView);
        textviewMap.put(11, idx_11_TextView);
        textviewMap.put(12, idx_12_TextView);

        try {
            // Click handlers go on the children of the scroll view's first child, and a child's
            // position is its tab index. A child that is not a TextView makes the cast throw; the
            // exception is logged and later tabs get no listener.
            ViewGroup vg = (ViewGroup) mScrollView.getChildAt(0);
            int x = vg.getChildCount();
            for (int i = 0; i < x; i++) {

                final TextView tv = (TextView) vg.getChildAt(i);
                final int j = i;

                OnClickListener listendr = new OnClickListener() {

                    @Override

                    public void onClick(View v) {

                        // Tapping the tab that is already active does nothing, so no duplicate
                        // load is started.
                        TextView currentV = textviewMap.get(currentTypeIndex);
                        if (!currentV.equals(v)) {
                            // Old rows are cleared at once so the previous tab's matches are not
                            // shown while the new tab loads.
                            pairList.clear();
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            if (currentV != null) {
                                currentV.setBackgroundResource(R.drawable.shape_tv_normal);
                                ((TextView) currentV).setTextColor(Color.BLACK);
                                currentV.invalidate();
                            }

                            // Scrolls the tab strip by 140 pixels per index, for example to 420
                            // for tab 3.
                            mScrollView.scrollTo(j * 140, 0);
                            v.setBackgroundResource(R.drawable.shape_tv_pressed);
                            ((TextView) v).setTextColor(Color.WHITE);

                            selectOne(j);

                        }
                    }
                };
                tv.setOnClickListener(listendr);

            }
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        // page is reset because the static field may still hold a later page from an earlier
        // instance.
        pairList.clear();
        init();
        page = 1;
        if (userDataInfo != null)
            getPair(0, page, rows);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycling releases the bitmap's pixel memory; it is set to null so a later call does not
        // recycle it twice.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * page and currentTypeIndex are both set before the request, so its reply passes the filter in
     * getPair.
     */
    private void selectOne(int index) {
        page = 1;
        currentTypeIndex = index;
        getPair(currentTypeIndex, page, rows);
    }

    private void init() {
        // Loading more needs an explicit pull-up; reaching the end of the list by scrolling does
        // not load.
        pairListView.setPullLoadEnabled(true);
        pairListView.setScrollLoadEnabled(false);
        pairListView.setOnRefreshListener(this);
        pairListView.getRefreshableView().setOnItemClickListener(this);
        // One builder is reused for every delete prompt; only the positive button changes between
        // long-presses.
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否确认删除匹配好友?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        pairListView.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The positive button is replaced on each long-press, so it always deletes the row
                // just pressed.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is passed along so the DELETE_SUCCESS reply can remove the
                        // same index from pairList.
                        SelectUser.getInstance().deletePair(handler, userDataInfo.getUserId(), pairList.get(position).getMiaoId(), position);

                    }
                });
                builder.create().show();

                // Returning true consumes the long-press, so onItemClick is not also fired for
                // that row.
                return true;
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Starting again at page 1 makes the reply replace the list instead of appending to it.
        page = 1;
        getPair(currentTypeIndex, page, rows);
        String data = Utils.getStringDate("HH:mm:ss");
        pairListView.setLastUpdatedLabel(data);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // The counter is advanced before the request. If the load fails, MESSAGE_GET_FAILED steps
        // it back, for example from 3 to 2.
        page++;
        getPair(currentTypeIndex, page, rows);
        String data = Utils.getStringDate("HH:mm:ss");
        pairListView.setLastUpdatedLabel(data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Pair p = pairList.get(position);
        if (p != null) {
            String friend = p.getMiaoId();
            String headImgfri = p.getHeadImg();
            System.out.println("friend:" + friend);
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            // The chat screen gets the match's miao id under both friendId and miaoId, plus its
            // head image and nickname.
            intent.putExtra("friendId", friend);
            intent.putExtra("headImgfri", p.getHeadImg());
            intent.putExtra("miaoId", p.getMiaoId());
            intent.putExtra("nickName", p.getNickName());
            startActivity(intent);

        }
    }
}
