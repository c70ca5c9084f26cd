/*
 * Performs one HTTP request off the main thread and hands the response text to a RenvivoHandler
 * under a message id. doInBackground builds the URL or body and adds the identity headers and
 * stored session from DataInitConfig. It saves any new session the server sets and reads the whole
 * body as UTF-8. onPostExecute runs on the main thread and sends that text, or empty text after a
 * failure.
 */
package com.renvivo.primarybaby.http;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.Loger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 发送一次请求：GET 时参数拼在地址后，POST 时参数作为请求体。
 * 带上 InternetConfig 中的请求头和会话，保存服务器设置的会话；
 * 返回的文本以 msgId 交给 RenvivoHandler，失败时为空文本。
 */
public class RenvivoAsyncTask extends AsyncTask<String, Void, String> {
    private DataInitConfig mConfig;
    private Boolean isGet;
    private RenvivoHandler mHandler;
    private int msgId;

    public RenvivoAsyncTask(DataInitConfig config, Boolean isGet, RenvivoHandler handler, int msgId) {
        this.mConfig = config;
        this.isGet = isGet;
        this.mHandler = handler;
        this.msgId = msgId;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        // params[0] is the address and params[1] the optional form-encoded data; a missing or null
        // second value becomes empty, so GET adds nothing and POST sends an empty body.
        String data = params.length > 1 && params[1] != null ? params[1] : "";
        HttpURLConnection hc = null;
        try {
            if (isGet && !TextUtils.isEmpty(data)) {
                url = url + (url.contains("?") ? "&" : "?") + data;
            }
            Loger.i("connection url", url);
            hc = (HttpURLConnection) new URL(url).openConnection();
            InternetConfig internetConfig = mConfig.getInternetConfig();
            hc.setRequestMethod(isGet ? "GET" : "POST");
            hc.setConnectTimeout(15000);
            hc.setReadTimeout(internetConfig.getReadTimeOut());
            hc.setRequestProperty("Accept-Charset", "UTF-8");
            hc.setRequestProperty(InternetConfig.USER_IDENTITY_KEY, internetConfig.getUserIdentity());
            hc.setRequestProperty(InternetConfig.MOBILE_AGENT_KEY, internetConfig.getMobileAgent());
            if (internetConfig.getMobileName() != null) {
                // The device name is URL-encoded before going into a header value, so non-ASCII
                // names are sent as escaped text.
                hc.setRequestProperty(InternetConfig.MOBILE_NAME_KEY, URLEncoder.encode(internetConfig.getMobileName(), "UTF-8"));
            }
            String session = mConfig.getSession();
            if (!TextUtils.isEmpty(session)) {
                // The session travels both as a cookie and as its own header; neither is sent
                // while no session is stored.
                hc.setRequestProperty(InternetConfig.COOKIE_KEY, InternetConfig.PHPSESSID_KEY + "=" + session);
                hc.setRequestProperty(InternetConfig.SESSION_KEY, session);
            }
            if (!isGet) {
                hc.setDoOutput(true);
                hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = hc.getOutputStream();
                out.write(data.getBytes("UTF-8"));
                out.close();
            }
            // getHeaderField sends the request and waits for the response headers, so it must
            // follow the POST body; the session is saved before the body is read.
            keepSession(hc.getHeaderField(InternetConfig.COOKIE_SET_KEY));
            InputStream in = hc.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an HTTP error status that makes getInputStream throw, yields
            // empty text instead of an exception.
            return "";
        } finally {
            if (hc != null) {
                hc.disconnect();
            }
        }
    }

    /**
     * Set-Cookie 中的 PHPSESSID 为新的会话
     */
    private void keepSession(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        for (String part : cookie.split(";")) {
            // Example: "PHPSESSID=ab12; path=/" splits into two parts; the limit of 2 keeps any
            // "=" inside a value, and only the session key's value is stored, and only when it
            // differs.
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && InternetConfig.PHPSESSID_KEY.equals(pair[0]) && !pair[1].equals(mConfig.getSession())) {
                mConfig.setSession(pair[1]);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Message msg = mHandler.getMessage(msgId);
        msg.obj = result;
        mHandler.getHandler().sendMessage(msg);
    }
}
