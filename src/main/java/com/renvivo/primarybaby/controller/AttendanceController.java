/*
 * Turns JSON array strings from the server into attendance models: leave requests, per-student
 * sign-in state with arrival counts, and a school summary with per-class figures. Every field is
 * read behind a has/isNull guard, so a missing or JSON-null value becomes "" or 0.0 instead of
 * throwing. A JSONException is printed and swallowed, so each parser still returns a non-null
 * model that may be only partly filled. The parsers keep no state between calls and do not use the
 * inherited request fields.
 */
package com.renvivo.primarybaby.controller;

import android.text.TextUtils;

import com.renvivo.primarybaby.data.SchoolCountModel;
import com.renvivo.primarybaby.data.StudentForAttendanceModel;
import com.renvivo.primarybaby.data.StudentSingCountModel;
import com.renvivo.primarybaby.data.VacateModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceController extends BaseController{
	
	/**
	 * Returns an empty list for null or empty input; otherwise each array element becomes one
	 * VacateModel whose fields all default to "".
	 */
	public List<VacateModel> parserVacate(String s){
		List<VacateModel> list=new ArrayList<VacateModel>();
		if(!TextUtils.isEmpty(s)){
			try {
		     JSONArray ja=new JSONArray(s);
		     for(int i=0;i<ja.length();i++){
		    	 VacateModel vm=new VacateModel();
		    	 JSONObject jb=ja.getJSONObject(i);
		    	 vm.id=jb.has("id")&&!jb.isNull("id")?jb.getString("id"):"";
		    	 vm.approvaluserid=jb.has("approvaluserid")&&!jb.isNull("approvaluserid")?jb.getString("approvaluserid"):"";
		    	 vm.approvalrole=jb.has("approvalrole")&&!jb.isNull("approvalrole")?jb.getString("approvalrole"):"";
		    	 vm.leaveuserid=jb.has("leaveuserid")&&!jb.isNull("leaveuserid")?jb.getString("leaveuserid"):"";
		    	 vm.leaverole=jb.has("leaverole")&&!jb.isNull("leaverole")?jb.getString("leaverole"):"";
		    	 vm.leavestuid=jb.has("leavestuid")&&!jb.isNull("leavestuid")?jb.getString("leavestuid"):"";
		    	 vm.leavetype=jb.has("leavetype")&&!jb.isNull("leavetype")?jb.getString("leavetype"):"";
		    	 vm.starttime=jb.has("starttime")&&!jb.isNull("starttime")?jb.getString("starttime"):"";
		    	 vm.endtime=jb.has("endtime")&&!jb.isNull("endtime")?jb.getString("endtime"):"";
		    	 vm.reason=jb.has("reason")&&!jb.isNull("reason")?jb.getString("reason"):"";
		    	 vm.state=jb.has("state")&&!jb.isNull("state")?jb.getString("state"):"";
		    	 vm.replay=jb.has("replay")&&!jb.isNull("replay")?jb.getString("replay"):"";
		    	 vm.approvaltime=jb.has("approvaltime")&&!jb.isNull("approvaltime")?jb.getString("approvaltime"):"";
		    	 vm.approvalname=jb.has("approvalname")&&!jb.isNull("approvalname")?jb.getString("approvalname"):"";
		    	 vm.approvalavatarurl=jb.has("approvalavatarurl")&&!jb.isNull("approvalavatarurl")?jb.getString("approvalavatarurl"):"";
		    	 vm.approvaltel=jb.has("approvaltel")&&!jb.isNull("approvaltel")?jb.getString("approvaltel"):"";
		    	 vm.leaveusername=jb.has("leaveusername")&&!jb.isNull("leaveusername")?jb.getString("leaveusername"):"";
		    	 vm.leaveusertel=jb.has("leaveusertel")&&!jb.isNull("leaveusertel")?jb.getString("leaveusertel"):"";
		    	 vm.leavestuname=jb.has("leavestuname")&&!jb.isNull("leavestuname")?jb.getString("leavestuname"):"";
		    	 vm.avatarurl=jb.has("avatarurl")&&!jb.isNull("avatarurl")?jb.getString("avatarurl"):"";
		    	 vm.leavestuavatarurl=jb.has("leavestuavatarurl")&&!jb.isNull("leavestuavatarurl")?jb.getString("leavestuavatarurl"):"";
		    	 list.add(vm);
		     }
		     return list;
			} catch (JSONException e) {
			// The list is not cleared on failure, so elements parsed before the bad one are still
			// returned below.
			e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Sorts students by attendstate: "0" goes to the unarrived bucket, "1" or "2" to the arrived
	 * bucket, and every student also goes to the full list.
	 */
	public StudentSingCountModel parserAttendance(String s){
		
		StudentSingCountModel ssm=new StudentSingCountModel();
		try {
			JSONArray ja=new JSONArray(s);
			// Returns before ratio is built, so ratio keeps whatever initial value the model gives
			// it.
			if(ja.length()==0){
				return ssm;
			}
			for(int i=0;i<ja.length();i++){
				StudentForAttendanceModel sm=new StudentForAttendanceModel();
			    JSONObject jb=ja.getJSONObject(i);
			    sm.setId(jb.has("id")&&!jb.isNull("id")?jb.getString("id"):"");
			    sm.setName(jb.has("name")&&!jb.isNull("name")?jb.getString("name"):"");
			    sm.setAvatarurl(jb.has("avatarurl")&&!jb.isNull("avatarurl")?jb.getString("avatarurl"):"");
			    sm.setSignin(jb.has("signin")&&!jb.isNull("signin")?jb.getString("signin"):"");
			    sm.setSignout(jb.has("signout")&&!jb.isNull("signout")?jb.getString("signout"):"");
			    sm.setTel(jb.has("tel")&&!jb.isNull("tel")?jb.getString("tel"):"");
			    sm.setIpccapture(jb.has("ipccapture")&&!jb.isNull("ipccapture")?jb.getString("ipccapture"):"");
			    sm.setCapture(jb.has("capture")&&!jb.isNull("capture")?jb.getString("capture"):"");
			    sm.setIsleader(jb.has("isleader")&&!jb.isNull("isleader")?jb.getString("isleader"):"");
			    
				// A student with no attendstate, or a value other than "0", "1" or "2", lands only
				// in the full list and is counted in neither bucket.
				if(jb.has("attendstate")&&!jb.isNull("attendstate")){
				String attendstate=jb.getString("attendstate");
				sm.setAttendstate(attendstate);
				if(attendstate.equals("0")){
					ssm.unarrived++;
					ssm.addUnarrivedStudent(sm);
				}else{
					if(attendstate.equals("1")||attendstate.equals("2")){
					    ssm.arrived++;
					    ssm.addArrivedStudent(sm);
					}
				   }
				}
				ssm.addStudent(sm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Built from list sizes after the loop, so it also covers a partial parse; states
		// "0","1","2","5" give arrived 2, unarrived 1 and "2/4".
		ssm.ratio=ssm.arrivedlist.size()+"/"+ssm.alllist.size();
		return ssm;
	}
	
	
	/**
	 * Only the first array element is read; any later elements are ignored.
	 */
	public SchoolCountModel parserSchoolCount(String s){
		SchoolCountModel scm=new SchoolCountModel();
		try {
			JSONArray jsonArray=new JSONArray(s);
			if(jsonArray.length()==0)return scm;
			JSONObject jb=jsonArray.getJSONObject(0);
			    // getDouble accepts a JSON number or a numeric string; a non-numeric string throws
			    // and leaves the remaining fields at their defaults.
			    scm.day=jb.has("day") && !jb.isNull("day") ? jb.getDouble("day") : 0.0;
			    scm.week= jb.has("week") && !jb.isNull("week") ? jb.getDouble("week") : 0.0;
			    scm.mon = jb.has("mon") && !jb.isNull("mon") ? jb.getDouble("mon") : 0.0;
				scm.attend = jb.has("attend") && !jb.isNull("attend") ? jb.getString("attend") : "";
			    // Classes are appended in server order; a missing or empty "class" array leaves
			    // classList as constructed.
			    if(jb.has("class") && !jb.isNull("class")){
			    	JSONArray ja=jb.getJSONArray("class");
			    	if(ja!=null&&ja.length()>0){
			    		for(int i=0;i<ja.length();i++){
			    			JSONObject classjs=ja.getJSONObject(i);
			    			SchoolCountModel.ClassCount cc=new SchoolCountModel.ClassCount();
			    			cc.classid = classjs.has("classid") && !classjs.isNull("classid") ? classjs.getString("classid") : "";
			    			cc.classname = classjs.has("classname") && !classjs.isNull("classname") ? classjs.getString("classname") : "";
			    			cc.noarrive = classjs.has("noarrive") && !classjs.isNull("noarrive") ? classjs.getString("noarrive") : "";
			    			cc.arrive = classjs.has("arrive") && !classjs.isNull("arrive") ? classjs.getString("arrive") : "";
			    			scm.classList.add(cc);
			    		}
			    	}
			    }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return scm;
	}

}
