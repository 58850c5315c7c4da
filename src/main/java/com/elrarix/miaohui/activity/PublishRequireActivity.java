/*
 * Collects a service request and posts it as form fields to a publish endpoint. The category comes
 * in as an intent index ("skillTypeXiabiao"). On screen the user picks a nature, a way (1 to 3), a
 * time, a price, free text and two shield checkboxes. initView binds the views and wires every
 * click handler, and each button group is kept single-choice by hand: a handler first clears its
 * whole group through initRadioButton, initRadioTypeButton or initPriceButton, then checks the
 * clicked button and turns its text white. publish reads the fields those handlers set and sends
 * the POST. On status "1" it parses the returned array into NotifyList items, passes their head
 * images to NotifyActivity and closes this screen. getDataPick, showPopwindow, scrollListener and
 * getDay build a year/month/day wheel popup whose day range follows the chosen year and month.
 */
package com.elrarix.miaohui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.NumericWheelAdapter;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.UIHelper;
import com.elrarix.miaohui.model.DateTimePickDialogUtil;
import com.elrarix.miaohui.model.NotifyList;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布需求界面
 */
public class PublishRequireActivity extends BaseActivity {

    private ImageView record_back;
    private Button publish_need;
    private RadioButton radioPeo1;
    private RadioButton radioPeo2;
    private RadioButton radioPeo3;

    private RadioButton radioPeo4;
    private RadioButton radioPeo5;
    private RadioButton radioPeo6;
    private RadioButton radioPeo7;
    private RadioButton radioPeo8;

    /**
     * Sent as "nature". It holds this default until a nature button is clicked, then the clicked
     * button's visible text, so the label text itself is what the server receives.
     */
    String radioPeo = "女神";
    private RadioButton radioWay1;
    private RadioButton radioWay2;
    private RadioButton radioWay3;
    /**
     * Sent as "serviceType". The three way buttons set the codes "1", "2" and "3" rather than
     * their labels; "2" is used if none is clicked.
     */
    String radioWay = "2";

    private EditText ed_need_money;

    private CheckBox cb_goodfriend;
    private CheckBox cb_mobilfriend;

    /**
     * Read once in initView and posted as the "userId" field by publish.
     */
    private String userId;

    private RadioButton xuqiu_price5;
    private RadioButton xuqiu_price20;
    private RadioButton xuqiu_price50;
    private RadioButton xuqiu_price80;
    private RadioButton xuqiu_price100;
    private RadioButton xuqiu_price150;
    private RadioButton xuqiu_price180;
    private RadioButton xuqiu_price200;

    /**
     * Filled in by getDataPick. When scrolling of the year or month wheel stops, scrollListener
     * rebuilds the day wheel's range through initDay.
     */
    private WheelView day;
    private WheelView month;
    private WheelView year;
    private LayoutInflater inflater = null;
    /**
     * Set by showPopwindow and reset to null when the popup is dismissed. The set and cancel
     * buttons from getDataPick call dismiss on it, so the popup must be showing when they are
     * pressed.
     */
    PopupWindow menuWindow;

    /**
     * Shows only the category name picked from MeFabuXuqiuActivity.textsstr; publish sends the
     * matching id instead.
     */
    private TextView spinner1;
    private ArrayAdapter<String> adapter1;

    //公布额外要求的地方
    private EditText other_need_describe;

    @Override
    protected int setLayout() {
        return R.layout.activity_publish_requirement;
    }

