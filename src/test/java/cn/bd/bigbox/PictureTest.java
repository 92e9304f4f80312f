/*
 * Opens PictureGenerateActivity and ResultActivity from intents, as their callers would, and
 * checks them against the test server. The checks cover a typed name drawn onto a template and
 * handed to the result page, an empty name refused locally, and a server refusal shown as a toast.
 * They also cover a late answer for a destroyed page being ignored, and the save toasts for a
 * served and an unserved image.
 */
package cn.bd.bigbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import cn.bd.bigbox.ui.PictureGenerateActivity;
import cn.bd.bigbox.ui.ResultActivity;
import server.AppServer;

public class PictureTest extends ServerTestCase {

    /**
     * combine_id picks the template: "2" is answered with a title and files/t2.png, "99" is
     * refused.
     */
    private static PictureGenerateActivity picturePage(String combineId) {
        return open(new Intent(RuntimeEnvironment.getApplication(), PictureGenerateActivity.class)
                .putExtra("combine_id", combineId));
    }

    private static ResultActivity resultPage(String url) {
        return open(new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("url", url).putExtra("title", "爱情证书"));
    }

    @Test
    public void aNameIsDrawnOntoTheTemplateAndTheResultPageOpens() throws Exception {
        PictureGenerateActivity page = picturePage("2");
        TextView title = (TextView) page.findViewById(R.id.title);
        // The title is filled in after a server answer, so the test waits for it before typing.
        waitUntil(() -> "爱情证书".equals(title.getText().toString()));
        ((EditText) page.findViewById(R.id.name_et)).setText(" Alice ");
        page.findViewById(R.id.generate_btn).performClick();
        // A dialog shows while the picture is made and is gone once the result page starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent result = waitForStarted();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("爱情证书", result.getStringExtra("title"));
        String url = result.getStringExtra("url");
        assertTrue(url.startsWith(server.url("made/")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both images are read back over HTTP and compared pixel by pixel over the made image's
        // size, which assumes it matches the template's; any differing pixel counts as drawn.
        BufferedImage made = ImageIO.read(new URL(url));
        BufferedImage template = ImageIO.read(new URL(server.url("files/t2.png")));
        int drawn = 0;
        for (int x = 0; x < made.getWidth(); x++) {
            for (int y = 0; y < made.getHeight(); y++) {
                drawn += made.getRGB(x, y) != template.getRGB(x, y) ? 1 : 0;
            }
        }
        assertTrue(drawn > 0);
    }

    @Test
    public void anEmptyNameSendsNothingAndShowsTheHint() {
        PictureGenerateActivity page = picturePage("2");
        ((EditText) page.findViewById(R.id.name_et)).setText("   ");
        // A name of only spaces counts as empty: a hint toast, no dialog and no started page.
        page.findViewById(R.id.generate_btn).performClick();
        assertEquals(page.getString(R.string.hint_input_name), ShadowToast.getTextOfLatestToast());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertFalse(tip != null && tip.isShowing());
        assertTrue(started().isEmpty());
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() {
        picturePage("99");
        assertEquals("模板不存在", waitForToast());
    }

    @Test
    public void anAnswerForADestroyedPageIsDropped() throws Exception {
        server.stop();
        int port = new URL(server.url("")).getPort();
        // With the server stopped, a plain socket on its port lets the test hold the request and
        // answer only after the page is destroyed.
        try (ServerSocket held = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            ActivityController<PictureGenerateActivity> page = Robolectric.buildActivity(PictureGenerateActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PictureGenerateActivity.class)
                            .putExtra("combine_id", "99")).setup();
            try (Socket request = held.accept()) {
                request.getInputStream().read(new byte[8192]);
                page.pause().stop().destroy();
                // The reply is the same refusal that a live page turns into a toast.
                request.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n"
                        + "{\"code\":1,\"message\":\"模板不存在\"}").getBytes(StandardCharsets.UTF_8));
            }
            // Gives the network thread time to deliver the answer, then runs whatever it posted to
            // the main looper.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertNull(ShadowToast.getTextOfLatestToast());
        }
        // A new server replaces the stopped one because stopServer after the test stops this
        // field.
        server = AppServer.start();
    }

    @Test
    public void saveReportsItsOutcome() {
        ResultActivity page = resultPage(server.url("files/t2.png"));
        page.findViewById(R.id.save_btn).performClick();
        assertEquals(page.getString(R.string.toast_save_image_success), waitForToast());

        // Clears the success toast so the next wait sees only the second outcome.
        ShadowToast.reset();
        ResultActivity missing = resultPage(server.url("made/none.png"));
        missing.findViewById(R.id.save_btn).performClick();
        assertEquals(page.getString(R.string.toast_save_image_fail), waitForToast());
    }
}
