/*
 * Shows a bid dialog where the user picks one of 46 skill icons and a price, then hands the bid to
 * SelectMiao. A constructor records who is bidding on whom. show() then inflates the layout, finds
 * every view, wires the listeners and opens the dialog. Each skill click goes through this
 * object's onClick, which sets the title text and the numeric bidType. The arrow icon uses the
 * shared time/t counter to toggle between the top panel and the scrolling skill strip. All view
 * fields are null until show() runs, so the other public methods must only be called after it.
 */
package com.elrarix.miaohui.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.SelectMiao;
import com.elrarix.miaohui.model.MiaoDataInfo;

/**
 * 
 * 描述：给别人的竞价弹出框的类
 *
 */
@SuppressLint("NewApi")
public class BidDialog implements OnClickListener
{
	/**
	 * Context used for the AlertDialog builder and the LayoutInflater in show().
	 */
	private Context mContext;
	/**
	 * Eight preset-price buttons, kept mutually exclusive by hand through InitRaidoButton rather
	 * than by a group.
	 */
	private RadioButton AutoAmount_5, AutoAmount_10, AutoAmount_20,
			AutoAmount_50, AutoAmount_100, AutoAmount_200, AutoAmount_300,
			AutoAmount_500;
	/**
	 * Holds the bid price as free text, starting at "30"; the confirm click reads it as a string
	 * without parsing it.
	 */
	private EditText priceEdit;
	private Button cancel_button, chujia_button;
	/**
	 * bidType is the skill code "1" to "46" set by onClick, reset to "1" on every show(). bidPrice
	 * is captured only when the confirm button is pressed.
	 */
	private String userId, bidPrice, bidType;
	private Handler _handler;
	/**
	 * Always sent as an empty memo; nothing in this class changes it.
	 */
	private String bidMemo = "";
	/**
	 * -1 means no position was supplied, as in the three-argument-target constructor. Together
	 * with bidWaitId it picks which SelectMiao call the confirm button makes.
	 */
	private int postion = -1;
	/**
	 * Id of the user being bid on, passed unchanged to every SelectMiao call.
	 */
	private String targetUserId = "";
	/**
	 * Stays "" unless the bidWaitId constructor is used. A non-empty value routes the confirm
	 * click to bidWei.
	 */
	private String bidWaitId = "";
	/**
	 * Price unit string forwarded with every bid; no code here changes it.
	 */
	private String unit = "元/小时";
	/**
	 * 底部隐藏的部分
	 **/
	private ImageView moreskills, peiqixing, peidianying, peiguangjie;
	private ImageView banddizitiao, peichifan, peikafei, peitaiqiu, peizixi;
	private ImageView peishangke, peiyouxi, zhuangqinglv, peipaobu, peihejiu;
	private ImageView peijiansheng, peiyouyong, peianmo, peichangge,
			peiyumaoqiu;
	private ImageView ziudiannao, tongshuiguan, xiyifu, huandengpao, kaisuo;
	private ImageView daoyuo, fulaoren, lifa, liugou, peidianshi;
	private ImageView peikanbing, peilaoren, wengmei, zuofan, fachuandan;
	private ImageView jiesongji, daijia, mote, xinniangzhuang, zuojiawu;
	private ImageView bangkanjia, doudizhu, hecha, kuaidi, dalanqiu;
	private ImageView bangpaidui, xiangqi, zhaogucongwu;

	/**
	 * 隐藏的底部
	 */
	private LinearLayout lltop;
	/**
	 * Scrolling skill strip that replaces lltop while expanded; showBottom and closeBottom always
	 * switch these two views together.
	 */
	private HorizontalScrollView hsbottom;
	private TextView skilltext, tvtime;

	/**
	 * bthour gets its background in show(); bttime is declared but never looked up.
	 */
	private Button bthour, bttime;
	/**
	 * 是否显示更多技能
	 * */
	private Boolean isshow = false;

