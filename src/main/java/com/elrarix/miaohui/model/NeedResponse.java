/*
 * Describes one user who answered a need: user id, agree time, avatar, nickname and sex, all kept
 * as strings.
 */
package com.elrarix.miaohui.model;

import org.json.JSONObject;

public class NeedResponse {
	private String userId;
	private String agreeDateTime;
	private String headImg;
	private String nickName;
	private String sex;
	
	/**
	 * Called by Need.createFromJSON for each element of userList. Each of the five keys goes
	 * through optString, so a missing one gives an empty string and the method does not throw for
	 * a non-null object.
	 */
	public static NeedResponse createFromJSON(JSONObject jsonObject) {
		NeedResponse nr = new NeedResponse();
		nr.setAgreeDateTime(jsonObject.optString("agreeDateTime"));
		nr.setSex(jsonObject.optString("sex"));
		nr.setHeadImg(jsonObject.optString("headImg"));
		nr.setNickName(jsonObject.optString("nickName"));
		nr.setUserId(jsonObject.optString("userId"));
		return nr;
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAgreeDateTime() {
		return agreeDateTime;
	}
	public void setAgreeDateTime(String agreeDateTime) {
		this.agreeDateTime = agreeDateTime;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}

}
