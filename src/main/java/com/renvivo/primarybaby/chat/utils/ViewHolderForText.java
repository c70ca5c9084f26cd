/*
 * Text row holder: init adds the chat_text view after the base views, and setData fills the shared
 * fields before showing the message content as text.
 */
package com.renvivo.primarybaby.chat.utils;

import android.view.View;
import android.widget.TextView;

import com.renvivo.primarybaby.adpater.ChatAdapter;
import com.renvivo.primarybaby.data.Message;
import com.renvivo.primarybaby.parents.R;

public class ViewHolderForText extends ViewHolder {
	public TextView chat_text;

	public ViewHolderForText(View v, ChatAdapter adapter) {
		super(v, adapter);
	}

	@Override
	public void init(View v) {
		super.init(v);
		chat_text = (TextView) v.findViewById(R.id.chat_text);
	}

	@Override
	public void setData(int position, Message item) {
		super.setData(position, item);
		chat_text.setText(item.getContent());
	}
}
