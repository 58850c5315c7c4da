/*
 * Holds one skill listing as text fields plus a list of album entries, built from a JSON object by
 * createFromJSON. Scalar fields default to an empty string. The album list is set only when the
 * skillAlbum value parses in full, so getSkillAlbum can return null.
 */
package com.elrarix.miaohui.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Skill {

	private String skillId;
	private String type;
	private String title;
	private String description;
	private List<String> skillAlbum;
	private String price;

	public static Skill createFromJSON(JSONObject jsonObject) {
		Skill skill = new Skill();

		skill.setSkillId(jsonObject.optString("skillId", ""));
		skill.setType(jsonObject.optString("type", ""));
		skill.setTitle(jsonObject.optString("title", ""));
		skill.setDescription(jsonObject.optString("description", ""));
		skill.setPrice(jsonObject.optString("price", ""));
		try {
			// The value is fetched as text and parsed again as a JSON array. A missing key, or
			// text that is not an array, throws JSONException and skips the album.
			JSONArray skillAlbum = new JSONArray(jsonObject
					.getString("skillAlbum"));
			List<String> skillAlbums = new ArrayList<String>();

			for (int i = 0; i < skillAlbum.length(); i++) {
				skillAlbums.add(skillAlbum.getString(i));

			}
			// This runs only after the loop ends, so one bad element discards the whole list
			// instead of keeping part of it.
			skill.setSkillAlbum(skillAlbums);

		} catch (JSONException e) {
			// The failure is only logged. The scalar fields already set are still returned, and
			// skillAlbum stays null.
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

	@Override
	public String toString() {
		return "Skill [skillId=" + skillId + ", type=" + type + ", title="
				+ title + ", description=" + description + ", skillAlbum="
				+ skillAlbum + ", price=" + price + "]";
	}

}
