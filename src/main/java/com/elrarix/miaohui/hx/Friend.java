/*
 * Plain holder for one friend entry: public string fields for profile, contact, content and
 * creation time, plus nickname accessors.
 */
package com.elrarix.miaohui.hx;

public class Friend {
	public String content;
	public String friendId;
	public String headImg;
	public String nickName;
	public String phoneNum;
	public String type;
	public String createTime;
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
}
