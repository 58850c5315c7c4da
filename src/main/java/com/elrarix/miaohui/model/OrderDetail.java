/*
 * Holds one order's details as eight text fields, filled by createFromJSON from a JSON object and
 * then read or changed through plain getters and setters. Every value stays a string, including
 * price and trade status, so no number or date parsing happens here.
 */
package com.elrarix.miaohui.model;

import org.json.JSONObject;

public class OrderDetail {

	private String appointTime;
	private String phoneNum;
	private String price;
	private String appointLocation;
	private String headImg;
	private String type;
	private String trade_status;
	private String order_number;

	/**
	 * Copies each field from the JSON key with the same name. optString gives an empty string for
	 * a missing key and the text form of a number, so callers get "" rather than null and the
	 * method does not throw on absent fields.
	 */
	public static OrderDetail createFromJSON(JSONObject jsonObject) {
		OrderDetail od = new OrderDetail();

		od.setAppointTime(jsonObject.optString("appointTime"));
		od.setPhoneNum(jsonObject.optString("phoneNum"));
		od.setPrice(jsonObject.optString("price"));
		od.setAppointLocation(jsonObject.optString("appointLocation"));
		od.setHeadImg(jsonObject.optString("headImg"));
		od.setType(jsonObject.optString("type"));
		od.setTrade_status(jsonObject.optString("trade_status"));
		od.setOrder_number(jsonObject.optString("order_number"));

		return od;

	}

	public String getAppointLocation() {
		return appointLocation;
	}

	public void setAppointLocation(String appointLocation) {
		this.appointLocation = appointLocation;
	}

	public String getAppointTime() {
		return appointTime;
	}

	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTrade_status() {
		return trade_status;
	}

	public void setTrade_status(String trade_status) {
		this.trade_status = trade_status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
