/*
 * Carries a user id and avatar for one notification entry, parsed from JSON by createFromJSON and
 * serializable so it can be passed as a whole.
 */
package com.elrarix.miaohui.model;

import java.io.Serializable;

import org.json.JSONObject;

public class NotifyList implements Serializable{
	/**
	 * Fixed version id for Java serialization; both fields are Strings, which are themselves
	 * serializable.
	 */
	private static final long serialVersionUID = 1L;
	private String userId;
	private String headImg;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getHeadImg() {
		return headImg;
	}
	@Override
	public String toString() {
		return "NotifyList [userId=" + userId + ", headImg=" + headImg + "]";
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	
	/**
	 * Missing keys become empty strings through optString, so neither field is null afterwards.
	 */
	public static NotifyList createFromJSON(JSONObject jsonObject) {
		NotifyList notifyList = new NotifyList();
		notifyList.setUserId(jsonObject.optString("userId"));
		notifyList.setHeadImg(jsonObject.optString("headImg"));
		return notifyList;
	}
}
