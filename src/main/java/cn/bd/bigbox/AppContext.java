/*
 * Application object that keeps a static handle to itself, a flag for whether the main screen
 * exists, a database helper, and push message handling. onCreate registers the push handlers, runs
 * the base setup, publishes the instance and builds AppConfig, so getInstance returns null and
 * AppConfig has no store until then. MainActivity writes the foreground flag in onCreate and
 * onDestroy. AdSplashActivity reads it to decide whether to open the main screen before queued
 * pages.
 */
package cn.bd.bigbox;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.bd.aide.lib.app.AbsApplication;
import cn.bd.bigbox.database.DBHelper;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 应用上下文
 */
public class AppContext extends AbsApplication {

	private static AppContext instance = null;

	/**
	 * True from MainActivity.onCreate until its onDestroy, so it tracks that activity's existence
	 * rather than whether the app is visible.
	 */
	private static boolean inForeground = false;

	/**
	 * 业务标记
	 */
	public static String appTag = "app=baibaoxiang";

	public static void setInForeground(boolean inForeground) {
		AppContext.inForeground = inForeground;
	}

	/**
	 * 获取应用上下文对象
	 * 
	 * @return 应用上下文对象
	 */
	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * 是否在前台
	 * 
	 * @return
	 */
	public static boolean isInForeground() {
		return inForeground;
	}

	private PushAgent pushAgent;

	/**
	 * 初始化推送
	 */
	private void initPush() {
		pushAgent = PushAgent.getInstance(this);
		pushAgent.setDebugMode(false);

		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// The work is posted to the main looper, so tracking and the toast run on the main
				// thread whatever thread delivers the message; the click is tracked before the
				// toast shows.
				Handler handler = new Handler(getMainLooper());
				handler.post(new Runnable() {

					@Override
					public void run() {
						// 调用统计SDK
						UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show(); // 展示自定义消息
					}
				});
			}

			/**
			 * 自定义通知样式
			 */
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				// Only builder_id 1 gets the custom layout with title, text and both icons; any
				// other id gets the handler's default notification.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
							R.layout.notification_view);
					myNotificationView.setTextViewText(R.id.notification_title, msg.title);
					myNotificationView.setTextViewText(R.id.notification_text, msg.text);
					myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
							getLargeIcon(context, msg));
					myNotificationView.setImageViewResource(R.id.notification_small_icon,
							getSmallIconId(context, msg));
					builder.setContent(myNotificationView);
					Notification mNotification = builder.getNotification();
					// 显式设置通知的RemoteViews
					mNotification.contentView = myNotificationView;
					return mNotification;
				default:
					// 其他builder_id使用默认通知
					return super.getNotification(context, msg);
				}
			}
		};
		pushAgent.setMessageHandler(messageHandler);

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show(); // 展示自定义消息
			}
		};
		pushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	@Override
	protected void openDatabase() {
		// Each call replaces any earlier helper with a new one built on getContext().
		dbHelper = createDbHelper();
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public DBHelper getDbHelper() {
		return dbHelper;
	}

	public boolean isStarted() {
		return started;
	}

	private boolean started = false;

	private DBHelper dbHelper = null;

	public DBHelper createDbHelper() {
		return new DBHelper(getContext());
	}

	@Override
	public void onCreate() {
		// Push handlers are set before super.onCreate, while instance and AppConfig are set only
		// after it, so code run by the base onCreate cannot rely on getInstance or AppConfig.
		initPush();
		super.onCreate();
		instance = this;
		new AppConfig(this);
	}

}
