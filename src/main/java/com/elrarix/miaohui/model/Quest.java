package com.elrarix.miaohui.model;

import org.json.JSONObject;

/**
 * One question and its reply from a user's profile. The keys match the parameters userFAQ/add
 * sends: FAQID, FAQNum, question and reply.
 */
public class Quest {

	private String faqid;
	private String faqnum;
	private String question;
	private String reply;

	/**
	 * Missing keys become empty strings through optString.
	 */
	public static Quest createFromJSON(JSONObject jsonObject) {
		Quest quest = new Quest();
		quest.setFaqid(jsonObject.optString("FAQID"));
		quest.setFaqnum(jsonObject.optString("FAQNum"));
		quest.setQuestion(jsonObject.optString("question"));
		quest.setReply(jsonObject.optString("reply"));
		return quest;
	}

	public String getFaqid() {
		return faqid;
	}

	public void setFaqid(String faqid) {
		this.faqid = faqid;
	}

	public String getFaqnum() {
		return faqnum;
	}

	public void setFaqnum(String faqnum) {
		this.faqnum = faqnum;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

}
