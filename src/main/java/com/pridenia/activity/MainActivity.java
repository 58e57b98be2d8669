/*
 * Runs the main screen: on creation it logs in again with the stored login name and password,
 * saves the returned session id and profile, and starts push. A radio group switches between three
 * fragments that share one container. Each fragment is created on first selection and kept hidden
 * rather than removed, and their references survive recreation through the saved-instance bundle
 * under fixed keys. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * turns incoming push messages into a badge on a button, and selecting the first tab clears it.
 * Back asks for confirmation before finishing and clearing stored account and app data.
 */
package com.pridenia.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridenia.AccountShare;
import com.pridenia.AppShare;
import com.pridenia.WjbApplication;
import com.pridenia.bean.ShangHuBean;
import com.pridenia.fragment.CaiDanFragment;
import com.pridenia.fragment.DingDanFragment;
import com.pridenia.fragment.ShangJiaFragment;
import com.pridenia.utils.BadgeView;
import com.pridenia.utils.MyCallBack;
import com.pridenia.utils.NetUtils;
import com.pridenia.utils.ToastManager;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {
	private FragmentManager fragmentManager;
	private FragmentTransaction ftFragmentTransaction;

	private DingDanFragment dingdanFragment;
	private CaiDanFragment caidanFragment;
	private ShangJiaFragment shangjiaFragment;

	private RadioGroup rgMenus;
	private Button btn;
	private BadgeView badgeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		// Taking back the fragments the system re-attached keeps showFragment from adding a second
		// copy of each on top; it hides them instead.
		if (savedInstanceState != null) {
			dingdanFragment = (DingDanFragment) fragmentManager.getFragment(
					savedInstanceState, "ddFragment");
			caidanFragment = (CaiDanFragment) fragmentManager.getFragment(
					savedInstanceState, "cdFragment");
			shangjiaFragment = (ShangJiaFragment) fragmentManager.getFragment(
					savedInstanceState, "sjFragment");
		}
		setContentView(R.layout.activity_main);
		tv_right.setText("刷新");
		btn_back.setVisibility(View.GONE);
		// Order matters: initView finds rgMenus and btn, which setListener and initBadgeView use.
		// initData only sends an asynchronous request, so its result arrives after the screen is
		// built.
		initData();
		initView();
		initBadgeView();
		setListener();
		showFragment(0);
		registerMessageReceiver(); // used for receive msg
	}

	/**
	 * 登陆
	 */
	private void initData() {
		Map<String, String> map = new HashMap<>();
		map.put("loginName", AccountShare.getLoginName(this));
		map.put("password", AccountShare.getPassword(this));
		map.put("source_from", "Android");
		NetUtils.Get("http://app.api.shop-backend.example:8098/lf/shanghu/login", map, new MyCallBack<String>() {
			@Override
			public void onError(Throwable throwable, boolean fromCallback) {
				Log.e("--", "onError");
				ToastManager.getInstance(MainActivity.this).showText("服务器繁忙，请稍后");
			}

			@Override
			public void onSuccess(String result) {
				JSONObject jsonObject = JSON.parseObject(result);
				// A flag of "1" is the only success path; any other flag leaves the stored session
				// unchanged and push not started.
				if (jsonObject.getString("flag").equals("1")) {
					JSONObject jsonObject2 = jsonObject
							.getJSONObject("resultObj");
					ShangHuBean s = new ShangHuBean();
					s.id = jsonObject2.getString("id");
					s.name = jsonObject2.getString("name");
					s.imgUrl = jsonObject2.getString("imgUrl");
					s.address = jsonObject2.getString("address");
					s.phone = jsonObject2.getString("phone");
					s.beginTime = jsonObject2.getString("beginTime");
					s.endTime = jsonObject2.getString("endTime");
					s.leastMoney = jsonObject2.getString("leastMoney");
					s.sendTime = jsonObject2.getString("sendTime");
					s.sendRates = jsonObject2.getString("sendRates");
					s.saleNum = jsonObject2.getString("saleNum");
					s.state = jsonObject2.getString("state");
					s.score = jsonObject2.getString("score");
					s.notice = jsonObject2.getString("notice");
					// The session id is taken from the top-level msg field, not from resultObj.
					String sessionId = jsonObject.getString("msg");
					AccountShare.setSessionId(MainActivity.this, sessionId);
					// Session and profile are saved before push is started, so both are stored by
					// the time startPush runs.
					AccountShare.setShangHuBean(MainActivity.this, s);

					((WjbApplication) getApplication()).startPush();
				}
			}
		});

	}

	/**
	 * Nulls are skipped because each fragment exists only after its tab was first shown.
	 */
	public void hideFragment(FragmentTransaction ftFragmentTransaction) {
		if (dingdanFragment != null) {
			ftFragmentTransaction.hide(dingdanFragment);
		}
		if (caidanFragment != null) {
			ftFragmentTransaction.hide(caidanFragment);
		}
		if (shangjiaFragment != null) {
			ftFragmentTransaction.hide(shangjiaFragment);
		}
	}

	/**
	 * Each call opens a new transaction, hides every existing fragment, then shows the chosen one
	 * or creates and adds it, setting the title either way. For example, the first tap on index 1
	 * adds a CaiDanFragment and later taps only show it. Any index outside 0 to 2 commits a
	 * transaction that only hides.
	 */
	public void showFragment(int num) {
		ftFragmentTransaction = fragmentManager.beginTransaction();
		hideFragment(ftFragmentTransaction);
		switch (num) {
		case 0:
			if (dingdanFragment != null) {
				ftFragmentTransaction.show(dingdanFragment);
				tv_Title.setText("订单管理");
			} else {
				dingdanFragment = new DingDanFragment();
				ftFragmentTransaction.add(R.id.linearLayout_container,
						dingdanFragment);
				tv_Title.setText("订单管理");
			}
			break;

		case 1:
			if (caidanFragment != null) {
				ftFragmentTransaction.show(caidanFragment);
				tv_Title.setText("商品分类");
			} else {
				caidanFragment = new CaiDanFragment();
				ftFragmentTransaction.add(R.id.linearLayout_container,
						caidanFragment);
				tv_Title.setText("商品分类");
			}
			break;
		case 2:
			if (shangjiaFragment != null) {
				ftFragmentTransaction.show(shangjiaFragment);
				tv_Title.setText("商家");
			} else {
				shangjiaFragment = new ShangJiaFragment();
				ftFragmentTransaction.add(R.id.linearLayout_container,
						shangjiaFragment);
				tv_Title.setText("商家");
			}
			break;
		}
		ftFragmentTransaction.commit();
	}

	private void setListener() {
		rgMenus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio0:
					showFragment(0);
					// Opening the first tab clears the pending push message, which hides the
					// badge.
					msg = null;
					setCostomMsg(msg);
					break;
				case R.id.radio1:
					showFragment(1);
					break;
				case R.id.radio2:
					showFragment(2);
					break;
				default:
					break;
				}
			}
		});
	}

	private void initView() {
		fragmentManager = getSupportFragmentManager();
		btn = (Button) findViewById(R.id.bt);
		rgMenus = (RadioGroup) findViewById(R.id.radioGroup_tab);
		// The right-hand text, set to the refresh label in onCreate, restarts this activity:
		// finishing and relaunching runs onCreate again, which repeats the login request.
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(MainActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控/拦截/屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Confirming finishes the activity and clears both AccountShare and AppShare;
			// cancelling only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认退出吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							AccountShare.clear(MainActivity.this);
							AppShare.clear(MainActivity.this);
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		// 监控/拦截/屏蔽任何键
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys must match the ones onCreate reads back; only fragments created so far are saved.
		super.onSaveInstanceState(outState);
		if (dingdanFragment != null) {
			fragmentManager.putFragment(outState, "ddFragment", dingdanFragment);
		}

		if (caidanFragment != null) {
			fragmentManager.putFragment(outState, "cdFragment", caidanFragment);
		}

		if (shangjiaFragment != null) {
			fragmentManager.putFragment(outState, "sjFragment", shangjiaFragment);
		}
	}

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Registered in code rather than in the manifest, so it only receives while this activity
	 * lives. onDestroy unregisters it, so this must run exactly once per onCreate.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The text is kept in msg only to mark that a message is pending; its content is
			// logged, never displayed. A null extras is not equal to "", so it is appended as
			// "extras : null". For example, message "hi" with extras "{}" gives two lines.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!"".equals(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}

				msg = showMsg.toString();

				Log.e("------", showMsg.toString());
				setCostomMsg(showMsg.toString());
			}
		}
	}

	/**
	 * Any non-null text shows the badge and null hides it; the text itself is not set on the
	 * badge.
	 */
	private void setCostomMsg(String msg) {
		if (msg != null) {
			badgeView.show();
		} else {
			badgeView.hide();
		}
	}

	/**
	 * No code in this class changes it.
	 */
	public static boolean isForeground = false;
	public String msg;

	/**
	 * Must run after initView, because the badge is attached to btn, which initView looks up.
	 */
	private void initBadgeView() {
		badgeView = new BadgeView(this, btn);
		badgeView.setIncludeFontPadding(false);
		badgeView.setGravity(Gravity.CENTER);
		badgeView.setTextSize(8);
		badgeView.setTextColor(Color.WHITE);
		badgeView.setBadgeMargin(15);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerMessageReceiver in onCreate.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// JPush pause and resume calls follow the activity lifecycle so the library sees when this
		// screen is active.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

}
