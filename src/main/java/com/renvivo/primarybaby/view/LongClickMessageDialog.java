/*
 * A dialog fragment that lists message actions for a long press: "delete" (id 0) always, plus
 * "copy text" (id 1) when the message type is 0. The chosen MenuModel goes to MenuClickCallback.
 */
package com.renvivo.primarybaby.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.renvivo.primarybaby.data.MenuModel;

import java.util.ArrayList;

/**
 * 长按消息的菜单：删除（id 0），文字消息（类型 0）另有复制文字（id 1）
 */
public class LongClickMessageDialog extends DialogFragment {
	private MenuClickCallback callback;

	public static LongClickMessageDialog newInstance(int type) {
		LongClickMessageDialog dialog = new LongClickMessageDialog();
		Bundle args = new Bundle();
		// The type travels in the fragment arguments, which the framework restores when it
		// recreates the fragment.
		args.putInt("type", type);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * The callback is a plain field, not an argument, so a recreated instance has none until it is
	 * set again.
	 */
	public void setCallback(MenuClickCallback callback) {
		this.callback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final ArrayList<MenuModel> menus = new ArrayList<MenuModel>();
		menus.add(new MenuModel(0, "删除"));
		if (getArguments().getInt("type") == 0) {
			menus.add(new MenuModel(1, "复制文字"));
		}
		String[] items = new String[menus.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = menus.get(i).text;
		}
		return new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					// The index given by the dialog lines up with menus because items was built
					// from menus in the same order.
					callback.onSelect(menus.get(which));
				}
			}
		}).create();
	}

	public interface MenuClickCallback {
		void onSelect(MenuModel menu);
	}
}
