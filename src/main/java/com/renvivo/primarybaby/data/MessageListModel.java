/*
 * One conversation row with a contact, parsed from JSON: the contact's id, name and avatar, the
 * latest content and time, the contact's role code and the unread count.
 */
package com.renvivo.primarybaby.data;

import org.json.JSONObject;

/**
 * 与一位联系人的会话，含未读条数
 */
public class MessageListModel {
	private String fromuserid;
	private String name;
	private String avatarurl;
	private String content;
	private String createtime;
	private int fromuserrole;
	private int unreadnum;

	public MessageListModel(JSONObject jo) {
		fromuserid = jo.optString("fromuserid");
		name = jo.optString("name");
		avatarurl = jo.optString("avatarurl");
		content = jo.optString("content");
		createtime = jo.optString("createtime");
		// Role and unread count use optInt, so a missing or non-numeric value becomes 0; the other
		// fields become empty strings when missing.
		fromuserrole = jo.optInt("fromuserrole");
		unreadnum = jo.optInt("unreadnum");
	}

	public String getFromuserid() {
		return fromuserid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getFromuserrole() {
		return fromuserrole;
	}

	public int getUnreadnum() {
		return unreadnum;
	}

	/**
	 * Only name, avatar, content and unread count can change after parsing; the id, time and role
	 * stay as parsed.
	 */
	public void setUnreadnum(int unreadnum) {
		this.unreadnum = unreadnum;
	}
}
