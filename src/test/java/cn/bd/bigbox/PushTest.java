/*
 * Feeds push message bodies to UmengPushIntentService through a Robolectric service controller and
 * checks the outcome. A custom message becomes a toast with no notification, and builder_id 1 uses
 * the app's notification layout while others get the default. A tapped notification with a custom
 * action becomes a toast.
 */
package cn.bd.bigbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PushTest extends ServerTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void deliver(Intent intent) {
        // Each delivery creates a fresh service and sends it one start command.
        Robolectric.buildService(UmengPushIntentService.class, intent).create().startCommand(0, 1);
    }

    private void push(String json) {
        deliver(new Intent(app, UmengPushIntentService.class).putExtra(PushAgent.EXTRA_BODY, json));
    }

    private List<Notification> notifications() {
        // Every notification posted so far, read from the shadow notification manager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aCustomMessageIsShownAsAToast() {
        push("{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"custom\":\"自定义消息\"}");
        assertEquals("自定义消息", waitForToast());
        assertEquals(0, notifications().size());
    }

    @Test
    public void builderOneUsesTheAppLayoutAndOthersTheDefault() {
        push("{\"msg_id\":\"m2\",\"display_type\":\"notification\",\"title\":\"标题\",\"text\":\"内容\",\"builder_id\":1}");
        waitUntil(() -> notifications().size() == 1);
        Notification custom = notifications().get(0);
        assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
        // Inflating the RemoteViews is how the test reads the texts the custom layout shows.
        View view = custom.contentView.apply(app, null);
        assertEquals("标题", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("内容", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());

        push("{\"msg_id\":\"m3\",\"display_type\":\"notification\",\"title\":\"默认\",\"text\":\"正文\",\"builder_id\":2}");
        waitUntil(() -> notifications().size() == 2);
        Notification plain = notifications().get(1);
        assertEquals("默认", plain.extras.getString(Notification.EXTRA_TITLE));
        // The default notification may have no content view; a null one maps to 0 so the
        // comparison still runs.
        assertNotEquals(R.layout.notification_view, plain.contentView == null ? 0 : plain.contentView.getLayoutId());
    }

    @Test
    public void aTapWithACustomActionIsShownAsAToast() {
        Robolectric.buildActivity(MainActivity.class).setup();
        push("{\"msg_id\":\"m4\",\"display_type\":\"notification\",\"title\":\"活动\",\"text\":\"点我\","
                + "\"after_open\":\"custom\",\"custom\":\"打开活动\"}");
        waitUntil(() -> notifications().size() == 1);
        // The tap is simulated by delivering the notification's saved content intent back to the
        // service.
        deliver(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
        assertEquals("打开活动", waitForToast());
    }
}
