/*
 * Wires a chat input bar made of a text field, an add button, a dual-purpose send button and a
 * collapsible expand panel. Typing swaps the send button's icon and integer tag, so one button
 * either sends the typed text as a Message tagged "0" or toggles the panel and hides the keyboard.
 * Extensions join in two steps: registExtensions shows their button and calls registComplete,
 * which calls back registAction to map request codes to the extension. The host must forward
 * onActivityResult here; a mapped code with RESULT_OK lets that extension build a Message,
 * collapses the panel and hands any non-null result to SendMessage.onSend.
 */
package com.renvivo.primarybaby.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvivo.primarybaby.data.Message;
import com.renvivo.primarybaby.parents.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChatEditExpand implements View.OnClickListener {

	private Context mContext;

	public EditText edit;

	private View editAdd, editExpandView, editLayoutView;

	private ImageView editSend;

	/**
	 * Maps an activity request code to the extension that handles its result. registAction fills
	 * it, removeExtensions empties it, and onActivityResult reads it.
	 */
	private HashMap<Integer, ChatEditExtensions> mapExtensions;

	private SendMessage sendAciton;

	public ChatEditExpand(Context context, View editLayoutView, SendMessage sendMessage) {
		mapExtensions = new HashMap<Integer, ChatEditExtensions>();
		mContext = context;
		this.editLayoutView = editLayoutView;
		editExpandView = editLayoutView.findViewById(R.id.chat_edit_expand);
		edit = (EditText) editLayoutView.findViewById(R.id.chat_edit);
		sendAciton = sendMessage;
		// 发送
		editAdd = editLayoutView.findViewById(R.id.chat_edit_add);
		editSend = (ImageView) editLayoutView.findViewById(R.id.chat_edit_send);
		editAdd.setOnClickListener(this);
		editSend.setOnClickListener(this);
		// Tag 1 means the button toggles the panel, which matches the empty field at start; tag 0
		// means it sends. onClick parses this value back.
		editSend.setTag(1);

		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The check runs after every edit. Typing "a" sets the send icon and tag 0;
				// deleting back to "" restores the add icon and tag 1. clearText resets the button
				// the same way.
				if (s.toString().length() > 0) {
					editSend.setImageResource(R.drawable.chat_send_msg);
					editSend.setTag(0);
				} else {
					editSend.setImageResource(R.drawable.chat_add_btn);
					editSend.setTag(1);
				}
			}
		});
		// A tap on the text field collapses the expand panel; see the last branch of onClick.
		edit.setOnClickListener(this);
	}

	public void clearText() {
		edit.setText("");
	}

	public void hideSoftInput(View selView) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(selView.getWindowToken(), 0); // 隐藏键盘
		}
	}

	public void setSendClickable(boolean clickable) {
		if (editSend != null)
			editSend.setClickable(clickable);
	}

	@Override
	public void onClick(View v) {
		if (v == editAdd) {
			if (editExpandView != null) {
				// Anything not GONE, including INVISIBLE, becomes GONE, and GONE becomes VISIBLE.
				editExpandView.setVisibility(editExpandView.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
			}
		} else if (v == editSend) {

			// The tag is turned into a string and parsed, so it must hold 0 or 1 as set in the
			// constructor and watcher.
			int type = Integer.parseInt(editSend.getTag()+"");
			if (type == 0) {
				String msg = edit.getText().toString();
				// The field is not cleared here; the text stays until the caller calls clearText.
				if (!TextUtils.isEmpty(msg)) {
					Message message = new Message();
					message.setContent(msg);
					message.setTag("0");
					sendAciton.onSend(message);
				} else {
					Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
				}

			} else {
				if (editExpandView != null) {
					editExpandView.setVisibility(editExpandView.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
					hideSoftInput(edit);
				}
			}
		}
		// This is a separate if, not an else branch, because the field is neither editAdd nor
		// editSend.
		if (edit == v) {
			editExpandView.setVisibility(View.GONE);
		}
	}

	public void registExtensions(ChatEditExtensions e) {
		// Without a positive viewId that exists in the layout nothing happens and registComplete
		// is never called, so the extension gets no request codes.
		if (e != null && e.viewId > 0) {
			View view = editLayoutView.findViewById(e.viewId);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(e);
				e.registComplete(this);
			}
		}
	}

	public void registAction(int action, ChatEditExtensions e) {
		if (mapExtensions.containsKey(action)) {
			mapExtensions.remove(action);
		}
		// Only one extension is kept per code, and the last registration wins.
		mapExtensions.put(action, e);
	}

	public void removeExtensions(ChatEditExtensions e) {
		if (e != null && e.viewId > 0) {
			View view = editLayoutView.findViewById(e.viewId);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
		// Removes every code mapped to e; for the image extension that is both 2000 and 1000.
		Iterator<Map.Entry<Integer, ChatEditExtensions>> iter = mapExtensions.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, ChatEditExtensions> entry = iter.next();
			ChatEditExtensions val = entry.getValue();
			if (val == e) {
				iter.remove();
			}
		}
		e.unRegistComplete(this);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Other request codes and cancelled results are ignored, and the panel is left as it is.
		if (mapExtensions.containsKey(requestCode) && resultCode == Activity.RESULT_OK) {
			ChatEditExtensions extensions = mapExtensions.get(requestCode);

			Message message = extensions.processMessage(requestCode, data);

			editExpandView.setVisibility(View.GONE);
			// 发送消息; an extension that has no file to send gives null, and nothing is sent.
			if (message != null) {
				sendAciton.onSend(message);
			}
		}
	}

}
