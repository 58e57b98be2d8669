/*
 * Shows the line items of one order and lets the merchant accept it. onCreate reads the order
 * number, id, delivery fee and state from the launching intent. initData then requests the order's
 * items with the stored session id and fills the list that the adapter built in initView displays.
 * A click on the accept button posts state "2" for the order id, but only when the passed state is
 * "1", and closes the screen once the server answers with flag "1".
 */
package com.pridenia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.pridenia.AccountShare;
import com.pridenia.adapter.DetailDingDanAdapter;
import com.pridenia.bean.DetailDingDanBean;
import com.pridenia.utils.MyCallBack;
import com.pridenia.utils.NetUtils;
import com.pridenia.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailDingDanActivity extends BaseActivity {
	private ListView lv_detail_dingDan;
	private DetailDingDanAdapter adapter;
	/**
	 * Shared with the adapter, so rows appended here appear once notifyDataSetChanged is called.
	 */
	private List<DetailDingDanBean> list=new ArrayList<DetailDingDanBean>();
	private DetailDingDanBean detailDingDanBean;
	private Button btn_jiedan;
	private String orderNo;//订单流水号
	private double sendRates;//配送费（外送费）
	private String id;//订单id
	/**
	 * Order state from the intent; "1" is the only value for which the accept button sends a
	 * request.
	 */
	private String state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_ding_dan);
		orderNo = this.getIntent().getExtras().getString("orderNo");
		id = this.getIntent().getExtras().getString("id");
		sendRates = this.getIntent().getExtras().getDouble("sendRates");
		state=this.getIntent().getExtras().getString("state");
		tv_Title.setText("订单详情");
		// The request is issued before initView creates the adapter, and its success callback
		// notifies that adapter, so it relies on initView having run by then.
		initData();
		initView();

	}

	// 订单详情数据
	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sessionId", AccountShare.getSessionId(this));
		map.put("source_from", "Android");
		map.put("orderId", id);
		NetUtils.Get("http://api.shop.example:8098/lf/order/detailList", map,
				new MyCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject jo = new JSONObject(result);
							JSONObject resultObj = jo.getJSONObject("resultObj");
							JSONArray resultList = resultObj.getJSONArray("resultList");
							for (int i = 0; i < resultList.length(); i++) {
								// Each row repeats the order number and delivery fee from the
								// intent, because the fields read from each response item are only
								// goods name, count, price and order id.
								detailDingDanBean=new DetailDingDanBean();
								detailDingDanBean.setOrderNo(orderNo);
								detailDingDanBean.setSendRates(sendRates);
								detailDingDanBean.setGoodsName(resultList.getJSONObject(i).getString("goodsName"));
								int num = resultList.getJSONObject(i).getInt("num");
								double price  = resultList.getJSONObject(i).getDouble("price");
								// Line total is count times unit price, e.g. num 3 at price 2.5
								// gives 7.5.
								double account=num * price;
								detailDingDanBean.setNum(num);
								detailDingDanBean.setPrice(price);
								detailDingDanBean.setAccount(account);
								detailDingDanBean.setOrderId(resultList.getJSONObject(i).getString("orderId"));
								list.add(detailDingDanBean);
							}
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						Log.e("4444", ex.toString());
					}
				});
	}

	private void initView() {
		lv_detail_dingDan = (ListView) findViewById(R.id.listView_detail_dingDan);
		adapter=new DetailDingDanAdapter(list, this);
		lv_detail_dingDan.setAdapter(adapter);
		btn_jiedan = (Button) findViewById(R.id.btn_jiedan);
		btn_jiedan.setClickable(false);
		btn_jiedan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		// Only state "1" sends the accept request; any other state just resets the button to its
		// normal background.
		if(state.equals("1")){
			btn_jiedan.setClickable(true);
			btn_jiedan.setBackgroundResource(R.drawable.bg_neirong_pre);
			//提交接单请求
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("sessionId", AccountShare.getSessionId(DetailDingDanActivity.this));
			map.put("source_from", "Android");
			map.put("state", "2");
			map.put("id", id);
			// Posting state "2" for this id marks the order accepted; flag "1" in the reply closes
			// the screen, and any other flag shows the server's msg.
			NetUtils.Post("http://api.shop.example:8098/lf/order/save", map,
					new MyCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							Log.e("------", result);
							try {
								JSONObject jo = new JSONObject(result);
								if (jo.getString("flag").equals("1")) {
									ToastManager.getInstance(DetailDingDanActivity.this).showText("接单成功");
									DetailDingDanActivity.this.finish();
								} else {
									ToastManager.getInstance(DetailDingDanActivity.this).showText(jo.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}else{
			btn_jiedan.setClickable(false);
			btn_jiedan.setBackgroundResource(R.drawable.bg_neirong_nor);
		}
		
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so JPush follows this screen's lifecycle.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

}
