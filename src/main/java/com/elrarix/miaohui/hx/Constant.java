/*
 * String keys and an int flag used by the chat code: list-item identifiers for new friends,
 * groups, chat rooms and robots, an account-removed marker, and message attribute names for voice
 * calls, video calls, published skills and robot message type.
 */
package com.elrarix.miaohui.hx;

public class Constant {
	public final static String NEW_FRIENDS_USERNAME = "item_new_friends";
    public final static String GROUP_USERNAME = "item_groups";
    public final static String CHAT_ROOM = "item_chatroom";
    public final static String CHAT_ROBOT = "item_robots";
    
    public static final int m_aTC_RESULT_FINSH = 5;//互动聊天的交易是否完成
    /**
     * 帐号在别处登录
     */
    public static final String ACCOUNT_REMOVED = "account_removed";
    
    // 发送的为语音电话
 	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
 	// 发送的为视频电话
 	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
 	
 	// 消息断是否存在发布技能
 	public static final String MESSAGE_ATTR_IS_PUBLISH_SKILL = "is_publish_skill";
 	//robot消息字段
 	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
