/*
 * Lists a class's members, built as ClassMemberTModel, ClassMemberSModel or ClassMemberPModel
 * items, and lets the user remove one. onCreate sends GETCLASSMEMBER with the class id. onEventEnd
 * hands the first object of the reply to the same GetClassMemberController instance to resolve
 * into models, replaces the adapter contents and hides the loading image. Each row's delete
 * control opens a ConfirmDialog, and confirming sends REMOVELEAGUER with the ids that member type
 * carries. A successful removal requests the member list again, so the list matches the server.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvivo.primarybaby.adpater.ClassMemberAdapter;
import com.renvivo.primarybaby.controller.GetClassMemberController;
import com.renvivo.primarybaby.controller.RemoveLeaguerController;
import com.renvivo.primarybaby.data.ClassMemberModel;
import com.renvivo.primarybaby.data.ClassMemberPModel;
import com.renvivo.primarybaby.data.ClassMemberSModel;
import com.renvivo.primarybaby.data.ClassMemberTModel;
import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.renvivo.primarybaby.view.LoadingImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassMemberActivity extends BaseActivity {
    private ClassModel data;
    ListView cmlist;
    LoadingImageView loadingImageView;
    ClassMemberAdapter adapter;
    /**
     * Kept in a field because its resolve method parses the replies and the same instance is
     * reused for the refresh after a removal.
     */
    private GetClassMemberController classMemberController;

    public static void launch(Context context, ClassModel data){
        Intent intent = new Intent(context, ClassMemberActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate because initActivityAttribute reads the class name
        // from it.
        data = (ClassModel) getIntent().getParcelableExtra("data");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmember);
        initView();
        classMemberController = new GetClassMemberController();
        pushEventNoDialog(classMemberController, RenvivoMessage.GETCLASSMEMBER, new Object[]{data.getClassid()});
    }
    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.titleContentText = data.getClassName();
    }

    private void initView() {
        cmlist = (ListView) findViewById(R.id.cm_list);
        loadingImageView = (LoadingImageView) findViewById(R.id.loading);
        adapter = new ClassMemberAdapter(deleteMemberListener);
        cmlist.setAdapter(adapter);
    }

    @Override
    protected void onEventEnd(int requestType, int resultCode, String data) {
        super.onEventEnd(requestType, resultCode, data);
        if (requestType == RenvivoMessage.GETCLASSMEMBER) {
            if(resultCode == 0) {
                try {
                    JSONObject jsonObject = new JSONArray(data).getJSONObject(0);
                   ArrayList<ClassMemberModel> items = classMemberController.resolve(jsonObject);
                    adapter.replaceAll(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Hidden whatever the result, so the loading image does not stay up after a failed
            // request.
            loadingImageView.setVisibility(View.GONE);
        }
        if(requestType == RenvivoMessage.REMOVELEAGUER){
            if(resultCode == 0) {
                // The refresh uses pushEvent, unlike the first load, which uses pushEventNoDialog.
                pushEvent(classMemberController, RenvivoMessage.GETCLASSMEMBER, new Object[]{this.data.getClassid()});
            }

        }
    }
    private View.OnClickListener deleteMemberListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the clicked view's tag holding the row position as an Integer.
            int position = (Integer) v.getTag();
            // Final so the dialog callback, which runs after the click, can read it.
            final ClassMemberModel m = (ClassMemberModel) adapter.getItem(position);
            ConfirmDialog dialog = new ConfirmDialog(ClassMemberActivity.this);
            dialog.setText("确认删除？");
            dialog.setCallback(new ConfirmDialog.DialogSureCallback() {

                @Override
                public void submit() {
                    // Ids start empty: a ClassMemberTModel sends userid and roleid, a
                    // ClassMemberSModel only babyid with role "0", a ClassMemberPModel all three,
                    // and any other model only the class id.
                    String roleid = "";
                    String classid = ClassMemberActivity.this.data.getClassid();
                    String babyid = "";
                    String userid = "";
                    if (m instanceof ClassMemberTModel) {
                        userid = ((ClassMemberTModel) m).getId();
                        roleid = ((ClassMemberTModel) m).getRoleid();

                    } else if (m instanceof ClassMemberSModel) {
                        babyid = ((ClassMemberSModel) m).getStudentid();
                        roleid = "0";
                    } else if (m instanceof ClassMemberPModel) {
                        userid = ((ClassMemberPModel) m).getId();
                        babyid = ((ClassMemberPModel) m).getStudentid();
                        roleid = ((ClassMemberPModel) m).getRoleid();
                    }
                    // The argument order is roleid, classid, babyid, userid.
                    pushEvent(new RemoveLeaguerController(), RenvivoMessage.REMOVELEAGUER, roleid, classid, babyid, userid);
                }
            });
            dialog.show();
        }
    };

    @Override
    protected void onResume() {
           super.onResume();
           MobclickAgent.onResume(this);
       }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
