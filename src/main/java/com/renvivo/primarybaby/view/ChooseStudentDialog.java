/*
 * Shows a titleless dialog listing the students from RenvivoAppction's login data and reports the
 * tapped one. The first show runs onCreate, which inflates the shared school-picking layout,
 * retitles it and fills ChooseStudentAdapter; a tap passes the adapter item to the callback if one
 * is set, then dismisses.
 */
package com.renvivo.primarybaby.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.adpater.ChooseStudentAdapter;
import com.renvivo.primarybaby.data.StudentModel;
import com.renvivo.primarybaby.parents.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseStudentDialog extends Dialog implements AdapterView.OnItemClickListener {
	private Context context;
	private ListView school_list;
	private List<StudentModel> schoollist = new ArrayList<StudentModel>();
	ChooseStudentAdapter adapter;
	private ChooseStudentCallBack callback;

	public ChooseStudentDialog(Context context) {
		super(context);
		this.context = context;
	}

	private TextView student;// 对话框标题

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_palm_choose_school);
		school_list = (ListView) findViewById(R.id.school_list);
		student = (TextView) findViewById(R.id.dialog_head_title);
		// The layout is the one used for schools, so its header text is replaced here.
		student.setText("选择宝贝");
		adapter = new ChooseStudentAdapter(context);
		school_list.setOnItemClickListener(this);
		school_list.setAdapter(adapter);
		// Loaded once per dialog instance, since onCreate runs only on the first show.
		schoollist = RenvivoAppction.getDataInitConfig().getLoginData().getStudents();
		adapter.addAllItem(schoollist);
	}

	public void setChooseStudentCallBack(ChooseStudentCallBack callBack) {
		callback = callBack;
	}

	public interface ChooseStudentCallBack {
		void select(StudentModel student);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (callback != null) {
			StudentModel student = (StudentModel) adapter.getItem(position);
			callback.select(student);
		}
		// Dismisses after every tap, even with no callback set.
		this.dismiss();
	}

	public void show() {
		// The feature must be requested before content is set. onCreate sets content on the first
		// show, so this comes before super.show(); a later show finds the content set.
		if (getWindow().peekDecorView() == null) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.show();
	}
}
