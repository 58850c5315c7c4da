package com.elrarix.miaohui.model;

import org.json.JSONObject;

/**
 * 登录用户的资料
 */
public class UserDataInfo {
	private String userId;
	private String phoneNum;
	private String nickname;
	private String sex;
	private String headImg;
	private double longitude;
	private double latitude;

	/** 解析登录、注册接口返回的data；缺少userId时返回null */
	public static UserDataInfo createUserDataInfoFromJSON(JSONObject json) {
		String userId = json.optString("userId");
		if (userId.length() == 0) {
			return null;
		}
		UserDataInfo udi = new UserDataInfo();
		udi.userId = userId;
		udi.phoneNum = json.optString("phoneNum");
		udi.nickname = json.optString("nickName");
		udi.sex = json.optString("sex");
		udi.headImg = json.optString("headImg");
		udi.longitude = json.optDouble("longitude", 0);
		udi.latitude = json.optDouble("latitude", 0);
		return udi;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
