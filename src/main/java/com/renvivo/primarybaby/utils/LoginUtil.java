/*
 * Runs sign-in for a parent or teacher account and then fixes which student or school the session
 * uses. login sends the credentials to an endpoint chosen by config.isParentLogin(), and the inner
 * Callback receives each reply through RenvivoHandler. On success, loginBack stores the parsed
 * login data and picks a student or school from a remembered id, from the list, or through a
 * chooser dialog. That choice sends a second request, whose successful reply in changes
 * initializes the config, saves the login, turns auto-login on and opens FrameActivity. user and
 * pwd are static, so every instance sees the last credentials sent.
 */
package com.renvivo.primarybaby.utils;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.FrameActivity;
import com.renvivo.primarybaby.activity.BaseActivity;
import com.renvivo.primarybaby.activity.GetVerifyCodeActivity;
import com.renvivo.primarybaby.activity.StartActivity;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.data.LoginBackModel;
import com.renvivo.primarybaby.data.SchoolModel;
import com.renvivo.primarybaby.data.StudentModel;
import com.renvivo.primarybaby.fragments.BaseFragment;
import com.renvivo.primarybaby.http.InternetConfig;
import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.storage.LoginStorage;
import com.renvivo.primarybaby.view.ChooseSchoolDialog;
import com.renvivo.primarybaby.view.ChooseStudentDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil{
	/**
	 * Replaced in the constructor by the config for the given context.
	 */
	DataInitConfig config=DataInitConfig.getInstance();
	/**
	 * Read back by the Callback to pass to GetVerifyCodeActivity and to store into the parsed
	 * login data.
	 */
	public static String user=null;
	private static String pwd=null;
    BaseController controller;
	/**
	 * False from the moment a login request is sent until its reply is handled or the credentials
	 * turn out empty.
	 */
	private static boolean isLoginRequest=true;
	RenvivoHandler mHandler;
	ChooseStudentDialog mStudentDialog=null;
	ChooseSchoolDialog mSchoolDialog=null;
	BaseFragment fragmentCurrent=null;
	Callback mCallback;

	public static  final String KEY_USER="UserName";
    public static  final String KEY_PWD="Password";
    public static  final String KEY_AUTO_LOGIN="Autologin";
    public static  final String KEY_LOGIN_TYPE="LoginType";
    public static  final String KEY_LOGIN_SCHOOLID="login_schoolid";
    public static  final String KEY_LOGIN_STUDENTID="login_studentid";
    public static  final String KEY_SCHOOLNAME="SchoolName";
    public static  final String KEY_NEWTIME="newtime";
    public static  final String KEY_CHANGE_CONFIG="changeConfig";
	private String schoolId;
	private String studentid;
	private Context context;
	RenvivoPreferences preferences;
	/**
	 * The order matters: the Callback must exist before the handler that calls it, and the handler
	 * before the controller that posts to it.
	 */
	public LoginUtil(Context c){
		this.context=c;
		config=DataInitConfig.getDataInitConfig(c);
		mCallback=new Callback();
		mHandler = new RenvivoHandler(context, mCallback);
		controller = new BaseController(config, mHandler);
		preferences=config.getSharedPreferences();
	}
	/**
	 * Stored under "auto_login"; isAutoLogin reads the same key and defaults to false.
	 */
	public void setAutoLogin(boolean isAuto){
		preferences.add("auto_login",isAuto);
	}
	public boolean isAutoLogin(){
		 return (Boolean)preferences.get("auto_login",false);
	}
	/**
	 * Resends the credentials kept in the config's current login data.
	 */
	public void login(){
		login(
				config.getLoginData().getmUserPhone(),
				config.getLoginData().getmPassWord());
	}
	public void login(String userStr, String pwdStr) {

		isLoginRequest=false;
		JSONObject params = new JSONObject();
		user=userStr;
		pwd=pwdStr;
		// Both values must be non-empty; otherwise no request is made and the start screen is
		// shown instead.
		if (!user.isEmpty()&& !pwd.isEmpty()) {
			try {
				params.put("username",user);
				/**密码MD5加密*/
				params.put("userpassword",MD5.stringToMD5(pwd));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Rebinds the controller to this config and handler before each send, so the reply
			// reaches this Callback.
			controller.init(config, mHandler);
			if(config.isParentLogin()){
				controller.send(config.getUrl("v1_openparent_parentslogin"),params,RenvivoMessage.LOGIN_ACTION);
			}else{
				controller.send(config.getUrl("v1_openteacher_teacherlogin"),params,RenvivoMessage.LOGIN_ACTION);
			}

		} else {
			isLoginRequest=true;
			RenvivoAppction.startActivity();
		}

	}
	/**
	 * Order of choice: the given id, else the first school in the login data, else the chooser
	 * dialog. Example: an empty id with schools [A, B] sends A's id.
	 */
	private void changeShool(String cahceId){
		if(!TextUtils.isEmpty(cahceId)){
			controllerSchool(cahceId);
		}else{
			if(config.getLoginData().getSchools().size()>0){
				controllerSchool(config.getLoginData().getSchools().get(0).getSchoolid());
			}else{
				showSchoolDialog(context,null,null);
			}
		}
	}
	/**
	 * With no given id, exactly one student is chosen directly, several open the chooser, and none
	 * only shows a toast, so login stops there.
	 */
	private void changeStudent(String cahceId){
		if(!TextUtils.isEmpty(cahceId)){
			controllerStudent(cahceId);
		}else{
			if(config.getLoginData().getStudents().size()==1){
				StudentModel sm=config.getLoginData().getStudents().get(0);
				controllerStudent(sm.getStudentid());
			}else if(config.getLoginData().getStudents().size()>1){
				showStudentDialog(context,null,null);
			}else{
				Toast.makeText(context, "没有学生无法登陆", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Kept across calls: the dialog methods only overwrite it when given a non-null value. changes
	 * runs it after a reply parses.
	 */
	LoadHome loadHome;
	public interface LoadHome{
	    void initData();
	 }
	/**
	 * The dialog is built once from the constructor's context, not from c, and reused on later
	 * calls. fragmentCurrent is overwritten even with null, which turns off the fragment's wait
	 * dialog.
	 */
	public synchronized void showStudentDialog(Context c,LoadHome loadHome,BaseFragment fragment){
		this.fragmentCurrent=fragment;
		if(loadHome!=null){
			this.loadHome=loadHome;
		}
		if(mStudentDialog==null){
			mStudentDialog=new ChooseStudentDialog(context);
			mStudentDialog.setChooseStudentCallBack(chooseStudentCallBack);
		}
		mStudentDialog.show();
	}
	public synchronized void showSchoolDialog(Context c,LoadHome loadHome,BaseFragment fragment){
		this.fragmentCurrent=fragment;
		if(loadHome!=null){
			this.loadHome=loadHome;
		}
		if(mSchoolDialog==null){
			mSchoolDialog=new ChooseSchoolDialog(context);
			mSchoolDialog.setChooseSchoolCallBack(chooseSchoolCallBack);
		}
		mSchoolDialog.show();
	}
	/**
	 * A school picked in the dialog goes straight into the change-school request.
	 */
	private ChooseSchoolDialog.ChooseSchoolCallBack chooseSchoolCallBack=new ChooseSchoolDialog.ChooseSchoolCallBack() {
		@Override
		public void select(SchoolModel school) {
			controllerSchool(school.getSchoolid());
		}
	};
	/**
	 * A student picked in the dialog goes straight into the change-student request.
	 */
	private ChooseStudentDialog.ChooseStudentCallBack chooseStudentCallBack=new ChooseStudentDialog.ChooseStudentCallBack() {
		@Override
		public void select(StudentModel student) {
			controllerStudent(student.getStudentid());
		}
	};
	/**
	 * Remembers the id so the CHANGESCHOOL reply can hand it to changes. A wait dialog shows only
	 * when a fragment was registered.
	 */
	public void controllerSchool(String schoolId) {
		this.schoolId=schoolId;
		JSONObject params = new JSONObject();
		try {
			params.put("schoolid", schoolId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(fragmentCurrent!=null){fragmentCurrent.showWaitDialog("",true);}
		controller.init(config, mHandler);
		controller.send(config.getUrl("v1_openteacher_changeschoolids"),params,RenvivoMessage.CHANGESCHOOL);
	}
	/**
	 * Same flow as controllerSchool, for the parent side, with the reply arriving as
	 * CHANGESTUDENT.
	 */
	public void controllerStudent(String studentid) {
		this.studentid=studentid;
		JSONObject params = new JSONObject();
		try {
			params.put("studentid", studentid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(fragmentCurrent!=null){fragmentCurrent.showWaitDialog("",true);}
		controller.init(config, mHandler);
		controller.send(config.getUrl("v1_openparent_changestudentsid"),params,RenvivoMessage.CHANGESTUDENT);
	}
	/**
	 * Clears the server address and the session kept in the config.
	 */
	public void exit(){
		Contants.SERVER_ADDRESS_IP="";
		config.setSession(null);
	}
	/**
	 * msg.what carries the request type and msg.arg1 the result code, where 0 means success.
	 */
	class Callback implements RenvivoHandler.Callback {

		@Override
		public boolean callbackMessages(Message msg) {
			int requestType = msg.what;
			int resultCode = msg.arg1;
			// A null msg.obj becomes the text "null" here, not a null string.
			String data = ""+msg.obj;

			switch (requestType) {
				case RenvivoMessage.LOGIN_ACTION:
					if (resultCode == 0) {
						loginBack(data);
					} else if (resultCode == InternetConfig.RESULT_NOT_COMMON_DEVICE) {
						if (context instanceof BaseActivity) {
							BaseActivity ba = (BaseActivity) context;
							ba.hideDialog();
						}

						GetVerifyCodeActivity.launch(context,user);

					} else {
						if (context instanceof BaseActivity) {
							BaseActivity ba = (BaseActivity) context;
							ba.hideDialog();
						}
						/**登陆失败跳到StartActivity*/
						if (context instanceof StartActivity) {
							RenvivoAppction.startActivity();
							((StartActivity) context).finish();
						}
					}

					// Reset for every outcome of the login reply.
					isLoginRequest=true;
					break;
				// The activity's and the fragment's dialogs are hidden before the result is
				// checked, so they close on failure too.
				case RenvivoMessage.CHANGESCHOOL:
					if (context instanceof BaseActivity) {
						BaseActivity ba = (BaseActivity) context;
						ba.hideDialog();
					}
					if(fragmentCurrent!=null){fragmentCurrent.hideDialog();}
					if (resultCode == 0) {
						changes(data,schoolId);
					} else {
						if (context instanceof StartActivity) {
							RenvivoAppction.startActivity();
							((StartActivity) context).finish();
						}
					}
					break;
				case RenvivoMessage.CHANGESTUDENT:
					if (context instanceof BaseActivity) {
						BaseActivity ba = (BaseActivity) context;
						ba.hideDialog();
					}
					if(fragmentCurrent!=null){fragmentCurrent.hideDialog();}
					if (resultCode == 0) {
						changes(data,studentid);
					} else {
						if (context instanceof StartActivity) {
							RenvivoAppction.startActivity();
							((StartActivity) context).finish();
							
						}
					}
					break;
				default:
					break;
			}
			return false;
		}
		public  void  loginBack(String data){
			// Read before setLoginData replaces the login data, so the id comes from the login
			// data held before this reply.
			String id=getChangeId();
			config.setLoginData(LoginBackModel.parserModel(data));
			config.getLoginData().setmUserPhone(user);
			config.getLoginData().setmPassWord(pwd);
			if (config.isParentLogin()) {
				changeStudent(id);
			}else{
				changeShool(id);
			}
		}
		/**
		 * Returns "" when there is no login data, which makes changeShool and changeStudent fall
		 * back to the list or the dialog.
		 */
		public String getChangeId(){
			String id="";
			if(config.getLoginData().getmLoginData()!=null){
				if(config.isParentLogin()){
					id=config.getLoginData().getParentData().babyModel.id;
				}else{
					id=config.getLoginData().getTeacherData().schoolid;
				}
			}
			return id;
		}
		/**
		 * Only the first element of the reply's JSON array is used. Storage and launch happen only
		 * when initLoginData accepts it, but loadHome runs whenever parsing succeeds.
		 */
		public void changes(String data,String id){
			JSONObject jo;
			try {
				jo = new JSONArray(data).getJSONObject(0);
				if(config.initLoginData(jo)) {
					LoginStorage mLoginStorage = new LoginStorage(context);
					setAutoLogin(true);
					preferences.add(KEY_LOGIN_TYPE, config.isParentLogin() ? "Parent" : "Teacher");
					mLoginStorage.writeLoginStorage(config.getLoginData());
					// Skips the launch when already inside FrameActivity, so no second copy is
					// opened.
					if (!(context instanceof FrameActivity)) {
						FrameActivity.launch(context);
					}
				}
				if(loadHome!=null){
					loadHome.initData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
