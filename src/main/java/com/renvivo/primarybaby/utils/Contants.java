/*
 * Holds the string constants shared by the app: request names, configuration keys and a server
 * address slot. Every field but SERVER_ADDRESS_IP is a static final literal, so its value is
 * compiled into each class that uses it.
 */
package com.renvivo.primarybaby.utils;

public class Contants {

	/**
	 * Not final, so any code can reassign it at run time; unlike the other fields, its value is
	 * read when used rather than inlined.
	 */
	public static String SERVER_ADDRESS_IP="";

	public static final String URL_REMOVELEAGUER = "removeleaguer";
	public static final String URL_RESET_PASSWORD_TEACHER = "reset_passwprd_teacher";
	public static final String URL_RESET_PASSWORD = "reset_passwprd";
	public static final String URL_IMAGE_WATERMARK_LOGO_LINE = "image_watermark_logo_line";
	public static final String URL_IMAGE_WATERMARK_LOGO = "image_watermark_logo";
	/**
	 * Its value orders the words differently from URL_SEND_RAND_VOICE_CODE, so the teacher value
	 * can't be built by adding a suffix to the parent one.
	 */
	public static final String URL_SEND_RAND_VOICE_CODE_TEACHER = "send_rand_code_voice_teacher";
	public static final String URL_V1_OPENHOMEWORK_ADDHOMEWORK ="v1_openhomework_addhomework";
	public static final String URL_CHECK_RAND_CODE_TEACHER ="check_rand_code_teacher";
	public static final String URL_SEND_RAND_VOICE_CODE ="send_rand_voice_code";
	public static final String URL_INVITE_LIST = "invite_list";
	public static final String URL_MY_INVITE = "my_invite";
	public static final String URL_MY_FEEDBACK = "my_feedback";

	// 家长注册验证码
	public static final String URL_SEND_RAND_CODE = "send_rand_code";
	// 家长注册验证码，验证
	public static final String URL_CHECK_RAND_CODE="check_rand_code";
	/**
	 * A separate value from URL_CHECK_RAND_CODE above; the two are not interchangeable.
	 */
	public static final String URL_CHECKRANDCODE = "checkrandcode";
	
	//老師注册验证码
	public static final String URL_SEND_RAND_CODE_TEACHER="send_rand_code_teacher";
	public static final String URL_ADDTASK = "addtask";
	public static final String URL_AGREEAPPLY = "agreeapply";
	public static final String URL_TURNPROTECTONOROFF = "turnprotectonoroff";
	public static final String URL_GETATTENDPERSONAL = "getattendpersonal";
	public static final String URL_GETSTUDENTLOCATION = "getstudentlocation";
	public static final String URL_GETALLSTUDENTS = "getallstudents";
	/**
	 * Names and values don't always match (this one holds "babyinfo"), so go by the value when
	 * matching requests.
	 */
	public static final String URL_GETBABYINFO = "babyinfo";
	public static final String URL_RESETUSERPWD = "resetuserpwd";

