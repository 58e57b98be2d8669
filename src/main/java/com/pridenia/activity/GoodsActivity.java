/*
 * Lists the goods of one kind page by page and lets the merchant add, edit or delete them.
 * initData fetches one page for kindId and appends its items to totalList, the list the adapter
 * shows, toggling an empty-state view when nothing has loaded. Pull-to-refresh and a successful
 * delete both reset the page counter to 1, clear totalList and refetch page 1, while load-more
 * fetches the next page. Tapping an item opens UpdateGoodsActivity with its fields as extras, a
 * long press asks to delete it, and the title bar's right text opens AddGoodsActivity for the same
 * kind.
 */
package com.pridenia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.pridenia.AccountShare;
import com.pridenia.adapter.GoodsAdapter;
import com.pridenia.bean.GoodsBean;
import com.pridenia.utils.MyCallBack;
import com.pridenia.utils.NetUtils;
import com.pridenia.utils.ToastManager;
import com.pridenia.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 商品列表
 */
public class GoodsActivity extends BaseActivity {
	private XListView lv_goods_caidan;
	private GoodsAdapter adapter;
	private List<GoodsBean> totalList = new ArrayList<GoodsBean>();
	private String kindId;
	/**
	 * Last page requested; pages start at 1 and only onLoadMore moves it past 1.
	 */
	private int num = 1;
	private LinearLayout ll_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods);
		kindId = this.getIntent().getStringExtra("kindId");
		tv_right.setText("添加");
		tv_Title.setText("商品列表");
		// Page 1 is requested before initView assigns the adapter and empty view that the response
		// callback uses.
		initData(1);
		initView();
		setlistener();

	}

	private void setlistener() {
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoodsActivity.this,
						AddGoodsActivity.class);
				intent.putExtra("kindId", kindId);
				startActivity(intent);
			}
		});
		lv_goods_caidan.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Counter and list are reset together so the next load-more asks for page 2
				// instead of a page past the old end.
				num = 1;
				totalList.clear();
				adapter.notifyDataSetChanged();
				initData(1);
				// The refresh indicator stops as soon as the request is issued, not when the page
				// arrives.
				lv_goods_caidan.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				num = num + 1;
				initData(num);
				lv_goods_caidan.stopLoadMore();
			}
		});
		lv_goods_caidan
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int clickedPosition, long id) {
				// Header rows count in clickedPosition, so they are subtracted to index totalList;
				// with one header, position 3 maps to item 2.
				int position = clickedPosition - lv_goods_caidan.getHeaderViewsCount();
				Intent intent = new Intent(GoodsActivity.this,
						UpdateGoodsActivity.class);
				intent.putExtra("id", totalList.get(position).getId());
				intent.putExtra("kindId", totalList.get(position).getKindId());
				intent.putExtra("sImg", totalList.get(position).getsImg());
				intent
				.putExtra("saleNum", totalList.get(position).getSaleNum());
				intent.putExtra("unit", totalList.get(position).getUnit());
				intent.putExtra("name", totalList.get(position).getName());
				intent.putExtra("des", totalList.get(position).getDes());
				intent.putExtra("price", totalList.get(position).getPrice());
				intent.putExtra("store", totalList.get(position).getStore());
				intent.putExtra("state", totalList.get(position).getState());
				startActivity(intent);
			}

		});
		lv_goods_caidan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int clickedPosition, long id) {
				// Same header adjustment as for a tap, so the deleted id matches the row pressed.
				int position = clickedPosition - lv_goods_caidan.getHeaderViewsCount();
				dialog(totalList.get(position).getId(), position);
				return true;
			}
		});

	}


	/**
	 * Asks for confirmation, then deletes the goods with this id through the ids parameter and
	 * reloads from page 1 on success.
	 */
	public void dialog(final String id, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int which) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("ids", id);
						map.put("sessionId",
								AccountShare.getSessionId(GoodsActivity.this));
						map.put("source_from", "Android");
						NetUtils.Get("http://api.shop.example:8098/lf/goods/del", map,
								new MyCallBack<String>() {
									@Override
									public void onSuccess(final String result) {
										super.onSuccess(result);
										try {
											JSONObject jsonObject = new JSONObject(result);
											String flag = jsonObject.getString("flag");
											Log.e("------", flag);
											// Only flag "1" clears and reloads; any other reply
											// leaves the list as it was and shows no message.
											if (flag.equals("1")) {
												ToastManager.getInstance(
														GoodsActivity.this)
														.showText("删除成功");
												dialog.cancel();
												num = 1;
												totalList.clear();
												adapter.notifyDataSetChanged();
												initData(1);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});

					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * The parameter shadows the num field, so the page sent is the argument, e.g. onLoadMore
	 * passes 3 after pages 1 and 2.
	 */
	private void initData(final int num) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("kindId", kindId);
		map.put("sessionId", AccountShare.getSessionId(this));
		map.put("pageNum", num + "");
		map.put("source_from", "Android");
		NetUtils.Get("http://api.shop.example:8098/lf/goods/list", map,
				new MyCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							JSONObject resultObj = jsonObject.getJSONObject("resultObj");
							JSONArray resultList = resultObj.getJSONArray("resultList");
							List<GoodsBean> list=new ArrayList<GoodsBean>();
							for(int i=0;i<resultList.length();i++){
								GoodsBean goodsBean=new GoodsBean();
								goodsBean.setId(resultList.getJSONObject(i).getString("id"));
								goodsBean.setKindId(resultList.getJSONObject(i).getString("kindId"));
								goodsBean.setState(resultList.getJSONObject(i).getString("state"));
								goodsBean.setDes(resultList.getJSONObject(i).getString("des"));
								goodsBean.setName(resultList.getJSONObject(i).getString("name"));
								goodsBean.setPrice(resultList.getJSONObject(i).getString("price"));
								// prize and prizeScore use optString, so items lacking them still
								// parse; every other field is read with getString, and a missing
								// one aborts the whole page.
								goodsBean.setPrize(resultList.getJSONObject(i).optString("prize"));
								goodsBean.setSaleNum(resultList.getJSONObject(i).getString("saleNum"));
								goodsBean.setStore(resultList.getJSONObject(i).getString("store"));
								goodsBean.setPrize_score(resultList.getJSONObject(i).optString("prizeScore"));
								goodsBean.setsImg(resultList.getJSONObject(i).getString("sImg"));
								goodsBean.setUnit(resultList.getJSONObject(i).getString("unit"));
								list.add(goodsBean);
							}
							// Items are appended, so each page extends what earlier pages loaded.
							totalList.addAll(list);
							adapter.notifyDataSetChanged();
							// The empty view follows the total across all loaded pages, not the
							// size of this page.
							if(adapter.getCount()==0){
								ll_empty.setVisibility(View.VISIBLE);
							}else{
								ll_empty.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
	}

	private void initView() {
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		lv_goods_caidan = (XListView) findViewById(R.id.listView_goods_caidan);
		adapter = new GoodsAdapter(totalList, this);
		lv_goods_caidan.setAdapter(adapter);
		// Both pull directions are enabled so the listener's onRefresh and onLoadMore can fire.
		lv_goods_caidan.setPullLoadEnable(true);
		lv_goods_caidan.setPullRefreshEnable(true);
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
