/*
 * Bottom sheet for choosing a picture source. The caller's listener receives the take-photo and
 * pick-photo clicks, while cancel and taps above the menu panel dismiss the window. It fills the
 * screen width, takes focus so it handles back and outside touches, and slides with the AnimBottom
 * style.
 */
package com.pridenia.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pridenia.activity.R;

/**
 * 底部弹出的选图菜单：拍照、从相册选择、取消
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		final View menuView = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
		// One listener serves both buttons and tells them apart by view id; this class does not
		// dismiss the window after these two clicks.
		menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点在菜单以外时关闭
		menuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// An ACTION_UP above pop_layout's top counts as outside the panel: a release at y
				// 100 when the panel top is 400 dismisses the window.
				int top = menuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				// Returning true consumes every touch on the content view.
				return true;
			}
		});
	}
}
