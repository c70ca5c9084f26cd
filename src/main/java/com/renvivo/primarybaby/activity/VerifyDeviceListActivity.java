/*
 * Lists the account's common devices and deletes one after confirmation. Request 298 loads the
 * list and replaces the adapter's contents. Request 299 deletes a device by id, and a successful
 * delete triggers a fresh 298 load so the list reflects it. One controller serves every request
 * and is re-initialised before each later send.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvivo.primarybaby.adpater.VerifyDeviceListAdapter;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.data.VerifyDeviceModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.ConfirmDialog;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账号的常用设备，点击一台可删除；被删除的设备再登录时需要验证码
 */
public class VerifyDeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private VerifyDeviceListAdapter adapter;
	/**
	 * Reused for all requests; init is called again before each send after the first.
	 */
	private BaseController controller;

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, VerifyDeviceListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifydevicelist);
		adapter = new VerifyDeviceListAdapter();
		ListView list = (ListView) findViewById(R.id.device_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		controller = new BaseController(mDataInitConfig, mBasehandler);
		controller.send(mDataInitConfig.getUrl("getusercommondevices"), 298);
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "常用设备";
	}

	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);
		// Any failed reply is ignored, so a failed delete leaves the list as it was.
		if (resultCode != 0) {
			return;
		}
		if (requestType == 298) {
			// On a parse error, the devices read so far still replace the list, so a bad reply can
			// empty it.
			ArrayList<VerifyDeviceModel> list = new ArrayList<VerifyDeviceModel>();
			try {
				JSONArray ja = new JSONArray(data);
				for (int i = 0; i < ja.length(); i++) {
					list.add(new VerifyDeviceModel(ja.getJSONObject(i)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.replaceAll(list);
		} else if (requestType == 299) {
			// A successful delete reloads the whole list instead of removing the row locally.
			controller.init(mDataInitConfig, mBasehandler);
			controller.send(mDataInitConfig.getUrl("getusercommondevices"), 298);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Declared final so the dialog callback can read it after onItemClick returns.
		final VerifyDeviceModel model = (VerifyDeviceModel) adapter.getItem(position);
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setText("删除设备“" + model.getDevicename() + "”？");
		dialog.setCallback(new ConfirmDialog.DialogSureCallback() {
			@Override
			public void submit() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				// Only the device id is sent with the delete request.
				params.put("id", model.getId());
				controller.init(mDataInitConfig, mBasehandler);
				controller.send(mDataInitConfig.getUrl("deleteusercommondevice"), params, 299);
			}
		});
		dialog.show();
	}
}
