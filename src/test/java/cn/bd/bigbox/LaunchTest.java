/*
 * Launches LoadingActivity against the test server and checks what it opens and when. The checks
 * cover the two-second minimum, start bundles from the launch and later intents, an ad fetched on
 * one launch and shown on the next, and the wait when the ad image is missing. A last test checks
 * which value kinds AppConfig keeps. Timing checks split each wait into the real time a launch
 * took plus looper time.
 */
package cn.bd.bigbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.bd.bigbox.ad.AdFileUtils;
import cn.bd.bigbox.ad.AdManager;
import cn.bd.bigbox.common.WebViewActivity;
import cn.bd.bigbox.ui.PictureGenerateActivity;

public class LaunchTest extends ServerTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The manifest's launcher intent; tests that add extras copy it first, so this shared field
     * carries no extras between uses.
     */
    private final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

    @Before
    public void noNewerVersion() {
        // versionCode 1 is the value under which settings report no update, so the launch check
        // offers nothing and no dialog holds up loading.
        server.data.getAsJsonObject("update").addProperty("versionCode", 1);
    }

    /** Starts the launcher page and waits until the update check and preload are over. */
    private ActivityController<LoadingActivity> launch(Intent intent) {
        ((AppContext) app).setStarted(false);
        ActivityController<LoadingActivity> c = Robolectric.buildActivity(LoadingActivity.class, intent).setup();
        // The flag was cleared just above, so a second launch in one test waits for its own start,
        // not the earlier launch's.
        waitUntil(() -> ((AppContext) app).isStarted());
        return c;
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Bundle pictureBundle(String combineId) {
        Bundle bundle = new Bundle();
        bundle.putString("activity", PictureGenerateActivity.class.getName());
        bundle.putString("combine_id", combineId);
        return bundle;
    }

    @Test
    public void launchShowsLoadingAtLeastTwoSecondsThenHome() {
        // Without an ad there is no splash, so the home page is the first and only start.
        server.data.remove("ad");
        long before = System.currentTimeMillis();
        LoadingActivity loading = launch(launcher).get();
        // the page counts real time up to the preload's end, then waits on the looper's clock
        long spent = System.currentTimeMillis() - before;
        assertTrue(loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Example: a launch taking 300 ms of real time leaves 1699 ms of looper time, 1999 ms in
        // all, one short of two seconds, so nothing is started yet.
        ShadowLooper.idleMainLooper(2000 - spent - 1, TimeUnit.MILLISECONDS);
        assertFalse(loading.isFinishing());
        assertTrue(started().isEmpty());

        // The extra spent + 1 ms bring the total to exactly 2000 ms.
        ShadowLooper.idleMainLooper(spent + 1, TimeUnit.MILLISECONDS);
        List<Intent> pages = started();
        assertEquals(1, pages.size());
        assertEquals(MainActivity.class.getName(), name(pages.get(0)));
        assertTrue(loading.isFinishing());
        open(pages.get(0));
        assertTrue(started().isEmpty());
    }

    @Test
    public void startBundlesAreOpenedAfterHome() {
        server.data.remove("ad");
        ActivityController<LoadingActivity> c = launch(new Intent(launcher).putExtra("bundle", pictureBundle("3")));
        c.newIntent(new Intent(launcher).putExtra("bundle", pictureBundle("5")));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The picture pages appear only once the first started page is created, in arrival order:
        // "3" from the launch intent, then "5" from the new intent.
        open(waitForStarted());
        List<Intent> pages = started();
        assertEquals(2, pages.size());
        assertEquals(PictureGenerateActivity.class.getName(), name(pages.get(0)));
        assertEquals("3", pages.get(0).getStringExtra("combine_id"));
        assertEquals("5", pages.get(1).getStringExtra("combine_id"));
    }

    @Test
    public void adFetchedOnOneLaunchIsShownOnTheNext() {
        launch(launcher);
        waitUntil(() -> {
            File f = AdFileUtils.getImageFile(app, AdManager.getInstance(app).getLatestAd(app));
            return f != null && f.exists();
        });
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Drains the first launch's pages so later reads see only the second launch.
        started();

        launch(new Intent(launcher).putExtra("bundle", pictureBundle("2")));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent splash = waitForStarted();
        assertEquals(AdSplashActivity.class.getName(), name(splash));

        ActivityController<AdSplashActivity> page = Robolectric.buildActivity(AdSplashActivity.class, splash).setup();
        waitUntil(() -> server.reports("show") == 1);
        page.get().findViewById(R.id.ad_splash).performClick();
        assertTrue(page.get().isFinishing());
        page.pause();
        waitUntil(() -> server.reports("click") == 1);
        List<Intent> pages = started();
        // The click opens, in order, the home page, the bundle's picture page, then a web page
        // with the ad's link and title.
        assertEquals(MainActivity.class.getName(), name(pages.get(0)));
        assertEquals("2", pages.get(1).getStringExtra("combine_id"));
        assertEquals(WebViewActivity.class.getName(), name(pages.get(2)));
        assertEquals(server.url("files/ad.png"), pages.get(2).getStringExtra("url"));
        assertEquals(server.data.getAsJsonObject("ad").get("title").getAsString(), pages.get(2).getStringExtra("title"));

        open(splash).findViewById(R.id.skip).performClick();
        assertEquals(2, started().size());
        // Skip opened the home and bundle pages; ten more seconds start nothing, so no timer is
        // left to open pages later.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(started().isEmpty());
    }

    @Test
    public void adWithoutImageOnDiskGoesHomeAfterThreeRetries() {
        server.data.getAsJsonObject("ad").addProperty("image", "missing.png");
        launch(launcher);
        waitUntil(() -> AdManager.getInstance(app).getLatestAd(app) != null);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        started();

        long before = System.currentTimeMillis();
        launch(launcher);
        long spent = System.currentTimeMillis() - before;
        // Two seconds of loading plus three retries of two seconds give 8000 ms; after a 300 ms
        // launch the looper runs 7699 ms, one short of that.
        ShadowLooper.idleMainLooper((2 + 3 * 2) * 1000 - spent - 1, TimeUnit.MILLISECONDS);
        assertTrue(started().isEmpty());
        ShadowLooper.idleMainLooper(spent + 1, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), name(started().get(0)));
    }

    @Test
    public void appConfigKeepsEachKindAndRefusesOthers() {
        // set reports whether a kind is kept: String, int, long, boolean and float are, a double
        // is refused.
        assertTrue(AppConfig.set("s", "text"));
        assertTrue(AppConfig.set("i", 7));
        assertTrue(AppConfig.set("l", 8L));
        assertTrue(AppConfig.set("b", true));
        assertTrue(AppConfig.set("f", 1.5f));
        assertFalse(AppConfig.set("d", 2.5d));

        new AppConfig(app);
        assertEquals("text", AppConfig.get("s", ""));
        assertEquals(7, AppConfig.get("i", 0));
        assertEquals(8L, AppConfig.get("l", 0L));
        assertEquals(true, AppConfig.get("b", false));
        assertEquals(1.5f, AppConfig.get("f", 0f));
        // For the refused double kind, get answers with the default as text.
        assertEquals("2.5", AppConfig.get("d", 2.5d));
    }
}
