/*
 * Shows a fixed list of nine question prompts and opens a dedicated question screen for the one
 * tapped. initView finds the views, binds the data array through a plain ArrayAdapter and then
 * calls initClick, which attaches the back button and the item listener. The item listener maps
 * the tapped row index to one activity class.
 */
package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.elrarix.miaohui.R;

public class AddQuestionsActivity extends BaseActivity {
	private ImageView record_back;
	private ListView addlistView;

	@Override
	protected int setLayout() {
		return R.layout.activity_add_questions;
	}

	@Override
	protected void initView() {
		record_back = (ImageView) findViewById(R.id.record_back);
		addlistView = (ListView) findViewById(R.id.add_listView);
		// data is declared below, but field initializers run when the object is constructed, so
		// the array is already filled when initView runs.
		addlistView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, data));
		initClick();

	}

	@Override
	protected void initData() {

	}

	private void initClick() {
		record_back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addlistView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Echoes the chosen prompt by indexing data with the same position that
						// selects the screen.
						Toast.makeText(AddQuestionsActivity.this,
								"您选择了" + data[position], Toast.LENGTH_SHORT)
								.show();
						// Each index in data maps to one screen, from 0
						// (QuestionAppointmentActivity) to 8 (QuestionsDeceptiveActivity).
						// Reordering the array without reordering these branches would open the
						// wrong screen for the text shown. Any position past 8 only shows the
						// toast.
						if (position == 0) {
							Intent intent = new Intent(
									AddQuestionsActivity.this,
									QuestionAppointmentActivity.class);
							startActivity(intent);
						} else if (position == 1) {
							Intent intent = new Intent(
									AddQuestionsActivity.this,
									QuestionsDoWhatActivity.class);
							startActivity(intent);
						} else if (position == 2) {
							Intent intent = new Intent(
									AddQuestionsActivity.this,
									QuestionsLiveCityActivity.class);
							startActivity(intent);
						} else if (position == 3) {
							Intent intent = new Intent(
									AddQuestionsActivity.this,
									QuestionsLoveSongsActivity.class);
							startActivity(intent);
						} else if (position == 4) {
							Intent intent = new Intent(
									AddQuestionsActivity.this,
									QuestionsHeartSpecificActivity.class);
							startActivity(intent);

						} else if (position == 5) {
							Intent intent = new Intent(
									AddQuestionsActivity.this,
									QuestionsWatchingActivity.class);
							startActivity(intent);

						} else if (position == 6) {
							Intent intent = new Intent(
									AddQuestionsActivity.this,
									QuestionsBestHappyActivity.class);
							startActivity(intent);

						} else if (position == 7) {
							Intent intent = new Intent(
									AddQuestionsActivity.this,
									QuestionsSuperAblityActivity.class);
							startActivity(intent);

						} else if (position == 8) {
							Intent intent = new Intent(
									AddQuestionsActivity.this,
									QuestionsDeceptiveActivity.class);
							startActivity(intent);

						}
					}
				});
	}

	/**
	 * Nine prompts; each index is both the list row and the key checked in initClick.
	 */
	private final String[] data = { "可以接受的约会有哪些？", "如果有钱有时间，最想去做什么？",
			"最想去哪个城市生活？", "有没有一首歌，喜欢了很多年？", "有什么样的异性最让你心动？", "最近在追的剧是什么？",
			"今年最开心的一件事是什么？", "如果能拥有一种超能力，要什么？", "如果女朋友/男朋友生气了，怎么哄？" };

	@Override
	public String getPageName() {
		return "AddQuestionsActivity";
	}

}
