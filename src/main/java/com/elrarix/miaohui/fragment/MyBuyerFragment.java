/*
 * Shows the buyer's deposit orders as a paged pull-to-refresh list and runs the follow-up action
 * each row offers, based on its trade status: chat, a deposit dialog, revoke, confirm, a tip
 * dialog, or payment through AliPay. submit posts the current page number to the list endpoint and
 * parses the JSON into MineBuy objects. It hands them to the handler as message 2, which replaces
 * or extends allMineBuys and pushes the result to the adapter. The page counter is shared:
 * refresh, load-more, request failure and confirm/revoke success all change it before or after
 * submit. Payment results come back through the same handler and close the deposit dialog on
 * success.
 */
package com.elrarix.miaohui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.MybuyerAdapter;
import com.elrarix.miaohui.alipay.AliPay;
import com.elrarix.miaohui.alipay.PayResult;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.hx.ChatActivity;
import com.elrarix.miaohui.model.DateTimePickDialogUtil;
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

public class MyBuyerFragment extends Fragment {

	private ZListView zListView;
	/**
	 * One-based page number sent to the server; refresh resets it to 1, load-more increments it,
	 * and a failed load-more steps it back.
	 */
	private int page = 1;
	/**
	 * Page size sent with every list request; the handler's literal 10 check for the last page
	 * matches this value.
	 */
	private int rows = 10;
	private String userId;
	private String userImg;
	/**
	 * Row data indexed by adapter position in the click listener, so it must hold the same items
	 * in the same order as the adapter.
	 */
	private List<MineBuy> allMineBuys = new ArrayList<MineBuy>();
	private MybuyerAdapter mybuyerAdapter;
	private static final int SDK_PAY_FLAG = 1;
	private Activity activity;
	private View rootView;
	/**
	 * Kept as fields so the click listener can skip opening a second copy while one is showing,
	 * and so the pay-result branch and onDestroyView can dismiss them.
	 */
	private Dialog dialog,zhifuDialog;
	private LayoutInflater inflater;
	private EditText etPrice;
	private ImageView btn_pay, iv_submit;
	private TextView tvTime;
	private EditText et_price;
	/**
	 * Overwritten with the current time in onCreateView before any dialog can open, so the date
	 * picker starts from now.
	 */
	private String initStartDateTime = "1990年11月11日 11:11"; // 初始化开始时间

