/*
 * Shows goods kinds in a pull-to-refresh XListView, lets the user open a kind's goods, delete a
 * kind by long press, and add a kind through a full-screen popup. All loading goes through
 * initData, which requests one page by pageNum, appends the parsed beans to totallist (the list
 * the adapter was built over) and notifies the adapter. Refresh, a successful add and a successful
 * delete each reset num to 1, clear totallist and reload page 1. Load-more increments num and
 * appends the next page.
 */
package com.pridenia.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pridenia.AccountShare;
import com.pridenia.activity.GoodsActivity;
import com.pridenia.activity.R;
import com.pridenia.adapter.GoodsKindAdapter;
import com.pridenia.bean.GoodsKindBean;
import com.pridenia.utils.MyCallBack;
import com.pridenia.utils.NetUtils;
import com.pridenia.utils.ToastManager;
import com.pridenia.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaiDanFragment extends BaseFragment {
	
	// 菜品种类集合
	private List<GoodsKindBean> totallist = new LinkedList<GoodsKindBean>();

	private GoodsKindAdapter adapter;
	
	private XListView lv_kind_caidan;
	
	//弹出 添加种类的 view
	private View pw_view;
	
	//添加种类按钮
	private Button btn_kind_add;
	
	//弹出的PopupWindow
	private PopupWindow pw;
	
	//输入的种类名称
	private EditText et_kind_name;
	
	//确定 按钮
	private Button btn_addkind_save;
	

	/**
	 * Page number of the most recently requested page; it starts at 1 and is sent as pageNum.
	 */
	private int num = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_caidan, container, false);
		
		// The first page is requested, then the views are wired up. setListener must come after
		// initView because it attaches listeners to views that initView assigns.
		initData(1);
		initView(view);
		
		
		
		setListener();
		
		return view;
	}

	private void setListener() {
		lv_kind_caidan.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Refresh starts over from page 1. The list is emptied and the adapter notified
				// before the reload, so the old rows disappear, and page 1 is appended when it
				// arrives.
				num = 1;
				totallist.clear();
				adapter.notifyDataSetChanged();
				initData(num);
				lv_kind_caidan.stopRefresh();
			}
			
			@Override
			public void onLoadMore() {
				// Load-more asks for the next page, e.g. after pages 1 and 2 num becomes 3, and
				// the results are appended after the rows already in totallist.
				num++;
				initData(num);
				lv_kind_caidan.stopLoadMore();
			}
		});
		
		lv_kind_caidan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// XListView positions include its header rows, so the header count is subtracted
				// to index totallist; with one header, clicked position 1 maps to index 0.
				int p = position-lv_kind_caidan.getHeaderViewsCount();
				
				Intent intent = new Intent(getActivity(),GoodsActivity.class);
				intent.putExtra("kindId", totallist.get(p).getId());
				startActivity(intent);
				
			}
		});
		
		lv_kind_caidan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				int p = position-lv_kind_caidan.getHeaderViewsCount();
				dialog(totallist.get(p).getId());
				
				
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
			}
		});
		btn_kind_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pw!=null){
					pw.showAtLocation(getView(), Gravity.CENTER, 0, 0);
				}
			}
		});
		
		pw_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that reaches the popup's root view, meaning one not consumed by a child
				// such as the save button, closes the popup. Returning false leaves the event
				// unconsumed.
				if(pw!=null&&pw.isShowing()){
					pw.dismiss();
				}
				return false;
			}
		});
		
		btn_addkind_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				addKind();
				
			}
		});
	}
	private void addKind(){
		
		Map<String, String> map = new HashMap<String, String>();
		// The kind is created with the typed name, state "1", the stored session id and
		// source_from "Android", all sent as GET parameters. An empty name is sent as is.
		map.put("name", et_kind_name.getText().toString());
		map.put("state", "1");
		map.put("sessionId",AccountShare.getSessionId(getActivity()));
		map.put("source_from", "Android");
		
		NetUtils.Get("http://api.example:8098/lf/kind/save", map, new MyCallBack<String>(){

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					
					String flag = jsonObject.getString("flag");
					
					// Only flag "1" counts as success: the popup is closed and the list is rebuilt
					// from page 1 so the new kind appears. Any other flag leaves the popup open
					// and shows no message.
					if(flag.equals("1")){
						ToastManager.getInstance(getActivity()).showText("添加成功");
						pw.dismiss();
						num = 1;
						totallist.clear();
						adapter.notifyDataSetChanged();
						initData(num);
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		});
	}

	// 填充数据
		private void initData(int num) {

			Map<String, String> map = new HashMap<String, String>();
			
			map.put("sessionId", AccountShare.getSessionId(getActivity()));
			map.put("source_from", "Android");
			map.put("pageNum", num+"");
			
			NetUtils.Get("http://api.example:8098/lf/kind/list", map, new MyCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);

					try {
						JSONObject jsonObject = new JSONObject(result);

						JSONObject resultObj = jsonObject
								.getJSONObject("resultObj");
						// The response is expected as resultObj.resultList, an array of objects
						// with name and id. A missing key throws JSONException, which is only
						// printed; beans are added to totallist only after the whole loop, so
						// totallist stays unchanged in that case.
						JSONArray resultList = resultObj.getJSONArray("resultList");
						
						List<GoodsKindBean> list = new ArrayList<GoodsKindBean>();
						
						for(int i=0;i<resultList.length();i++){
							
							GoodsKindBean goodsKindBean = new GoodsKindBean();
							goodsKindBean.setName(resultList.getJSONObject(i).getString("name"));
							goodsKindBean.setId(resultList.getJSONObject(i).getString("id"));
							
							list.add(goodsKindBean);
						}
						
						// Appending rather than replacing is what makes load-more accumulate
						// pages, which is why callers that want a fresh list clear totallist
						// first.
						totallist.addAll(list);
						adapter.notifyDataSetChanged();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			});

		}
		
		//删除选项
		public void dialog(final String id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("确认删除吗？");
			builder.setTitle("提示");

			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, int which) {
					
					
					Map<String, String> map = new HashMap<String, String>();
					// The kind id is sent as ids. On flag "1", the dialog is cancelled and the
					// list is reloaded from page 1, as after an add.
					map.put("ids", id);
					map.put("sessionId", AccountShare.getSessionId(getActivity()));
					map.put("source_from", "Android");
					NetUtils.Get("http://api.example:8098/lf/kind/del", map, new MyCallBack<String>(){

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							
							try {
								JSONObject jsonObject = new JSONObject(result);
								
								String flag = jsonObject.getString("flag");
								Log.e("------", flag);
								if(flag.equals("1")){
									
									ToastManager.getInstance(getActivity()).showText("删除成功");
									
									dialog.cancel();
									num = 1;
									totallist.clear();
									adapter.notifyDataSetChanged();
									initData(num);
									
								}
								
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
					});

				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
				}
			});

			builder.create().show();
		}
	/**
	 * 初始化视图
	 * @param view
	 */
	private void initView(View view) {
		
		pw_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_fragment_caidan, null);
		
		et_kind_name = (EditText) pw_view.findViewById(R.id.editText_kind_name);
		btn_addkind_save = (Button) pw_view.findViewById(R.id.btn_addKind_save);
		
		// The popup fills the screen and is focusable (last argument true), so the EditText can
		// take keyboard input. It is built once here and reused for every add.
		pw = new PopupWindow(pw_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		
		lv_kind_caidan = (XListView) view.findViewById(R.id.listView_goods_caidan);
		btn_kind_add = (Button) view.findViewById(R.id.btn_addKind);
		
		adapter = new GoodsKindAdapter(totallist, getActivity());
		
		lv_kind_caidan.setAdapter(adapter);
		
		//允许上拉加载
		lv_kind_caidan.setPullLoadEnable(true);
		//允许下拉刷新
		lv_kind_caidan.setPullRefreshEnable(true);
		
	}


}
