/*
 * Shows update notes as a list in a dialog and reports the user's choice through DialogCallback.
 * The constructor splits the tip text into lines and inflates the layout, but the buttons and list
 * are only looked up in init, which onCreate runs when the dialog is first shown. When cancelling
 * is not allowed, the cancel button and its divider are hidden and neither the back key nor an
 * outside touch closes the dialog, so OK is the only way out.
 */
package com.renvivo.primarybaby.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivo.primarybaby.adpater.SetBaseAdapter;
import com.renvivo.primarybaby.parents.R;

import java.util.ArrayList;

/**
 * 系统升级弹窗
 */
public class UpdateTipDialog extends Dialog {
	private Button btnCancel, btnOk;
	private ListView listView;
	private View view;
	private Context mContext;
	private boolean isCanCancel = false; //无法强制关闭对话框
	ArrayList<String> updateList = new ArrayList<String>();
	private DialogCallback callback;

	public UpdateTipDialog(Context context, String tip, boolean isCanCancel) {
		super(context, R.style.UpdateDialog);
		
		this.mContext = context;
		this.isCanCancel = isCanCancel;
		
		// A null or empty tip leaves the list empty; otherwise, for example, "检测到新的版本\nA\nB"
		// splits into three lines and the leading header line is dropped, leaving A and B.
		if (!TextUtils.isEmpty(tip)) {
			String[] tipSplit = tip.split("\n");
			for (int i = 0; i < tipSplit.length; i++)
				updateList.add(tipSplit[i]);
			
			if (updateList.size() > 0 && updateList.get(0).startsWith("检测到新的版本"))
				updateList.remove(0);
		}
		
		// Inflated here but only set as content in onCreate, so btnCancel and btnOk stay null
		// until the dialog has been created.
		view = View.inflate(mContext, R.layout.dialog_update, null);
		view.setBackgroundColor(Color.TRANSPARENT);
		setCanceledOnTouchOutside(false);// 点击外部无法取消当前对话框
		setCancelable(isCanCancel);// 强制更新时返回键也无法关闭
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
		
		init(view);
	}

	public void init(View view) {
		btnCancel = (Button) findViewById(R.id.update_cancel);
		btnOk = (Button) findViewById(R.id.update_ok);
		listView = (ListView) findViewById(R.id.update_list);
		
		UpdateListAdapter adapter = new UpdateListAdapter(mContext);
		listView.setAdapter(adapter);

		adapter.addAllItem(updateList);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Disabling the button stops a fast second tap from firing the callback twice;
				// show() makes it clickable again for the next display.
				btnCancel.setClickable(false);
				// 取消
				if (callback != null) 
					callback.cancel();
				
				if (isShowing()) 
					dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 点击确定
				btnOk.setClickable(false);
				
				if (callback != null)
					callback.submit();
				
				if (isShowing()) 
					dismiss();
			}
		});
		
		// Both the cancel button and the update_line divider are hidden together so the OK button
		// is not left beside a stray separator.
		if (!isCanCancel) {
			btnCancel.setVisibility(View.GONE);
			findViewById(R.id.update_line).setVisibility(View.GONE);
		} else {
			btnCancel.setVisibility(View.VISIBLE);
			findViewById(R.id.update_line).setVisibility(View.VISIBLE);
		}
	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public void show() {
		// super.show() must come first: on the first show it creates the dialog and runs init,
		// which assigns the buttons used on the next two lines.
		super.show();
		btnCancel.setClickable(true);
		btnOk.setClickable(true);
	}
	
	public static class UpdateListAdapter extends SetBaseAdapter<String> {
		private Context context;

		public UpdateListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = View.inflate(context, R.layout.adapter_update_item, null);
			
			TextView tv = (TextView) convertView.findViewById(R.id.update_item_text);
			// Appending "" turns a null item into the text "null" instead of passing null to
			// setText.
			String text = getItem(position) + "";
			tv.setText(text);
			
			return convertView;
		}
	}

	public interface DialogCallback {
		public void submit();// 确定

		public void cancel();// 取消
	}
}
