/*
 * Shows a grid of skills a user can post a need for, and sends the user on from there. Tapping a
 * cell opens PublishRequireActivity with that cell's position and closes this screen. The
 * management button opens NeedManageActivity on top of this screen, and the back image closes it.
 * The three public static arrays each hold 46 entries, so one position indexes all of them.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.adapter.MySkillListAdapter;

public class MeFabuXuqiuActivity extends Activity {

	private GridView listview_skills;
	private ImageView record_back;
	
	private Button button_xuqiuguanli;
	
	
	/**
	 * Index i here, in textsstr and in skilltypeids belong together (index 32 is fachuandan_s and
	 * 发传单), so reordering or inserting into one array means doing the same in all three.
	 */
	public static int[] imagesId = new int[] { R.drawable.lifa_unselected34,
		R.drawable.lifa_unselected4, R.drawable.lifa_unselected6,
		R.drawable.lifa_unselected22, R.drawable.lifa_unselected20,
		R.drawable.lifa_unselected12, R.drawable.lifa_unselected10,
		R.drawable.lifa_unselected36, R.drawable.lifa_unselected26,
		R.drawable.lifa_unselected50,
		R.drawable.lifa_unselected24, R.drawable.lifa_unselected54,
		R.drawable.lifa_unselected38, R.drawable.lifa_unselected14,
		R.drawable.lifa_unselected28, R.drawable.lifa_unselected44,
		R.drawable.lifa_unselected32,
		R.drawable.lifa_unselected30, R.drawable.lifa_unselected46,
		R.drawable.lifa_unselected40, R.drawable.lifa_unselected48,
		R.drawable.lifa_unselected61, R.drawable.lifa_unselected63,
		R.drawable.lifa_unselected56, R.drawable.lifa_unselected58,
		R.drawable.lifa_unselected65,
		R.drawable.lifa_unselected2, R.drawable.lifa_unselected8,
		R.drawable.lifa_unselected16, R.drawable.lifa_unselected18,
		R.drawable.lifa_unselected42, R.drawable.lifa_unselected52,
		R.drawable.fachuandan_s, R.drawable.jiesongji_s,
		R.drawable.jiuhoudaijia_s, R.drawable.mote_s,
		R.drawable.xinniangzhuang_s,
		R.drawable.zuojiawu_uns,
		
		R.drawable.kanjia_selected,
		R.drawable.doudizhu_selected,
		R.drawable.hecha_selected,
		R.drawable.kuaidi_selected,
		R.drawable.lanqiu_selected,
		R.drawable.bangpaidui_selected,
		R.drawable.xiangqi_selected,
		R.drawable.zhaoguchongwu_selected
		
		};

		/**
		 * Display labels, in the same position order as imagesId.
		 */
		public static String[] textsstr = {
				"陪吃饭", "陪踢球", "陪游戏", "陪骑行", "陪跑步", "陪咖啡", "陪逛街",
				"陪电影", "陪自习", "装女友",
				"陪上课", "递纸条", "陪喝酒", "陪健身", "陪游泳", "陪按摩", "陪唱歌", "陪羽毛球", "修电脑",
				"通水管",
				"洗衣服", "换灯泡", "开锁", "导游", "扶老人", "理发", "遛狗", "陪电视剧", "陪看病",
				"陪老人",
				"纹眉", "做饭", "发传单", "接送机", "酒后代驾", "模特", "装新娘", "做家务", "帮砍价",

				"斗地主", "喝茶", "同城快递", "陪打篮球", "帮排队", "挑战象棋", "照顾宠物",
				};

		 /**
		  * Maps a position to a skill type id; the position is not the id itself, since position 0
		  * gives 5 and position 6 gives 1, while from position 12 onward the id is simply position
		  * + 1.
		  */
		 public static int[] skilltypeids = new int[] {
				5, 7, 10, 3, 12, 6, 1, 2, 9, 11,
				8, 4, 13, 14, 15, 16, 17, 18, 19, 20,
				21, 22, 23, 24, 25, 26, 27, 28, 29,
				30, 31, 32, 33, 34, 35,
				36, 37, 38, 39,
				40, 41, 42, 43, 44, 45, 46 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill_fabulist);
		listview_skills  = (GridView) findViewById(R.id.listview_skills);
		button_xuqiuguanli  = (Button) findViewById(R.id.button_xuqiuguanli);
		
		listview_skills.setAdapter(new MySkillListAdapter(this));
		listview_skills.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent prIntent = new Intent(MeFabuXuqiuActivity.this, PublishRequireActivity.class);
				// Sends the raw grid position, not the type id; for position 4 the matching entry
				// in skilltypeids is 12.
				prIntent.putExtra("skillTypeXiabiao", position);
				startActivity(prIntent);
				// Finishing here means backing out of the publish screen does not land on this
				// grid again.
				finish();
			}
		});
		
		button_xuqiuguanli.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent recordIntent = new Intent(MeFabuXuqiuActivity.this, NeedManageActivity.class);
				// Unlike the grid tap, this keeps the activity, so backing out of
				// NeedManageActivity returns here.
				startActivity(recordIntent);
			}
		});
		
		//返回
		record_back  = (ImageView) findViewById(R.id.record_back);
		record_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
