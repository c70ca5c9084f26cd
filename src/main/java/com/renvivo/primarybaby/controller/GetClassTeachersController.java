/*
 * Fetches the parent's teacher contacts and turns the reply into an alphabetized list with header
 * rows. parserTeacherJson reads "teacherlist" from the first array element, skips the teacher
 * whose tel equals the logged-in user name, and derives each initial with InitialUtil.cn2py. It
 * then sorts by that initial, and addTeacherInitail inserts a header-only model before each new
 * initial group in the same list.
 */
package com.renvivo.primarybaby.controller;

import com.renvivo.primarybaby.data.ContactTeacherModel;
import com.renvivo.primarybaby.utils.InitialUtil;
import com.renvivo.primarybaby.utils.Loger;
import com.renvivo.primarybaby.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetClassTeachersController extends BaseController {

	public void contentRequest(int requestType, Object... params) {
		send(getUrl("parentcontacts"), requestType);
	}

	public List<ContactTeacherModel> parserTeacherJson(String arrayJson) {
		List<ContactTeacherModel> list = new ArrayList<ContactTeacherModel>();
		// Null or empty input yields an empty list without parsing.
		if (StringUtil.stringIsNull(arrayJson) || arrayJson.isEmpty())
			return list;
		try {
			JSONArray arr = new JSONArray(arrayJson);
			if(arr.length() == 0)return list;
			JSONObject jsonObject1 = arr.getJSONObject(0);
			arr=jsonObject1.getJSONArray("teacherlist");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jsonObject = arr.getJSONObject(i);
				ContactTeacherModel contactTeacher = new ContactTeacherModel();
				if (jsonObject.has("id") && !jsonObject.isNull("id")) {
					contactTeacher.setId(jsonObject.getString("id"));
				}
				if (jsonObject.has("name") && !jsonObject.isNull("name")) {
					String name = jsonObject.getString("name");
					contactTeacher.setName(name);
				}
				if (jsonObject.has("tel") && !jsonObject.isNull("tel")) {
					String tel = jsonObject.getString("tel");
					contactTeacher.setTel(tel);
				}
				if (jsonObject.has("avatarurl")
						&& !jsonObject.isNull("avatarurl")) {
					String avatarurl = jsonObject.getString("avatarurl");
					contactTeacher.setAvatarurl(avatarurl);
				}
				if (jsonObject.has("isleader")
						&& !jsonObject.isNull("isleader")) {
					String isleader = jsonObject.getString("isleader");
					contactTeacher.setIsleader(isleader);
				}
				contactTeacher.setInitial(InitialUtil.cn2py(contactTeacher
						.getName()));
				// mConfig must be initialised here, since getUserName is read for every teacher.
				if (mConfig.getUserName().equals(contactTeacher.getTel())) {
					continue;
				}
				list.add(contactTeacher);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error the list returned is unsorted and has no header rows.
			return list;
		}
		Collections.sort(list, new ComparatorTeacherList());
		this.addTeacherInitail(list);
		return list;

	}

	/**
	 * Orders by initial with String.compareTo, which is case-sensitive ordinal order.
	 */
	class ComparatorTeacherList implements Comparator<ContactTeacherModel> {

		public int compare(ContactTeacherModel lhs, ContactTeacherModel rhs) {
			return lhs.getInitial().compareTo(rhs.getInitial());
		}
	}

	/**
	 * Walks a copy so that insertions into objlist don't shift the loop. count is the number of
	 * headers inserted so far, which is the offset from a copy index to its objlist position. For
	 * initials A, A, B the first header goes in at 0, then B at copy index 2 goes in at 3, giving
	 * [hA, A, A, hB, B].
	 */
	private List<ContactTeacherModel> addTeacherInitail(
			List<ContactTeacherModel> objlist) {
		ArrayList<ContactTeacherModel> list = new ArrayList<ContactTeacherModel>(
				objlist);
		int count = 0;
		String inintail = null;
		for (int i = 0; i < list.size(); i++) {
			Loger.e("contact Teacher list size : ", "" + objlist.size());
			ContactTeacherModel model = list.get(i);
			String modelInitial = model.getInitial();
			// An entry with a blank initial gets no header and leaves the current group unchanged.
			if (!StringUtil.stringIsNull(modelInitial)) {
				if (inintail == null) {
					inintail = modelInitial;
					count++;
					ContactTeacherModel newModel = new ContactTeacherModel();
					newModel.setInitial(inintail);
					objlist.add(i, newModel);
					continue;
				}
				if (!inintail.equalsIgnoreCase(modelInitial)) {
					ContactTeacherModel newModel = new ContactTeacherModel();
					inintail = model.getInitial();
					newModel.setInitial(inintail);
					objlist.add(i + count, newModel);
					count++;
				}

			}

		}
		return objlist;
	}

}
