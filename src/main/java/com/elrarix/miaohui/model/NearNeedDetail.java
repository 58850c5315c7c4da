/*
 * Holds the full detail of one nearby need: the poster's nickname, avatar, sex and last activity
 * time, the need's id, type, time, price, status, description, service type and nature, its
 * location, and its video and voice links. createFromJSON is the only code here that builds one
 * from JSON, setting all eighteen fields with optString, after which none is null and a missing
 * key leaves an empty string. Every other member is a plain getter or setter. It repeats eight of
 * NearNeed's fields but has no userId or total, and it has no toString, so logging it prints only
 * the default object identity.
 */
package com.elrarix.miaohui.model;

import org.json.JSONObject;

public class NearNeedDetail {
	private String nearNeedId;
	private String nickName;
	private String headImg;
	private String sex;
	private String needType;
	private String needDateTime;
	private String price;
	private String opStatus;

	/**
	 * These fields exist only in the detail and not in NearNeed, so the list item alone cannot
	 * supply them.
	 */
	private String lastActivityTime;
	/**
	 * Coordinates stay text; a caller that needs numbers must parse them and handle the empty
	 * string left for a missing key, which Double.parseDouble rejects.
	 */
	private String longitude;
	private String latitude;
	private String needDesc;

	private String videoImg;
	private String voiceUrl;
	private String videoUrl;
	private String videoAuth;
	private String serviceType;
	private String nature;

	/**
	 * Creates a fresh instance on each call; a null jsonObject is not checked and throws a
	 * NullPointerException on the first read.
	 */
	public static NearNeedDetail createFromJSON(JSONObject jsonObject) {
		NearNeedDetail nnd = new NearNeedDetail();
		nnd.setNearNeedId(jsonObject.optString("nearNeedId"));
		nnd.setNickName(jsonObject.optString("nickName"));
		nnd.setHeadImg(jsonObject.optString("headImg"));
		nnd.setSex(jsonObject.optString("sex"));
		nnd.setNeedType(jsonObject.optString("needType"));
		nnd.setNeedDateTime(jsonObject.optString("needDateTime"));
		nnd.setPrice(jsonObject.optString("price"));
		nnd.setOpStatus(jsonObject.optString("opStatus"));
		nnd.setLastActivityTime(jsonObject.optString("lastActivityTime"));
		nnd.setLongitude(jsonObject.optString("longitude"));
		nnd.setLatitude(jsonObject.optString("latitude"));
		nnd.setVideoImg(jsonObject.optString("videoImg"));
		nnd.setVideoUrl(jsonObject.optString("videoUrl"));
		nnd.setVideoAuth(jsonObject.optString("videoAuth"));
		nnd.setVoiceUrl(jsonObject.optString("voiceUrl"));
		// serviceType, needDesc and nature are read last but do not depend on the earlier fields;
		// adding a field needs one more optString line with the matching key.
		nnd.setServiceType(jsonObject.optString("serviceType"));
		nnd.setNeedDesc(jsonObject.optString("needDesc"));
		nnd.setNature(jsonObject.optString("nature"));

		return nnd;
	}

	public String getNearNeedId() {
		return nearNeedId;
	}

	public void setNearNeedId(String nearNeedId) {
		this.nearNeedId = nearNeedId;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getLastActivityTime() {
		return lastActivityTime;
	}

	public void setLastActivityTime(String lastActivityTime) {
		this.lastActivityTime = lastActivityTime;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getNeedDateTime() {
		return needDateTime;
	}

	public void setNeedDateTime(String needDateTime) {
		this.needDateTime = needDateTime;
	}

	public String getNeedDesc() {
		return needDesc;
	}

	public void setNeedDesc(String needDesc) {
		this.needDesc = needDesc;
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

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getVideoAuth() {
		return videoAuth;
	}

	public void setVideoAuth(String videoAuth) {
		this.videoAuth = videoAuth;
	}

	public String getVideoImg() {
		return videoImg;
	}

	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

}