	public static final String URL_GETVOICECODE = "getvoicecode";
	public static final String URL_SETDEVICEID = "setdeviceid";
	public static final String URL_UPDATEBABYINFO = "updatebabyinfo";
	public static final String URL_DELETEVERIFYDEVICE = "deleteusercommondevice";
	public static final String URL_GETVERIFICATIONCODE = "getverificationcode";
	public static final String URL_GETHISTORYATTENDDAYS = "getstumonthattenddays";
	public static final String URL_OPENATTEND_GETMANUALATTENDSTU = "getteacherattendstudents";
	public static final String URL_OPENATTEND_RETROACTIVE = "retroactive";
	public static final String URL_GETUSERNOTIFYLIST = "getusernotifylist";
	public static final String URL_GETUSERATTRIBUTE = "openuserattribute_getuserattribute";
	public static final String URL_GETALLCLASSINFO = "getallclassinfo";//获取所有班级的信息
	public static final String URL_GETUSERINFO = "profile";//个人信息
	/**
	 * The value of this constant and the next one appear swapped against their names; callers rely
	 * on the values as written.
	 */
	public static final String URL_GETCLASSTEACHERS = "parentcontacts";
	public static final String URL_GETCLASSMEMBER = "teachercontacts";
	public static final String URL_LOGOUT = "logout";
	public static final String URL_ADDMESSAGE = "addmessage";
	public static final String URL_GETMESSAGES = "getusersmessages";
	public static final String URL_DELETEONEMESSAGE = "deleteonemessage";
	public static final String URL_DELETEMESSAGELIST = "deletemessagelist";
	public static final String URL_V1_OPENTEACHER_CHANGESCHOOLIDS = "v1_openteacher_changeschoolids";
	public static final String URL_ADDNOTIFY = "addnotify";
	public static final String URL_GETNOTIFYUSERS = "getnotifyusers";
	public static final String URL_GETNOTIFYUSERCONTACT = "getnotifyusercontact";
	public static final String URL_GETJOINLIST = "getjoinlist";
	public static final String URL_GETCLASSINFO = "classinfo";//班级信息
	public static final String URL_READ = "read";
	public static final String URL_GETLINKS = "getlinks";
	public static final String URL_CHECKSTUDENTCARD = "checkstudentcard";
	public static final String URL_BINDSTUDENTCARD = "bindstudentcard";
	public static final String URL_UPDATEPROFILE = "updateprofile";//修改个人信息
	public static final String URL_PARENTREGISTER = "parentregister";
	public static final String URL_V1_OPENPARENT_PARENTSLOGIN = "v1_openparent_parentslogin";
	public static final String URL_V1_OPENPARENT_CHANGESTUDENTSID = "v1_openparent_changestudentsid";
	public static final String URL_V1_OPENTEACHER_TEACHERLOGIN = "v1_openteacher_teacherlogin";
	public static final String URL_CHECKREGISTER = "checkregistinfo";
	public static final String URL_UPDATECLASSVERIFY = "updateverify";
	public static final String URL_DELETENOTIFY = "deletenotify";
	public static final String URL_GETMESSAGELIST = "getmessagelist";
	public static final String URL_GETNOTIFYUNREADLIST = "getnotifyunreadlist";//获取未读通知列表
	public static final String URL_GETVERIFYDEVICE = "getusercommondevices";
	/**
	 * The parent and teacher builds each use their own key.
	 */
	public static final String URL_APK_UPDATE_ADDR_PARENT = "apk_update_addr_parent";
	public static final String URL_APK_UPDATE_ADDR_TEACHER = "apk_update_addr_teacher";

	public static final String URL_OPENCONTACT_SEARCHCONTACTS = "opencontact_searchcontacts";
	public static final String URL_OPENCONTACT_TEACHERCONTACTS = "opencontact_teachercontacts";

	public static final String URL_V1_OPENCONTACT_SEARCHCONTACTS = "v1_opencontact_searchcontacts";
	public static final String URL_V1_OPENCONTACT_TEACHERCONTACTS = "v1_opencontact_teachercontacts";
	public static final String URL_V1_OPENHOMEWORK_DELETEHOMEWORK = "v1_openhomework_deletehomework";
	public static final String URL_V1_OPENHOMEWORK_GETUSERHOMEWORKLIST = "v1_openhomework_getuserhomeworklist";
	public static final String URL_V1_OPENCONTACT_GETCLASSES = "v1_opencontact_getclasses";
	public static final String URL_V1_OPENMESSAGESETTING_GETNEWESTMESSAGELIST = "v1_openmessagesetting_getnewestmessagelist";
	public static final String URL_V1_OPENMESSAGESETTING_GETMESSAGESETTING="v1_openmessagesetting_getmessagesetting";
	
	/**
	 * Like the app-update keys, the app id key comes in a teacher form and a parent form.
	 */
	public static final String WEICHAT_APP_ID_TEACHER="weichat_app_id_teacher";
	public static final String WEICHAT_APP_ID_PARENT="weichat_app_id_parent";
    /**
     * These keys use spaces for indentation, not tabs; their values are plain strings like the
     * rest.
     */
    public static final String BASE_DEBUG = "debug";
    public static final String BASE_APP_TYPE = "app_type";
    public static final String BASE_CODE_VERSION = "code_version";	
    public static final String PROJECT_CONFIG = "project.config";
    public static final String SERVER_ADDRESS = "server_address";
	/**
	 * The only value here with an upper-case letter, so a lookup that matches case must use it
	 * exactly.
	 */
	public static final String URL_UPLOADS_GETTOKEN = "uploads_getToken";

}
