/*
 * A confirmation dialog with a message and left and right buttons. Either button closes it; the
 * right one calls submit, and the left one calls cancel only when the callback also implements
 * DialogCallback. The back key can be disabled with setCanBack.
 */
package com.renvivo.primarybaby.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvivo.primarybaby.parents.R;

/**
 * 确认对话框：一段文字，左边取消、右边确定
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private View view;
	private TextView textView;
	private Button btnLeft, btnRight;
	private DialogSureCallback callback;
	private boolean canBack = true;

	public ConfirmDialog(Context context) {
		super(context, R.style.AlertDialog);
		// The views are inflated in the constructor, so the text setters work before the dialog is
		// shown.
		view = View.inflate(context, R.layout.dialog_confirm, null);
		textView = (TextView) view.findViewById(R.id.confirm_text);
		btnLeft = (Button) view.findViewById(R.id.confirm_left);
		btnRight = (Button) view.findViewById(R.id.confirm_right);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setText(int resId) {
		textView.setText(resId);
	}

	public void setLeftBtnText(int resId) {
		btnLeft.setText(resId);
	}

	public void setRightBtnText(int resId) {
		btnRight.setText(resId);
	}

	public void setCallback(DialogSureCallback callback) {
		this.callback = callback;
	}

	/**
	 * 只保留确定按钮
	 */
	public void setSingleButton() {
		hideLeftButton();
	}

	public void hideLeftButton() {
		btnLeft.setVisibility(View.GONE);
	}

	public void setCanBack(boolean canBack) {
		this.canBack = canBack;
	}

	@Override
	public void onBackPressed() {
		if (canBack) {
			// With canBack false the back key does nothing, so only a button can close the dialog.
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog closes on every button click, even with no callback set.
		dismiss();
		if (callback == null) {
			return;
		}
		if (v == btnRight) {
			callback.submit();
		} else if (callback instanceof DialogCallback) {
			((DialogCallback) callback).cancel();
		}
	}

	public interface DialogSureCallback {
		void submit();
	}

	/**
	 * Implementing this subtype instead of DialogSureCallback is how a caller also hears about the
	 * left button.
	 */
	public interface DialogCallback extends DialogSureCallback {
		void cancel();
	}
}
