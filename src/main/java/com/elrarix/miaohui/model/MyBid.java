/*
 * Holds one entry of the user's bids as strings, plus a list of reference prices. createFromJSON
 * fills every field from a JSON object, and the rest are plain getters and setters. The string
 * fields come from optString and so are not null after parsing, but refPrice is decoded separately
 * from a string that itself contains a JSON array, and it stays null if that step fails. Callers
 * of getRefPrice must therefore handle null, whereas the string getters return at least an empty
 * string for a parsed object.
 */
package com.elrarix.miaohui.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的竞价
 * 
 */
public class MyBid {
	private String bidId;
	private String nickName;
	private String headImg;
	private String sex;
	private String bidType;
	private String bidRecord;
	private String bidDateTime;
	private String bidPrice;
	private String status;
	private String bidMessage;

	private String videoAuth;
	private String voiceUrl;
	private String longitude;
	private String latitude;

	private String videoImg;
	private String videoUrl;

	private String phoneNum;

	private String lastActivityTime;
	private String targetUserId;

	private String age;

	/**
	 * Reference prices in server order; null until set, and left null by createFromJSON when the
	 * refPrice key is missing or its text is not a JSON array.
	 */
	private ArrayList<String> refPrice;

	public ArrayList<String> getRefPrice() {
		return refPrice;
	}

	public void setRefPrice(ArrayList<String> refPrice) {
		this.refPrice = refPrice;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBidUnit() {
		return bidUnit;
	}

	public void setBidUnit(String bidUnit) {
		this.bidUnit = bidUnit;
	}

	/**
	 * Declared after its accessors; field order in Java has no effect on them, and createFromJSON
	 * fills it like the other strings.
	 */
	private String bidUnit;

	/**
	 * Copies the scalar fields first with optString, where a missing key becomes an empty string,
	 * then decodes refPrice. Because the scalar fields are set before the try block, a bad
	 * refPrice does not lose them, and the method returns the object instead of throwing.
	 */
	public static MyBid createFromJSON(JSONObject jsonObject) {
		MyBid myBid = new MyBid();
		myBid.setBidId(jsonObject.optString("bidId"));
		myBid.setNickName(jsonObject.optString("nickName"));
		myBid.setHeadImg(jsonObject.optString("headImg"));
		myBid.setSex(jsonObject.optString("sex"));
		myBid.setBidType(jsonObject.optString("bidType"));
		myBid.setBidRecord(jsonObject.optString("bidRecord"));
		myBid.setBidDateTime(jsonObject.optString("bidDateTime"));
		myBid.setBidPrice(jsonObject.optString("bidPrice"));
		myBid.setStatus(jsonObject.optString("status"));
		myBid.setBidMessage(jsonObject.optString("bidMessage"));
		myBid.setVoiceUrl(jsonObject.optString("voiceUrl"));
		myBid.setVideoAuth(jsonObject.optString("videoAuth"));
		myBid.setLongitude(jsonObject.optString("longitude"));
		myBid.setLatitude(jsonObject.optString("latitude"));
		myBid.setVideoImg(jsonObject.optString("videoImg"));
		myBid.setVideoUrl(jsonObject.optString("videoUrl"));
		myBid.setPhoneNum(jsonObject.optString("phoneNum"));
		myBid.setLastActivityTime(jsonObject.optString("lastActivityTime"));
		myBid.setTargetUserId(jsonObject.optString("targetUserId"));
		myBid.setAge(jsonObject.optString("age"));
		myBid.setBidUnit(jsonObject.optString("bidUnit"));
		// refPrice is a JSON array encoded as a string
		try {
			// getString, unlike optString, throws when the key is absent, which sends a missing
			// refPrice into the catch below. For the text ["10","20"] the parsed array has length
			// 2, the loop runs twice and the list becomes 10 then 20.
			JSONArray jsonRef = new JSONArray(
					jsonObject.getString("refPrice"));
			ArrayList<String> refPriceList = new ArrayList<String>();
			for (int i = 0; i < jsonRef.length(); i++) {
				refPriceList.add(jsonRef.getString(i));
			}
			// Set only after the whole loop finishes, so a failure part way through leaves
			// refPrice null rather than holding a partial list.
			myBid.setRefPrice(refPriceList);

		} catch (JSONException e) {
			// The error is only printed; refPrice stays null and the caller receives no other
			// signal.
			e.printStackTrace();
		}

		return myBid;
	}

	public String getBidDateTime() {
		return bidDateTime;
	}

	public void setBidDateTime(String bidDateTime) {
		this.bidDateTime = bidDateTime;
	}

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
	}

	public String getBidPrice() {
		return bidPrice;
	}

	public void setBidPrice(String bidPrice) {
		this.bidPrice = bidPrice;
	}

	public String getBidRecord() {
		return bidRecord;
	}

	public void setBidRecord(String bidRecord) {
		this.bidRecord = bidRecord;
	}

	public String getBidType() {
		return bidType;
	}

	public void setBidType(String bidType) {
		this.bidType = bidType;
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

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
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

}
