/*
 * Holds one need entry as strings built from a JSON object by createFromJSON: an id, a type, a
 * publish time and an agree count.
 */
package com.elrarix.miaohui.model;

import org.json.JSONObject;

public class SNeed {

	private String needId;
	private String needType;
	private String publishDateTime;
	private String agreeCount;

	/**
	 * Each field comes from the key with the same name through optString, so a missing key yields
	 * an empty string. agreeCount is kept as text and must be parsed before any arithmetic.
	 */
	public static SNeed createFromJSON(JSONObject jsonObject) {
		SNeed sn = new SNeed();
		sn.setNeedId(jsonObject.optString("needId"));
		sn.setNeedType(jsonObject.optString("needType"));
		sn.setPublishDateTime(jsonObject.optString("publishDateTime"));
		sn.setAgreeCount(jsonObject.optString("agreeCount"));
		return sn;
	}

	public String getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(String agreeCount) {
		this.agreeCount = agreeCount;
	}

	public String getNeedId() {
		return needId;
	}

	public void setNeedId(String needId) {
		this.needId = needId;
	}

	public String getNeedType() {
		return needType;
	}

	public void setNeedType(String needType) {
		this.needType = needType;
	}

	public String getPublishDateTime() {
		return publishDateTime;
	}

	public void setPublishDateTime(String publishDateTime) {
		this.publishDateTime = publishDateTime;
	}

}