    @Override
    protected void initView() {

        // Loaded before any handler is wired so that publish can always read it.
        userId = PreferencesUtil.getString(this, "Miaohui", "userId");

        record_back = (ImageView) findViewById(R.id.record_back);
        record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //发布需求到服务器
        publish_need = (Button) findViewById(R.id.publish_need);
        // Publishing is blocked only when the extra description has zero length; TextUtils.isEmpty
        // lets whitespace-only text through. other_need_describe is assigned a few lines below,
        // which works because the check runs only on click.
        publish_need.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( TextUtils.isEmpty(other_need_describe.getText().toString()) ) {
                    Toast.makeText(PublishRequireActivity.this, "其他要求不能不写哦！", Toast.LENGTH_SHORT).show();
                } else {
                    publish();
                }
            }
        });

        other_need_describe = (EditText) findViewById(R.id.other_need_describe);
        ed_need_money = (EditText) findViewById(R.id.ed_need_money);

        spinner1 = (TextView) findViewById(R.id.spinner1);
        // The index defaults to 0 when the extra is missing. publish uses the same index into
        // MeFabuXuqiuActivity.skilltypeids, so the name shown here and the id sent stay paired
        // only while the two arrays line up.
        serverType = MeFabuXuqiuActivity.textsstr[getIntent().getIntExtra("skillTypeXiabiao", 0)];
        spinner1.setText(serverType);

        tv_need_time = (EditText) findViewById(R.id.tv_need_time);

        cb_goodfriend = (CheckBox) findViewById(R.id.cb_goodfriend);
        cb_mobilfriend = (CheckBox) findViewById(R.id.cb_mobilfriend);

        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Not focusable, so a tap does not raise the keyboard; the text changes through the
        // date-time dialog opened below.
        tv_need_time.setFocusable(false);
        //默认时间为当前时间两小时后
        Date date=new Date(System.currentTimeMillis()+2*60*60*1000);
        System.out.println(date);
        // Formats only down to the hour. publish appends ":00", so a value ending in " 11" is sent
        // as " 11:00".
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);
        // The fixed GMT+08 zone makes the default hour independent of the device's time zone
        // setting.
        sDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        defaultTime = sDateFormat.format(date);
        tv_need_time.setText(defaultTime);

        tv_need_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is seeded with the fixed initStartDateTime, not with the field's
                // current text, and writes its pick into tv_need_time. Whatever text it writes is
                // sent with ":00" appended.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        PublishRequireActivity.this, initStartDateTime);
                dateTimePicKDialog.dateTimePicKDialog(tv_need_time);

            }
        });

        //各种要求以及价格的radio button对照
        radioPeo1 = (RadioButton) findViewById(R.id.radioBut1);
        radioPeo2 = (RadioButton) findViewById(R.id.radioBut2);
        radioPeo3 = (RadioButton) findViewById(R.id.radioBut3);
        radioPeo4 = (RadioButton) findViewById(R.id.radioBut4);
        radioPeo5 = (RadioButton) findViewById(R.id.radioBut5);
        radioPeo6 = (RadioButton) findViewById(R.id.radioBut6);
        radioPeo7 = (RadioButton) findViewById(R.id.radioBut7);
        radioPeo8 = (RadioButton) findViewById(R.id.radioBut8);
        // Each of the eight nature handlers follows the same order: clear the whole group, check
        // the clicked button, whiten its text and copy its label into radioPeo. Reversing the
        // first two steps would leave no button checked.
        radioPeo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioButton();
                radioPeo1.setChecked(true);
                radioPeo1.setTextColor(Color.rgb(255,255,255));
                radioPeo = radioPeo1.getText().toString();
            }
        });
        radioPeo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioButton();
                radioPeo2.setChecked(true);
                radioPeo2.setTextColor(Color.rgb(255,255,255));
                radioPeo = radioPeo2.getText().toString();
            }
        });
        radioPeo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioButton();
                radioPeo3.setChecked(true);
                radioPeo3.setTextColor(Color.rgb(255,255,255));
                radioPeo = radioPeo3.getText().toString();
            }
        });
        radioPeo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioButton();
                radioPeo4.setChecked(true);
                radioPeo4.setTextColor(Color.rgb(255,255,255));
                radioPeo = radioPeo4.getText().toString();
            }
        });
        radioPeo5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioButton();
                radioPeo5.setChecked(true);
                radioPeo5.setTextColor(Color.rgb(255,255,255));
                radioPeo = radioPeo5.getText().toString();
            }
        });
        radioPeo6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioButton();
                radioPeo6.setChecked(true);
                radioPeo6.setTextColor(Color.rgb(255,255,255));
                radioPeo = radioPeo6.getText().toString();
            }
        });
        radioPeo7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioButton();
                radioPeo7.setChecked(true);
                radioPeo7.setTextColor(Color.rgb(255,255,255));
                radioPeo = radioPeo7.getText().toString();
            }
        });
        radioPeo8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioButton();
                radioPeo8.setChecked(true);
                radioPeo8.setTextColor(Color.rgb(255,255,255));
                radioPeo = radioPeo8.getText().toString();
            }
        });

        // The way buttons share the same clear-then-check pattern, but they store fixed codes
        // rather than their text.
        radioWay1 = (RadioButton) findViewById(R.id.radioBut9);
        radioWay2 = (RadioButton) findViewById(R.id.radioBut10);
        radioWay3 = (RadioButton) findViewById(R.id.radioBut11);
        radioWay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioTypeButton();
                radioWay1.setChecked(true);
                radioWay1.setTextColor(Color.rgb(255,255,255));
                radioWay = "1";
            }
        });
        radioWay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioTypeButton();
                radioWay2.setChecked(true);
                radioWay2.setTextColor(Color.rgb(255,255,255));
                radioWay = "2";
            }
        });
        radioWay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRadioTypeButton();
                radioWay3.setChecked(true);
                radioWay3.setTextColor(Color.rgb(255,255,255));
                radioWay = "3";
            }
        });

        // Each price button copies its own label into ed_need_money. The user can still edit that
        // field afterwards, and publish sends whatever the field holds, not which button is
        // checked.
        xuqiu_price5 = (RadioButton) findViewById(R.id.xuqiu_price5);
        xuqiu_price20 = (RadioButton) findViewById(R.id.xuqiu_price20);
        xuqiu_price50 = (RadioButton) findViewById(R.id.xuqiu_price50);
        xuqiu_price80 = (RadioButton) findViewById(R.id.xuqiu_price80);
        xuqiu_price100 = (RadioButton) findViewById(R.id.xuqiu_price100);
        xuqiu_price150 = (RadioButton) findViewById(R.id.xuqiu_price150);
        xuqiu_price180 = (RadioButton) findViewById(R.id.xuqiu_price180);
        xuqiu_price200 = (RadioButton) findViewById(R.id.xuqiu_price200);

        ed_need_money = (EditText) findViewById(R.id.ed_need_money);

        xuqiu_price5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPriceButton();
                xuqiu_price5.setChecked(true);
                xuqiu_price5.setTextColor(Color.rgb(255,255,255));
                ed_need_money.setText(xuqiu_price5.getText());
            }
        });
        xuqiu_price20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPriceButton();
                xuqiu_price20.setChecked(true);
                xuqiu_price20.setTextColor(Color.rgb(255,255,255));
                ed_need_money.setText(xuqiu_price20.getText());
            }
        });
        xuqiu_price50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPriceButton();
                xuqiu_price50.setChecked(true);
                xuqiu_price50.setTextColor(Color.rgb(255,255,255));
                ed_need_money.setText(xuqiu_price50.getText());
            }
        });
        xuqiu_price80.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPriceButton();
                xuqiu_price80.setChecked(true);
                xuqiu_price80.setTextColor(Color.rgb(255,255,255));
                ed_need_money.setText(xuqiu_price80.getText());
            }
        });
        xuqiu_price100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPriceButton();
                xuqiu_price100.setChecked(true);
                xuqiu_price100.setTextColor(Color.rgb(255,255,255));
                ed_need_money.setText(xuqiu_price100.getText());
            }
        });
        xuqiu_price150.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPriceButton();
                xuqiu_price150.setChecked(true);
                xuqiu_price150.setTextColor(Color.rgb(255,255,255));
                ed_need_money.setText(xuqiu_price150.getText());
            }
        });
        xuqiu_price180.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPriceButton();
                xuqiu_price180.setChecked(true);
                xuqiu_price180.setTextColor(Color.rgb(255,255,255));
                ed_need_money.setText(xuqiu_price180.getText());
            }
        });
        xuqiu_price200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPriceButton();
                xuqiu_price200.setChecked(true);
                xuqiu_price200.setTextColor(Color.rgb(255,255,255));
                ed_need_money.setText(xuqiu_price200.getText());
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * Display name only, shown in spinner1 by initView; it is not sent.
     */
    String serverType = null;

    /**
     * Builds the POST body from the current field values and sends it asynchronously. Handling the
     * result runs in the callback, so this method returns before the server replies.
     */
    public void publish() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        // Appending "" turns the array element into a string whatever its declared type.
        params.addBodyParameter("serverType", MeFabuXuqiuActivity.skilltypeids[getIntent().getIntExtra("skillTypeXiabiao", 0)] +"");
        params.addBodyParameter("nature", radioPeo);
        params.addBodyParameter("serviceType", radioWay);
        // Adds the seconds part, so an hour-precision value such as "… 11" becomes "… 11:00".
        params.addBodyParameter("serviceDateTime", getTvString(tv_need_time) + ":00");
        // The price is posted exactly as typed, with no numeric check here, so an empty field is
        // sent as an empty string.
        params.addBodyParameter("sincerityPrice", getEtString(ed_need_money));
        params.addBodyParameter("otherDesc", getEtString(other_need_describe));

        // Encodes the two checkboxes as one code: good friend only gives 1, mobile only gives 2,
        // both give 3, neither gives 0. Each of the four ifs matches exactly one combination; for
        // example, both checked matches only the first and yields "3".
        String shield = "0";
        if( cb_goodfriend.isChecked() && cb_mobilfriend.isChecked() ) {
            shield = "3";
        }

        if( cb_goodfriend.isChecked() && !cb_mobilfriend.isChecked() ) {
            shield = "1";
        }

        if( !cb_goodfriend.isChecked() && cb_mobilfriend.isChecked() ) {
            shield = "2";
        }

        if (!cb_goodfriend.isChecked() && !cb_mobilfriend.isChecked()) {
            shield = "0";
        }

        params.addBodyParameter("shield", shield);

        // Sends the request in the background; the callbacks below show and close the loading
        // dialog and the toasts.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/glance/mobile/userNeed/publish_v4", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Opened on start and closed at the top of both onSuccess and onFailure, so every
                // completed request removes it.
                UIHelper.showLoadingDialog(PublishRequireActivity.this, "正在提交中");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closed before any parsing, so a JSONException caught below still leaves no
                // dialog open.
                UIHelper.closeLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The status is compared as text. Android's org.json getString also converts a
                    // numeric 1 to "1", but a missing key throws and ends in the catch.
                    String code = jsonObject.getString("status");
                    NotifyList notice;
                    //得到该列表的集合
                    ArrayList<NotifyList> lists = new ArrayList<NotifyList>();
                    if (code.equals("1")) {
                        // Throws if "tips" is absent, which sends even a status-"1" response to
                        // the failure toast.
                        jsonObject.getString("tips");
                        // "data" is read as a string and parsed again as an array. A missing key
                        // or a value that is not an array throws into the catch, before anything
                        // is started.
                        JSONArray ja = new JSONArray(jsonObject.getString("data"));

                        for (int i = 0; i < ja.length(); i++) {

                            JSONObject jo = ja.getJSONObject(i);
                            notice = NotifyList.createFromJSON(jo);
                            lists.add(notice);
                        }

                        // Keeps one head image per parsed item, in the server's order; an empty
                        // data array gives an empty list.
                        ArrayList<String> headimages = new ArrayList<String>();
                        for( int i = 0; i < lists.size(); i++ ) {
                            headimages.add(i, lists.get(i).getHeadImg());
                        }
                        // NotifyActivity receives the list under the key "headlist". finish() then
                        // removes this screen, so going back skips it.
                        startActivity(new Intent(PublishRequireActivity.this, NotifyActivity.class)
                                .putStringArrayListExtra("headlist", headimages));

                        Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Any status other than "1" logs the raw body and shows the failure toast.
                        Log.i("111", responseInfo.result);
                        Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport errors close the dialog and show the same failure toast as a rejected
                // or unparsable response.
                UIHelper.closeLoadingDialog();
                Log.d("0.0", error + "");
                Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the current text as a String; an empty field gives "".
     */
    private String getEtString(EditText editText) {
        return editText.getText().toString();
    }

    private String getTvString(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * 选取器弹框Popupwindow
     *
     * @param view
     */
    private void showPopwindow(View view) {
        // Full width and content height. Being focusable with a background drawable lets the
        // platform PopupWindow close on back and on an outside touch.
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);

        // 监听退出
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Cleared so that a later use has to show a new popup first.
                menuWindow = null;
            }
        });
    }

    /**
     * Inflates the wheel layout, loads the year, month and day ranges, moves each wheel to today
     * and wires the set and cancel buttons. It must be called after initView, because it uses
     * inflater.
     */
    private View getDataPick() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
        int curDate = c.get(Calendar.DATE);

        View view = inflater.inflate(R.layout.datapick, null);
        // 年
        year = (WheelView) view.findViewById(R.id.year);
        // The range 2000–2049 means index = year − 2000; for example, 2049 sits at index 49, the
        // last item.
        year.setAdapter(new NumericWheelAdapter(2000, 2049));// 设置"年"的显示数据
        year.setLabel("年");// 添加文字
        year.setCyclic(true);//是否可循环滑动
        year.addScrollingListener(scrollListener);

        // month
        month = (WheelView) view.findViewById(R.id.month);
        month.setAdapter(new NumericWheelAdapter(1, 12));
        month.setLabel("月");
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        // day
        day = (WheelView) view.findViewById(R.id.day);
        // The day wheel is assigned just above, and initDay sets its adapter on it, so this call
        // must follow that assignment.
        initDay(curYear, curMonth);
        day.setLabel("日");
        day.setCyclic(true);

        // 设置当前时间
        year.setCurrentItem(curYear - 2000);// 初始化时显示的数据
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);

        Button bt = (Button) view.findViewById(R.id.set);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turns indices back into values by adding the same offsets. The pieces are joined
                // as plain ints, so month and day are not zero-padded, unlike the day wheel's
                // "%02d" labels.
                String str = (year.getCurrentItem() + 2000) + "-" + (month.getCurrentItem() + 1)
                        + "-" + (day.getCurrentItem() + 1);

                tv_need_time.setText(str);
                System.out.println("qqqqqqqqqqqqqqqqqqqqqqqqqtipsqqqqqqqqqqqqqqqqq"
                        + String.valueOf(tv_need_time));
                // Relies on showPopwindow having set menuWindow; if it has not, this call fails
                // with a NullPointerException.
                menuWindow.dismiss();
            }
        });
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        return view;
    }

    //年、月滑轮变化时响应的监听器
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Recomputes the length of the selected month once a year or month scroll ends, so the
            // day wheel's range follows the choice.
            int n_year = year.getCurrentItem() + 2000;    //年
            int n_month = month.getCurrentItem() + 1;//月

            initDay(n_year, n_month);
        }
    };

    // 根据year,month确定每个月多少天
    private int getDay(int year, int month) {
        // Treats every year divisible by 4 as a leap year. For 2000–2049, the years the wheel
        // offers, this matches the full Gregorian rule, since 2000 is divisible by 400 and no
        // other century year is in range. For example, (2024, 2) gives 29 and (2023, 2) gives 28.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    private void initDay(int year, int month) {
        // Replaces the day adapter with 1..n shown as two digits; for example, a 30-day month
        // offers 01 to 30.
        day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
    }


    /**
     * Unchecks all eight nature buttons and resets their text to red (255,84,84). Each handler
     * calls this before marking its own button, which keeps the group single-choice.
     */
    public void initRadioButton(){
        radioPeo1.setChecked(false);
        radioPeo2.setChecked(false);
        radioPeo3.setChecked(false);
        radioPeo4.setChecked(false);
        radioPeo5.setChecked(false);
        radioPeo6.setChecked(false);
        radioPeo7.setChecked(false);
        radioPeo8.setChecked(false);

        //恢复未选中时的文字颜色
        radioPeo1.setTextColor(Color.rgb(255,84,84));
        radioPeo2.setTextColor(Color.rgb(255,84,84));
        radioPeo3.setTextColor(Color.rgb(255,84,84));
        radioPeo4.setTextColor(Color.rgb(255,84,84));
        radioPeo5.setTextColor(Color.rgb(255,84,84));
        radioPeo6.setTextColor(Color.rgb(255,84,84));
        radioPeo7.setTextColor(Color.rgb(255,84,84));
        radioPeo8.setTextColor(Color.rgb(255,84,84));
    }

    /**
     * Does the same for the three way buttons, with the same red for unselected text.
     */
    public void initRadioTypeButton(){
        radioWay1.setChecked(false);
        radioWay2.setChecked(false);
        radioWay3.setChecked(false);

        //恢复未选中时的文字颜色
        radioWay1.setTextColor(Color.rgb(255,84,84));
        radioWay2.setTextColor(Color.rgb(255,84,84));
        radioWay3.setTextColor(Color.rgb(255,84,84));
    }

    /**
     * Resets the eight price buttons to unchecked, with orange (255,165,0) text for the unselected
     * state, unlike the red used by the other two groups.
     */
    public void initPriceButton(){
        xuqiu_price5.setChecked(false);
        xuqiu_price20.setChecked(false);
        xuqiu_price50.setChecked(false);
        xuqiu_price80.setChecked(false);
        xuqiu_price100.setChecked(false);
        xuqiu_price150.setChecked(false);
        xuqiu_price180.setChecked(false);
        xuqiu_price200.setChecked(false);

        xuqiu_price5.setTextColor(Color.rgb(255,165,0));
        xuqiu_price20.setTextColor(Color.rgb(255,165,0));
        xuqiu_price50.setTextColor(Color.rgb(255,165,0));
        xuqiu_price80.setTextColor(Color.rgb(255,165,0));
        xuqiu_price100.setTextColor(Color.rgb(255,165,0));
        xuqiu_price150.setTextColor(Color.rgb(255,165,0));
        xuqiu_price180.setTextColor(Color.rgb(255,165,0));
        xuqiu_price200.setTextColor(Color.rgb(255,165,0));
    }

    /**
     * Declared as an EditText, but it is read through getTvString, which accepts any TextView.
     */
    private EditText tv_need_time;
    /**
     * Holds the two-hours-ahead default computed in initView, which is the field's starting text.
     */
    private String defaultTime;

    /**
     * A fixed seed passed to DateTimePickDialogUtil each time the time field is tapped; it does
     * not follow defaultTime or the field's current value.
     */
    private String initStartDateTime ="2015年11月11日 11:11"; // 初始化开始时间
    @Override
    public String getPageName() {
        return "PublishRequireActivity";
    }
}
