/*
 * Shows a paged list of orders requested with the state filter "201", with pull-to-refresh,
 * load-more and a tap that opens the order's detail screen. onCreateView inflates the layout,
 * builds the adapter over totalList, asks for page 1 and then attaches the listeners. Each
 * successful response is parsed into DingDanBean objects, appended to totalList, re-sorted and
 * redrawn. Refresh empties the list and restarts at page 1, while load-more asks for the next
 * page. The click handler indexes the same totalList, so rows map to beans in their sorted order.
 */
package com.pridenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pridenia.AccountShare;
import com.pridenia.activity.DetailDingDanActivity;
import com.pridenia.activity.R;
import com.pridenia.adapter.DingDanAdapter;
import com.pridenia.bean.DingDanBean;
import com.pridenia.utils.MyCallBack;
import com.pridenia.utils.NetUtils;
import com.pridenia.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChuLiDingDanFragment extends BaseFragment {
	private XListView lv_chuliDingDan;
	private DingDanAdapter adapter;
	/**
	 * Handed to the adapter in initView; every change to it is followed by notifyDataSetChanged so
	 * the list redraws.
	 */
	private List<DingDanBean> totalList=new ArrayList<DingDanBean>();
	/**
	 * Page number sent as pageNum: starts at 1, goes back to 1 on refresh and rises by one on each
	 * load-more.
	 */
	private int num=1;
	private LinearLayout ll_empty;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_dingdan_chuli, container,false);
		// initView must run first because it creates adapter and ll_empty, which the response
		// callback and the listeners both use.
		initView(view);
		initData(num);
		setListener();
		return view;
	}

	private void setListener() { 
		//设置XLISTVIEW的刷新和加载更多监听
		lv_chuliDingDan.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				num=1;
				// Clearing before the request keeps page 1 from being appended after the old rows,
				// and the notify shows the emptied list at once.
				totalList.clear();
				adapter.notifyDataSetChanged();
				initData(num);
				lv_chuliDingDan.stopRefresh();
			}
			
			@Override
			public void onLoadMore() {
				num++;
				initData(num);
				lv_chuliDingDan.stopLoadMore();
			}
		});
		//设置ITEM点击事件
		lv_chuliDingDan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Header rows count in the reported position, so their number is subtracted; with
				// one header, tapping the first order gives 1 - 1 = 0.
				position=position -lv_chuliDingDan.getHeaderViewsCount();
				Intent intent=new Intent();
				intent.setClass(getActivity(), DetailDingDanActivity.class);
				Bundle bundle=new Bundle();
				// Only orderNo, id, sendRates and state of the tapped bean reach the detail
				// screen, under these keys.
				bundle.putString("orderNo", totalList.get(position).getOrderNo());
				bundle.putString("id", totalList.get(position).getId());
				bundle.putDouble("sendRates", totalList.get(position).getSendRates());
				bundle.putString("state", totalList.get(position).getState());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	/**
	 * The parameter shadows the num field; every caller passes the field's current value.
	 */
	private void initData(int num) {
		Map<String, String> params=new HashMap<String, String>();
		params.put("sessionId", AccountShare.getSessionId(getActivity()));
		params.put("source_from", "Android");
		params.put("state", "201");
		params.put("pageNum",num+"");
		params.put("orderBy", "createTime");
		params.put("sortBy", "desc");
		NetUtils.Get("http://api.shop.example:8098/lf/order/list", params,new MyCallBack<String>() {
			@Override
			public void onSuccess(String result) { 
				super.onSuccess(result);
				try {
					// A body without resultObj or resultList throws JSONException here, so nothing
					// is added and the empty view keeps its previous visibility.
					JSONArray jsonArray = new JSONObject(result).getJSONObject("resultObj").getJSONArray("resultList");
					List<DingDanBean>list=new ArrayList<DingDanBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						DingDanBean bean=new DingDanBean();
						// The opt getters do not throw on a missing key: optString gives "",
						// optLong gives 0 and optDouble gives NaN.
						bean.setState(jsonArray.getJSONObject(i).optString("state"));
						
						bean.setCreateTime(jsonArray.getJSONObject(i).optLong("createTime"));
						bean.setLinkMan(jsonArray.getJSONObject(i).optString("linkMan"));
						bean.setLinkMobile(jsonArray.getJSONObject(i).optString("linkMobile"));
						bean.setDetail(jsonArray.getJSONObject(i).optString("detail"));
						bean.setSendRates(jsonArray.getJSONObject(i).optDouble("sendRates"));
						bean.setPayMoney(jsonArray.getJSONObject(i).optDouble("payMoney"));
						bean.setOrderNo(jsonArray.getJSONObject(i).optString("orderNo"));
						bean.setId(jsonArray.getJSONObject(i).optString("id"));
						list.add(bean);
					}
					totalList.addAll(list);
					// The whole list is sorted, not just the new page, so merged pages follow
					// DingDanBean's own comparison order.
					Collections.sort(totalList);
					adapter.notifyDataSetChanged();
					// Checked after every response, so an empty first page shows the placeholder
					// and any loaded rows hide it.
					if(adapter.getCount()==0){
						ll_empty.setVisibility(View.VISIBLE);
					}else {
						ll_empty.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				Log.e("2222", ex.toString());
			}
		});
		 
	}
	private void initView(View view) {  
		ll_empty=(LinearLayout) view.findViewById(R.id.ll_empty);
		lv_chuliDingDan=(XListView) view.findViewById(R.id.listView_chuliDingDan);
		adapter=new DingDanAdapter(totalList, getActivity());
		lv_chuliDingDan.setAdapter(adapter);
		// Both gestures are turned on here; their callbacks are attached later in setListener.
		lv_chuliDingDan.setPullLoadEnable(true);
		lv_chuliDingDan.setPullRefreshEnable(true);
	}
}
