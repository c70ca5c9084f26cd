/*
 * Stand-in for the Qiniu upload SDK (com.qiniu.android): the outcome of an upload.
 */
package com.qiniu.android.http;

public class ResponseInfo {
	public final int statusCode;

	public ResponseInfo(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isOK() {
		return statusCode == 200;
	}
}
