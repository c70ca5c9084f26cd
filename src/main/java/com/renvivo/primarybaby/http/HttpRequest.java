/*
 * Turns request parameters given as a String, HashMap, JSONObject or JSONArray into one parameter
 * string, then queues a RenvivoAsyncTask that carries it with the URL, the GET/POST flag, the
 * handler and msgId. Every public sendRequest overload funnels into sendTaskRequest, and the forms
 * without isGet default to GET. A single shared instance holds the config and handler, and
 * getInstance is what sets them, so it must run before sending. Tasks run on one static
 * single-thread executor, so requests from all callers execute one at a time in the order queued.
 */
package com.renvivo.primarybaby.http;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.utils.DataInitConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	/**
	 * Static and single-threaded, so a request submitted while another runs waits behind it
	 * instead of running alongside it.
	 */
	public static ExecutorService mExecutors = Executors.newSingleThreadExecutor();
	private static HttpRequest mHttpRequest;
	private DataInitConfig mDataInitConfig;
	private RenvivoHandler mHandler;
	private static Object mParams=new Object();
	private  Timer mTimer;
	private RenvivoAsyncTask task;



	@SuppressWarnings("unused")
	private synchronized HttpRequest getInstance(){
		if (mHttpRequest==null) {
			mHttpRequest= new HttpRequest();
		}
		return mHttpRequest;
	}
	/**
	 * Each call overwrites config and handler on the shared instance, so later requests answer to
	 * the latest caller's handler; a task already queued keeps the handler it was built with.
	 */
	public synchronized static HttpRequest getInstance(DataInitConfig mConfig, RenvivoHandler handler){
		if (mHttpRequest==null) {
			mHttpRequest= new HttpRequest();
		}
		mHttpRequest.mDataInitConfig=mConfig;
		mHttpRequest.mHandler=handler;
		return mHttpRequest;
	}
	/**
	 * Writes through the static instance, not through this, so getInstance must already have
	 * created it.
	 */
	public void setInstance(DataInitConfig mConfig, RenvivoHandler handler){
		mHttpRequest.mDataInitConfig=mConfig;
		mHttpRequest.mHandler=handler;
	}

	private HttpRequest(DataInitConfig mConfig, RenvivoHandler handler) {
		super();
		mDataInitConfig=mConfig;
		mHandler = handler;
	}
	private HttpRequest(){
		super();
	}
	/**
	 * 发送字符串参数的请求
	 * @param url
	 * @param params
	 * @param isGet
	 * @param msgId
	 */
	public void sendRequest(String url, String params,Boolean isGet, int msgId){
		sendTaskRequest(url,params,isGet,msgId);

	}

	/**
	 * 发送字符串参数的get请求
	 * @param url
	 * @param params
	 * @param msgId
	 */
	public void sendRequest(String url,String params, int msgId){
		sendRequest(url,params, true,msgId);
	}

	/**
	 * 发送JSONObject参数的请求
	 * @param url
	 * @param json
	 * @param isGet
	 * @param msgId
	 */
	public void sendRequest(String url, JSONObject json, Boolean isGet, int msgId){
		sendTaskRequest(url,json,isGet,msgId);

	}
	/**
	 * 发送JSONObject参数的get请求
	 * @param url
	 * @param json
	 * @param msgId
	 */
	public void sendRequest(String url, JSONObject json, int msgId){
		sendRequest(url,json, true,msgId);
	}

	/**
	 * 发送Map参数的get请求
	 * @param url
	 * @param map
	 * @param msgId
	 */
	public void sendRequest(String url, HashMap<String, Object> map, int msgId){
		sendRequest(url,map, true,msgId);

	}
	/**
	 * 发送Map参数的请求
	 * @param url
	 * @param map
	 * @param isGet
	 * @param msgId
	 */
	public void sendRequest(String url, HashMap<String, Object> map, Boolean isGet, int msgId){
		sendTaskRequest(url,map,isGet,msgId);

	}
	
	/**
	 * Passes the mDataInitConfig stored by the last getInstance call.
	 */
	public void sendRequestDown(String pathUrl, File file, RenvivoFileAsyncTask.DownProgressListener mDownProgressListener) {
		RenvivoFileAsyncTask mDownFile = RenvivoFileAsyncTask.newRenvivoFileAsyncTask();
		mDownFile.setDownConfig(mDataInitConfig,pathUrl,file,mDownProgressListener);
	    
	}

	/**
	 * A Map, or a JSONObject sent as GET, becomes "key=value&..."; a JSONObject or JSONArray sent
	 * as POST becomes its JSON text; a String passes unchanged. A GET JSONArray or any other type
	 * leaves params as "". Synchronized so that two callers can't interleave the handler check and
	 * the write to task.
	 */
	public synchronized void sendTaskRequest(String url, Object object, Boolean isGet, int msgId){
		String params = "";

		if (object instanceof Map<?, ?>) {
			params = getMapParams((HashMap<String, Object>)object);
		} else if (object instanceof JSONObject) {
			if (isGet) {
				params = getJsonParams((JSONObject)object);
			}else{
				try {
					// Encodes with the platform default charset and decodes as UTF-8; on Android,
					// where the default is UTF-8, the text comes back unchanged.
					params = new String(object.toString().getBytes(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
		} else if (object instanceof String) {
			params = (String)object;
		} else if (object instanceof JSONArray) {
			if (!isGet) {
				try {
					params = new String(object.toString().getBytes(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
		}
 

		// With no handler there is nowhere to deliver the response. The app restarts through
		// RenvivoAppction if a context exists, and the process is terminated.
		if (mHandler==null) {
			if (mDataInitConfig!=null&&mDataInitConfig.getContext() != null) {
				RenvivoAppction.startActivity();
			}
		    System.exit(0);
		} else {
			// Each call replaces task, so the field refers only to the latest request; url and
			// params become the task's two execute arguments.
			mParams=object;
			task = new RenvivoAsyncTask(mDataInitConfig,isGet,mHandler,msgId);
			task.executeOnExecutor(mExecutors, url, params);
		}
	};


	/**
	 * 将Map参数转化为String
	 * @param mapParams
	 * @return
	 */
	public  String getMapParams(HashMap<String, Object> mapParams) {
		StringBuffer params = new StringBuffer();
		String mapString="";
		// For {a=1, b=x} the loop builds "a=1&b=x&" and the last "&" is then dropped. Pair order
		// follows HashMap iteration, and nothing is URL-encoded; a null value appears as "null".
		if (mapParams != null && !(mapParams.size() == 0)) {
			Set<String> key = mapParams.keySet();
			Iterator it = key.iterator();
			while (it.hasNext()) {
				String str = it.next().toString();
				params.append(str + "=" + mapParams.get(str) + "&");

			}
			// 删除最后的"&"
			params.deleteCharAt(params.length() - 1);
			mapString=params.toString();

		}else {
			mapString=params.toString();
		}
		return mapString;
	}



	/**
	 * 将 JSONObject 参数转化为String
	 * @param jsonParams
	 * @return
	 */
	public  String getJsonParams(JSONObject jsonParams) {
		StringBuffer params = new StringBuffer();
		String jsonString="";
		// Null or empty input yields "", as getMapParams does.
		if (jsonParams==null||jsonParams.length() == 0) {
			jsonString=params.toString();
		}else {
		Iterator iter = jsonParams.keys();
		while(iter.hasNext()){
			String key = (String)iter.next();
					try {
						// A key whose value getString rejects is left out after its stack trace
						// prints, and the remaining keys still go in.
						params.append(key + "=" + jsonParams.getString(key) + "&");
					} catch (JSONException e) {
						e.printStackTrace();
					}
			 
		}
		// 删除最后的"&"
		params.deleteCharAt(params.length() - 1);
		jsonString=params.toString();

		}
		return jsonString;
	}
	 
	class TimeClear extends TimerTask{  
        @Override  
        public void run() {
        }  
    };  
}
