/*
 * Holds one pairing entry as six text fields, built from a JSON object by createFromJSON. Four of
 * the fields are also public, so they can be read or set without the accessors.
 */
package com.elrarix.miaohui.model;

import org.json.JSONObject;

public class Pair {

	private String miaoId;
	public String nickName;
	public String headImg;
	public String phoneNum;
	public String pairTime;
	private String type;

	public static Pair createFromJSON(JSONObject jsonObject) {

		Pair p = new Pair();

		// The identifier comes from the key targetUserId, not miaoId, so renaming either side
		// breaks the mapping. A missing key leaves an empty string, as for every field below.
		p.setMiaoId(jsonObject.optString("targetUserId"));
		p.setNickName(jsonObject.optString("nickName"));
		p.setHeadImg(jsonObject.optString("headImg"));
		p.setPhoneNum(jsonObject.optString("phoneNum"));
		p.setPairTime(jsonObject.optString("pairTime"));
		p.setType(jsonObject.optString("type"));

		return p;

	}

	public String getMiaoId() {
		return miaoId;
	}

	public void setMiaoId(String miaoId) {
		this.miaoId = miaoId;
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

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPairTime() {
		return pairTime;
	}

	public void setPairTime(String pairTime) {
		this.pairTime = pairTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
