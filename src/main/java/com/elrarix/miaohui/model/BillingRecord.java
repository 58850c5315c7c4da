package com.elrarix.miaohui.model;

import org.json.JSONObject;

/**
 * One entry of the wallet's bill list (wallet/list). type "1" is a withdrawal, "2" a skill
 * service and "3" a deposit, as AllorderAdapter labels them. All values are kept as text.
 */
public class BillingRecord {

	private String createTime;
	private String price;
	private String tradeNo;
	private String type;

	/**
	 * A missing key gives an empty string, never null.
	 */
	public static BillingRecord createFromJSON(JSONObject jsonObject) {
		BillingRecord record = new BillingRecord();
		record.setCreateTime(jsonObject.optString("createTime"));
		record.setPrice(jsonObject.optString("price"));
		record.setTradeNo(jsonObject.optString("tradeNo"));
		record.setType(jsonObject.optString("type"));
		return record;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "BillingRecord [createTime=" + createTime + ", price=" + price
				+ ", tradeNo=" + tradeNo + ", type=" + type + "]";
	}

}
