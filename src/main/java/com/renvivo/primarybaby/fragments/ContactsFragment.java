/*
 * Shows the contacts of one of the teacher's classes as a list with a teachers section and a
 * parents section, and lets the user switch class from a popup under the title. When the view is
 * created, the cached contacts of the current class are read first. The cache callback shows them
 * if the list is still empty and then sends a network request. A successful reply is parsed,
 * written back to that class's cache and shown, while a failed one makes the list fall back to the
 * cache. Pull-down and class selection go straight to a new request, and currentClass names the
 * class whose id is sent and whose cache is read and written.
 */
package com.renvivo.primarybaby.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivo.primarybaby.adpater.ContactAdapter;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.data.ContactModel;
import com.renvivo.primarybaby.data.NewModel;
import com.renvivo.primarybaby.data.PeopleBean;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.storage.ContactStorage;
import com.renvivo.primarybaby.storage.NewStorage;
import com.renvivo.primarybaby.view.LoadingImageView;
import com.renvivo.primarybaby.view.PulldownableListView;
import com.renvivo.primarybaby.view.ScrollBottomLoadListView;
import com.renvivo.primarybaby.view.TopPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsFragment extends BaseFragment implements NewStorage.NewModelStorageCallback,PulldownableListView.OnPullDownListener, AdapterView.OnItemClickListener,TopPopWindow.TopPopWindowListSelectListener{
	private View v;
	private ContactAdapter mContactAdapter;
	TextView centerTitle;
	BaseController mBaseController = null;
	ContactModel mContactModel = null;
	private TopPopWindow classSelectWindow;
	private View centerTitleArrow;
	/**
	 * Class whose contacts are shown. initView sets it to the first class and a popup selection
	 * replaces it. Its id keys both the request and the cache.
	 */
	private ClassModel currentClass;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records one analytics event each time the fragment is created.
		MobclickAgent.onEvent(getActivity(), "e_a_login_addressbook");
	}

	/**
	 * One callback type serves both cache reads: mStorageCallback keeps a single instance with the
	 * flag set, and a new instance without it is made for each failed reply.
	 */
	class StorageCallback implements ContactStorage.ContactStorageCallback {
		/**
		 * True for the read at start, which a network request follows. False for the read after a
		 * failed request, which sends none and shows the current class's cache, or nothing, in
		 * place of the rows shown.
		 */
		private final boolean request;

		StorageCallback(boolean request) {
			this.request = request;
		}

		/**
		 * Cached contacts are shown only while the list is still empty, so a late cache read never
		 * replaces rows already loaded from the network.
		 */
		public void onRunEnd(String key, ContactModel data) {
			if (!request) {
				// Emptying the adapter here is what lets the count check below accept the cache on
				// the fallback path.
				mContactAdapter.clear();
			}
			if (data != null) {
				loading.setVisibility(View.GONE);
				if (mContactAdapter.getCount() == 0) {
					initData(data);
				}
			}
			if (request) {
				requestData();
			}
		}
	};
	
	@Override
	public boolean callbackMessages(Message msg) {
		// These run for every reply, success or failure, so the loading view, the wait dialog and
		// both list progress states are ended before the result is handled.
		loading.setVisibility(View.GONE);
		hideDialog();
		listView.endLoad();
		listView.endRun();
		// An arg1 of 0 marks success. Any other value is treated as a failed request, and the
		// current class's cache is read instead.
		if (msg.arg1 == 0) {
			switch (msg.what) {
			case RenvivoMessage.MSG_TEACHERCONTACTS:
				mContactModel = ContactModel.parserList(msg.obj.toString());
				// Written before display so a later start can show this reply from cache; the
				// class id keeps each class's contacts apart.
				new ContactStorage(getActivity(),currentClass.getClassid()).writeContactStorage(mContactModel);
				initData(mContactModel);
				break;
			default:
				break;
			}
		}else{
			new ContactStorage(getActivity(),currentClass.getClassid()).readContactStorage(new StorageCallback(false));
		}
		return super.callbackMessages(msg);
	}

	private StorageCallback mStorageCallback = new StorageCallback(true);
	private ScrollBottomLoadListView listView;
	private LoadingImageView loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_contact, container,false);
		// The title view with the class name and arrow is inflated on its own; addConterTitleView
		// later places it into the layout's top_center frame.
		View titleCenter = inflater.inflate(R.layout.contacts_title_select, container,false);
		centerTitle = (TextView)titleCenter.findViewById(R.id.top_center_text);
		centerTitleArrow = titleCenter.findViewById(R.id.top_center_arrow);
		// centerTitle and centerTitleArrow must be found before this call, because initView sets
		// the title text and may hide the arrow.
		initView();
		addConterTitleView(titleCenter);
		// The arrow's selected state mirrors whether the class popup is open: the click below
		// toggles it, and the dismiss listener set in initView clears it.
		centerTitleArrow.setSelected(false);
		titleCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(centerTitleArrow.isSelected()){
					centerTitleArrow.setSelected(false);
					classSelectWindow.dismiss();
				}else{
					centerTitleArrow.setSelected(true);
					classSelectWindow.showPopupWindow(v, 0, v.getHeight());
				}
			}
		});
		return v;
	}

	/**
	 * Places the given view centered and full height in the top_center frame and hides the plain
	 * title text there. If the view or the frame is null, nothing changes.
	 */
	protected void addConterTitleView(View view) {
        FrameLayout mCenterLinear = (FrameLayout) v
                .findViewById(R.id.top_center);
        TextView mCenterText = (TextView) v.findViewById(R.id.top_center_text);
        if (view != null && mCenterLinear != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mCenterText.setVisibility(View.GONE);
            mCenterLinear.addView(view, layoutParams);
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause for analytics session tracking.
		MobclickAgent.onResume(getActivity());
	}

	private void initView() {
		loading = (LoadingImageView) v.findViewById(R.id.loading);
		listView = (ScrollBottomLoadListView) v.findViewById(R.id.list);
		// The contacts arrive in one piece, so bottom paging is turned off and only pull-down
		// refresh is wired.
		listView.hasMoreLoad(false);
		listView.hideBottomView();
		listView.setOnPullDownListener(this);
		listView.setOnItemClickListener(this);
		mContactAdapter = new ContactAdapter();
		listView.setAdapter(mContactAdapter);
		// Replies come back through mBasehandler; requestData re-inits the controller with the
		// same config and handler before each send.
		mBaseController = new BaseController(mConfig, mBasehandler);
		ArrayList<ClassModel> classData = mConfig.getTeacherData().classs;
		// With more than one class, the title shows the first class's name, which is the class
		// chosen below. With one class or none, it shows a fixed heading.
		if(classData.size() > 1){
			centerTitle.setText(classData.get(0).getClassName());
		}else{
			centerTitle.setText("通讯录");
		}
		classSelectWindow = new TopPopWindow(getActivity(),this);
		classSelectWindow.setClassListData(classData);
		classSelectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				centerTitleArrow.setSelected(false);
			}
		});
		// With no classes, no cache read or request is made. The loading view and arrow are
		// hidden, centerTitle's click listener is cleared, and the empty view and a toast are
		// shown.
		if(classData.size() == 0){
			loading.setVisibility(View.GONE);
			if(centerTitleArrow != null){
				centerTitleArrow.setVisibility(View.GONE);
				centerTitle.setOnClickListener(null);
			}
			v.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "没有匹配班级", Toast.LENGTH_SHORT).show();
		}else{
			// Keeps a class that was already chosen; otherwise the first class is flagged with
			// setTopSelect and used.
			if(currentClass == null){
				ClassModel first = classData.get(0);
				first.setTopSelect(true);
				currentClass = first;
			}
			// This read has the request flag set, so its callback shows any cached rows and then
			// calls requestData.
			new ContactStorage(getActivity(),currentClass.getClassid()).readContactStorage(mStorageCallback);
		}
	}
	@Override
	public void popWindowlistSelect(ClassModel data) {
		currentClass = data;
		String className = data.getClassname();
		centerTitle.setText(className);
		requestData();
	}
	private void requestData() {
		// Hides the empty view first. initData or the no-class branch below shows it again when
		// there is still nothing to list.
		v.findViewById(R.id.no_data).setVisibility(View.GONE);
		JSONObject param = new JSONObject();
		try {
			String currentClassId = null;
			// With no current class, falls back to the first class's id. With no classes at all,
			// it ends the list's progress states, shows the empty view and returns without
			// sending.
			if(currentClass == null){
				if(mConfig.getTeacherData().getClasss().size() < 1){
					listView.endLoad();
					listView.endRun();
					v.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					return ;
				}else{
					currentClassId = mConfig.getTeacherData().getClasss().get(0).getClassid();
				}
			}else{
				currentClassId = currentClass.getClassid();
			}
			param.put("classid", currentClassId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The blocking wait dialog appears only for an empty list, so a refresh over rows already
		// shown does not cover the screen.
		if (mContactAdapter.getCount() == 0) {
			showWaitDialog("", false);
		}
		mBaseController.init(mConfig, mBasehandler);
		// MSG_TEACHERCONTACTS is the id that callbackMessages matches to parse and cache the
		// reply.
		mBaseController.send(mConfig.getUrl("v1_opencontact_teachercontacts"),
				param, RenvivoMessage.MSG_TEACHERCONTACTS);
	}

	/**
	 * Rebuilds the adapter as a heading row followed by the teachers, then a heading row followed
	 * by the parents, skipping an empty section. Null data leaves the list as it was.
	 */
	private void initData(ContactModel data) {
		if(data != null){
			mContactAdapter.clear();
			ArrayList<PeopleBean> teacherlist = data.getTeacherlist();
			if (teacherlist.size() > 0) {
				PeopleBean upDiv = new PeopleBean();
				// The heading is a PeopleBean with view type 0 and a section title as its name.
				upDiv.setViewType(0);
				upDiv.setName("班级教师");
				mContactAdapter.addItem(upDiv);
				mContactAdapter.addAll(teacherlist);
				// Turns off the divider on the last teacher, the row just before the parents
				// heading. With 2 teachers and 3 parents the list holds 7 rows, and this is row 2.
				PeopleBean p = (PeopleBean) mContactAdapter.getItem(mContactAdapter.getCount()-1);
				p.setShowLine(false);
			}
			
			List<PeopleBean> parentlist = data.getParentlist();
			if (parentlist.size() > 0) {
				PeopleBean upDiv = new PeopleBean();
				upDiv.setViewType(0);
				upDiv.setName("班级家长");
				mContactAdapter.addItem(upDiv);
				mContactAdapter.addAll(parentlist);
			}
			// Shows the empty view only when both sections are empty. Nothing here hides it;
			// requestData does.
			if(parentlist.size() == 0 && teacherlist.size() == 0){
				v.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onStartRun(PulldownableListView pullableView) {
		// Pull-down sends a fresh request, and callbackMessages ends the pull state when the reply
		// comes.
		requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (parent instanceof ScrollBottomLoadListView) {
		}
	}

	@Override
	public void onRunEnd(String key, List<NewModel> models) {
		if (models != null && models.size() != 0) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}
}
