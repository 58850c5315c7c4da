/*
 * Represents one item of a nearby-needs list: who posted it (user id, nickname, avatar, sex) and
 * the need's id, type, time, price and operation status, all as strings. createFromJSON fills all
 * ten fields from one JSON object with optString, so a missing key becomes an empty string rather
 * than null. The other members are plain getters and setters. total is read from each item like
 * the other fields, although toString does not show it.
 */
package com.elrarix.miaohui.model;

import org.json.JSONObject;

public class NearNeed {

	private String userId;
	private String total;
	private String nearNeedId;
	private String nickName;
	private String headImg;
	private String sex;
	private String needType;
	private String needDateTime;
	private String price;
	private String opStatus;

	/**
	 * Reads ten keys named after the fields; the setters write separate fields, so their order
	 * does not matter. A null jsonObject is not checked and throws on the first read.
	 */
	public static NearNeed createFromJSON(JSONObject jsonObject) {
		NearNeed nn = new NearNeed();
		nn.setUserId(jsonObject.optString("userId"));
		nn.setNearNeedId(jsonObject.optString("nearNeedId"));
		nn.setNickName(jsonObject.optString("nickName"));
		nn.setHeadImg(jsonObject.optString("headImg"));
		nn.setSex(jsonObject.optString("sex"));
		nn.setNeedType(jsonObject.optString("needType"));
		nn.setNeedDateTime(jsonObject.optString("needDateTime"));
		nn.setPrice(jsonObject.optString("price"));
		nn.setOpStatus(jsonObject.optString("opStatus"));
		nn.setTotal(jsonObject.optString("total"));
		return nn;
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getNearNeedId() {
		return nearNeedId;
	}

	public void setNearNeedId(String nearNeedId) {
		this.nearNeedId = nearNeedId;
	}

	public String getNeedDateTime() {
		return needDateTime;
	}

	public void setNeedDateTime(String needDateTime) {
		this.needDateTime = needDateTime;
	}

	public String getNeedType() {
		return needType;
	}

	public void setNeedType(String needType) {
		this.needType = needType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getOpStatus() {
		return opStatus;
	}

	public void setOpStatus(String opStatus) {
		this.opStatus = opStatus;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Omits userId and total, so two items that differ only in those print identically.
	 */
	@Override
	public String toString() {
		return "NearNeed [nearNeedId=" + nearNeedId + ", nickName=" + nickName
				+ ", headImg=" + headImg + ", sex=" + sex + ", needType="
				+ needType + ", needDateTime=" + needDateTime + ", price="
				+ price + ", opStatus=" + opStatus + "]";
	}

}