	/**
	 * Created as a field, so it delivers messages on the thread that builds the fragment; list
	 * updates from the HTTP callback are posted here before the adapter changes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is expected to be the raw result string that AliPay posts back with what
				// set to SDK_PAY_FLAG.
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				System.out.println("payResult="+payResult.toString());
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					UIHelper.Toast(activity, "支付成功");
					// Only the deposit dialog is closed here; the tip dialog is dismissed before
					// payment starts in submitZhifuPrice.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					if (TextUtils.equals(resultStatus, "8000")) {
						// 支付结果确认中
					} else {
						// 该笔订单支付失败
					}
				}
				break;
			}
			case 2:
				@SuppressWarnings("unchecked")
				List<MineBuy> list = (List<MineBuy>) msg.obj;
				if (list != null) {
					// Page 1 replaces the list object itself, so later pages append to the first
					// page's list. For example, refresh gives 10 rows, then load-more adds 4,
					// giving 14 rows and disabling load-more.
					if (page == 1) {
						allMineBuys = list;
					} else {
						allMineBuys.addAll(list);
					}
					// A page shorter than a full page means the server has no more rows, so
					// pulling up to load more is turned off until the next refresh enables it
					// again.
					if (list.size() < 10) {
						zListView.setPullLoadEnable(false);
					}
					mybuyerAdapter.change(allMineBuys);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The activity is cached for the dialogs, toasts and intents that the async callbacks use
		// later.
		activity = getActivity();
		this.inflater = inflater;
		initStartDateTime = CommUtils.convertDateFormatyNew(System.currentTimeMillis());
		rootView = inflater.inflate(R.layout.my_bid_fragment, null);
		zListView = (ZListView) rootView.findViewById(R.id.listview);
		zListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		zListView.setPullRefreshEnable(true);
		zListView.setPullLoadEnable(true);
		mybuyerAdapter = new MybuyerAdapter(getActivity(), allMineBuys,1);
		zListView.setAdapter(mybuyerAdapter);
		// userId must be read before initData, because initData's first submit sends it in the
		// request body.
		userId = PreferencesUtil.getString(getActivity(), "Miaohui", "userId");
		userImg = PreferencesUtil.getString(activity, "Miaohui", "headImg");
		initData();
		return rootView;
	}

	private void initData() {
		mybuyerAdapter.setOnTypeClick(new MybuyerAdapter.OnTypeClick() {
			@Override
			public void onClick(int type, String content, int position) {
				// type comes from the adapter's row buttons; position indexes allMineBuys
				// directly.
				if (1 == type) {// 聊天
					Intent intent = new Intent(activity, ChatActivity.class);
					MineBuy mineBuy = allMineBuys.get(position);
					intent.putExtra("miaoId", mineBuy.getTargetUserId());
					intent.putExtra("nickName", mineBuy.getNickName());
					intent.putExtra("friendId", mineBuy.getTargetUserId());
					intent.putExtra("headImgfri", mineBuy.getHeadImg());
					intent.putExtra("headImg", userImg);
					activity.startActivity(intent);
				} else if (2 == type) {// 联系喵会小助手
					Intent intent = new Intent(activity, ChatActivity.class);
					// Fixed helper account id and name are used in place of row data, so this
					// branch ignores position.
					intent.putExtra("miaoId", "562");
					intent.putExtra("nickName", "喵会小助手");
					intent.putExtra("friendId", "562");
					intent.putExtra("headImgfri", "");
					intent.putExtra("headImg", userImg);
					activity.startActivity(intent);
				} else if(3==type) {//选择定金,付款
					MineBuy mineBuy = allMineBuys.get(position);
					// trade_status is a string code, and each code leads to a different action. A
					// code not matched below does nothing.
					if("4".equals(mineBuy.getTrade_status())) {
						if (dialog == null || !dialog.isShowing()) {
							showMydialog(mineBuy.getTargetUserId(),mineBuy);
						}
					}else if("1".equals(mineBuy.getTrade_status())) {//撤回订单
						UIHelper.Toast(activity, "撤回订单");
						// Type 2 selects the revoke endpoint in confirmZhifu; on success the list
						// reloads from page 1 and shows the new status.
						confirmZhifu(mineBuy.getOrderFormId(), 2);
					}else if("3".equals(mineBuy.getTrade_status())) {//确认付款 ，输入确认小费的弹窗
						if (zhifuDialog == null || !zhifuDialog.isShowing()) {
							showZhifudialog(mineBuy);
						}
					}else if("2".equals(mineBuy.getTrade_status())) {//确认付款
						confirmZhifu(mineBuy.getOrderFormId(), 1);
						
					}else if("0".equals(mineBuy.getTrade_status())) {//支付
						AliPay aliPay = AliPay.getIntance(activity);
						// Pays the existing order number with the row's price directly, with no
						// server round-trip first.
						aliPay.pay(handler, mineBuy.getOrder_number(),mineBuy.getPrice());
					}
				}
			}
		});
		zListView.setXListViewListener(new ZListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Re-enabling load-more undoes the handler's last-page switch-off, since page 1
				// starts the paging over.
				page = 1;
				zListView.setPullLoadEnable(true);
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
	 * type picks the endpoint: 1 confirms the deposit and 2 revokes it. On status "1" it shows the
	 * server's tips and reloads the list from page 1.
	 */
	private void confirmZhifu(String orderFormId,int type) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderFormId", orderFormId);
		params.addBodyParameter("userId", userId);

