/*
 * Binds each order-detail bean from the inherited list into a row of item_activity_detaildingdan,
 * showing order number, goods name, quantity, price, total and shipping fee. Rows are recycled:
 * when a row is first inflated, its six TextViews are looked up once and stored in a ViewHolder
 * set as the view's tag, and later calls for that row reuse the holder.
 */
package com.pridenia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridenia.activity.R;
import com.pridenia.bean.DetailDingDanBean;

import java.util.List;

/**
 * 该适配器主要用于 订单的 show 的时候
 * 
 */

public class DetailDingDanAdapter extends MyBaseAdapter<DetailDingDanBean>{

	public DetailDingDanAdapter(List<DetailDingDanBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// A null convertView means no row is being recycled, so the layout is inflated with
		// attachToRoot false and a new holder is filled in; otherwise the holder saved in the tag
		// is read back and no lookups are repeated.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView= inflater.inflate(R.layout.item_activity_detaildingdan, parent,false);
			viewHolder.tv_orderNo_show = (TextView) convertView.findViewById(R.id.textView_orderNo_show);
			viewHolder.tv_goodsName_show = (TextView) convertView.findViewById(R.id.textView_goodsName_show);
			viewHolder.tv_num_show = (TextView) convertView.findViewById(R.id.textView_num_show);
			viewHolder.tv_price_show = (TextView) convertView.findViewById(R.id.textView_price_show);
			viewHolder.tv_account_show = (TextView) convertView.findViewById(R.id.textView_account_show);
			viewHolder.tv_sendRates_show=(TextView) convertView.findViewById(R.id.textView_sendRates_show);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		DetailDingDanBean detailDingDanBean = list.get(position);
		
		if(detailDingDanBean!=null){
			
			viewHolder.tv_orderNo_show.setText(detailDingDanBean.getOrderNo());
			viewHolder.tv_goodsName_show.setText(detailDingDanBean.getGoodsName());
			// The +"" turns each value into text before it reaches setText, so quantity, shipping
			// fee, price and total are shown as their string form.
			viewHolder.tv_num_show.setText(detailDingDanBean.getNum()+"");
			viewHolder.tv_sendRates_show.setText(detailDingDanBean.getSendRates()+"");
			viewHolder.tv_price_show.setText(detailDingDanBean.getPrice()+"");
			viewHolder.tv_account_show.setText(detailDingDanBean.getAccount()+"");
		}
		return convertView;
	}

	class ViewHolder{
		
		//订单编号
		private TextView tv_orderNo_show;
		//商品名称
		private TextView tv_goodsName_show;
		//数量
		private TextView tv_num_show;
		//金额
		private TextView tv_price_show;
		//总计
		private TextView tv_account_show;
		//运费
		private TextView tv_sendRates_show;
	}
}
