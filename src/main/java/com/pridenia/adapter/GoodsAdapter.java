/*
 * Binds each goods bean into a row of item_activity_goods: a picture loaded asynchronously through
 * Universal Image Loader, plus description, name, monthly sales, price, stock and two discount
 * fields. View lookups are done once per inflated row and cached in a ViewHodler kept as the row's
 * tag. Because a recycled row may still have an image request in flight, its ImageView is tagged
 * with the image URL. The loader callback applies a bitmap only when that tag still matches.
 */
package com.pridenia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pridenia.activity.R;
import com.pridenia.bean.GoodsBean;

import java.util.List;

public class GoodsAdapter extends MyBaseAdapter<GoodsBean>{

	public GoodsAdapter(List<GoodsBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		
		ViewHodler viewHodler;
		
		if(convertView ==null){
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.item_activity_goods, parent,false);
			
			//图片
			viewHodler.iv_goods_show = (ImageView) convertView.findViewById(R.id.imageView_goods_show);
			//描述
			viewHodler.tv_goods_des = (TextView) convertView.findViewById(R.id.textView_goods_des);
			//品名
			viewHodler.tv_goods_name = (TextView) convertView.findViewById(R.id.textView_goods_name);
			//月售
			viewHodler.tv_goods_saleNum_show = (TextView) convertView.findViewById(R.id.textView_goods_saleNum_show);
			//标价
			viewHodler.tv_goods_price_show = (TextView) convertView.findViewById(R.id.textView_goods_price_show);
			//库存
			viewHodler.tv_goods_store_show = (TextView) convertView.findViewById(R.id.textView_goods_store_show);
			//优惠总额
			viewHodler.tv_goods_prize_show = (TextView) convertView.findViewById(R.id.textView_goods_prize_show);
			//优惠次数
			viewHodler.tv_goods_score_show =(TextView) convertView.findViewById(R.id.textView_goods_score_show);
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler) convertView.getTag();
		}
		
		GoodsBean goodsBean = list.get(position);
		
		
		// The ImageView is reset to the placeholder first, so a recycled row does not keep the
		// previous item's picture while the new one loads.
		viewHodler.iv_goods_show.setImageResource(R.drawable.bg_zanwutupian);
		
		if(goodsBean!=null){
			
			
			//显示图片
			viewHodler.iv_goods_show.setTag(goodsBean.getsImg());
			// A final copy of the holder lets the anonymous listener reach it. The options passed
			// to loadImage are inherited from the base class.
			final ViewHodler hodler = viewHodler;
			ImageLoader.getInstance().loadImage(goodsBean.getsImg(), options, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					
					//需要判断当前的Tag 是否与 url 一致
					if(hodler.iv_goods_show.getTag() == imageUri){
						hodler.iv_goods_show.setImageBitmap(loadedImage);
					}
					
				}
			});
			//显示描述
			viewHodler.tv_goods_des.setText(goodsBean.getDes());
			//显示品名
			viewHodler.tv_goods_name.setText(goodsBean.getName());
			//显示月售
			viewHodler.tv_goods_saleNum_show.setText(goodsBean.getSaleNum()+"份");
			//显示标价
			viewHodler.tv_goods_price_show.setText(goodsBean.getPrice()+"元");

			String prize, score;

			prize = goodsBean.getPrize();

			score = goodsBean.getPrize_score();


			//显示优惠总额
			if(prize!=null&&! prize.equals("null")&&!prize.equals("")){
				viewHodler.tv_goods_prize_show.setText(goodsBean.getPrize());
			}else {
				viewHodler.tv_goods_prize_show.setText("0");
			}
			//显示优惠次数
			if(score!=null&&!score.equals("null")&&!score.equals("")){
				viewHodler.tv_goods_score_show.setText(goodsBean.getPrize_score());
			}else {
				viewHodler.tv_goods_score_show.setText("0");
			}
			

			
			
			
			
			viewHodler.tv_goods_store_show.setText(goodsBean.getStore()+"份");
			
			
		}
		return convertView;
	}

	class ViewHodler{
		
		//图片
		private ImageView iv_goods_show;
		//描述
		private TextView tv_goods_des;
		//品名
		private TextView tv_goods_name;
		//月售
		private TextView tv_goods_saleNum_show;
		//标价
		private TextView tv_goods_price_show;
		//库存
		private TextView tv_goods_store_show;
		//优惠总额
		private TextView tv_goods_prize_show;
		//优惠次数
		private TextView tv_goods_score_show;
	}
}
