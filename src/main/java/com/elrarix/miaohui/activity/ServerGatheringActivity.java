/*
 * Lets the signed-in user create an order with the user identified by miaoId, giving a meeting
 * time, place, price and one of their own skills. On success the created order goes back to the
 * caller as an activity result. initView reads the stored profile, sets a default time two hours
 * ahead and wires the submit button. initData reads the other user's id, name and avatar from the
 * intent and asks SelectUser for this user's skill list. Both replies arrive on the shared
 * Handler: the skill list fills the spinner, and the order outcome sets the result and closes the
 * screen.
 */
package com.elrarix.miaohui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.SelectUser;
import com.elrarix.miaohui.hx.UserUtils;
import com.elrarix.miaohui.model.DateTimePickDialogUtil;
import com.elrarix.miaohui.model.Order;
import com.elrarix.miaohui.model.SkillDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ServerGatheringActivity extends BaseActivity{
    private TextView phone_number_tv;
    private EditText meet_time_tv;
    private EditText meet_location_tv;
    private EditText receive_money_tv;
    private ImageView record_back;
    private RelativeLayout orderLayout;
    private RelativeLayout meetLayout;
    private Spinner gathering_spinner;
    private Button button2;
    private String phoneNum;
    private String miaoId;
    private String initStartDateTime;
    private String defaultTime;
    String serverType = null;
    private ImageView image_left_server;
    private ImageView image_right_buy;
    private String miaoName;
    private String miaoHeadImg;
    private String mHeadImg;
    private String userId;
    private String appointTime;
    private String appointLocation;
    private String price;
    private ArrayAdapter<String> adapter1;
    /**
     * The list is final and shared with adapter1, so showDetail refreshes the spinner by clearing
     * and refilling it in place instead of replacing it.
     */
    private final ArrayList<String> skillStrings = new ArrayList<String>();
    /**
     * Kept in the same order as skillStrings, so one spinner position indexes both lists.
     */
    private ArrayList<SkillDetail> skillDetails;
    /**
     * The skill picked in the spinner; submit does nothing while it is null.
     */
    private SkillDetail skillDetail;


    @Override
    protected int setLayout() {
        return R.layout.activity_gathering_server;
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initView() {
        userId = PreferencesUtil.getString(this, "Miaohui",
                "userId");
        phoneNum = PreferencesUtil.getString(this, "Miaohui",
                "phoneNum");
        mHeadImg = PreferencesUtil.getString(this, "Miaohui",
                "headImg");
        // The default meeting time is two hours from now (2 * 60 * 60 * 1000 ms), formatted as
        // "yyyy-MM-dd HH:mm" in GMT+08 whatever the device time zone. For example, 13:05 in GMT+08
        // shows as 15:05.
        Date d = new Date(System.currentTimeMillis() + 2 * 60 * 60 * 1000);
        System.out.println(d);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.CHINA);
        sDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        defaultTime = sDateFormat.format(d);

        meet_time_tv = (EditText)findViewById(R.id.meet_time_tv);
        meet_location_tv = (EditText)findViewById(R.id.meet_location_tv);
        receive_money_tv = (EditText)findViewById(R.id.receive_money_tv);
        phone_number_tv = (TextView)findViewById(R.id.phone_number_tv);
        if(phone_number_tv != null){
            phone_number_tv.setText(phoneNum+"(对方付款后才可见你的联系方式)");
        }
        record_back = (ImageView)findViewById(R.id.record_back);
        record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderLayout = (RelativeLayout)findViewById(R.id.orderLayout);
        meetLayout = (RelativeLayout)findViewById(R.id.meetLayout);

        gathering_spinner = (Spinner)findViewById(R.id.gathering_spinner);

        meet_time_tv.setText(defaultTime);
        // Not focusable, so a tap opens the date-time picker instead of a keyboard, and the picker
        // writes its choice back into this field.
        meet_time_tv.setFocusable(false);
        meet_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        ServerGatheringActivity.this, initStartDateTime);
                dateTimePicKDialog.dateTimePicKDialog(meet_time_tv);
            }
        });
        image_left_server = (ImageView)findViewById(R.id.image_left_server);
        image_right_buy = (ImageView)findViewById(R.id.image_right_buy);

        button2 = (Button)findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: skill and miaoId, then time, location and price. The first
                // empty field shows its own toast, but a missing skill or miaoId returns without
                // any message.
                if(skillDetail!=null && !TextUtils.isEmpty(miaoId)){
                    if(meet_time_tv!=null && !TextUtils.isEmpty(meet_time_tv.getText().toString())){
                        if(meet_location_tv!=null && !TextUtils.isEmpty(meet_location_tv.getText().toString())){
                            if(receive_money_tv!=null && !TextUtils.isEmpty(receive_money_tv.getText().toString())){
                                // Seconds are appended, so a time ending in 15:05 is sent ending
                                // in 15:05:00.
                                appointTime = meet_time_tv.getText().toString()+":00";
                                appointLocation = meet_location_tv.getText().toString();
                                price = receive_money_tv.getText().toString();
                                // The price is sent as the raw entered text. handler is passed so
                                // the outcome can come back as a message, which handleMessage maps
                                // by its code.
                                SelectUser.getInstance().createOrder(handler,role,userId,miaoId,appointTime,appointLocation,price,skillDetail.getType());
                            }else{
                                Toast.makeText(ServerGatheringActivity.this,"请输入金额",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(ServerGatheringActivity.this,"请输入地点",Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(ServerGatheringActivity.this,"请选择时间",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    @Override
    protected void initData() {
        // Uses the spinner and image views found in initView, so initView must have run first.
        miaoId = getIntent().getStringExtra("miaoId");
        miaoName = getIntent().getStringExtra("miaoName");
        miaoHeadImg = getIntent().getStringExtra("miaoHeadImg");
        if(image_left_server != null){
            UserUtils.setUserImageByUrl(this,mHeadImg,image_left_server);
        }
        if(image_right_buy != null){
            UserUtils.setUserImageByUrl(this,miaoHeadImg,image_right_buy);
        }
        // The request is sent before adapter1 exists. The reply is handled by handler on the main
        // thread, so it runs only after this method returns and adapter1 is set.
        SelectUser.getInstance().getSkillList(handler,userId);
        adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item ,skillStrings);
        /* 设置下拉列表风格 */
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         /* 给下拉列表加入数据 */
        gathering_spinner.setAdapter(adapter1);
         /* 给下拉列表加入侦听事件监听器 */
        gathering_spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // One position is valid for both lists because showDetail builds skillStrings from
                // skillDetails in the same order.
                serverType = skillStrings.get(position);
                skillDetail = skillDetails.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }
    @Override
    public String getPageName() {
        return "ServerGatheringActivity";
    }

    public static final int CREATE_ORDER_SUCCESSED = 1000;
    public static final int CREATE_ORDER_FAILED = 1001;
    /**
     * Role code sent with every createOrder call from this screen.
     */
    private static final String role = "2";
    /**
     * Created with the activity on the main thread, so its messages run there and may touch views.
     * Code 1000 carries an Order, 1001 carries nothing and 0 carries an ArrayList of SkillDetail;
     * any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CREATE_ORDER_SUCCESSED:
                    Order _order = (Order) msg.obj;
                    createOrderResult(_order);
                    break;
                case CREATE_ORDER_FAILED:
                    createOrderResult(null);
                    break;
                case 0:
                    skillDetails = (ArrayList<SkillDetail>) msg.obj;
                    showDetail(skillDetails);
                    break;
                default:
                    break;
            }
        }
    };

    private void showDetail(ArrayList<SkillDetail> skillDetails) {
        // A null list leaves the spinner's earlier entries unchanged.
        if (skillDetails != null) {
            skillStrings.clear();
            for (SkillDetail sd : skillDetails) {
                skillStrings.add(sd.getTitle());
            }
            adapter1.notifyDataSetChanged();
        }

    }

    /**
     * Both outcomes close the screen. Failure returns 1001 with no data; success returns 1000 with
     * the order's form id, number, buyer, provider and price as extras.
     */
    private void createOrderResult(Order order) {
        if (order == null) {
            setResult(CREATE_ORDER_FAILED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("orderFormId",
                    order.getOrderFormId());
            intent.putExtra("order_number",
                    order.getOrder_number());
            intent.putExtra("buyerId",
                    order.getBuyerId());
            intent.putExtra("providerId",
                    order.getProviderId());
            intent.putExtra("price",
                    order.getPrice());
            setResult(CREATE_ORDER_SUCCESSED, intent);
        }
        finish();
    }
}
