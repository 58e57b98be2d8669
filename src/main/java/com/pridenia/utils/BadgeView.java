/*
 * A count badge that splices itself into the layout around a target view. The constructor swaps
 * the target for a FrameLayout that holds the target and the badge; the badge is pinned to the
 * top-right corner and stays hidden until show is called.
 */
package com.pridenia.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridenia.activity.R;

/**
 * 盖在目标控件右上角的小红点
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		setBackgroundResource(R.drawable.widget_count_bg);
		setVisibility(View.GONE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		setLayoutParams(lp);
		// 用 FrameLayout 替换目标控件的位置，目标与角标同放其中
		ViewGroup parent = (ViewGroup) target.getParent();
		// target must already have a parent ViewGroup, or the cast and this call fail; the
		// FrameLayout takes the target's old index and layout params, so siblings keep their
		// places.
		int index = parent.indexOfChild(target);
		// The target is removed before it is re-added because a view can have only one parent.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, target.getLayoutParams());
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
	}

	public void setBadgeMargin(int margin) {
		// The cast holds because the constructor set FrameLayout params.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		// The margin is given in dp and converted by screen density: 4 dp on a density-2 screen
		// gives 8 px on the top and right.
		int px = (int) (margin * getResources().getDisplayMetrics().density);
		lp.setMargins(0, px, px, 0);
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
