/*
 * A dialog pinned to the bottom of the window at full width, whose rows are added one at a time
 * with addMenu. Any row tap closes the dialog before the listener receives the menu model, the
 * tapped view and the row's index. The cancel row only closes it.
 */
package com.renvivo.primarybaby.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivo.primarybaby.data.MenuModel;
import com.renvivo.primarybaby.parents.R;

/**
 * 从底部弹出的菜单，点击一项后关闭
 */
public class BottomMenuDialog extends Dialog {
	private LinearLayout menuLayout;
	private View view;
	private MenuClickListener listener;

	public BottomMenuDialog(Context context) {
		super(context, R.style.AlertDialog);
		// The layout is inflated in the constructor rather than in onCreate, so addMenu can be
		// called before show.
		view = View.inflate(context, R.layout.dialog_bottom_menu, null);
		menuLayout = (LinearLayout) view.findViewById(R.id.menu_list);
		view.findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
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
		// Window settings are applied after setContentView, placing the dialog at the bottom and
		// stretching it to the screen width.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void addMenu(final MenuModel menu) {
		// The index is the child count before the row is added, so rows are numbered 0, 1, 2… in
		// the order they were added.
		final int position = menuLayout.getChildCount();
		TextView item = (TextView) View.inflate(getContext(), R.layout.adapter_dialog_menu, null);
		item.setText(menu.text);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first, so a listener that opens another dialog does so after
				// this one is gone.
				dismiss();
				if (listener != null) {
					listener.onClick(menu, v, position);
				}
			}
		});
		menuLayout.addView(item);
	}

	public void setMenuClickListener(MenuClickListener listener) {
		this.listener = listener;
	}

	public interface MenuClickListener {
		void onClick(MenuModel menu, View view, int position);
	}
}