		HttpUtils http = new HttpUtils();
		String url="";
		if(type == 1) {
			url="http://www.shop.example/glance/mobile/skill/depositConfirm";
		}else if(type == 2) {
			url="http://www.shop.example/glance/mobile/skill/depositRevocate";
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				UIHelper.showLoadingDialog(activity, "正在提交中");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UIHelper.closeLoadingDialog();
				System.out.println("resuklt=" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("status");
					// Any other status closes the loading dialog and shows no message.
					if ("1".equals(code)) {
						UIHelper.Toast(activity, jsonObject.getString("tips"));
						page = 1;
						submit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				try {
					UIHelper.closeLoadingDialog();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 我是买家 选择定金
	 */
	private void showMydialog(final String tagUserId, final MineBuy mineBuy) {
		// A new dialog and views are built on every call. The etPrice and tvTime fields then point
		// at the newest dialog, which submitPay reads from.
		dialog = new Dialog(activity, R.style.MyDialogStyle);
		inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.buy_skill_dialog, null);
		etPrice = (EditText) view.findViewById(R.id.etPrice);
		btn_pay = (ImageView) view.findViewById(R.id.btn_pay);
		tvTime = (TextView) view.findViewById(R.id.tvTime);
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommUtils.isBlank(tvTime.getText().toString())) {
					UIHelper.Toast(activity, "时间不能为空");
				} else if (CommUtils.isBlank(etPrice.getText().toString())){
					UIHelper.Toast(activity, "价格不能为空");
				}else {
					String price = mineBuy.getPrice();
					if (!CommUtils.isBlank(price)) {
						// Both values are parsed as whole numbers. For example, row price "50"
						// with input "30" shows the below-deposit toast and stops; input "80"
						// passes to submitPay.
						int inputPrice = Integer.parseInt(etPrice.getText().toString());
						int tvPrice = Integer.parseInt(price);
						if (inputPrice < tvPrice) {
							UIHelper.Toast(activity, "价格不能低于订金");
							return;
						}
					}
					// tagUserId is handed through, but submitPay builds its request only from the
					// other arguments and the dialog fields.
					submitPay(tagUserId, mineBuy.getType(), mineBuy.getOrderFormId(),etPrice.getText().toString());
				}
			}
		});
		tvTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取时间对话框
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(activity, initStartDateTime);
				// The picker writes the chosen time into tvTime, which the pay button then checks
				// for blank and submitPay sends as appointTime.
				dateTimePicKDialog.dateTimePicKDialog(tvTime);
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	/***
	 * 输入小费确认 付款
	 */
	private void showZhifudialog(final MineBuy mineBuy) {
		zhifuDialog = new Dialog(activity, R.style.MyDialogStyle);
		inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.buy_money_dialog, null);
		iv_submit = (ImageView) view.findViewById(R.id.iv_submit);
		et_price = (EditText) view.findViewById(R.id.et_price);
		iv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommUtils.isBlank(et_price.getText().toString())) {
					UIHelper.Toast(activity, "价格不能为空");
				} else {
					// The typed amount goes to the server unchanged, and the same string becomes
					// the AliPay amount once the server returns an order number.
					submitZhifuPrice(mineBuy.getOrderFormId(),et_price.getText().toString());
				}
			}
		});
		zhifuDialog.setContentView(view);
		zhifuDialog.show();
	}
	
	/***
	 * 输入小费确认 付款
	 */
	private void submitZhifuPrice(String orderFormId, final String varPrice) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("orderFormId", orderFormId);
		params.addBodyParameter("varPrice", varPrice);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example/glance/mobile/skill/payVarOrder", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				UIHelper.showLoadingDialog(activity, "正在提交中");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UIHelper.closeLoadingDialog();
				System.out.println("resuklt=" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("status");
					if ("1".equals(code)) {
						// The payment uses this server-issued order number, not the row's own
						// order_number.
						String order_number = jsonObject.getJSONObject("data").getString("order_number");
						if (zhifuDialog != null && zhifuDialog.isShowing()) {
							zhifuDialog.dismiss();
							zhifuDialog = null;
						}
						AliPay aliPay = AliPay.getIntance(activity);
						aliPay.pay(handler, order_number, varPrice);
					} else {
						UIHelper.Toast(activity, jsonObject.getString("tips"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				try {
					UIHelper.closeLoadingDialog();
					Toast.makeText(activity, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/**
	 * 我是买家，提交支付定金
	 */
	private void submitPay(String tagUserId, String type, String orderFormId, final String price) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("role", "1");
		params.addBodyParameter("provideUserId", "");
		params.addBodyParameter("buyUserId", userId);
		params.addBodyParameter("appointTime", tvTime.getText().toString());
		params.addBodyParameter("deposit", etPrice.getText().toString());
		params.addBodyParameter("type", type);
		params.addBodyParameter("orderFormId", orderFormId);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example/glance/mobile/skill/generateDepositOrder", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				UIHelper.showLoadingDialog(activity, "正在提交中");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UIHelper.closeLoadingDialog();
				System.out.println("resuklt=" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("status");
					if ("1".equals(code)) {
						String order_number = jsonObject.getJSONObject("data").getString("order_number");
						AliPay aliPay = AliPay.getIntance(activity);
						// The handler is passed so the payment result reaches its SDK_PAY_FLAG
						// branch, which closes this deposit dialog on success.
						aliPay.pay(handler, order_number, price);
					} else {
						UIHelper.Toast(activity, jsonObject.getString("tips"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				try {
					UIHelper.closeLoadingDialog();
					Toast.makeText(activity, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fetches the page currently held in page. Callers set page before calling, and message 2 then
	 * decides whether to replace or append.
	 */
	private void submit() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", "" + page);
		params.addBodyParameter("rows", "" + rows);
		params.addBodyParameter("userId", userId);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example/glance/mobile/skill/depositList", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				UIHelper.showLoadingDialog(activity, "正在提交中");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UIHelper.closeLoadingDialog();
				// Both indicators are stopped whichever gesture started the request, so one
				// callback serves refresh and load-more alike.
				zListView.stopLoadMore();
				zListView.stopRefresh();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					System.out.println("resuklt=" + responseInfo.result);
					String status = jsonObject.getString("status");
					if ("1".equals(status)) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						List<MineBuy> list = new ArrayList<MineBuy>();
						for (int i = 0; i < jsonArray.length(); i++) {
							MineBuy mineBuy = new MineBuy();
							JSONObject js = jsonArray.getJSONObject(i);
							// getString throws when a key is missing. The catch below then drops
							// the whole page, and no message 2 is sent.
							mineBuy.setOrderFormId(js.getString("orderFormId"));
							mineBuy.setTargetUserId(js.getString("targetUserId"));
							mineBuy.setHeadImg(js.getString("headImg"));
							mineBuy.setNickName(js.getString("nickName"));
							mineBuy.setSex(js.getString("sex"));
							mineBuy.setType(js.getString("type"));
							mineBuy.setOrder_number(js.getString("order_number"));
							mineBuy.setAppointTime(js.getString("appointTime"));
							mineBuy.setPrice(js.getString("price"));
							mineBuy.setTrade_status(js.getString("trade_status"));
							list.add(mineBuy);
						}
						System.out.println("list="+list.size()+"js="+jsonArray.length());
						// The parsed list goes through the handler, not straight to the adapter,
						// so paging state and adapter updates stay in one place.
						Message message = new Message();
						message.obj = list;
						message.what = 2;
						handler.sendMessage(message);
					} else {
						UIHelper.Toast(activity, jsonObject.getString("tips"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				zListView.stopLoadMore();
				zListView.stopRefresh();
				// Undoes the load-more increment so the next pull asks for the same page again.
				// For example, a failed request for page 3 sets page back to 2, and the next
				// load-more retries 3. Page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				try {
					UIHelper.closeLoadingDialog();
					Toast.makeText(activity, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dialogs are tied to the activity window and would outlive this view. Nulling them lets
		// the showing checks in the click listener start fresh when the view is rebuilt.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (zhifuDialog != null) {
			zhifuDialog.dismiss();
			zhifuDialog = null;
		}
	}
}