	/**
	 * Count of expand/collapse toggles, shared by showBottom, closeBottom and changeAnimation.
	 * show() does not reset it, so the toggle state carries over between dialogs built by the same
	 * instance.
	 */
	private int time = 0;
	/**
	 * Parity of time: 0 means the next arrow click expands, 1 means it collapses. Every place that
	 * changes time recomputes it right away.
	 */
	private int t = time % 2;

	/**
	 * 为别人场次的竞价
	 * 
	 * @param Nikename
	 */
	public BidDialog(int postion, Context context, Handler handler, String userId, String targetUserId, String Nikename)
	{
		// Keeps bidWaitId at "" with the given position, so unless postion is -1 the confirm click
		// goes to bidlikepeople.
		this.postion = postion;
		this.mContext = context;
		this.userId = userId;
		this.targetUserId = targetUserId;
		this._handler = handler;
		this.name = Nikename;
	}

	/**
	 * 为别人场次现价的竞价
	 * 
	 * @param NikeName
	 */
	public BidDialog(int postion, Context context, Handler handler, String userId, String targetUserId,
			String bidWaitId, String NikeName)
	{
		// Sets both bidWaitId and postion. With a non-empty id and a real position the confirm
		// click goes to bidWei; with postion -1 and a non-empty id, none of the three branches
		// matches.
		this.postion = postion;
		this.mContext = context;
		this.userId = userId;
		this.bidWaitId = bidWaitId;
		this.targetUserId = targetUserId;
		this._handler = handler;
		this.name = NikeName;

	}

	/**
	 * 这个竞拍是目标用户为自己的场次在出价
	 * 
	 * @param Nickname
	 */

	public BidDialog(Context context, Handler handler, String userId, String targetUserId, String Nickname)
	{
		// postion stays -1 and bidWaitId stays "", so the confirm click goes to SelectMiao.bid.
		this.mContext = context;
		this.userId = userId;
		this._handler = handler;
		this.targetUserId = targetUserId;
		this.name = Nickname;
	}

	/**
	 * Half-turn clockwise about the arrow's own centre (0.5f, 0.5f relative to itself), played
	 * when the skill strip opens.
	 */
	RotateAnimation animation1 = new RotateAnimation(0, 180,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
			0.5f);// 顺时针
	/**
	 * Reverse half-turn back to 0 degrees, played when the strip closes; setFillAfter in show()
	 * keeps the arrow at its end angle.
	 */
	RotateAnimation animation2 = new RotateAnimation(180, 0,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
			0.5f);// 逆时针
	private MiaoDataInfo _mdi;
	private String name;

	/**
	 * times picks the heading (1 or 3 show the first-bid text, any other value the second-bid
	 * text) and is also forwarded to SelectMiao. Each call builds a fresh dialog and rebinds every
	 * view field to the new layout.
	 */
	public void show(final int times)
	{

		// Local so the cancel and confirm listeners can dismiss this particular dialog instance.
		final AlertDialog builder = new AlertDialog.Builder(mContext).create();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.bidview, null);
		// Resets the skill code to the first skill on every show(), even if an earlier dialog from
		// this instance picked another one.
		bidType = "1";

