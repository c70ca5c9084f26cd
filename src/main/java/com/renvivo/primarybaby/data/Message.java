/*
 * Holds one chat message parsed from JSON, decides which side and row kind it is drawn with, and
 * turns its creation time into milliseconds. setViewtype must be called with the current user id
 * before getViewtype or isRight are used, since viewtype starts at 0.
 */
package com.renvivo.primarybaby.data;

import org.json.JSONObject;

import java.text.SimpleDateFormat;

/**
 * 一条聊天消息。tag 为内容类型："0" 文字、"1" 图片、"3" 视频（content 为地址，thumburl 为缩略图）。
 * viewtype 0–2 为对方发送的文字、图片、视频，3–5 为自己发送的。
 */
public class Message {
	private String id;
	private String fromuserid;
	private String touserrole;
	private String content;
	private String thumburl;
	private String tag;
	private String createtime;
	private String avatarurl;
	private int viewtype;

	public Message() {
	}

	public Message(JSONObject jo) {
		id = jo.optString("id");
		fromuserid = jo.optString("fromuserid");
		touserrole = jo.optString("touserrole");
		content = jo.optString("content");
		thumburl = jo.optString("thumburl");
		tag = jo.optString("tag");
		createtime = jo.optString("createtime");
		avatarurl = jo.optString("avatarurl");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTouserrole() {
		return touserrole;
	}

	public void setTouserrole(String touserrole) {
		this.touserrole = touserrole;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public int getViewtype() {
		return viewtype;
	}

	/**
	 * 按当前用户 id 定出消息显示在哪一边
	 */
	public void setViewtype(String myUserId) {
		// Any tag other than "0" or "1", including "3", an empty tag or null, falls into kind 2.
		int kind = "0".equals(tag) ? 0 : "1".equals(tag) ? 1 : 2;
		// Own messages add 3: a picture (tag "1") sent from myUserId gives 4, from anyone else 1;
		// a null myUserId always counts as the other side.
		viewtype = (myUserId != null && myUserId.equals(fromuserid) ? 3 : 0) + kind;
	}

	public boolean isRight() {
		return viewtype >= 3;
	}

	/**
	 * 发送时间的毫秒数
	 */
	public long getTime() {
		try {
			// Parses createtime as yyyy-MM-dd HH:mm:ss in the device's default time zone; a null,
			// empty or unparsable time returns 0.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createtime).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
