/*
 * Feeds a ListView with the messages of one conversation, reread from the chat SDK on each
 * refresh. Each message is put into one of four row kinds by its direction and by the order
 * attribute ChatActivity defines. getViewTypeCount reports the four kinds so that a recycled row
 * only comes back for a message of the same kind. Rows show the send time, a head image and the
 * CommonUtils digest; sent rows use the user's own head and received rows the friend's.
 * setHeadImgs does not redraw, so new heads appear from the next getView.
 */
package com.elrarix.miaohui.hx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天界面的消息列表：与username的会话中的消息，文本消息和订单消息各分发送、接收两种行；文件消息用文本行，显示为[文件]。
 */
public class MessageAdapter extends BaseAdapter {

	private static final int TYPE_SENT_TXT = 0;
	private static final int TYPE_RECEIVED_TXT = 1;
	private static final int TYPE_SENT_ORDER = 2;
	private static final int TYPE_RECEIVED_ORDER = 3;

	private final Context context;
	private final String username;
	/**
	 * Empty until the first refresh, so the list shows no rows before then.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private String myHeadImg;
	private String friendHeadImg;
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	/**
	 * chatType: only single chats (1) are used here.
	 */
	public MessageAdapter(Context context, String username, int chatType) {
		this.context = context;
		this.username = username;
	}

	public void setHeadImgs(String myHeadImg, String friendHeadImg) {
		this.myHeadImg = myHeadImg;
		this.friendHeadImg = friendHeadImg;
	}

	/**
	 * 重新读取会话中的消息
	 */
	public void refresh() {
		messages = EMChatManager.getInstance().getConversation(username).getAllMessages();
		notifyDataSetChanged();
	}

	/**
	 * 刷新并滚动到最后一条消息（在聊天界面中时）
	 */
	public void refreshSelectLast() {
		refresh();
		// Scrolling only happens when the adapter was built with the ChatActivity itself as
		// context. An empty list skips setSelection, which would otherwise get -1.
		if (context instanceof ChatActivity && getCount() > 0) {
			ListView listView = ((ChatActivity) context).getListView();
			listView.setSelection(getCount() - 1);
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getItem(position);
		boolean sent = message.getDirect() == EMMessage.Direct.SEND;
		// Order rows are chosen by this boolean attribute alone. A missing attribute counts as
		// false, so text and file messages fall to the text rows.
		if (message.getBooleanAttribute(ChatActivity.MESSAGE_ATTR_IS_ORDER, false)) {
			return sent ? TYPE_SENT_ORDER : TYPE_RECEIVED_ORDER;
		}
		return sent ? TYPE_SENT_TXT : TYPE_RECEIVED_TXT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder;
		if (convertView == null) {
			int layout;
			// The layout is picked only when inflating. A recycled view already has the layout for
			// this type because getItemViewType keeps the four kinds apart.
			switch (type) {
			case TYPE_SENT_ORDER:
				layout = R.layout.row_send_order_message;
				break;
			case TYPE_RECEIVED_ORDER:
				layout = R.layout.row_received_order_message;
				break;
			case TYPE_SENT_TXT:
				layout = R.layout.row_sent_message;
				break;
			// The default branch covers TYPE_RECEIVED_TXT.
			default:
				layout = R.layout.row_received_message;
				break;
			}
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
			holder = new ViewHolder();
			holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
			holder.head = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EMMessage message = getItem(position);
		holder.timestamp.setText(timeFormat.format(new Date(message.getMsgTime())));
		boolean sent = type == TYPE_SENT_TXT || type == TYPE_SENT_ORDER;
		UserUtils.setUserImageByUrl(context, sent ? myHeadImg : friendHeadImg, holder.head);
		holder.content.setText(CommonUtils.getMessageDigest(message, context));
		return convertView;
	}

	private static class ViewHolder {
		TextView timestamp;
		ImageView head;
		TextView content;
	}
}
