/*
 * Runs on the IntentService worker thread. It parses the pushed JSON body into a UMessage and
 * routes it to PushAgent's notification click handler when the click flag is set, otherwise to its
 * message handler.
 */
package cn.bd.bigbox;

import android.app.IntentService;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 接收推送的消息，交给 AppContext 注册的消息处理器；通知被点击时交给点击处理器。
 */
public class UmengPushIntentService extends IntentService {

	public UmengPushIntentService() {
		super("UmengPushIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// A missing or malformed body makes parsing throw; the catch logs it, and the intent
			// is dropped without reaching any handler.
			UMessage msg = new UMessage(new JSONObject(intent.getStringExtra(PushAgent.EXTRA_BODY)));
			PushAgent pushAgent = PushAgent.getInstance(this);
			if (intent.getBooleanExtra(PushAgent.EXTRA_CLICK, false)) {
				pushAgent.getNotificationClickHandler().handleMessage(this, msg);
			} else {
				pushAgent.getMessageHandler().handleMessage(this, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
