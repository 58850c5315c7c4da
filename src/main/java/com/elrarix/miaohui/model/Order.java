/*
 * Holds an order's identifiers, its buyer and provider ids and its price, all as strings.
 * createFromJSON builds it from one JSON object, and the setters let callers change the values
 * afterwards.
 */
package com.elrarix.miaohui.model;

import org.json.JSONObject;

/**
 * The order skill/generateOrder creates, as read from its "data" object. All values are kept as
 * text; a missing key gives an empty string.
 */
public class Order {

	private String orderFormId;
	private String order_number;
	private String buyerId;
	private String providerId;
	private String price;

	/**
	 * optString turns a number into its text; for example, a price sent as 12.5 is kept as "12.5",
	 * so callers have to parse it before doing arithmetic.
	 */
	public static Order createFromJSON(JSONObject jsonObject) {
		Order order = new Order();
		order.setOrderFormId(jsonObject.optString("orderFormId"));
		order.setOrder_number(jsonObject.optString("order_number"));
		// The ids stay strings, so compare them with equals rather than ==.
		order.setBuyerId(jsonObject.optString("buyerId"));
		order.setProviderId(jsonObject.optString("providerId"));
		order.setPrice(jsonObject.optString("price"));
		return order;
	}

	public String getOrderFormId() {
		return orderFormId;
	}

	public void setOrderFormId(String orderFormId) {
		this.orderFormId = orderFormId;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
