/*
 * Generic list adapter base: it serves count, items and ids straight from the list it was given,
 * hands row building to the subclass's getConverView, and shares one image-loader option set that
 * shows the same placeholder while loading and on failure.
 */
package com.pridenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pridenia.activity.R;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
	/**
	 * Kept by reference, not copied, so callers that change this list must call
	 * notifyDataSetChanged; a null list makes getCount throw.
	 */
	protected List<T> list;
	protected LayoutInflater inflater;
	//图片加载中和加载失败时显示暂无图片
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_zanwutupian)
			.showImageOnFail(R.drawable.bg_zanwutupian)
			.cacheInMemory(true).build();

	public MyBaseAdapter(List<T> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConverView(position, convertView, parent);
	}

	/**
	 * Subclasses build or reuse the row here; convertView is a recycled row or null.
	 */
	public abstract View getConverView(int position, View convertView, ViewGroup parent);
}
