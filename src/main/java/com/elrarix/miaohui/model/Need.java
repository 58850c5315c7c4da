/*
 * Models one of the user's own needs together with the users who responded to it. createFromJSON
 * copies seven string fields with optString, then reads userList as text, parses it into a JSON
 * array and turns each element into a NeedResponse. After parsing, needResponses is not null: it
 * holds whatever elements were converted before any failure, and is empty when userList is missing
 * or malformed.
 */
package com.elrarix.miaohui.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Need {
	private String needId;
	private String nature;
	private String needType;
	private String needDesc;
	private String needDateTime;
	private String serviceType;
	private String price;
	
	private ArrayList<NeedResponse> needResponses;
	
	public static Need createFromJSON(JSONObject jsonObject) {
		Need need = new Need();
		need.setNeedId(jsonObject.optString("needId"));
		need.setNature(jsonObject.optString("nature"));
		need.setNeedType(jsonObject.optString("needType"));
		need.setNeedDesc(jsonObject.optString("needDesc"));
		need.setNeedDateTime(jsonObject.optString("needDateTime"));
		need.setServiceType(jsonObject.optString("serviceType"));
		need.setPrice(jsonObject.optString("price"));
		
		// Built before the try so it is stored even when parsing fails; responses converted before
		// an error are kept.
		ArrayList<NeedResponse> _nr = new ArrayList<NeedResponse>();
		try {
			// A missing userList yields an empty string, which new JSONArray rejects, so control
			// reaches the catch with an empty list. For a value holding two objects the loop runs
			// twice and adds two responses in array order.
			JSONArray ja = new JSONArray(jsonObject.optString("userList"));
			for(int i=0;i<ja.length();i++) {
				JSONObject jo = ja.getJSONObject(i);
				NeedResponse nr = NeedResponse.createFromJSON(jo);
				_nr.add(nr);
			}
		} catch (JSONException e) {
			// Logs under the tag Need and carries on; the need's own fields were already set
			// before the array step.
			Log.e("Need", e.getLocalizedMessage());
		}
		need.setNeedResponses(_nr);
		return need;
	}
	
	public String getNature() {
		return nature;
	}
	public void setNature(String nature) {
		this.nature = nature;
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
	public String getNeedId() {
		return needId;
	}
	public void setNeedId(String needId) {
		this.needId = needId;
	}
	public ArrayList<NeedResponse> getNeedResponses() {
		return needResponses;
	}
	public void setNeedResponses(ArrayList<NeedResponse> needResponses) {
		this.needResponses = needResponses;
	}
	public String getNeedType() {
		return needType;
	}
	public void setNeedType(String needType) {
		this.needType = needType;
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

}
