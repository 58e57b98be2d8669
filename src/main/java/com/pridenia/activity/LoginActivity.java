/*
 * Signs the merchant in, or skips the form when a saved login is still flagged. initView first
 * checks the stored auto-login flag and login name; if both are set it goes straight to
 * MainActivity, otherwise it clears the flag and asks for a new login. login validates the trimmed
 * name and password and sends them to the login endpoint. On flag "1" it saves the name, the
 * password and the session id carried in the reply's msg field, which other screens read through
 * AccountShare.getSessionId.
 */
package com.pridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridenia.AccountShare;
import com.pridenia.AppShare;
import com.pridenia.utils.MyCallBack;
import com.pridenia.utils.NetUtils;
import com.pridenia.utils.ToastManager;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	//登陆
	private EditText loginName, pass;
	private  Button login;
	private CheckBox auto_login;//自动登陆
    private  String loginNameValue, passwordValue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		tv_Title.setText("登录");
	}

	
	private void initView() {
		loginName = (EditText) findViewById(R.id.editText_logname);
		pass = (EditText) findViewById(R.id.editText_pass);
		login = (Button) findViewById(R.id.btn_longin);
		auto_login = (CheckBox) findViewById(R.id.checkBox_auto_login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		
		// Both the auto-login flag and a saved login name must be present to skip the form.
		boolean isLogin = AppShare.getIsLogin(this) && AccountShare.getLoginName(this) != null;
		if (isLogin) {
			auto_login.setChecked(true);
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, MainActivity.class);
			LoginActivity.this.startActivity(intent);
			this.finish();
		} else {
			AppShare.setIsLogin(this, false);
			ToastManager.getInstance(LoginActivity.this).showText("请重新登录");
		}
		// The listener is attached after the setChecked above, so that initial check does not
		// rewrite the flag; after that, each toggle stores the box's state.
		auto_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (auto_login.isChecked()) {
					AppShare.setIsLogin(LoginActivity.this, true);
				} else {
					AppShare.setIsLogin(LoginActivity.this, false);
				}
			}
		});

	}

	private void login() {
		loginNameValue = loginName.getText().toString().trim();
		// The name is checked before the password is even read; a request is sent only when both
		// trimmed values are non-empty.
		if (loginNameValue.length() == 0) {
			Toast.makeText(this, "请输入帐号", Toast.LENGTH_SHORT).show();
		} else {
			passwordValue = pass.getText().toString().trim();
			if (passwordValue.length() == 0) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("loginName", loginNameValue);
				map.put("password", passwordValue);
				map.put("source_from", "Android");
				NetUtils.Get("http://api.shop.example:8098/lf/shanghu/login", map, new MyCallBack<String>() {
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					Log.e("--",ex.toString());
						// Every transport failure shows the same busy message, and the raw error
						// goes only to the log.
						ToastManager.getInstance(LoginActivity.this).showText("服务器繁忙，请稍后");
					}
					@Override
					public void onSuccess(String result) {
						JSONObject jo=JSON.parseObject(result);
						if(jo.getString("flag").equals("1")){
							ToastManager.getInstance(LoginActivity.this).showText("登录成功");
							AccountShare.setLoginName(LoginActivity.this, loginNameValue);
							AccountShare.setPassword(LoginActivity.this, passwordValue);
							// The reply's msg field holds the session id on success and the error
							// text otherwise.
							String sessionId=jo.getString("msg");
							AccountShare.setSessionId(LoginActivity.this, sessionId);
							
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this, MainActivity.class);
							LoginActivity.this.startActivity(intent);
							finish();
						}else{
							ToastManager.getInstance(LoginActivity.this).showText(jo.getString("msg"));
						}
					}
				});
			}
		}
	}
	public static final int NOTIFY_ID = 100;
	private final static String lancherActivityClassName = LoginActivity.class
			.getName();
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so JPush follows this screen's lifecycle.
		JPushInterface.onResume(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}
