package com.elrarix.miaohui.model;

import org.json.JSONObject;

/**
 * One of the user's orders, as buyer or provider, shown by PayOrderArrayAdapter. All values are
 * kept as text.
 */
public class PayOrder {

	private String nickName;
	private String headImg;
	private String type;
	private String appointTime;
	private String price;

	/**
	 * One row of skill/payOrderFormList; nickName and headImg are the other side's. A missing key
	 * gives an empty string.
	 */
	public static PayOrder createFromJSON(JSONObject jsonObject) {
		PayOrder payOrder = new PayOrder();
		payOrder.setNickName(jsonObject.optString("nickName"));
		payOrder.setHeadImg(jsonObject.optString("headImg"));
		payOrder.setType(jsonObject.optString("type"));
		payOrder.setAppointTime(jsonObject.optString("appointTime"));
		payOrder.setPrice(jsonObject.optString("price"));
		return payOrder;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAppointTime() {
		return appointTime;
	}

	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
