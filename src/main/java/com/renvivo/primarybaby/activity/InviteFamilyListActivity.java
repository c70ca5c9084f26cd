/*
 * Lists the family members already linked to the current child and offers a title-bar add button
 * that leads to InviteFamilyActivity. Each resume hides that button and requests INVITE_LIST for
 * the baby id. onEventEnd splits the returned entries into invitable slots, kept in canInviteList
 * for the invite screen, and members shown in the grid. The add button reappears only when a slot
 * is free and the shown members stay within the invitation limit read from the parent login data.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.renvivo.primarybaby.adpater.InviteListAdapter;
import com.renvivo.primarybaby.controller.InviteListController;
import com.renvivo.primarybaby.data.InviteParentModel;
import com.renvivo.primarybaby.data.ParentLoginData;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class InviteFamilyListActivity extends BaseActivity {

    private String babyId = null;
    private GridView gv;
    private InviteListAdapter adapter;
    /**
     * Stays 0 when there is no parent data or invitationnum is not a number.
     */
    int maxNum = 0;
    ArrayList<InviteParentModel> canInviteList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_invite_list);
        gv = (GridView) findViewById(R.id.invite_list_grid);
        adapter = new InviteListAdapter(this);
        gv.setAdapter(adapter);
        ParentLoginData parentData = mDataInitConfig.getParentData();
        if (parentData != null) {
            babyId = parentData.babyModel.id;
            try {
                maxNum = Integer.valueOf(parentData.invitationnum);
            } catch (NumberFormatException ignored) {

            }
        }
    }

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, InviteFamilyListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onEventEnd(int requestType, int resultCode, String jsonData) {
        super.onEventEnd(requestType, resultCode, jsonData);
        if (requestType == RenvivoMessage.INVITE_LIST) {

            if (resultCode == 0) {
                try {
                    JSONArray ja = new JSONArray(jsonData);
                    ArrayList<InviteParentModel> data = new ArrayList<>();
                    // Cleared before refilling so repeated resumes never accumulate duplicates.
                    canInviteList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        InviteParentModel item = new InviteParentModel(ja.getJSONObject(i));
                        if (item.isCanInvite()) {
                            canInviteList.add(item);
                        } else {
                            data.add(item);
                        }
                    }
                    adapter.replaceAll(data);
                    // With maxNum 3, three shown members give 2 < 3 and show the button, while
                    // four give 3 < 3 and keep it hidden.
                    if (canInviteList.size() > 0 && data.size() - 1 < maxNum) {
                        titleHolder.mRightLinear.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden first, so it shows only after a fresh successful response; a failed or skipped
        // request leaves it hidden.
        titleHolder.mRightLinear.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(babyId)) {
            // Without a baby id nothing is requested, and the grid keeps whatever it had.
            pushEventNoDialog(new InviteListController(), RenvivoMessage.INVITE_LIST, babyId);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.isTitleLeftButton = true;
        aa.titleContentTextId = R.string.invite_family;
        aa.isTitleRightButton = true;
        aa.titleRightImgId = R.mipmap.add;
    }

    @Override
    protected void onRightTitleClick(View v) {
        // Guards against an empty list, since InviteFamilyActivity finishes at once without one.
        if (canInviteList.size() > 0) {
            InviteFamilyActivity.launch(this, canInviteList);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
