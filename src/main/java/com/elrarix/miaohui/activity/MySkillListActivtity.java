/*
 * Lists the signed-in user's skills in a swipeable list and lets each one be opened or deleted.
 * onCreate sends a user without login data to LoginActivity; otherwise it binds SkillArrayAdapter
 * to skillList and asks SelectUser for the skills, with handler as the reply target. Every result
 * comes back as a message on handler: a skill list replaces skillList's contents, a successful
 * delete removes the matching row, a failed delete shows a toast, and a finished download puts its
 * bitmap into the ImageView it was queued for. skillList is the one list shared by the adapter and
 * these cases, so it is changed in place and followed by notifyDataSetChanged.
 */
package com.elrarix.miaohui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.ImageDownloader;
import com.elrarix.miaohui.bu.SelectUser;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.BidMessageUtils;
import com.elrarix.miaohui.model.ImageDownloadModel;
import com.elrarix.miaohui.model.SkillDetail;
import com.elrarix.miaohui.model.UserDataInfo;
import com.elrarix.miaohui.view.swipelistview.BaseSwipeListViewListener;
import com.elrarix.miaohui.view.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class MySkillListActivtity extends Activity {
	private final static String TAG = "MySkillListActivtity";

	/**
	 * Message.what values that handler tells apart. ImageDownloader.MESSAGE_DOWNLOAD is matched in
	 * the same switch, so its value must differ from these four or the switch will not compile.
	 */
	public final static int MESSAGE_GET_SKILLS = 0;
	public final static int MESSAGE_GET_FAILED = 1;
	public final static int MESSAGE_DELETE_SKILL_SUCCESSED = 2;
	public final static int MESSAGE_DELETE_SKILL_FAILED = 3;

	private SwipeListView skillListView;
	private SkillArrayAdapter saa;

	private ImageView record_back;
	private TextView tv_right;
	private View returnButton;
	private TextView titleBar;
	private UserDataInfo userDataInfo;
	/**
	 * Final so that the adapter and the handler cases always see the same list object. showDetail
	 * refills this list rather than replacing it.
	 */
	private final ArrayList<SkillDetail> skillList = new ArrayList<SkillDetail>();

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_GET_SKILLS: {
				@SuppressWarnings("unchecked")
				ArrayList<SkillDetail> skills = (ArrayList<SkillDetail>) msg.obj;
				showDetail(skills);
			}
				break;
			case MESSAGE_GET_FAILED:

				break;
			case MESSAGE_DELETE_SKILL_SUCCESSED:
				// Expects a "type;id" string. For example, "3;42" splits into type "3" and id
				// "42".
				String[] paras = ((String) msg.obj).split(";");
				updateSkillList(paras[0], paras[1]);
				break;
			case MESSAGE_DELETE_SKILL_FAILED:
				deleteSkillFailed();
				break;
			// image download finished
			case ImageDownloader.MESSAGE_DOWNLOAD: {
				ImageDownloadModel idi = (ImageDownloadModel) msg.obj;
				setImage(idi);
			}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myskill_list);
		userDataInfo = App.getInstance().getUserDataInfop();
		// Without login data there is no user id for the request, so the screen hands off to
		// LoginActivity and returns before any view is set up.
		if (userDataInfo == null) {
			Log.e("MIAOHUI", "user data is null, please login..");
			Intent fIntent = new Intent(this, LoginActivity.class);
			startActivity(fIntent);
			finish();
			return;
		}
		initView();
		// The adapter is created after initView, because skillListView is only assigned there.
		saa = new SkillArrayAdapter(skillList);
		skillListView.setAdapter(saa);
		SelectUser.getInstance().getSkillList(handler, userDataInfo.getUserId());
	}

	private void initView() {
		record_back = (ImageView) findViewById(R.id.record_back);
		record_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports RESULT_CANCELED to a caller that started this screen for a result.
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent VideoIntent = new Intent(MySkillListActivtity.this,
						VideoAutheActivity.class);
				startActivity(VideoIntent);
			}
		});
		skillListView = (SwipeListView) findViewById(R.id.my_skill_list_listview);
		skillListView
				.setSwipeListViewListener(new BaseSwipeListViewListener() {
					@Override
					public void onOpened(int position, boolean toRight) {
						Log.d(TAG, "onOpened:" + position + "," + toRight);
					}

					@Override
					public void onClosed(int position, boolean fromRight) {
						Log.d(TAG, "onClosed:" + position + "," + fromRight);
					}

					@Override
					public void onListChanged() {
						Log.d(TAG, "onListChanged");
						// Any swiped-open row is closed whenever the list data changes, so no row
						// keeps showing its back view after the rows shift.
						skillListView.closeOpenedItems();
					}

					@Override
					public void onMove(int position, float x) {
						Log.d(TAG, "onMove:" + position + "," + x);
					}

					@Override
					public void onStartOpen(int position, int action,
							boolean right) {
						Log.d(TAG, "onStartOpen:" + position + "," + action
								+ "," + right);
					}

					@Override
					public void onStartClose(int position, boolean right) {
						Log.d(TAG, "onStartClose:" + position + "," + right);
					}

					@Override
					public void onClickBackView(int position) {
						Log.d(TAG, "onClickBackView:" + position);
					}

					@Override
					public void onClickFrontView(int position) {
						Log.d(TAG, "onClickFrontView:" + position);
					}

					@Override
					public void onDismiss(int[] reverseSortedPositions) {
						Log.d(TAG, "onDismiss");
					}

					@Override
					public void onFirstListItem() {
						Log.d(TAG, "onFirstListItem");
					}

					@Override
					public void onLastListItem() {
						Log.d(TAG, "onLastListItem");
					}

					@Override
					public void onChoiceChanged(int position, boolean selected) {
						Log.d(TAG, "onChoiceChanged:" + position + ", "
								+ selected);
					}

					@Override
					public void onChoiceEnded() {
						Log.d(TAG, "onChoiceEnded");
					}

					@Override
					public void onChoiceStarted() {
						Log.d(TAG, "onChoiceStarted");
					}
				});
	}

	private void showDetail(ArrayList<SkillDetail> skills) {
		// A null list is ignored and the current rows stay. An empty list clears them.
		if (skills == null) {
			return;
		}
		skillList.clear();
		for (SkillDetail sd : skills) {
			skillList.add(sd);
		}
		saa.notifyDataSetChanged();
	}

	private void setImage(ImageDownloadModel idi) {
		ImageView iv = idi.getIv();
		iv.setImageBitmap(idi.getBm());
	}

	private void updateSkillList(String type, String id) {
		// Both values must be non-empty. A row matches only when its type and skill id both equal
		// them, ignoring case.
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
			return;
		}
		for (int i = 0; i < skillList.size(); i++) {
			if (type.equalsIgnoreCase(skillList.get(i).getType())
					&& id.equalsIgnoreCase(skillList.get(i).getSkillId())) {
				skillList.remove(i);
				saa.notifyDataSetChanged();
			}
		}
	}

	private void deleteSkillFailed() {
		Toast.makeText(MySkillListActivtity.this, "删除技能失败.",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Binds one SkillDetail per row. The view fields are reassigned on every getView call and
	 * refer only to the row being bound at that moment.
	 */
	private class SkillArrayAdapter extends ArrayAdapter<SkillDetail> {
		private TextView skillTypeTextView;
		private TextView skillPriceTextView;
		private ImageView skillImageView1;
		private ImageView skillImageView2;
		private ImageView skillImageView3;
		private ImageView skillImageView4;

		public SkillArrayAdapter(ArrayList<SkillDetail> items) {
			super(MySkillListActivtity.this, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is offered; otherwise the old row is
			// reused and fully rebound below.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.activity_myskill_list_item, parent, false);
			}
			skillTypeTextView = (TextView) convertView
					.findViewById(R.id.my_skill_list_skill_type);
			skillPriceTextView = (TextView) convertView
					.findViewById(R.id.my_skill_list_skill_price);

			skillImageView1 = (ImageView) convertView
					.findViewById(R.id.my_skill_list_item_image_1);
			skillImageView2 = (ImageView) convertView
					.findViewById(R.id.my_skill_list_item_image_2);
			skillImageView3 = (ImageView) convertView
					.findViewById(R.id.my_skill_list_item_image_3);
			skillImageView4 = (ImageView) convertView
					.findViewById(R.id.my_skill_list_item_image_4);

			View itemDetail = (View) convertView
					.findViewById(R.id.my_skill_list_item_detail_button);
			TextView itemDeleteView = (TextView) convertView
					.findViewById(R.id.my_skill_list_item_delete_button);
			final SkillDetail skill = getItem(position);
			// The type is a numeric string: for example, " 5 " trims to 5 before BidMessageUtils
			// maps it to a label. A non-numeric type throws NumberFormatException.
			skillTypeTextView.setText(BidMessageUtils.getBidtype(Integer.parseInt(skill.getType().trim())));
			skillPriceTextView.setText(skill.getPrice() + "元");

			List<String> urls = skill.getSkillAlbum();
			// A recycled row may still show the previous skill's images, so all four are cleared first.
			for (ImageView iv : new ImageView[] { skillImageView1,
					skillImageView2, skillImageView3, skillImageView4 }) {
				iv.setImageBitmap(null);
				iv.setVisibility(View.GONE);
			}
			// Album URL i goes to image slot i+1. For example, two URLs fill and show slots 1 and
			// 2 while 3 and 4 stay GONE, and URLs past the fourth are skipped. Each bitmap arrives
			// later as ImageDownloader.MESSAGE_DOWNLOAD on handler.
			for (int i = 0; i < urls.size(); i++) {
				if (i == 0) {
					App.imageDownloader.queueImage(handler, skillImageView1,
							urls.get(0));
					skillImageView1.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					App.imageDownloader.queueImage(handler, skillImageView2,
							urls.get(1));
					skillImageView2.setVisibility(View.VISIBLE);
				} else if (i == 2) {
					App.imageDownloader.queueImage(handler, skillImageView3,
							urls.get(2));
					skillImageView3.setVisibility(View.VISIBLE);
				} else if (i == 3) {
					App.imageDownloader.queueImage(handler, skillImageView4,
							urls.get(3));
					skillImageView4.setVisibility(View.VISIBLE);
				}
			}

			// Listeners are replaced on every bind, so each one acts on the skill captured for
			// this binding, even after the row is recycled.
			itemDeleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(SkillArrayAdapter.this.getContext(),
							"text view delete", Toast.LENGTH_SHORT).show();
					// Only sends the request. The row is removed once handler receives
					// MESSAGE_DELETE_SKILL_SUCCESSED.
					SelectUser.getInstance().deleteSkill(handler,
							userDataInfo.getUserId(), skill.getType(),
							skill.getSkillId());
				}
			});
			itemDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(MySkillListActivtity.this,
							MySkillListDetaiActvity.class);
					Bundle bundle = new Bundle();
					// Sends the SkillDetail as a Serializable extra under "skillDetail", the key
					// MySkillListDetaiActvity reads.
					bundle.putSerializable("skillDetail", skill);
					mIntent.putExtras(bundle);
					startActivity(mIntent);
				}
			});
			return convertView;
		}
	}
}