		// Attaches the layout with zero padding around it.
		builder.setView(view, 0, 0, 0, 0);
		tvtime = (TextView) view.findViewById(R.id.tv_text_time);
		// Example: times 3 gives the first-bid heading, while times 2 or 0 gives the second-bid
		// heading.
		if (times == 1 || times == 3)
		{
			tvtime.setText("你对" + name + "的第一次出价");
		}
		else
		{
			tvtime.setText("你对" + name + "的第二次出价");
		}
		skilltext = (TextView) view.findViewById(R.id.tv_text_skill);
		peiguangjie = (ImageView) view.findViewById(R.id.peiguangjie);
		peidianying = (ImageView) view.findViewById(R.id.peidianying);
		peiqixing = (ImageView) view.findViewById(R.id.peiqixing);
		banddizitiao = (ImageView) view.findViewById(R.id.banddizitiao);
		peichifan = (ImageView) view.findViewById(R.id.peichifan);
		peikafei = (ImageView) view.findViewById(R.id.peikafei);
		peitaiqiu = (ImageView) view.findViewById(R.id.peitaiqiu);
		peishangke = (ImageView) view.findViewById(R.id.peishangke);
		peizixi = (ImageView) view.findViewById(R.id.peizixi);
		peiyouxi = (ImageView) view.findViewById(R.id.peiyouxi);
		zhuangqinglv = (ImageView) view.findViewById(R.id.zhuangqinglv);
		peipaobu = (ImageView) view.findViewById(R.id.peipaobu);
		peihejiu = (ImageView) view.findViewById(R.id.peihejiu);
		peijiansheng = (ImageView) view.findViewById(R.id.peijiansheng);
		peiyouyong = (ImageView) view.findViewById(R.id.peiyouyong);
		peianmo = (ImageView) view.findViewById(R.id.peianmo);
		peichangge = (ImageView) view.findViewById(R.id.peichangge);
		peiyumaoqiu = (ImageView) view.findViewById(R.id.peiyumaoqiu);
		ziudiannao = (ImageView) view.findViewById(R.id.ziudiannao);
		tongshuiguan = (ImageView) view.findViewById(R.id.tongshuiguan);
		xiyifu = (ImageView) view.findViewById(R.id.xiyifu);
		huandengpao = (ImageView) view.findViewById(R.id.huandengpao);
		kaisuo = (ImageView) view.findViewById(R.id.kaisuo);
		daoyuo = (ImageView) view.findViewById(R.id.daoyuo);
		fulaoren = (ImageView) view.findViewById(R.id.fulaoren);
		lifa = (ImageView) view.findViewById(R.id.lifa);
		liugou = (ImageView) view.findViewById(R.id.liugou);
		peidianshi = (ImageView) view.findViewById(R.id.peidianshi);
		peikanbing = (ImageView) view.findViewById(R.id.peikanbing);
		peilaoren = (ImageView) view.findViewById(R.id.peilaoren);
		wengmei = (ImageView) view.findViewById(R.id.wengmei);
		zuofan = (ImageView) view.findViewById(R.id.zuofan);
		fachuandan = (ImageView) view.findViewById(R.id.fachuandan);
		jiesongji = (ImageView) view.findViewById(R.id.jiesongji);
		daijia = (ImageView) view.findViewById(R.id.daijia);
		mote = (ImageView) view.findViewById(R.id.mote);
		xinniangzhuang = (ImageView) view.findViewById(R.id.xinniangzhuang);
		zuojiawu = (ImageView) view.findViewById(R.id.zuojiawu);
		bangkanjia = (ImageView) view.findViewById(R.id.bangkanjia);
		doudizhu = (ImageView) view.findViewById(R.id.doudizhu);
		hecha = (ImageView) view.findViewById(R.id.hecha);
		kuaidi = (ImageView) view.findViewById(R.id.kuaidi);
		dalanqiu = (ImageView) view.findViewById(R.id.dalanqiu);
		bangpaidui = (ImageView) view.findViewById(R.id.bangpaidui);
		xiangqi = (ImageView) view.findViewById(R.id.xiangqi);
		zhaogucongwu = (ImageView) view.findViewById(R.id.zhaogucongwu);
		bthour = (Button) view.findViewById(R.id.price_bt_hour);
		bthour.setBackgroundResource(R.drawable.pyuan_meixiaoshi);
		// Must follow every skill findViewById above, because it calls setOnClickListener on each
		// of those fields and would fail on a null one.
		InitSkill();
		lltop = (LinearLayout) view.findViewById(R.id.ll_top);
		hsbottom = (HorizontalScrollView) view.findViewById(R.id.hs_bootom);

		// Duration and fill are set again on each show() call; the two animation objects are
		// shared by all dialogs from this instance.
		animation1.setDuration(400);// 设置动画持续时间
		animation1.setFillAfter(true);// 动画执行完后是否停留在执行完的状态

		animation2.setDuration(400);
		animation2.setFillAfter(true);

