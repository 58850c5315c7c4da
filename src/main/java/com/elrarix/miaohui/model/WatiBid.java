package com.elrarix.miaohui.model;

import org.json.JSONObject;

/**
 * One user waiting for the signed-in user's bid, an entry of userBid/waitBidList's bidWaitList.
 * latitude and longitude are numbers (a missing or non-numeric value gives 0); the rest is kept
 * as text, with a missing key giving an empty string.
 */
public class WatiBid {

	private String bidWaitId;
	private String userId;
	private String nickName;
	private String headImg;
	private String age;
	private String city;
	private double latitude;
	private double longitude;
	private String lastActivityTime;
	private String headAlbumCount;

	public static WatiBid createFromJSON(JSONObject jsonObject) {
		WatiBid watiBid = new WatiBid();
		watiBid.setBidWaitId(jsonObject.optString("bidWaitId"));
		watiBid.setUserId(jsonObject.optString("userId"));
		watiBid.setNickName(jsonObject.optString("nickName"));
		watiBid.setHeadImg(jsonObject.optString("headImg"));
		watiBid.setAge(jsonObject.optString("age"));
		watiBid.setCity(jsonObject.optString("city"));
		watiBid.setLatitude(jsonObject.optDouble("latitude", 0));
		watiBid.setLongitude(jsonObject.optDouble("longitude", 0));
		watiBid.setLastActivityTime(jsonObject.optString("lastActivityTime"));
		watiBid.setHeadAlbumCount(jsonObject.optString("headAlbumCount"));
		return watiBid;
	}

	public String getBidWaitId() {
		return bidWaitId;
	}

	public void setBidWaitId(String bidWaitId) {
		this.bidWaitId = bidWaitId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getLastActivityTime() {
		return lastActivityTime;
	}

	public void setLastActivityTime(String lastActivityTime) {
		this.lastActivityTime = lastActivityTime;
	}

	/**
	 * Text, because the list shows it with setText.
	 */
	public String getHeadAlbumCount() {
		return headAlbumCount;
	}

	public void setHeadAlbumCount(String headAlbumCount) {
		this.headAlbumCount = headAlbumCount;
	}

}
