/*
 * Holds the two sides of a successful pairing, each with a nickname, avatar and phone number, plus
 * an ADD_FRIEND value, all as strings. It implements Serializable, so instances can go through
 * Java serialization, and toString prints all seven fields for logging.
 */
package com.elrarix.miaohui.model;

import java.io.Serializable;

import org.json.JSONObject;

public class PairSuccess implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized earlier fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String nickName2_headImg;
	private String nickName2;
	private String ADD_FRIEND;
	private String phoneNum1;
	private String nickName1;
	private String nickName1_headImg;
	private String phoneNum2;

	public String getNickName2_headImg() {
		return nickName2_headImg;
	}

	public void setNickName2_headImg(String nickName2_headImg) {
		this.nickName2_headImg = nickName2_headImg;
	}

	public String getNickName2() {
		return nickName2;
	}

	public void setNickName2(String nickName2) {
		this.nickName2 = nickName2;
	}

	public String getADD_FRIEND() {
		return ADD_FRIEND;
	}

	/**
	 * The parameter name differs from the field only in the case of its first letter, so the
	 * assignment needs no this prefix.
	 */
	public void setADD_FRIEND(String aDD_FRIEND) {
		ADD_FRIEND = aDD_FRIEND;
	}

	public String getPhoneNum1() {
		return phoneNum1;
	}

	public void setPhoneNum1(String phoneNum1) {
		this.phoneNum1 = phoneNum1;
	}

	public String getNickName1() {
		return nickName1;
	}

	public void setNickName1(String nickName1) {
		this.nickName1 = nickName1;
	}

	public String getNickName1_headImg() {
		return nickName1_headImg;
	}

	public void setNickName1_headImg(String nickName1_headImg) {
		this.nickName1_headImg = nickName1_headImg;
	}

	public String getPhoneNum2() {
		return phoneNum2;
	}

	@Override
	public String toString() {
		return "PairSuccess [nickName2_headImg=" + nickName2_headImg
				+ ", nickName2=" + nickName2 + ", ADD_FRIEND=" + ADD_FRIEND
				+ ", phoneNum1=" + phoneNum1 + ", nickName1=" + nickName1
				+ ", nickName1_headImg=" + nickName1_headImg + ", phoneNum2="
				+ phoneNum2 + "]";
	}

	public void setPhoneNum2(String phoneNum2) {
		this.phoneNum2 = phoneNum2;
	}

	/**
	 * Reads each field from the JSON key with the same name. A missing key becomes an empty string
	 * rather than null.
	 */
	public static PairSuccess createFromJSON(JSONObject jsonObject) {
		PairSuccess pairSuccess = new PairSuccess();
		pairSuccess.setNickName1_headImg(jsonObject
				.optString("nickName1_headImg"));
		pairSuccess.setNickName2_headImg(jsonObject
				.optString("nickName2_headImg"));
		pairSuccess.setNickName1(jsonObject.optString("nickName1"));
		pairSuccess.setNickName2(jsonObject.optString("nickName2"));
		pairSuccess.setADD_FRIEND(jsonObject.optString("ADD_FRIEND"));
		pairSuccess.setPhoneNum1(jsonObject.optString("phoneNum1"));
		pairSuccess.setPhoneNum2(jsonObject.optString("phoneNum2"));
		return pairSuccess;
	}
}
