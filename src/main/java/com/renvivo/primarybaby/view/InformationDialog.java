/*
 * A dialog showing one message, closed by its OK button; the layout is inflated in the
 * constructor, so setText can be called before show.
 */
package com.renvivo.primarybaby.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvivo.primarybaby.parents.R;

/**
 * 提示信息，点击确定关闭
 */
public class InformationDialog extends Dialog {
	private View view;
	private TextView textView;

	public InformationDialog(Context context) {
		super(context, R.style.AlertDialog);
		view = View.inflate(context, R.layout.dialog_information, null);
		textView = (TextView) view.findViewById(R.id.information_text);
		view.findViewById(R.id.information_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
