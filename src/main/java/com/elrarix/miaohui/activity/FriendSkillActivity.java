/*
 * Shows another user's skill listing and lets the viewer hire that user by paying a deposit.
 * initView reads skillId, type, friendId and isSelf from the launching intent, reads the stored
 * userId, and binds two grids to characterList and imageList. initData, which needs the views and
 * adapters that initView creates, wires the clicks and starts the skillDetail POST, whose response
 * fills in the price, weekday badges, service type, description, traits and album. Tapping the
 * submit image opens a dialog where the buyer enters a price no lower than the listed one and
 * picks a time. submitPay then posts a deposit order and passes the returned order number and
 * mHandler to AliPay. mHandler reads the payment result, and on success it closes the dialog, sets
 * result code 11 and finishes the activity.
 */
package com.elrarix.miaohui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.CharacterAdapter;
import com.elrarix.miaohui.adapter.ImageAdapter;
import com.elrarix.miaohui.alipay.AliPay;
import com.elrarix.miaohui.alipay.PayResult;
import com.elrarix.miaohui.bu.CommUtils;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.DateTimePickDialogUtil;
import com.elrarix.miaohui.view.ExpandableHeightGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendSkillActivity extends BaseActivity{

	/**
	 * Date field of the hire dialog. It is rebound every time showMydialog builds a dialog, and
	 * submitPay reads its text as the appointment time.
	 */
	private TextView tvTime;
	private TextView tvType, tvPrice, tvContent;
	/**
	 * Eight weekday badges. The detail response highlights tvDayNN when serviceOfWeekDay contains
	 * the number N, for N from 1 to 8.
	 */
	private TextView tvDay01, tvDay02, tvDay03, tvDay04, tvDay05, tvDay06, tvDay07, tvDay08;
	/**
	 * imageSubmit opens the hire dialog and is visible only when isSelf is "n"; record_back
	 * finishes the activity.
	 */
	private ImageView imageSubmit, record_back;
	private TextView tv_center;
	private EditText etPrice;
	private ImageView btn_pay;
	
	/**
	 * Trait strings split from the comma-separated nature field. The list is appended to and never
	 * cleared, and characterAdapter holds the same list object.
	 */
	private List<String> characterList = new ArrayList<String>();
	/**
	 * Album entries from skillAlbum, filled the same way and shared with imageAdapter.
	 */
	private List<String> imageList = new ArrayList<String>();

	private ExpandableHeightGridView characterGrid;
	private ExpandableHeightGridView gridImageView;
	private LayoutInflater inflater;
	private CharacterAdapter characterAdapter;
	private ImageAdapter imageAdapter;
	/**
	 * Start value for the date-time picker. initView replaces this literal with the current time
	 * formatted by CommUtils.
	 */
	private String initStartDateTime = "1990年11月11日 11:11";
	
	/**
	 * All of these come from the launching intent except userId, which is the logged-in user read
	 * from the Miaohui preferences.
	 */
	private String skillId, type, userId, isSelf;
	private String friendId;
	/**
	 * The current hire dialog. It is null until first opened, and onDestroy resets it to null only
	 * if it was still showing.
	 */
	private Dialog dialog;
	
	/**
	 * The only Message.what value mHandler acts on; messages with any other value are ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Passed to setResult as the result code after a successful payment, so the caller can tell
	 * that the order finished.
	 */
	public static final int REQUEST_CODE_DINGDAN_FINISH = 11;
	
	/**
	 * Created while the activity is being constructed, so its messages are handled on that
	 * thread's looper and the handler may touch views and the dialog.
	 */
	private Handler mHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				// msg.obj must be the raw result string, because the cast fails on any other type.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				System.out.println("payResult="+payResult.toString());
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					UIHelper.Toast(FriendSkillActivity.this, "支付成功");
					// On success the dialog is dismissed before finishing. Any other status leaves
					// the dialog open and shows nothing.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					
					FriendSkillActivity.this.setResult(REQUEST_CODE_DINGDAN_FINISH);  
					FriendSkillActivity.this.finish();
					
				}
				break;
			default:
				break;
			}
			
		}
	};
	
	@Override
	protected int setLayout() {
		return R.layout.activity_friend_skill;
	}

	@Override
	protected void initView() {
		
		// Replaces the placeholder so the picker opens at the current moment.
		initStartDateTime = CommUtils.convertDateFormatyNew(System.currentTimeMillis());
		characterGrid = (ExpandableHeightGridView) findViewById(R.id.characterGrid);
		characterGrid.setExpanded(true);
		tvDay01 = (TextView) findViewById(R.id.tvDay01);
		tvDay02 = (TextView) findViewById(R.id.tvDay02);
		tvDay03 = (TextView) findViewById(R.id.tvDay03);
		tvDay04 = (TextView) findViewById(R.id.tvDay04);
		tvDay05 = (TextView) findViewById(R.id.tvDay05);
		tvDay06 = (TextView) findViewById(R.id.tvDay06);
		tvDay07 = (TextView) findViewById(R.id.tvDay07);
		tvDay08 = (TextView) findViewById(R.id.tvDay08);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvContent = (TextView) findViewById(R.id.tvContent);
		
		imageSubmit = (ImageView) findViewById(R.id.imageSubmit);
		record_back = (ImageView) findViewById(R.id.record_back);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tvType = (TextView) findViewById(R.id.tvType);
		gridImageView = (ExpandableHeightGridView) findViewById(R.id.gridImageView);
		gridImageView.setExpanded(true);
		// The adapters hold the same list objects that initSubmitData fills later, so the later
		// change() calls refresh from those lists.
		characterAdapter = new CharacterAdapter(this, characterList);
		characterGrid.setAdapter(characterAdapter);
		
		imageAdapter = new ImageAdapter(this, imageList);
		gridImageView.setAdapter(imageAdapter);
		
		// The launching intent must carry these extras. isSelf is dereferenced just below, so a
		// missing value throws.
		Bundle bundle = getIntent().getExtras();
		skillId = bundle.getString("skillId");
		type = bundle.getString("type");
		friendId = bundle.getString("friendId");
		isSelf = bundle.getString("isSelf");
		userId = PreferencesUtil.getString(this, "Miaohui", "userId");
		Log.i("111", skillId+"..."+type+"..."+friendId);
		System.out.println("isSelf="+isSelf);
		// Only "n" shows the hire button; any other value hides it.
		if (isSelf.equals("n")) {
			imageSubmit.setVisibility(View.VISIBLE);
		} else {
			imageSubmit.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void initData() {
		imageSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Prevents a second dialog from opening while one is visible. A dismissed dialog
				// is replaced by a new one.
				if (dialog == null || !dialog.isShowing()) {
					showMydialog();
				}
			}
		});
		
		record_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Binds the list while it is still empty, because its contents arrive asynchronously from
		// initSubmitData.
		characterAdapter.change(characterList);
		
		initSubmitData();
	}

	// 显示雇请
	private void showMydialog() {
		// Builds a new dialog and view tree on every call, so etPrice, btn_pay and tvTime always
		// point at the latest dialog, and submitPay reads the time from that dialog.
		dialog = new Dialog(this, R.style.MyDialogStyle);
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.buy_skill_dialog, null);

		etPrice = (EditText) view.findViewById(R.id.etPrice);
		btn_pay = (ImageView) view.findViewById(R.id.btn_pay);
		tvTime = (TextView) view.findViewById(R.id.tvTime);
	
		btn_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both fields must be non-blank before any parsing happens.
				if (CommUtils.isBlank(etPrice.getText().toString())) {
					UIHelper.Toast(FriendSkillActivity.this, "请输入价格");
					return;
				}
				if (CommUtils.isBlank(tvTime.getText().toString())) {
					UIHelper.Toast(FriendSkillActivity.this, "请选择约会时间");
					return;
				}
				
				// Both prices are parsed as integers. For example, with a listed price of 100, an
				// entry of 80 is rejected and 120 is submitted. Non-integer text, or a tvPrice
				// still empty before the detail response arrives, throws NumberFormatException,
				// which is only printed, so the tap has no visible effect.
				try {
					int inputPrice = Integer.parseInt(etPrice.getText().toString());
					int tvInputPrice = Integer.parseInt(tvPrice.getText().toString());
					if (inputPrice < tvInputPrice) {
						UIHelper.Toast(FriendSkillActivity.this, "输入价格不能低于对方报价");
						return;
					}
					submitPay(etPrice.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				
		});
		
		// The picker starts at initStartDateTime and writes the chosen date and time into tvTime.
		tvTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						FriendSkillActivity.this, initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(tvTime);
				
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}
	
	// 提交数据
	private void submitPay(String price) {

		// The order is sent with role "1", friendId as the provider, the logged-in user as the
		// buyer, the picked time, the entered price as the deposit, and the type from the intent.
		RequestParams params = new RequestParams();
		params.addBodyParameter("role", "1");
		params.addBodyParameter("provideUserId", friendId);
		params.addBodyParameter("buyUserId", userId);
		params.addBodyParameter("appointTime", tvTime.getText().toString());
		params.addBodyParameter("deposit", price);
		params.addBodyParameter("type", type);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://www.api-server.example/glance/mobile/skill/generateDepositOrder", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog opened here is closed in both onSuccess and
						// onFailure.
						UIHelper.showLoadingDialog(FriendSkillActivity.this, "正在提交中");
					}


					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UIHelper.closeLoadingDialog();
						System.out.println("resuklt="+responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Only status "1" continues to payment; any other status shows the
							// server's tips text. A malformed body or a missing key throws
							// JSONException, which is only printed, and the loader is already
							// closed by then.
							String code = jsonObject.getString("status");
							if ("1".equals(code)) {
								JSONObject jsData = jsonObject.getJSONObject("data");
								String order_number = jsData.getString("order_number");
								// mHandler is passed to the pay call, so the payment outcome can
								// be reported to the handler declared above.
								AliPay aliPay = AliPay.getIntance(FriendSkillActivity.this);
								aliPay.pay(mHandler, order_number, "0.01");
							} else {
								UIHelper.Toast(FriendSkillActivity.this, jsonObject.getString("tips"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}										

					@Override
					public void onFailure(HttpException e, String msg) {
						// Every failure is shown as a no-network message, whatever its real cause.
						try {
							UIHelper.closeLoadingDialog();
							Toast.makeText(getApplicationContext(), "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						
					}
				});
	}

	// 加载数据
	private void initSubmitData(){
		// The userId body parameter carries friendId, so the detail shown is the friend's skill
		// even though the log line prints the logged-in userId.
		RequestParams params = new RequestParams();
		System.out.println("userid="+userId+"skiilId="+skillId+"type="+type);
		params.addBodyParameter("userId", friendId);
		params.addBodyParameter("skillId", skillId);
		params.addBodyParameter("type", type);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://www.api-server.example/glance/mobile/skill/skillDetail", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				UIHelper.showLoadingDialog(FriendSkillActivity.this, "正在提交中");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("111", friendId+"..."+skillId+"..."+type);
				Log.i("111", responseInfo.result);
				UIHelper.closeLoadingDialog();
				System.out.println("result============="+responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String status = jsonObject.getString("status");
					if ("1".equals(status)) {
						// data is read as text and parsed again as an object.
						JSONObject jsData = new JSONObject(jsonObject.getString("data"));
						
						tvPrice.setText(jsData.getString("price"));
						String type = jsData.getString("type");
						// The response's type is trimmed and parsed as an int, then
						// BidMessageUtils maps it to the title text. This local variable shadows
						// the field type, which stays as the intent value.
						tv_center.setText(BidMessageUtils.getBidtype(Integer.parseInt(type.trim())));
						
						// nature is comma-separated, so for example "a,b" appends two entries. The
						// entries are added without clearing the list, so loading again would
						// duplicate them.
						JSONArray jsNature = new JSONArray(Arrays.asList(jsData.getString("nature").split(",")));
						for (int i = 0; i < jsNature.length(); i++) {
							characterList.add(jsNature.getString(i));
						}
						characterAdapter.change(characterList);
						
						// For example, "1,3,8" turns tvDay01, tvDay03 and tvDay08 white on the
						// selected background. Values outside "1" to "8" are skipped, and badges
						// that are not named keep their layout style.
						JSONArray jsWeek = new JSONArray(Arrays.asList(jsData.getString("serviceOfWeekDay").split(",")));
						for (int i = 0; i < jsWeek.length(); i++) {
							String weekContent = jsWeek.getString(i);
							if ("1".equals(weekContent)) {
								tvDay01.setTextColor(0xffffffff);
								tvDay01.setBackgroundResource(R.drawable.kuang_1_selected);
							} else if ("2".equals(weekContent)) {
								tvDay02.setTextColor(0xffffffff);
								tvDay02.setBackgroundResource(R.drawable.kuang_1_selected);
							} else if ("3".equals(weekContent)) {
								tvDay03.setTextColor(0xffffffff);
								tvDay03.setBackgroundResource(R.drawable.kuang_1_selected);
							} else if ("4".equals(weekContent)) {
								tvDay04.setTextColor(0xffffffff);
								tvDay04.setBackgroundResource(R.drawable.kuang_1_selected);
							} else if ("5".equals(weekContent)) {
								tvDay05.setTextColor(0xffffffff);
								tvDay05.setBackgroundResource(R.drawable.kuang_1_selected);
							} else if ("6".equals(weekContent)) {
								tvDay06.setTextColor(0xffffffff);
								tvDay06.setBackgroundResource(R.drawable.kuang_1_selected);
							} else if ("7".equals(weekContent)) {
								tvDay07.setTextColor(0xffffffff);
								tvDay07.setBackgroundResource(R.drawable.kuang_1_selected);
							} else if ("8".equals(weekContent)) {
								tvDay08.setTextColor(0xffffffff);
								tvDay08.setBackgroundResource(R.drawable.kuang_1_selected);
							}
						}
						
						// serviceType "1", "2" or "3" picks the text; any other value leaves
						// tvType as laid out.
						String serviceType = jsData.getString("serviceType");
						if ("1".equals(serviceType)) {
							tvType.setText("我到ta那里去");
						} else if ("2".equals(serviceType)) {
							tvType.setText("ta到我这里来");
						} else if ("3".equals(serviceType)) {
							tvType.setText("沟通商议决定");
						}
						
						tvContent.setText(jsData.getString("description"));
						
						// skillAlbum must be a real JSON array, unlike nature and
						// serviceOfWeekDay, which are split from strings.
						JSONArray jsAlbum = jsData.getJSONArray("skillAlbum");
						for (int i = 0; i < jsAlbum.length(); i++) {
							imageList.add(jsAlbum.getString(i));
						}
						imageAdapter.change(imageList);
						
					} else if ("0".equals(status)) {
						UIHelper.Toast(FriendSkillActivity.this, jsonObject.getString("tips"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				// Only closes the loader; no message is shown and the page stays empty.
				UIHelper.closeLoadingDialog();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog before the activity is gone keeps its window from leaking.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog=null;
		}
	}
	

	@Override
	public String getPageName() {
		return "FriendSkillActivity";
	}

}
