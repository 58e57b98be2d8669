/*
 * Turns a JPush custom-message broadcast into the app's own MainActivity broadcast, copying the
 * message text and its extras string under MainActivity's keys.
 */
package com.pridenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.pridenia.activity.MainActivity;

/**
 * 接收推送的自定义消息，转给 MainActivity 显示新订单角标
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored; a missing extra comes back from getStringExtra as null and
		// is forwarded as null.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			msgIntent.putExtra(MainActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			// If no receiver is registered for MESSAGE_RECEIVED_ACTION, the broadcast reaches no
			// one.
			context.sendBroadcast(msgIntent);
		}
	}
}