		moreskills = (ImageView) view.findViewById(R.id.iv_more_skills);
		// Decides from t, not from isshow or visibility. Trace from a fresh instance: t 0 →
		// showBottom makes time 1, t 1; the next click → closeBottom makes time 2, t 0.
		moreskills.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				System.out.println("time=" + time + "t=" + t);
				// In the collapse branch, closeBottom already starts animation2 and the next line
				// starts it again on the same view.
				if (t == 0)
				{
					showBottom();
					moreskills.startAnimation(animation1);
				}
				else if (t == 1)
				{
					closeBottom();
					moreskills.startAnimation(animation2);
				}
			}
		});

		priceEdit = (EditText) view.findViewById(R.id.bidview_price_edit);
		cancel_button = (Button) view.findViewById(R.id.cancel_button);
		chujia_button = (Button) view.findViewById(R.id.chujia_button);

		AutoAmount_5 = (RadioButton) view.findViewById(R.id.price_5);
		AutoAmount_10 = (RadioButton) view.findViewById(R.id.price_10);
		AutoAmount_20 = (RadioButton) view.findViewById(R.id.price_20);
		AutoAmount_50 = (RadioButton) view.findViewById(R.id.price_50);
		AutoAmount_100 = (RadioButton) view.findViewById(R.id.price_100);
		AutoAmount_200 = (RadioButton) view.findViewById(R.id.price_200);
		AutoAmount_300 = (RadioButton) view.findViewById(R.id.price_300);
		AutoAmount_500 = (RadioButton) view.findViewById(R.id.price_500);

		// Default price shown before any preset is picked; no radio button starts checked.
		priceEdit.setText("30");// 设置初始值为30元

		// Each preset listener unchecks all eight buttons, checks its own and overwrites the edit
		// text with its amount. Typing into the edit afterwards does not uncheck the preset.
		AutoAmount_5.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				InitRaidoButton();
				AutoAmount_5.setChecked(true);
				priceEdit.setText("5");
			}
		});

		AutoAmount_10.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				InitRaidoButton();
				AutoAmount_10.setChecked(true);
				priceEdit.setText("10");
			}
		});

		AutoAmount_20.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				InitRaidoButton();
				AutoAmount_20.setChecked(true);
				priceEdit.setText("20");
			}
		});

		AutoAmount_50.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				InitRaidoButton();
				AutoAmount_50.setChecked(true);
				priceEdit.setText("50");
			}
		});

		AutoAmount_100.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				InitRaidoButton();
				AutoAmount_100.setChecked(true);
				priceEdit.setText("100");
			}
		});

		AutoAmount_200.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				InitRaidoButton();
				AutoAmount_200.setChecked(true);
				priceEdit.setText("200");

			}
		});

		AutoAmount_300.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				InitRaidoButton();
				AutoAmount_300.setChecked(true);
				priceEdit.setText("300");

			}
		});
		AutoAmount_500.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				InitRaidoButton();
				AutoAmount_500.setChecked(true);
				priceEdit.setText("500");

			}
		});

		// Closes the dialog without sending anything; any price or skill chosen in it is
		// discarded.
		cancel_button.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				builder.dismiss();

			}
		});

		chujia_button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Whatever text is in the field is sent, including an empty string.
				bidPrice = priceEdit.getText().toString();
				// Routing by constructor state: an id plus a position → bidWei; neither → bid; a
				// position but no id → bidlikepeople. An id with postion -1 matches no branch and
				// sends nothing.
				if (!"".equals(bidWaitId) && postion != -1)
				{
					SelectMiao.getInstance().bidWei(unit, postion, targetUserId,
							bidWaitId, times, _handler, userId, bidType, bidPrice, bidMemo);
				}
				else if ("".equals(bidWaitId) && postion == -1)
				{
					// bidWaitId is always "" on this path but is still passed along.
					SelectMiao.getInstance().bid(unit, targetUserId, bidWaitId, times, _handler, userId,
							bidType, bidPrice, bidMemo);
				}
				else if ("".equals(bidWaitId) && postion != -1)
				{
					SelectMiao.getInstance().bidlikepeople(unit, postion, targetUserId, bidWaitId, times,
							_handler, userId, bidType, bidPrice, bidMemo);
				}

				// Runs after whichever branch was taken, or none, so the dialog always closes once
				// the confirm button is pressed.
				builder.dismiss();
			}
		});

		// Sets the same view again, this time without the padding arguments, just before showing.
		builder.setView(view);
		builder.show();
	}

	/**
	 * 隐藏的底部
	 */
	public void InitSkill()
	{

		// This object's onClick is registered on all 46 skill images, and its switch maps each
		// view id to a title and a code.
		peiguangjie.setOnClickListener(this);
		peidianying.setOnClickListener(this);
		peiqixing.setOnClickListener(this);
		banddizitiao.setOnClickListener(this);
		peichifan.setOnClickListener(this);
		peikafei.setOnClickListener(this);
		peitaiqiu.setOnClickListener(this);
		peishangke.setOnClickListener(this);
		peizixi.setOnClickListener(this);
		peiyouxi.setOnClickListener(this);
		zhuangqinglv.setOnClickListener(this);
		peipaobu.setOnClickListener(this);
		peihejiu.setOnClickListener(this);
		peijiansheng.setOnClickListener(this);
		peiyouyong.setOnClickListener(this);
		peianmo.setOnClickListener(this);
		peichangge.setOnClickListener(this);
		peiyumaoqiu.setOnClickListener(this);
		ziudiannao.setOnClickListener(this);
		tongshuiguan.setOnClickListener(this);
		xiyifu.setOnClickListener(this);
		huandengpao.setOnClickListener(this);
		kaisuo.setOnClickListener(this);
		daoyuo.setOnClickListener(this);
		fulaoren.setOnClickListener(this);
		lifa.setOnClickListener(this);
		liugou.setOnClickListener(this);
		peidianshi.setOnClickListener(this);
		peikanbing.setOnClickListener(this);
		peilaoren.setOnClickListener(this);
		wengmei.setOnClickListener(this);
		zuofan.setOnClickListener(this);
		fachuandan.setOnClickListener(this);
		jiesongji.setOnClickListener(this);
		daijia.setOnClickListener(this);
		mote.setOnClickListener(this);
		xinniangzhuang.setOnClickListener(this);
		zuojiawu.setOnClickListener(this);
		bangkanjia.setOnClickListener(this);
		doudizhu.setOnClickListener(this);
		hecha.setOnClickListener(this);
		kuaidi.setOnClickListener(this);
		dalanqiu.setOnClickListener(this);
		bangpaidui.setOnClickListener(this);
		xiangqi.setOnClickListener(this);
		zhaogucongwu.setOnClickListener(this);

	}

	/**
	 * Clears the highlight from all 46 skill images so that only the one onClick marks afterwards
	 * stands out. View.setBackground is an API 16 call, which the class-level NewApi suppression
	 * lets past lint.
	 */
	public void skillUtil()
	{
		peiguangjie.setBackground(null);
		peidianying.setBackground(null);
		peiqixing.setBackground(null);
		banddizitiao.setBackground(null);
		peichifan.setBackground(null);
		peikafei.setBackground(null);
		peitaiqiu.setBackground(null);
		peishangke.setBackground(null);
		peizixi.setBackground(null);
		peiyouxi.setBackground(null);
		zhuangqinglv.setBackground(null);
		peipaobu.setBackground(null);
		peihejiu.setBackground(null);
		peijiansheng.setBackground(null);
		peiyouyong.setBackground(null);
		peianmo.setBackground(null);
		peichangge.setBackground(null);
		peiyumaoqiu.setBackground(null);
		ziudiannao.setBackground(null);
		tongshuiguan.setBackground(null);
		xiyifu.setBackground(null);
		huandengpao.setBackground(null);
		kaisuo.setBackground(null);
		daoyuo.setBackground(null);
		fulaoren.setBackground(null);
		lifa.setBackground(null);
		liugou.setBackground(null);
		peidianshi.setBackground(null);
		peikanbing.setBackground(null);
		peilaoren.setBackground(null);
		wengmei.setBackground(null);
		zuofan.setBackground(null);
		fachuandan.setBackground(null);
		jiesongji.setBackground(null);
		daijia.setBackground(null);
		mote.setBackground(null);
		xinniangzhuang.setBackground(null);
		zuojiawu.setBackground(null);
		bangkanjia.setBackground(null);
		doudizhu.setBackground(null);
		hecha.setBackground(null);
		kuaidi.setBackground(null);
		dalanqiu.setBackground(null);
		bangpaidui.setBackground(null);
		xiangqi.setBackground(null);
		zhaogucongwu.setBackground(null);
	}

	/**
	 * Unchecks all eight presets; each preset listener calls this before checking its own button,
	 * which gives single-choice behaviour.
	 */
	public void InitRaidoButton()
	{

		AutoAmount_5.setChecked(false);
		AutoAmount_10.setChecked(false);
		AutoAmount_20.setChecked(false);
		AutoAmount_50.setChecked(false);
		AutoAmount_100.setChecked(false);
		AutoAmount_200.setChecked(false);
		AutoAmount_300.setChecked(false);
		AutoAmount_500.setChecked(false);

	}

	/**
	 * bottom界面显示
	 */
	private void showBottom()
	{
		// The top panel and the strip are never visible at the same time: opening the strip hides
		// the top panel.
		lltop.setVisibility(View.GONE);
		hsbottom.setVisibility(View.VISIBLE);
		isshow = true;
		// Advances the shared counter so the arrow's next click takes the collapse branch (for
		// example time 0→1, t 0→1).
		time++;
		t = time % 2;
	}

	/**
	 * bottom界面消失
	 */
	private void closeBottom()
	{
		// Restores the top panel and hides the strip, the reverse of showBottom.
		lltop.setVisibility(View.VISIBLE);
		hsbottom.setVisibility(View.GONE);
		// Starts the reverse rotation itself, so callers such as onClick also get the arrow turned
		// back.
		moreskills.startAnimation(animation2);
		time++;
		t = time % 2;
		isshow = false;

	}

	/**
	 * Handles clicks on the skill images only. It clears every highlight, collapses the strip if
	 * it is open, then highlights the tapped image and sets its title and code.
	 */
	@Override
	public void onClick(View v)
	{

		skillUtil();
		// Picking a skill from the open strip collapses it. closeBottom also advances time, so t
		// returns to 0 and the arrow's next click expands again.
		if (isshow)
		{
			closeBottom();
		}
		// Ids not listed below fall through with no change to the title or bidType, though
		// skillUtil has already cleared every highlight.
		switch (v.getId())
		{
			case R.id.peiguangjie:
				inintTitle("陪逛街");
				peiguangjie.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				// bidType is the skill's position as a string, "1" through "46", and is sent to
				// SelectMiao as the bid type.
				bidType = "1";
				break;

			case R.id.peidianying:
				inintTitle("陪电影");
				peidianying.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "2";

				break;
			case R.id.peiqixing:
				inintTitle("陪骑行");
				peiqixing.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "3";
				break;
			case R.id.banddizitiao:
				inintTitle("帮递纸条");
				banddizitiao.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "4";
				break;
			case R.id.peichifan:
				inintTitle("陪吃饭");
				peichifan.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "5";
				break;
			case R.id.peikafei:
				inintTitle("陪喝咖啡");
				peikafei.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "6";
				break;
			case R.id.peitaiqiu:
				inintTitle("陪打台球");
				peitaiqiu.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "7";
				break;
			case R.id.peishangke:
				inintTitle("陪上课");
				peishangke.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "8";
				break;
			case R.id.peizixi:
				inintTitle("陪上自习");
				peizixi.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "9";
				break;
			case R.id.peiyouxi:
				inintTitle("陪打游戏");
				peiyouxi.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "10";
				break;
			case R.id.zhuangqinglv:
				inintTitle("装女朋友");
				zhuangqinglv.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "11";
				break;
			case R.id.peipaobu:
				inintTitle("陪跑步");
				peipaobu.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "12";
				break;
			case R.id.peihejiu:
				inintTitle("陪喝酒");
				peihejiu.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "13";
				break;
			case R.id.peijiansheng:
				inintTitle("陪健身");
				peijiansheng.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "14";
				break;
			case R.id.peiyouyong:
				inintTitle("陪游泳");
				peiyouyong.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "15";
				break;
			case R.id.peianmo:
				inintTitle("陪按摩");
				peianmo.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "16";
				break;
			case R.id.peichangge:
				inintTitle("陪唱歌");
				peichangge.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "17";
				break;
			case R.id.peiyumaoqiu:
				inintTitle("陪羽毛球");
				peiyumaoqiu.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "18";
				break;
			case R.id.ziudiannao:
				inintTitle("修电脑");
				ziudiannao.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "19";
				break;
			case R.id.tongshuiguan:
				inintTitle("通水管");
				tongshuiguan.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "20";
				break;
			case R.id.xiyifu:
				inintTitle("洗衣服");
				xiyifu.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "21";
				break;
			case R.id.huandengpao:
				inintTitle("换灯泡");
				huandengpao.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "22";
				break;
			case R.id.kaisuo:
				inintTitle("开锁");
				kaisuo.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "23";
				break;
			case R.id.daoyuo:
				inintTitle("导游");
				daoyuo.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "24";
				break;
			case R.id.fulaoren:
				inintTitle("扶老人");
				fulaoren.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "25";
				break;
			case R.id.lifa:
				inintTitle("理发");
				lifa.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "26";
				break;
			case R.id.liugou:
				inintTitle("遛狗");
				liugou.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "27";
				break;
			case R.id.peidianshi:
				inintTitle("陪电视剧");
				peidianshi.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "28";
				break;
			case R.id.peikanbing:
				inintTitle("陪看病");
				peikanbing.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "29";
				break;
			case R.id.peilaoren:
				inintTitle("陪老人");
				peilaoren.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "30";
				break;
			case R.id.wengmei:
				inintTitle("纹眉");
				wengmei.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "31";
				break;
			case R.id.zuofan:
				inintTitle("做饭");
				zuofan.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "32";
				break;
			case R.id.fachuandan:
				inintTitle("发传单");
				fachuandan.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "33";
				break;
			case R.id.jiesongji:
				inintTitle("接送机");
				jiesongji.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "34";
				break;
			case R.id.daijia:
				inintTitle("酒后代驾");
				daijia.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "35";
				break;
			case R.id.mote:
				inintTitle("模特");
				mote.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "36";
				break;
			case R.id.xinniangzhuang:
				inintTitle("新娘妆");
				xinniangzhuang.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "37";
				break;
			case R.id.zuojiawu:
				inintTitle("做家务");
				zuojiawu.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "38";
				break;
			case R.id.bangkanjia:
				inintTitle("帮砍价");
				bangkanjia.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "39";
				break;
			case R.id.doudizhu:
				inintTitle("斗地主");
				doudizhu.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "40";
				break;
			case R.id.hecha:
				inintTitle("喝茶");
				hecha.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "41";
				break;
			case R.id.kuaidi:
				inintTitle("同城快递");
				kuaidi.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "42";
				break;
			case R.id.dalanqiu:
				inintTitle("陪打篮球");
				dalanqiu.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "43";
				break;
			case R.id.bangpaidui:
				inintTitle("帮排队");
				bangpaidui.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "44";
				break;
			case R.id.xiangqi:
				inintTitle("挑战象棋");
				xiangqi.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "45";
				break;
			case R.id.zhaogucongwu:
				inintTitle("照顾宠物");
				zhaogucongwu.setBackgroundResource(R.drawable.xaunzhongjineng2x);
				bidType = "46";
				break;
		}
	}

	/**
	 * Writes the chosen skill's name into the heading text view; skilltext must already be bound
	 * by show().
	 */
	public void inintTitle(String title)
	{
		skilltext.setText(title);

	}

	/**
	 * Plays the reverse rotation and advances the counter but does not touch visibility or isshow.
	 * Called while the strip is open (t 1), it makes t 0, so the next arrow click runs showBottom
	 * again.
	 */
	public void changeAnimation()
	{
		moreskills.startAnimation(animation2);
		time++;
		t = time % 2;
	}

}
