/*
 * Holds the names and codes used when talking to the server, plus the request settings of one
 * instance. The static strings name the request headers (identity, device brand, device name,
 * session, cookie) and the result and data keys of a JSON answer. The int codes fall into two
 * groups, 3000 to 3022 and 8000 to 8005, with 0 for success. An instance carries a read timeout
 * and the identity, device and session values, and getTextByResultCode turns a code into Chinese
 * message text.
 */
package com.renvivo.primarybaby.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 本类用于配置网络中数据交互的键值
 * <p>
 * 1、设置和读取请求超时时间单位为ms
 * 2、编辑http请求头信息
 * 3、编辑http 链接请求服务器时，向服务器传递信息的键值
 * 4、编辑后台返回结果判定比较值
 * 5、编辑后台返回结果中data key与result key的值
 */
public class InternetConfig {

    /************************************************************************
     * All about http request value key difine
     ************************************************************************/
    //http中请求的格式
    public final static String USER_IDENTITY_KEY = "User-Identity";//User-Identity 用户唯一id
    public final static String MOBILE_AGENT_KEY = "Mobile-Agent";//Mobile-Agent 设备品牌
    public final static String PHPSESSID_KEY = "PHPSESSID";//PHPSESSID ,为sessionId
    public final static String MOBILE_NAME_KEY = "Mobile-Name";//Mobile Name,为设备的品牌型号等信息。之进行utf-8编码
    public final static String COOKIE_KEY = "Cookie";//获取服务器用户登录后的返回值key值
    public final static String COOKIE_SET_KEY = "Set-Cookie";//获取服务器用户登录后的返回值key值
    public final static String SESSION_KEY = "Session";

    /************************************************************************
     * All about Json return value key difine
     ************************************************************************/
    //Json result需要判定的result key值
    public final static String RESULT_KEY_RESULT = "result";
    //Json data key值
    public final static String RESULT_KEY_DATA = "data";

    public final static int RESULT_ACCESS_INVAILD = 3006;
    public final static int RESULT_BACK_ABNORMAL = 8002;
    public final static int RESULT_DATABASE_INVAILD = 3007;
    public final static int RESULT_IO_EXCEPTION = 8001;
    public final static int RESULT_NOT_COMMON_DEVICE = 3020;
    public final static int RESULT_NO_BACK = 8000;
    public final static int RESULT_NO_EXIST = 3005;
    public final static int RESULT_PARAM_INVAILD = 3000;
    public final static int RESULT_PWD_INVAILD = 3002;
    public final static int RESULT_RESOLVE_ABNORMAL = 8003;
    public final static int RESULT_SESSION_INVAILD = 3003;
    public final static int RESULT_SHORT_INTERVALS = 3022;
    /**
     * Only this code means success; getTextByResultCode has no case for it, so passing 0 returns
     * 未知错误.
     */
    public final static int RESULT_SUCCESS = 0;
    public final static int RESULT_UDID_INVAILD = 3004;
    public final static int RESULT_USER_EXPIRE = 3008;
    public final static int RESULT_USER_INVAILD = 3001;
    public final static int RESULT_VERSION_EXPIRE = 3009;//客户端版本过期
    public final static int RESULT_NETWORK_DISCONNECT = 8004;//网络断开连接
    public final static int RESULT_REPEAT = 8005;//提交失败，重复提交

    /************************************************************************
     * All about http request value
     ************************************************************************/
    //此处单位为ms
    private int readTimeOut = 2000000;

    /**
     * Plain per-instance values: each setter stores and each getter returns the value as given,
     * except setMobileName, which encodes first.
     */
    private String userIdentity;
    private String mobileAgent;
    private String mobileName;
    private String seesion;

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getMobileAgent() {
        return mobileAgent;
    }

    public void setMobileAgent(String mobileAgent) {
        this.mobileAgent = mobileAgent;
    }

    public String getMobileName() {
        return mobileName;
    }

    /**
     * Stores the URL-encoded UTF-8 form, so getMobileName returns encoded text: "Mi 9" becomes
     * "Mi+9", and each non-ASCII character becomes %XX escapes of its UTF-8 bytes.
     */
    public void setMobileName(String mobileName) {
        try {
            mobileName = URLEncoder.encode(mobileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the catch only prints the trace, and the raw name is stored
            // below.
            e.printStackTrace();
        }
        // Reached on both paths, so the field holds the encoded name, or the raw one after a
        // failure.
        this.mobileName = mobileName;
    }

    public String getSeesion() {
        return seesion;
    }

    public void setSeesion(String seesion) {
        this.seesion = seesion;
    }

    /**
     * Milliseconds; the default of 2000000 is 2000 seconds, a little over 33 minutes.
     */
    public int getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    /**
     * Maps a code to message text through a single switch. Codes with no case get 未知错误; these
     * include RESULT_SUCCESS, RESULT_NOT_COMMON_DEVICE, RESULT_SHORT_INTERVALS,
     * RESULT_NETWORK_DISCONNECT and RESULT_REPEAT. Some texts end in spaces, which are returned as
     * they are: 3003 gives 用户登录会话过期 with a trailing space.
     */
    public static String getTextByResultCode(int resultCode) {
        String strResult;
        switch (resultCode) {
            case InternetConfig.RESULT_PARAM_INVAILD:
                strResult = "输入参数不合法";
                break;
            case InternetConfig.RESULT_USER_INVAILD:
                strResult = "用户名无效";
                break;
            case InternetConfig.RESULT_PWD_INVAILD:
                strResult = "密码无效";
                break;
            case InternetConfig.RESULT_SESSION_INVAILD:
                strResult = "用户登录会话过期 ";
                break;
            case InternetConfig.RESULT_UDID_INVAILD:
                strResult = "用户设备绑定过期";
                break;
            case InternetConfig.RESULT_NO_EXIST:
                strResult = "用户不具备权限";
                break;
            // Gives the same text as RESULT_USER_INVAILD, so these two codes can't be told apart
            // from the message alone.
            case InternetConfig.RESULT_ACCESS_INVAILD:
                strResult = "用户名无效";
                break;
            case InternetConfig.RESULT_DATABASE_INVAILD:
                strResult = "数据库内部错误 ";
                break;
            case InternetConfig.RESULT_USER_EXPIRE:
                strResult = "用户名已经过期 ";
                break;
            case InternetConfig.RESULT_VERSION_EXPIRE:
                strResult = "客户端版本过期，需要升级  ";
                break;
            case InternetConfig.RESULT_NO_BACK:
                strResult = "服务器无返回 ";
                break;
            case InternetConfig.RESULT_IO_EXCEPTION:
                strResult = "请求服务异常 ";
                break;
            case InternetConfig.RESULT_BACK_ABNORMAL:
                strResult = "服务器返回异常 ";
                break;
            case InternetConfig.RESULT_RESOLVE_ABNORMAL:
                strResult = "结果解析异常 ";
                break;
            default:
                strResult = "未知错误";
                break;
        }
        return strResult;
    }
}
