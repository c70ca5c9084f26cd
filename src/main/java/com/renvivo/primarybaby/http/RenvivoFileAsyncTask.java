/*
 * Downloads one URL into a local file on a new thread and reports the outcome through
 * DownProgressListener. setDownConfig stores the request and starts the download at once, unless
 * the file already holds data, in which case it reports completion straight away. The connection
 * sends the session cookie and the identity headers taken from DataInitConfig. A download that
 * ends short of Content-Length, or fails with an I/O error, deletes the file, so a non-empty file
 * can be taken as complete.
 */
package com.renvivo.primarybaby.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * File Down
 *
 */
public class RenvivoFileAsyncTask {
    private Context mContext;
    private DataInitConfig mConfig;
    private DownProgressListener mDownProgressListener;
    private String pathUrl;
    private DownFileThread mDownFileThread;
    private File file;

    /**
     * Each download gets its own instance, so a second one can't overwrite the context, URL, file
     * and listener of a download still running.
     */
    public static RenvivoFileAsyncTask newRenvivoFileAsyncTask() {
        return new RenvivoFileAsyncTask();
    }

    /**
     * The config must supply a Context, which is used for the offline toast. The listener runs on
     * the caller's thread when the file already exists, and on the download thread otherwise.
     */
    public void setDownConfig(DataInitConfig config, String pathUrl, File file, DownProgressListener mDownProgressListener) {
        this.mConfig = config;
        this.mContext = config.getContext();
        this.pathUrl = pathUrl;
        this.mDownProgressListener = mDownProgressListener;
        this.file = file;
        // Any non-empty file counts as already downloaded, and the listener gets progress 1
        // without a network call.
        if (file.length() > 0)
            mDownProgressListener.backFileSize(1, file);
        else {
            mDownFileThread = new DownFileThread();
            mDownFileThread.start();
        }
    }

    private void get(String str) {
        HttpURLConnection httpurlcon = null;
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(str);
            Loger.i("connection url", url.toString());
            httpurlcon = baseConnection(url,mConfig);
            httpurlcon.connect();
            input = httpurlcon.getInputStream();
            //覆盖上次文件，重新下载
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            // This is the Content-Length header, or -1 when the server does not send it; the end of
            // the stream then marks the file complete.
            int filelen = httpurlcon.getContentLength();
            int readSize = 0;
            while ((len = input.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                readSize += len;
            }
            // For example, a Content-Length of 5000 with only 3000 bytes read throws here; the
            // catch then deletes the file and the listener is not called.
            if (filelen > 0 && readSize < filelen)
                throw new IOException("connection closed after " + readSize + " of " + filelen + " bytes");
            fos.flush();
            fos.close();
            input.close();
            // After the check above, readSize is at least filelen, so 5000 of 5000 gives 5000 /
            // 5000 = 1; a missing length also reports 1.
            mDownProgressListener.backFileSize(filelen > 0 ? readSize / filelen : 1, file);
        } catch (MalformedURLException e) {
            // A malformed URL leaves the file untouched and calls no listener.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file would pass for a finished download next time.
            file.delete();
        } finally {
            // Closes the streams and disconnects on the failure paths as well, where the closes in
            // the try block were skipped.
            try {
                if (fos != null)
                    fos.close();
                if (input != null)
                    input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (httpurlcon != null)
                httpurlcon.disconnect();
        }
    }

    private HttpURLConnection baseConnection(URL url, DataInitConfig config) {
        HttpURLConnection hc = null;
        try {
            hc = (HttpURLConnection) url.openConnection();
            InternetConfig mInternetConfig = config.getInternetConfig();
            hc.setRequestMethod("GET");
            hc.setRequestProperty("Accept-Charset", "UTF-8");
            hc.setReadTimeout(mInternetConfig.getReadTimeOut());
            // The session is read from the mConfig field, which setDownConfig set to this same
            // config.
            if (mConfig.getSession() != null) {
                hc.setRequestProperty(InternetConfig.COOKIE_KEY,
                        InternetConfig.PHPSESSID_KEY + "=" + mConfig.getSession());
                hc.setRequestProperty(InternetConfig.SESSION_KEY, mConfig.getSession());
            }
            hc.setRequestProperty(InternetConfig.MOBILE_AGENT_KEY,
                    mInternetConfig.getMobileAgent());
            hc.setRequestProperty(InternetConfig.USER_IDENTITY_KEY,
                    mInternetConfig.getUserIdentity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hc;
    }

    class DownFileThread extends Thread {
        @Override
        public void run() {
            super.run();
            // With no network, only a toast is shown; the listener is not called and the file is
            // left unchanged.
            if (!NetworkConnected.isNetworkConnected(mContext)) {
                // Toast 需要在主线程中显示
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                get(pathUrl);
            }
        }
    }

    public interface DownProgressListener {
        /**
         * progress is 1 on every reported success.
         */
        public void backFileSize(int progress, File file);
    }

}
