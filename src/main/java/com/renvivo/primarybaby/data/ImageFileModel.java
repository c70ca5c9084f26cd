/*
 * Wraps a local image path so it can be passed between Android components as a Parcelable and
 * compared by that path.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择的本地图片
 */
public class ImageFileModel implements Parcelable {
	public String localpath;

	public ImageFileModel() {
	}

	public String getLocalpath() {
		return localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by path alone: the other object must be an ImageFileModel, and this path
		// must be non-null and equal to its path.
		return o instanceof ImageFileModel && localpath != null && localpath.equals(((ImageFileModel) o).localpath);
	}

	@Override
	public int hashCode() {
		return localpath == null ? 0 : localpath.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel carries only the path, as one string that the Parcel constructor reads back.
		dest.writeString(localpath);
	}

	protected ImageFileModel(Parcel in) {
		localpath = in.readString();
	}

	public static final Creator<ImageFileModel> CREATOR = new Creator<ImageFileModel>() {
		@Override
		public ImageFileModel createFromParcel(Parcel source) {
			return new ImageFileModel(source);
		}

		@Override
		public ImageFileModel[] newArray(int size) {
			return new ImageFileModel[size];
		}
	};
}
