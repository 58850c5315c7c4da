/*
 * Builds the signed-in user's profile from one JSON object through createFromJSON, the only place
 * the fields are set. There are no setters, so the values stay as parsed. Plain values go through
 * optString, and the lists go through MiaoDataInfo's package-private readers, which only works
 * while this class stays in the same package.
 */
package com.elrarix.miaohui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The signed-in user's own profile, as user/queryUserInforById returns it. The keys are the ones
 * user/updateInfo sends (the WeChat account as "wechatNum", the interest lists as signature,
 * sport, book, movie, food and travel, each a JSON array of strings), plus nature and questList.
 * A missing key gives an empty string or an empty list.
 */
public class IndividualInfro {

	private String nickName;
	private String age;
	private String sex;
	private String oftenPlace;
	private String school;
	private String city;
	private String occupation;
	private String wechatAccount;
	private String nature;

	private List<String> signature_arr;
	private List<String> sports2_arr;
	private List<String> books2_arr;
	private List<String> movies2_arr;
	private List<String> foods2_arr;
	private List<String> travels2_arr;
	private ArrayList<Quest> questList;

	/**
	 * No field is left null. optString falls back to "", and the readers return an empty list for
	 * a missing, null or unreadable key, so callers can test isEmpty without null checks.
	 */
	public static IndividualInfro createFromJSON(JSONObject jsonObject) {
		IndividualInfro idi = new IndividualInfro();
		idi.nickName = jsonObject.optString("nickName");
		idi.age = jsonObject.optString("age");
		idi.sex = jsonObject.optString("sex");
		idi.oftenPlace = jsonObject.optString("oftenPlace");
		idi.school = jsonObject.optString("school");
		idi.city = jsonObject.optString("city");
		idi.occupation = jsonObject.optString("occupation");
		idi.wechatAccount = jsonObject.optString("wechatNum");
		idi.nature = jsonObject.optString("nature");

		// readStrings re-parses the text from getString, so the server may send the array itself
		// or its JSON text.
		idi.signature_arr = MiaoDataInfo.readStrings(jsonObject, "signature");
		idi.sports2_arr = MiaoDataInfo.readStrings(jsonObject, "sport");
		idi.books2_arr = MiaoDataInfo.readStrings(jsonObject, "book");
		idi.movies2_arr = MiaoDataInfo.readStrings(jsonObject, "movie");
		idi.foods2_arr = MiaoDataInfo.readStrings(jsonObject, "food");
		idi.travels2_arr = MiaoDataInfo.readStrings(jsonObject, "travel");
		// A bad element ends the reading there. The list keeps what was read before it, and the
		// error is logged.
		idi.questList = MiaoDataInfo.readQuests(jsonObject, "questList");
		return idi;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAge() {
		return age;
	}

	public String getSex() {
		return sex;
	}

	public String getOftenPlace() {
		return oftenPlace;
	}

	public String getSchool() {
		return school;
	}

	public String getCity() {
		return city;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getWechatAccount() {
		return wechatAccount;
	}

	public String getNature() {
		return nature;
	}

	public List<String> getSignature_arr() {
		return signature_arr;
	}

	public List<String> getSports2_arr() {
		return sports2_arr;
	}

	public List<String> getBooks2_arr() {
		return books2_arr;
	}

	public List<String> getMovies2_arr() {
		return movies2_arr;
	}

	public List<String> getFoods2_arr() {
		return foods2_arr;
	}

	public List<String> getTravels2_arr() {
		return travels2_arr;
	}

	/**
	 * The getters hand out the held lists themselves, so a caller's changes show up in this
	 * object.
	 */
	public ArrayList<Quest> getQuestList() {
		return questList;
	}

}
