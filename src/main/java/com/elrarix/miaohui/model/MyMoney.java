package com.elrarix.miaohui.model;

import org.json.JSONObject;

/**
 * The wallet of the signed-in user, read from the "data" object of user/qyf.
 */
public class MyMoney {

	private String balance;

	/**
	 * The balance is kept as the text sent under "balance"; a missing key gives an empty string.
	 */
	public static MyMoney createFromJSON(JSONObject jsonObject) {
		MyMoney myMoney = new MyMoney();
		myMoney.setBalance(jsonObject.optString("balance"));
		return myMoney;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

}
