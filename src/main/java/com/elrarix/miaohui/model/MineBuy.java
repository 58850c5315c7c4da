package com.elrarix.miaohui.model;

/**
 * One order in the buyer's or seller's list. MyBuyerFragment and MySellerFragment fill it through
 * the setters from the keys orderFormId, targetUserId, headImg, nickName, sex, type,
 * order_number, appointTime, price and trade_status. trade_status is a TradeStatus code, compared
 * with equals().
 */
public class MineBuy {

	private String orderFormId;
	private String targetUserId;
	private String headImg;
	private String nickName;
	private String sex;
	private String type;
	private String order_number;
	private String appointTime;
	private String price;
	private String trade_status;

	public String getOrderFormId() {
		return orderFormId;
	}

	public void setOrderFormId(String orderFormId) {
		this.orderFormId = orderFormId;
	}

	public String getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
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

	public String getTrade_status() {
		return trade_status;
	}

	public void setTrade_status(String trade_status) {
		this.trade_status = trade_status;
	}

}
