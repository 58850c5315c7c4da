/*
 * Shows the same twelve help questions as another variant, using the same activity_guider layout,
 * but opens GuideItemPeopleActivity. initView does all the work: it moves the surrounding scroll
 * view, wires the back image to finish, and fills the list with a custom row layout. A tap sends
 * "d" plus the row index under the extra "position", with no toast.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.elrarix.miaohui.R;

public class GuiderPeopleActivity extends BaseActivity{
	/**
	 * An instance copy of the question list. Its index order decides which key each row sends; for
	 * example, the fifth row sends d4.
	 */
	private final String[] data = { "喵会怎么玩？", "怎么样让更多的人喜欢我，怎样得到更多的配对？",
			"我没有配对，或喜欢数长期不涨？", "刷不到人怎么办，只能看到异性吗？", "手滑了翻错能反悔吗？",
			"对于我喜欢的人，没有配对怎么办？", "聊不起来，打招呼没人理！", "视频认证的作用是什么？",
			"关于技能的介绍！", "订单的流程！", "发布需求是什么意思？", "怎么修改资料？" };
	private ListView gListView;
	private ImageView record_back;
	private ScrollView scrollView;
	@Override
	protected int setLayout() {
		return R.layout.activity_guider;
	}

	@Override
	protected void initView() {
		scrollView=(ScrollView) findViewById(R.id.scrollView_guide);
		// Smoothly scrolls the container to a vertical offset of 20 pixels during view setup.
		scrollView.smoothScrollTo(0, 20);
		record_back = (ImageView) findViewById(R.id.record_back);
		record_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gListView = (ListView) findViewById(R.id.guider_listView);
		// Gives the rows a custom pressed and selected background in place of the default
		// selector.
		gListView.setSelector(R.drawable.list_bg_selector);
		// Each row inflates single_view_guiderpeople and puts the string into its tv_single text
		// view, so that id must exist in the row layout.
		gListView.setAdapter(new ArrayAdapter<String>(this,R.layout.single_view_guiderpeople, R.id.tv_single, data));
		gListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				

				// Position maps straight to the key; for example, position 10 sends "d10". Only
				// positions 0 to 11 start the detail screen.
				if (position == 0) {
					Intent intent = new Intent(GuiderPeopleActivity.this,
							GuideItemPeopleActivity.class);
					intent.putExtra("position", "d0");
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(GuiderPeopleActivity.this,
							GuideItemPeopleActivity.class);
					intent.putExtra("position", "d1");
					startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent(GuiderPeopleActivity.this,
							GuideItemPeopleActivity.class);
					intent.putExtra("position", "d2");
					startActivity(intent);
				} else if (position == 3) {
					Intent intent = new Intent(GuiderPeopleActivity.this,
							GuideItemPeopleActivity.class);
					intent.putExtra("position", "d3");
					startActivity(intent);
				} else if (position == 4) {
					Intent intent = new Intent(GuiderPeopleActivity.this,
							GuideItemPeopleActivity.class);
					intent.putExtra("position", "d4");
					startActivity(intent);
				} else if (position == 5) {
					Intent intent = new Intent(GuiderPeopleActivity.this,
							GuideItemPeopleActivity.class);
					intent.putExtra("position", "d5");
					startActivity(intent);
				} else if (position == 6) {
					Intent intent = new Intent(GuiderPeopleActivity.this,
							GuideItemPeopleActivity.class);
					intent.putExtra("position", "d6");
					startActivity(intent);
				} else if (position == 7) {
					Intent intent = new Intent(GuiderPeopleActivity.this,
							GuideItemPeopleActivity.class);
					intent.putExtra("position", "d7");
					startActivity(intent);
				} else if (position == 8) {
					Intent intent = new Intent(GuiderPeopleActivity.this,
							GuideItemPeopleActivity.class);
					intent.putExtra("position", "d8");
					startActivity(intent);
				} else if (position == 9) {
					Intent intent = new Intent(GuiderPeopleActivity.this,
							GuideItemPeopleActivity.class);
					intent.putExtra("position", "d9");
					startActivity(intent);
				} else if (position == 10) {
					Intent intent = new Intent(GuiderPeopleActivity.this,
							GuideItemPeopleActivity.class);
					intent.putExtra("position", "d10");
					startActivity(intent);
				} else if (position == 11) {
					Intent intent = new Intent(GuiderPeopleActivity.this,
							GuideItemPeopleActivity.class);
					intent.putExtra("position", "d11");
					startActivity(intent);
				}

				
			}
		});

	}

	/**
	 * Nothing to load, since the questions are fixed in code.
	 */
	@Override
	protected void initData() {

	}

	@Override
	public String getPageName() {
		return "GuiderPeopleActivity";
	}

}
