/*
 * Binds each order bean into a row of item_fragment_newdingdan, translating the numeric state into
 * a status label and showing creation time, contact name and phone, address, shipping fee and paid
 * amount, the last two with a 元 suffix. Rows follow the ViewHolder pattern: views are looked up
 * once on inflation and kept in the row's tag for reuse. The creation time is first formatted
 * through MyDataUtils.getDateToString and only that string is displayed.
 */
package com.pridenia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridenia.activity.R;
import com.pridenia.bean.DingDanBean;
import com.pridenia.utils.MyDataUtils;

import java.util.List;

public class DingDanAdapter extends MyBaseAdapter<DingDanBean>{

	public DingDanAdapter(List<DingDanBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// The holder is built only for a freshly inflated row; a recycled row already carries it
		// as its tag.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView= inflater.inflate(R.layout.item_fragment_newdingdan, parent,false);
			
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.textView_state);
			
			viewHolder.tv_createTime_show = (TextView) convertView.findViewById(R.id.textView_createTime_show);
			viewHolder.tv_linkMan = (TextView) convertView.findViewById(R.id.textView_linkMan);
			viewHolder.tv_linkMobile = (TextView) convertView.findViewById(R.id.textView_linkMobile);
			
			
			viewHolder.tv_address_show = (TextView) convertView.findViewById(R.id.textView_address_show);
			viewHolder.tv_sendRates_show = (TextView) convertView.findViewById(R.id.textView_sendRates_show);
			
			viewHolder.tv_orderMoney_show = (TextView) convertView.findViewById(R.id.textView_orderMoney_show);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The bean is read by position from the list inherited from MyBaseAdapter, and a null
		// entry skips all binding.
		DingDanBean dingDanBean = list.get(position);
		
		if(dingDanBean!=null){
			
			//得到状态，进行翻译
			int state = Integer.parseInt(dingDanBean.getState());
		
			// The state string is parsed with Integer.parseInt, so a non-numeric value throws
			// NumberFormatException. Each value from -1 to 6 maps to one label, e.g. "4" shows
			// 配送中. No case matches any other value, so setText is not called for it.
			switch (state) {
			case -1:
				viewHolder.tv_state.setText("订单取消");
				break;
			case 0:
				viewHolder.tv_state.setText("未付款");
				break;
			case 1:
				viewHolder.tv_state.setText("支付成功");
				break;
			case 2:
				viewHolder.tv_state.setText("已接单");
				break;
			case 3:
				viewHolder.tv_state.setText("配货成功");
				break;
			case 4:
				viewHolder.tv_state.setText("配送中");
				break;
			case 5:
				viewHolder.tv_state.setText("已签收");
				break;
			case 6:
				viewHolder.tv_state.setText("订单完成");
				break;
			
			}
			
			//设置创建时间
			String time = MyDataUtils.getDateToString(dingDanBean.getCreateTime());
			
			viewHolder.tv_createTime_show.setText(time);
			
			//设置联系人
			viewHolder.tv_linkMan.setText(dingDanBean.getLinkMan());
			//设置电话
			viewHolder.tv_linkMobile.setText(dingDanBean.getLinkMobile());
			//设置地址
			viewHolder.tv_address_show.setText(dingDanBean.getDetail());
			//设置运费
			viewHolder.tv_sendRates_show.setText(dingDanBean.getSendRates()+"元");
			//设置订单金额
			viewHolder.tv_orderMoney_show.setText(dingDanBean.getPayMoney()+"元");
			
		}
		return convertView;
	}

	class ViewHolder{
		
		//订单状态
		private TextView tv_state;
		
		//创建时间
		private TextView tv_createTime_show;
		
		
		//联系人
		private TextView tv_linkMan;
		//联系电话
		private TextView tv_linkMobile;
		
		//地址
		private TextView tv_address_show;
		
		//运费
		private TextView tv_sendRates_show;
		
		//订单金额
		private TextView tv_orderMoney_show;
	}
}
