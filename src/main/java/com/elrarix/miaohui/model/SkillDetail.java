/*
 * Holds the full details of one skill: the same fields as Skill plus nature, service type and a
 * service time, all built from a JSON object by createFromJSON. It implements Serializable, so it
 * can go through Java serialization. Every field except the album list defaults to an empty string
 * when its key is absent.
 */
package com.elrarix.miaohui.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillDetail implements Serializable {

	private String skillId;
	private String type;
	private String title;
	private String description;
	private List<String> skillAlbum;
	private String price;
	private String nature;
	private String serviceType;
	private String sreviceTime;

	public static SkillDetail createFromJSON(JSONObject jsonObject) {
		SkillDetail skill = new SkillDetail();

		skill.setSkillId(jsonObject.optString("skillId", ""));
		skill.setType(jsonObject.optString("type", ""));
		skill.setTitle(jsonObject.optString("title", ""));
		skill.setDescription(jsonObject.optString("description", ""));
		skill.setPrice(jsonObject.optString("price", ""));
		skill.setNature(jsonObject.optString("nature", ""));
		skill.setServiceType(jsonObject.optString("serviceType", ""));
		// The key read here, serviceOfWeekDay, differs from the field name. The getter and setter
		// keep the field's own spelling.
		skill.setSreviceTime(jsonObject.optString("serviceOfWeekDay", ""));

		try {
			// As in Skill, the value is read as text and parsed again as a JSON array. A missing
			// key or text that is not an array throws and leaves skillAlbum null.
			JSONArray skillAlbum = new JSONArray(jsonObject
					.getString("skillAlbum"));
			List<String> skillAlbums = new ArrayList<String>();

			for (int i = 0; i < skillAlbum.length(); i++) {
				skillAlbums.add(skillAlbum.getString(i));

			}
			// This is reached only when every element was read, so the list is either complete or
			// not set at all.
			skill.setSkillAlbum(skillAlbums);

		} catch (JSONException e) {
			// The error is only logged, and the object with its other fields already filled is
			// still returned.
			Log.e("MIAOHUI", e.getLocalizedMessage());
		}

		return skill;
	}

	public String getSkillId() {
		return skillId;
	}

	public void setSkillId(String skillId) {
		this.skillId = skillId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getSkillAlbum() {
		return skillAlbum;
	}

	public void setSkillAlbum(List<String> skillAlbum) {
		this.skillAlbum = skillAlbum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getSreviceTime() {
		return sreviceTime;
	}

	public void setSreviceTime(String sreviceTime) {
		this.sreviceTime = sreviceTime;
	}
}
