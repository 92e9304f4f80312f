/*
 * Checks the update flow started from SettingActivity and from the loading page against the
 * server's update entry, which serverUpdate edits per test. It covers the shown version, optional
 * and forced updates, a downloaded package offered again, the once-a-day launch prompt and a
 * failed download. New dialogs are spotted by the latest alert dialog changing identity, and
 * installs by the started view intent.
 */
package cn.bd.bigbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import cn.bd.aide.lib.util.StorageUtils;
import cn.bd.bigbox.ui.SettingActivity;

public class UpdateTest extends ServerTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    private void serverUpdate(int updateType, String file) {
        server.data.getAsJsonObject("update").addProperty("updateType", updateType);
        server.data.getAsJsonObject("update").addProperty("file", file);
    }

    private static AlertDialog checkFromSettings() {
        // Remembered so the wait below ends only when a new dialog object appears, not on one left
        // by an earlier step.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        page.findViewById(R.id.check_update).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The installer is handed the downloaded file, which holds what the server serves. */
    private void assertInstalled(String path) throws Exception {
        Intent install = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(path).getPath(), install.getData().getPath());
        // The downloaded bytes must equal the served file, read relative to the working directory.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/files/update.apk")), Files.readAllBytes(Path.of(path)));
    }

    @Test
    public void settingsShowTheVersionAndSayWhenNothingIsNewer() {
        // With versionCode 1 the page shows version 1.0 and the check finds nothing newer.
        server.data.getAsJsonObject("update").addProperty("versionCode", 1);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(page.getString(R.string.current_version) + "1.0",
                ((android.widget.TextView) page.findViewById(R.id.version)).getText().toString());
        page.findViewById(R.id.check_update).performClick();
        assertEquals(page.getString(R.string.text_no_update), waitForToast());
    }

    @Test
    public void optionalUpdateDownloadsNowAndInstallsOrEndsLater() throws Exception {
        // The server's default update entry is offered as optional, with an update-now button.
        AlertDialog dialog = checkFromSettings();
        assertTrue(message(dialog).contains(server.data.getAsJsonObject("update").get("description").getAsString()));
        assertEquals(app.getString(R.string.text_update_now), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // An optional update is saved to the plain apk path, a forced one to the path asked for
        // with true.
        assertInstalled(StorageUtils.getApkPath(app));

        // the downloaded package is newer: the next check offers it; declined, the server is asked again
        AlertDialog confirm = checkFromSettings();
        assertEquals(app.getString(R.string.text_install_update_confirm), message(confirm));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        // Declining the downloaded package deletes it before the server is asked again.
        assertFalse(new File(StorageUtils.getApkPath(app)).exists());
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        // Declining the server's offer as well starts nothing.
        later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(later.isShowing());
        ShadowLooper.idleMainLooper();
        assertTrue(started().isEmpty());
    }

    @Test
    public void launchCheckShowsTheOptionalUpdateOnlyOnceADay() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> ((AppContext) app).isStarted());

        ((AppContext) app).setStarted(false);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitUntil(() -> ((AppContext) app).isStarted());
        // The second launch shows no new dialog: the first one is still the latest.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndInstallsAfterTheDownload() throws Exception {
        serverUpdate(2, "update.apk");
        AlertDialog dialog = checkFromSettings();
        assertFalse(shadowOf(dialog).isCancelable());
        // The message includes the package size in KB.
        assertTrue(message(dialog).contains("0.5KB"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertInstalled(StorageUtils.getApkPath(app, true));
        // After the install starts, the forced dialog stays showing.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aFailedForcedDownloadSaysSo() {
        serverUpdate(2, "missing.apk");
        AlertDialog force = checkFromSettings();
        force.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != force);
        assertEquals(app.getString(R.string.download_failure), message(ShadowAlertDialog.getLatestAlertDialog()));
        // No file is left at the forced path after the failure.
        assertFalse(new File(StorageUtils.getApkPath(app, true)).exists());
    }
}
