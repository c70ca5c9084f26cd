/*
 * Runs on the looper thread and turns each raw server reply into a status code and a payload
 * before passing it to the registered Callback. regroupMessage strips any text before the first
 * brace and parses the JSON. It puts the server's "result" or a local error code into arg1, and
 * the "data" array, when present, into obj. handleMessage then shows a toast or writes a log line
 * for the known error codes, reopens login on password or session errors, and always forwards the
 * message. Any exception the callback throws is caught and logged, so a failing callback does not
 * break the dispatch.
 */
package com.renvivo.primarybaby.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.activity.LoginActivity;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.Loger;
import com.renvivo.primarybaby.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络返回的中间模块请求模块
 *
 */
public class RenvivoHandler implements Handler.Callback {

    /**
     * Receives every message after it has been regrouped, successes and errors alike.
     */
    private Callback mCallback;
    /**
     * Handler(this) binds to the looper of the constructing thread, so RenvivoHandler must be
     * created on a looper thread.
     */
    private Handler mHandler = new Handler(this);
    private Context mContext;

    public RenvivoHandler(Context context, Callback callback) {
        mCallback = callback;
        mContext = context;
    }

    /**
     * Both fields are static, so post-increment makes MESSAGE_ADD_TAG 1 and leaves MESSAGE_TAG at
     * 2 when the class loads.
     */
    private static int MESSAGE_TAG = 1;
    public static int MESSAGE_ADD_TAG = MESSAGE_TAG++;

    private Message regroupMessage(Message message) {
        String json = "";
        if (message.obj != null)
            json = message.obj.toString();
        // A null or empty reply gets RESULT_NO_BACK, and obj stays as it was.
        if (StringUtil.stringIsNull(json))
            message.arg1 = InternetConfig.RESULT_NO_BACK;
        else {
            try {
                int bodyStrHeadEndIndex = json.indexOf("{");
                // Text before the first brace is dropped; for example, "xx{...}" becomes "{...}".
                // An index of 0 keeps the string, and -1, meaning no brace at all, then fails to
                // parse.
                if (bodyStrHeadEndIndex > 0)
                    json = json.substring(bodyStrHeadEndIndex);
                JSONObject jo = new JSONObject(json.trim());//对字符串两侧空格进行剔除处理
                // isNull is true both for a missing key and for a JSON null value.
                if (!jo.isNull("data") && !jo.isNull("result")) {
                    message.arg1 = jo.getInt("result");
                    // getJSONArray throws if "data" is not an array, which ends in
                    // RESULT_RESOLVE_ABNORMAL with obj set to "".
                    JSONArray ja = jo.getJSONArray("data");
                    message.obj = ja;
                } else if (jo.isNull("data") && !jo.isNull("result")) {
                    // Without data, obj keeps the original reply object.
                    message.arg1 = jo.getInt("result");
                } else {
                    // A reply without "result" is marked abnormal, whatever else it contains.
                    message.arg1 = InternetConfig.RESULT_BACK_ABNORMAL;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                message.arg1 = InternetConfig.RESULT_RESOLVE_ABNORMAL;
                message.obj = "";
            }
        }
        return message;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public Message getMessage(int what) {
        // obtainMessage targets mHandler, so a sent message goes through handleMessage and
        // regroupMessage.
        return mHandler.obtainMessage(what);
    }

    @Override
    public boolean handleMessage(Message message) {
        message = regroupMessage(message);
        // Codes not listed here, such as 0 for success, get no toast or log line and go straight
        // to the callback.
        switch (message.arg1) {
            case InternetConfig.RESULT_PARAM_INVAILD:
                show(R.string.result_param_invaild);
                break;
            case InternetConfig.RESULT_USER_INVAILD:
                show(R.string.result_user_invaild);
                break;
            case InternetConfig.RESULT_PWD_INVAILD:
                show(R.string.result_pwd_invaild);
                // Login is not reopened from the login screen itself.
                if (!(mContext instanceof LoginActivity))
                    RenvivoAppction.startActivity();
                break;
            case InternetConfig.RESULT_SESSION_INVAILD:
                show(R.string.result_session_invaild);
                if (!(mContext instanceof LoginActivity))
                    RenvivoAppction.startActivity();
                break;
            case InternetConfig.RESULT_UDID_INVAILD:
                show(R.string.result_udid_invaild);
                break;
            case InternetConfig.RESULT_NO_EXIST:
                Loger.e(this, mContext.getString(R.string.result_no_exist));
                break;
            case InternetConfig.RESULT_ACCESS_INVAILD:
                show(R.string.result_access_invaild);
                break;
            case InternetConfig.RESULT_DATABASE_INVAILD:
                Loger.e(this, mContext.getString(R.string.result_database_invaild));
                break;
            case InternetConfig.RESULT_USER_EXPIRE:
                show(R.string.result_user_expire);
                break;
            case InternetConfig.RESULT_VERSION_EXPIRE:
                show(R.string.result_version_expire);
                break;
            case InternetConfig.RESULT_NO_BACK:
                Loger.e(this, mContext.getString(R.string.result_no_back));
                break;
            case InternetConfig.RESULT_IO_EXCEPTION:
                Loger.e(this, mContext.getString(R.string.result_no_back));
                break;
            case InternetConfig.RESULT_RESOLVE_ABNORMAL:
                Loger.e(this, mContext.getString(R.string.result_resolve_abnormal));
                break;
        }
        try {
            mCallback.callbackMessages(message);
        } catch (Exception e) {
            e.printStackTrace();//未捕获的异常
        }
        // Returning false lets the Handler's own handleMessage run as well; mHandler is a plain
        // Handler, so that step does nothing.
        return false;
    }

    private void returnSuccessResult(Message msg) {
    }

    private void show(int message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public interface Callback {
        public boolean callbackMessages(Message msg);
    }

}
