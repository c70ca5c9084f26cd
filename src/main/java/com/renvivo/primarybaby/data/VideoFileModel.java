/*
 * Describes one locally recorded video for a list: name, path, date and size as display text,
 * duration in milliseconds, and whether it is selected.
 */
package com.renvivo.primarybaby.data;

/**
 * 录制好的本地视频，time 为毫秒
 */
public class VideoFileModel {
	private String videoName;
	private String videoPath;
	private String date;
	private String size;
	private int time;
	/**
	 * Selection state lives only in this object; it starts false and changes only through
	 * setSelect.
	 */
	private boolean select;

	public VideoFileModel() {
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
