/*
 * Binds each goods-kind bean to a single-TextView row of item_fragment_goodskind showing the
 * kind's name. The TextView is cached in a ViewHolder stored as the row's tag, so recycled rows
 * skip the lookup.
 */
package com.pridenia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridenia.activity.R;
import com.pridenia.bean.GoodsKindBean;

import java.util.List;

public class GoodsKindAdapter extends MyBaseAdapter<GoodsKindBean>{

	
	public GoodsKindAdapter(List<GoodsKindBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// Only a new row is inflated and given a holder; a recycled one returns its holder from
		// the tag.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView= inflater.inflate(R.layout.item_fragment_goodskind, parent,false);
			
			viewHolder.tv_kind_name= (TextView) convertView.findViewById(R.id.textView_kind_name);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		GoodsKindBean goodsKindBean = list.get(position);
		
		if(goodsKindBean!=null){
			//刷新种类名称
			viewHolder.tv_kind_name.setText(goodsKindBean.getName());
		}
		
		return convertView;
	}

	class ViewHolder{
		private TextView tv_kind_name;
	}
}
