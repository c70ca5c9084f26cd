/*
 * Base for the request controllers: holds the config, the handler and the HttpRequest from
 * HttpRequest.getInstance, and every send overload forwards straight to mHttpRequest.sendRequest.
 * Either init or the two-argument constructor must run before getUrl or send, because those are
 * the only places the fields are set. Subclasses override contentRequest to build their
 * parameters.
 */
package com.renvivo.primarybaby.controller;

import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.http.HttpRequest;
import com.renvivo.primarybaby.utils.DataInitConfig;

import java.util.HashMap;

import org.json.JSONObject;

public class BaseController {

	protected DataInitConfig mConfig;
	protected RenvivoHandler mHandler;
	protected HttpRequest mHttpRequest;
	public BaseController() {
	}
	public void init(DataInitConfig config,RenvivoHandler handler){
		mConfig=config;
		mHandler=handler;
		mHttpRequest=HttpRequest.getInstance(config, handler);
	}

	public BaseController(DataInitConfig config, RenvivoHandler handler) {
		this.mConfig = config;
		this.mHandler = handler;
		mHttpRequest=HttpRequest.getInstance(config, handler);
	}

	/**
	 * Does nothing here; subclasses that call super get no side effect from it.
	 */
	public void contentRequest(int requestType, Object... params) {

	}

	/**
	 * Resolves a short key such as "babyinfo" to a full URL through the config.
	 */
	public String getUrl(String type) {
		return mConfig.getUrl(type);
	}

	public void send(String urlkey, String data, int requestType) {
		mHttpRequest.sendRequest(urlkey, data, requestType);
	}

	public void send(String url, JSONObject data, int requestType) {
		mHttpRequest.sendRequest(url, data, requestType);
	}

	public void send(String url, HashMap<String, Object> data, int requestType) {
		mHttpRequest.sendRequest(url, data, requestType);
	}

	/**
	 * Sends an empty string as the body for requests that carry no parameters.
	 */
	public void send(String url, int requestType) {
		mHttpRequest.sendRequest(url, "", requestType);
	}

	public void send(String url, JSONObject data, Boolean isPost,
			int requestType) {
		mHttpRequest.sendRequest(url, data, isPost, requestType);
	}

	public void send(String url, String data, Boolean isPost, int requestType) {
		mHttpRequest.sendRequest(url, data, isPost, requestType);
	}
}
