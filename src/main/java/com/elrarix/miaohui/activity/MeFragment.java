package com.elrarix.miaohui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.squareup.picasso.Picasso;

/**
 * 个人中心: the fourth tab of MainActivity. Shows the signed-in user's head image and nickname
 * from the "Miaohui" preferences and opens the personal screens, one per row.
 */
public class MeFragment extends Fragment implements View.OnClickListener {

	/**
	 * The user's skill ids, indexed by skill type. SkillActivity fills a slot for each skill the
	 * server lists, and Publish_food_skill reads the slot of the type it edits. Types run up to 46.
	 */
	public static String[] skillid = new String[47];

	private View view;
	private ImageView me_headimg;// 头像
	private TextView me_nickname;// 昵称
	private RelativeLayout individualLayout;// 个人资料
	private RelativeLayout skillLayout;// 我的技能
	private RelativeLayout pocketLayout;// 我的钱包
	private RelativeLayout serviceLayout;// 我的服务
	private RelativeLayout inviteLayout;// 邀请码
	private RelativeLayout setLayout;// 设置

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.me_fragment, container, false);
		findView();
		return view;
	}

	private void findView() {
		me_headimg = (ImageView) view.findViewById(R.id.me_headimg);
		me_nickname = (TextView) view.findViewById(R.id.me_nickname);
		individualLayout = (RelativeLayout) view.findViewById(R.id.me_individual_layout);
		skillLayout = (RelativeLayout) view.findViewById(R.id.me_skill_layout);
		pocketLayout = (RelativeLayout) view.findViewById(R.id.me_pocket_layout);
		serviceLayout = (RelativeLayout) view.findViewById(R.id.me_service_layout);
		inviteLayout = (RelativeLayout) view.findViewById(R.id.me_invite_layout);
		setLayout = (RelativeLayout) view.findViewById(R.id.me_set_layout);

		individualLayout.setOnClickListener(this);
		skillLayout.setOnClickListener(this);
		pocketLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		setLayout.setOnClickListener(this);
	}

	// 每次回到本页都重新读取头像和昵称，个人资料修改后即可看到
	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	private void showUser() {
		String headImg = PreferencesUtil.getString(getActivity(), "Miaohui", "headImg");
		String nickName = PreferencesUtil.getString(getActivity(), "Miaohui", "nickName");
		if (!TextUtils.isEmpty(headImg)) {
			Picasso.with(getActivity()).load(headImg).into(me_headimg);
		}
		me_nickname.setText(nickName);
	}

	@Override
	public void onClick(View v) {
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.me_individual_layout:// 个人资料
			target = IndividualActivity.class;
			break;
		case R.id.me_skill_layout:// 我的技能
			target = SkillActivity.class;
			break;
		case R.id.me_pocket_layout:// 我的钱包
			target = MyPocketActivity.class;
			break;
		case R.id.me_service_layout:// 我的服务
			target = ViewPagerMyServiceActivity.class;
			break;
		case R.id.me_invite_layout:// 邀请码
			target = InviteCodeActivity.class;
			break;
		case R.id.me_set_layout:// 设置
			target = SetInformationActivity.class;
			break;
		}
		if (target != null) {
			startActivity(new Intent(getActivity(), target));
		}
	}
}
