/*
 * Lists order records for the stored user in a pull-to-refresh list, loading ten per page with a
 * form POST and parsing the JSON reply into MineBuy objects. onCreateView builds the list and
 * adapter, reads the user id and avatar from preferences, and calls initData. initData wires the
 * chat clicks and paging, then fires the first submit. submit's callback parses each reply and
 * hands the page to the handler as message 1, which replaces or extends allMineBuys and passes it
 * to the adapter. page is shared state: refresh sets it to 1, load-more increments it, and a
 * failed request steps it back.
 */
package com.elrarix.miaohui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.MybuyerAdapter;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.hx.ChatActivity;
import com.elrarix.miaohui.model.MineBuy;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.zlistview.widget.ZListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySellerFragment extends Fragment {

    private View rootView;
    private ZListView zListView;
    private Activity activity;
    private MybuyerAdapter mybuyerAdapter;
    /**
     * One-based page number sent as the page form field; onFailure steps it back after a failed
     * load-more.
     */
    private int page=1;
    private int rows=10;
    private String userId;
    private String userImg;
    /**
     * Rows backing the adapter; the handler replaces this reference on a first page, and the chat
     * click reads the field at click time.
     */
    private List<MineBuy> allMineBuys = new ArrayList<MineBuy>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.my_bid_fragment,null);
        zListView = (ZListView) rootView.findViewById(R.id.listview);
        zListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        zListView.setPullRefreshEnable(true);
        zListView.setPullRefreshEnable(true);
        // The adapter starts with the allMineBuys list; later pages reach it through change.
        mybuyerAdapter = new MybuyerAdapter(getActivity(), allMineBuys,2);
        zListView.setAdapter(mybuyerAdapter);
        // submit sends userId, and the chat screens receive headImg as the current user's avatar.
        userId = PreferencesUtil.getString(getActivity(),"Miaohui","userId");
        userImg = PreferencesUtil.getString(activity,"Miaohui","headImg");
        // initData ends with the first request, so the list and adapter must already exist here.
        initData();
        return rootView;
    }

    /**
     * Created as a field initializer, so it binds to the Looper of the thread that constructs the
     * fragment; message 1 carries a parsed page.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    List<MineBuy> mineBuys = (List<MineBuy>) msg.obj;
                    if(mineBuys!=null){
                        // Page 1 swaps in the new list object instead of copying into the old one,
                        // which drops rows from earlier pages; later pages append to whichever
                        // list is current.
                        if (page==1) {
                            allMineBuys = mineBuys;
                        }else {
                            allMineBuys.addAll(mineBuys);
                        }
                        // A page under ten rows disables load-more, and a full page re-enables it;
                        // for example, 10 rows keeps it on and 7 turns it off.
                        if (mineBuys.size()<10){
                            zListView.setPullLoadEnable(false);
                        } else {
                            zListView.setPullLoadEnable(true);
                        }
                        // Passes the current list, since a first page replaced the reference the
                        // adapter was built with.
                        mybuyerAdapter.change(allMineBuys);
                    }
                    break;
            }
        }
    };


    private void initData() {

        mybuyerAdapter.setOnTypeClick(new MybuyerAdapter.OnTypeClick() {
            @Override
            public void onClick(int type,String content,int position) {
                // Type 1 opens chat with the counterpart of the clicked order, using its
                // targetUserId as both miaoId and friendId; any other type opens chat with a fixed
                // helper account that has no avatar.
                if(type==1){
                    Intent intent = new Intent(activity, ChatActivity.class);
                    MineBuy mineBuy = allMineBuys.get(position);
                    intent.putExtra("miaoId",mineBuy.getTargetUserId());
                    intent.putExtra("nickName",mineBuy.getNickName());
                    intent.putExtra("friendId",mineBuy.getTargetUserId());
                    intent.putExtra("headImgfri",mineBuy.getHeadImg());
                    intent.putExtra("headImg",userImg);
                    activity.startActivity(intent);
                }else {
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("miaoId","562");
                    intent.putExtra("nickName","喵会小助手");
                    intent.putExtra("friendId","562");
                    intent.putExtra("headImgfri","");
                    intent.putExtra("headImg",userImg);
                    activity.startActivity(intent);
                }

            }
        });

        zListView.setXListViewListener(new ZListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; load-more advances page before submitting, and
                // onFailure undoes that step.
                page = 1;
                submit();
            }

            @Override
            public void onLoadMore() {
                page++;
                submit();
            }
        });
        submit();
    }

    /**
     * Posts page, rows and userId as form fields; the call returns before any reply arrives.
     */
    private void submit() {
        RequestParams params =  new RequestParams();
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("rows",rows+"");
        params.addBodyParameter("userId",userId);
        System.out.println("url=http://shop.example/glance/mobile/skill/depositProListpage="+page+"rows="+rows+"userid="+userId);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop.example/glance/mobile/skill/depositProList", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opened here is closed in both onSuccess and onFailure.
                UIHelper.showLoadingDialog(activity,"正在提交中");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UIHelper.closeLoadingDialog();
                // The indicators stop before parsing, so they also end when the JSON is malformed.
                zListView.stopLoadMore();
                zListView.stopRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    System.out.println("resuklt="+responseInfo.result);
                    String status = jsonObject.getString("status");
                    // Only status "1" carries a data array; any other status shows the server's
                    // tips text as a toast and leaves the list unchanged.
                    if("1".equals(status)){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<MineBuy> list = new ArrayList<MineBuy>();
                        for (int i = 0; i <jsonArray.length() ; i++) {
                            MineBuy mineBuy = new MineBuy();
                            JSONObject js =  jsonArray.getJSONObject(i);
                            // getString throws when a field is missing, which aborts the whole
                            // page in the catch below, so no partial page reaches the handler.
                            mineBuy.setOrderFormId(js.getString("orderFormId"));
                            mineBuy.setTargetUserId(js.getString("targetUserId"));
                            mineBuy.setHeadImg(js.getString("headImg"));
                            mineBuy.setNickName(js.getString("nickName"));
                            mineBuy.setSex(js.getString("sex"));
                            mineBuy.setType(js.getString("type"));
                            mineBuy.setAppointTime(js.getString("appointTime"));
                            mineBuy.setPrice(js.getString("price"));
                            mineBuy.setTrade_status(js.getString("trade_status"));
                            list.add(mineBuy);
                        }
                        System.out.println("list="+list.size()+"js="+jsonArray.length());
                        Message message = new Message();
                        message.obj = list;
                        message.what = 1;
                        // The parsed page goes to the handler as message 1 rather than to the
                        // adapter directly.
                        handler.sendMessage(message);
                    } else {
                        UIHelper.Toast(activity,jsonObject.getString("tips"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Steps page back after a failed load-more so the next attempt asks for the same
                // page; for example, a failed request for page 3 leaves page at 2, and the next
                // load-more asks for 3 again. A failed refresh keeps page at 1.
                if (page > 1) {
                    page--;
                }
                // Any exception from closing the dialog, stopping the list or showing the toast is
                // printed and not rethrown.
                try {
                    UIHelper.closeLoadingDialog();
                    zListView.stopLoadMore();
                    zListView.stopRefresh();
                    Toast.makeText(activity,"无网络连接，请检查网络设置",Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}
