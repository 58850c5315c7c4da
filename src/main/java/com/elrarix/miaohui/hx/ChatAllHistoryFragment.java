/*
 * Lists chat conversations that hold messages, newest last message first. The list is rebuilt on
 * each resume or re-show. A partner's name and avatar come from the ChatUsers preferences that
 * ChatActivity writes. When no nickname is cached, the partner's details are requested, and
 * personHandler stores them and redraws the list. Tapping a row opens ChatActivity with that
 * partner.
 */
package com.elrarix.miaohui.hx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.bu.PreferencesUtil;
import com.elrarix.miaohui.bu.SelectMiao;
import com.elrarix.miaohui.model.App;
import com.elrarix.miaohui.model.MiaoDataInfo;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会话列表：有消息的会话，最近的在前；点开进入聊天界面。
 */
public class ChatAllHistoryFragment extends Fragment {

	/**
	 * Shared by refresh, the row click and ConversationAdapter; positions in the ListView index
	 * straight into it.
	 */
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ConversationAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
		ListView listView = (ListView) view.findViewById(R.id.list);
		adapter = new ConversationAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String username = conversations.get(position).getUserName();
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// Both extras are set to the same id, so ChatActivity finds it under either key.
				intent.putExtra("miaoId", username);
				intent.putExtra("friendId", username);
				intent.putExtra("nickName", nickName(username));
				intent.putExtra("headImgfri", headImg(username));
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	/**
	 * 刷新会话列表
	 */
	public void refresh() {
		// refresh can arrive before onCreateView has built the adapter; it then does nothing.
		if (adapter == null) {
			return;
		}
		conversations.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Conversations without any message are left out of the list.
			if (conversation.getMsgCount() > 0) {
				conversations.add(conversation);
				// 没在本机打开过的会话：向服务器取对方的昵称和头像
				if (TextUtils.isEmpty(nickName(conversation.getUserName()))) {
					// Each refresh requests again for every partner still missing a nickname,
					// until personHandler has stored one.
					SelectMiao.getInstance().detail(personHandler, App.userId, conversation.getUserName());
				}
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage().getMsgTime();
				// Descending by time: with ta=200 and tb=100 it returns -1, so a is placed before
				// b. Comparing instead of subtracting avoids squeezing a long difference into an
				// int.
				return ta == tb ? 0 : (ta > tb ? -1 : 1);
			}
		});
		adapter.notifyDataSetChanged();
	}

	/** 对方的资料到了：记下昵称和头像（与 ChatActivity 记的一样），刷新列表 */
	private final Handler personHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MiaoDataInfo person = (MiaoDataInfo) msg.obj;
			PreferencesUtil.putString(App.getInstance(), ChatActivity.PREF_CHAT_USERS, person.getMiaoId() + "_nickName",
					person.getNickName());
			PreferencesUtil.putString(App.getInstance(), ChatActivity.PREF_CHAT_USERS, person.getMiaoId() + "_headImg",
					person.getHeadImg());
			// Redraws so getView reads the names that were just stored.
			adapter.notifyDataSetChanged();
		}
	};

	private String nickName(String username) {
		return PreferencesUtil.getString(getActivity(), ChatActivity.PREF_CHAT_USERS, username + "_nickName");
	}

	private String headImg(String username) {
		return PreferencesUtil.getString(getActivity(), ChatActivity.PREF_CHAT_USERS, username + "_headImg");
	}

	private class ConversationAdapter extends BaseAdapter {

		private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.row_chat_history, parent, false);
			}
			EMConversation conversation = getItem(position);
			String username = conversation.getUserName();
			String nick = nickName(username);
			((TextView) convertView.findViewById(R.id.name)).setText(TextUtils.isEmpty(nick) ? username : nick);
			UserUtils.setUserImageByUrl(context, headImg(username), (ImageView) convertView.findViewById(R.id.avatar));

			EMMessage last = conversation.getLastMessage();
			((TextView) convertView.findViewById(R.id.message)).setText(CommonUtils.getMessageDigest(last, context));
			((TextView) convertView.findViewById(R.id.time)).setText(timeFormat.format(new Date(last.getMsgTime())));

			TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
			int count = conversation.getUnreadMsgCount();
			if (count > 0) {
				unread.setText(String.valueOf(count));
				unread.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the row layout the same whether or not there
				// are unread messages.
				unread.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}
}
