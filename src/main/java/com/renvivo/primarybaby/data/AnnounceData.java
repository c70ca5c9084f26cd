/*
 * Holds one announcement's title, content and creation day as plain strings filled through
 * setters; nothing is parsed or checked, and every field starts null.
 */
package com.renvivo.primarybaby.data;

/**
 * 公告
 */
public class AnnounceData {
	private String title;
	private String content;
	private String createday;

	public AnnounceData() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateday() {
		return createday;
	}

	public void setCreateday(String createday) {
		this.createday = createday;
	}
}
