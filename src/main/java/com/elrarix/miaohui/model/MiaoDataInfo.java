package com.elrarix.miaohui.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another user's profile, as listed by the people-nearby screens and shown by PersonalDetails.
 * Plain values are kept as the strings the server sends. The lists are never null once built by
 * createFromJSON: a missing or unreadable key gives an empty list.
 */
public class MiaoDataInfo {

	private String miaoId;
	private String nickName;
	private String headImg;
	private String sex;
	private String age;
	private String city;
	private String latitude;
	private String longitude;
	private String lastActivityTime;
	private String nature;
	private String videoImg;
	private String videoUrl;
	private String occupation;
	private String school;
	private String oftenPlace;
	private String wechatAccount;

	private ArrayList<String> headAlbum = new ArrayList<String>();
	private List<String> signature = new ArrayList<String>();
	private List<String> sports = new ArrayList<String>();
	private List<String> books = new ArrayList<String>();
	private List<String> movies = new ArrayList<String>();
	private List<String> foods = new ArrayList<String>();
	private List<String> travels = new ArrayList<String>();
	private ArrayList<Quest> questList = new ArrayList<Quest>();

	public MiaoDataInfo() {
	}

	public MiaoDataInfo(String miaoId) {
		this.miaoId = miaoId;
	}

	/**
	 * The interest lists use the same keys user/updateInfo sends (signature, sport, book, movie,
	 * food, travel), each a JSON array of strings; the WeChat account is read from "wechatNum".
	 */
	public static MiaoDataInfo createFromJSON(JSONObject jsonObject) {
		MiaoDataInfo mdi = new MiaoDataInfo();
		mdi.miaoId = jsonObject.optString("miaoId");
		mdi.nickName = jsonObject.optString("nickName");
		mdi.headImg = jsonObject.optString("headImg");
		mdi.sex = jsonObject.optString("sex");
		mdi.age = jsonObject.optString("age");
		mdi.city = jsonObject.optString("city");
		mdi.latitude = jsonObject.optString("latitude");
		mdi.longitude = jsonObject.optString("longitude");
		mdi.lastActivityTime = jsonObject.optString("lastActivityTime");
		mdi.nature = jsonObject.optString("nature");
		mdi.videoImg = jsonObject.optString("videoImg");
		mdi.videoUrl = jsonObject.optString("videoUrl");
		mdi.occupation = jsonObject.optString("occupation");
		mdi.school = jsonObject.optString("school");
		mdi.oftenPlace = jsonObject.optString("oftenPlace");
		mdi.wechatAccount = jsonObject.optString("wechatNum");

		mdi.headAlbum = readStrings(jsonObject, "headAlbum");
		mdi.signature = readStrings(jsonObject, "signature");
		mdi.sports = readStrings(jsonObject, "sport");
		mdi.books = readStrings(jsonObject, "book");
		mdi.movies = readStrings(jsonObject, "movie");
		mdi.foods = readStrings(jsonObject, "food");
		mdi.travels = readStrings(jsonObject, "travel");
		mdi.questList = readQuests(jsonObject, "questList");
		return mdi;
	}

	/**
	 * Reads a JSON array of strings (sent as an array or as its text). A missing key or a value
	 * that is not an array gives an empty list.
	 */
	static ArrayList<String> readStrings(JSONObject jsonObject, String key) {
		ArrayList<String> list = new ArrayList<String>();
		if (!jsonObject.has(key) || jsonObject.isNull(key)) {
			return list;
		}
		try {
			JSONArray ja = new JSONArray(jsonObject.getString(key));
			for (int i = 0; i < ja.length(); i++) {
				list.add(ja.getString(i));
			}
		} catch (JSONException e) {
			Log.e("MIAOHUI", e.getLocalizedMessage());
		}
		return list;
	}

	/**
	 * Reads a JSON array of question objects; see Quest for their keys.
	 */
	static ArrayList<Quest> readQuests(JSONObject jsonObject, String key) {
		ArrayList<Quest> list = new ArrayList<Quest>();
		if (!jsonObject.has(key) || jsonObject.isNull(key)) {
			return list;
		}
		try {
			JSONArray ja = new JSONArray(jsonObject.getString(key));
			for (int i = 0; i < ja.length(); i++) {
				list.add(Quest.createFromJSON(ja.getJSONObject(i)));
			}
		} catch (JSONException e) {
			Log.e("MIAOHUI", e.getLocalizedMessage());
		}
		return list;
	}

	public String getMiaoId() {
		return miaoId;
	}

	public void setMiaoId(String miaoId) {
		this.miaoId = miaoId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getCity() {
		return city;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLastActivityTime() {
		return lastActivityTime;
	}

	public String getNature() {
		return nature;
	}

	public String getVideoImg() {
		return videoImg;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getSchool() {
		return school;
	}

	public String getOftenPlace() {
		return oftenPlace;
	}

	public String getWechatAccount() {
		return wechatAccount;
	}

	public ArrayList<String> getHeadAlbum() {
		return headAlbum;
	}

	public List<String> getSignature() {
		return signature;
	}

	public List<String> getSports() {
		return sports;
	}

	public List<String> getBooks() {
		return books;
	}

	public List<String> getMovies() {
		return movies;
	}

	public List<String> getFoods() {
		return foods;
	}

	public List<String> getTravels() {
		return travels;
	}

	public ArrayList<Quest> getQuestList() {
		return questList;
	}

}
