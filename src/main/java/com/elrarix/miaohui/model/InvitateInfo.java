/*
 * Holds one invitation record as plain strings: the other party's profile (age, sex, nickname,
 * avatar, location, media links, phone) plus the bid's id, type, record, time, price, unit, status
 * and message. createFromJSON is the only code here that fills fields from JSON, and it sets all
 * twenty-two of them from one object. The remaining members are getters and setters that store and
 * return the reference unchanged. No field is parsed or validated, so numeric-looking values such
 * as price or coordinates stay text and any conversion is left to the caller.
 */
package com.elrarix.miaohui.model;

import org.json.JSONObject;

public class InvitateInfo {
	private String age;
	private String nickName;
	/**
	 * Longitude and latitude keep the server's text; nothing here checks their range or format,
	 * and a missing key leaves an empty string that Double.parseDouble would reject.
	 */
	private String longitude;
	private String latitude;
	private String headImg;

	private String bidId;// 邀约id
	private String bidType;
	private String bidRecord;// 邀约记录
	private String bidDateTime;// 邀约时间
	private String bidPrice;// 目前价格
	private String bidUnit;// 目前价格单位
	private String status;
	private String bidMessage;// 邀约说明信息

	private String videoImg;
	private String videoUrl;
	private String voiceUrl;

	private String videoAuth;

	private String phoneNum;

	private String lastActivityTime;

	private String sex;

	private String targetUserId;

	/**
	 * Kept as the raw string from the server; unlike MyBid, which decodes the same key into a
	 * list, no array parsing happens here.
	 */
	private String refPrice;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
	}

	public String getBidType() {
		return bidType;
	}

	public void setBidType(String bidType) {
		this.bidType = bidType;
	}

	public String getBidRecord() {
		return bidRecord;
	}

	public void setBidRecord(String bidRecord) {
		this.bidRecord = bidRecord;
	}

	public String getBidDateTime() {
		return bidDateTime;
	}

	public void setBidDateTime(String bidDateTime) {
		this.bidDateTime = bidDateTime;
	}

	public String getBidPrice() {
		return bidPrice;
	}

	public void setBidPrice(String bidPrice) {
		this.bidPrice = bidPrice;
	}

	public String getBidUnit() {
		return bidUnit;
	}

	public void setBidUnit(String bidUnit) {
		this.bidUnit = bidUnit;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBidMessage() {
		return bidMessage;
	}

	public void setBidMessage(String bidMessage) {
		this.bidMessage = bidMessage;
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

	public String getVideoAuth() {
		return videoAuth;
	}

	public void setVideoAuth(String videoAuth) {
		this.videoAuth = videoAuth;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getLastActivityTime() {
		return lastActivityTime;
	}

	public void setLastActivityTime(String lastActivityTime) {
		this.lastActivityTime = lastActivityTime;
	}

	public String getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
	}

	public String getRefPrice() {
		return refPrice;
	}

	public void setRefPrice(String refPrice) {
		this.refPrice = refPrice;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Builds a new instance from one JSON object, reading each field with optString under a key
	 * equal to the field name. On a non-null object optString does not throw: a missing key yields
	 * an empty string and a number yields its text, so "age": 25 becomes "25". No field is null
	 * after this call, even for {}. A null jsonObject is not checked and fails with a
	 * NullPointerException on the first read.
	 */
	public static InvitateInfo createFromJSON(JSONObject jsonObject) {
		InvitateInfo invitateInfo = new InvitateInfo();
		invitateInfo.setSex(jsonObject.optString("sex"));
		invitateInfo.setVideoImg(jsonObject.optString("videoImg"));
		invitateInfo.setVideoUrl(jsonObject.optString("videoUrl"));
		invitateInfo.setNickName(jsonObject.optString("nickName"));
		invitateInfo.setVoiceUrl(jsonObject.optString("voiceUrl"));
		invitateInfo.setVideoAuth(jsonObject.optString("videoAuth"));
		invitateInfo.setPhoneNum(jsonObject.optString("phoneNum"));
		invitateInfo.setAge(jsonObject.optString("age"));
		invitateInfo.setLongitude(jsonObject.optString("longitude"));
		invitateInfo.setLatitude(jsonObject.optString("latitude"));
		invitateInfo.setBidId(jsonObject.optString("bidId"));
		invitateInfo.setBidType(jsonObject.optString("bidType"));
		invitateInfo.setBidRecord(jsonObject.optString("bidRecord"));
		invitateInfo.setBidDateTime(jsonObject.optString("bidDateTime"));
		invitateInfo.setBidPrice(jsonObject.optString("bidPrice"));
		invitateInfo.setBidUnit(jsonObject.optString("bidUnit"));
		invitateInfo.setStatus(jsonObject.optString("status"));
		invitateInfo.setBidMessage(jsonObject.optString("bidMessage"));
		invitateInfo.setHeadImg(jsonObject.optString("headImg"));
		invitateInfo
				.setLastActivityTime(jsonObject.optString("lastActivityTime"));
		invitateInfo.setRefPrice(jsonObject.optString("refPrice"));
		invitateInfo.setTargetUserId(jsonObject.optString("targetUserId"));

		return invitateInfo;
	}

	/**
	 * Lists all fields for debugging, age then sex first; a field never set prints as null, while
	 * one filled by createFromJSON from a missing key prints as nothing after the equals sign.
	 */
	@Override
	public String toString() {
		return "InvitateInfo [age=" + age + ", sex=" + sex + ", nickName="
				+ nickName + ", longitude=" + longitude + ", latitude="
				+ latitude + ", headImg=" + headImg + ", bidId=" + bidId
				+ ", bidType=" + bidType + ", bidRecord=" + bidRecord
				+ ", bidDateTime=" + bidDateTime + ", bidPrice=" + bidPrice
				+ ", bidUnit=" + bidUnit + ", status=" + status
				+ ", bidMessage=" + bidMessage + ", videoImg=" + videoImg
				+ ", videoUrl=" + videoUrl + ", voiceUrl=" + voiceUrl
				+ ", videoAuth=" + videoAuth + ", phoneNum=" + phoneNum
				+ ", lastActivityTime=" + lastActivityTime + ", targetUserId="
				+ targetUserId + ", refPrice=" + refPrice + "]";
	}

}
