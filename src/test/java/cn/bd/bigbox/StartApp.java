/*
 * Runs one launch end to end in a single polling loop. Each pass declines any showing alert
 * dialog, opens a started page as the current one, advances the main looper 100 ms and sleeps 20
 * ms of real time. The loop ends once the current page is MainActivity with big_6 visible, or
 * fails after 60 seconds, and that page's visible views are then printed.
 */
package cn.bd.bigbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The start command (README), not a test: the host launches the manifest's launcher page against the
 * server stand-in, follows each page that is opened, answers an update dialog with "later", and prints
 * what the home page shows once its items are bound.
 */
public class StartApp extends ServerTestCase {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        android.app.Activity page = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        long end = System.nanoTime() + 60_000_000_000L;
        // big_6 becoming visible is taken as the sign that the home page's items are bound.
        while (!(page instanceof MainActivity && page.findViewById(R.id.big_6).getVisibility() == View.VISIBLE)) {
            if (System.nanoTime() > end) {
                throw new AssertionError("the home page did not show its items");
            }
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The latest alert dialog is still returned after dismissal, so only a showing one is
            // answered.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                System.out.println("[open] " + next.getComponent().getShortClassName());
                // Earlier pages stay created; only the most recently opened one is checked and
                // printed.
                page = open(next);
            }
            // Looper time moves 100 ms per pass, so timed waits such as the loading minimum pass
            // in simulated time, while the real sleep lets network threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
        ShadowLooper.idleMainLooper();
        System.out.println("[screen] " + page.getClass().getSimpleName());
        print(page.getWindow().getDecorView(), "  ");
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Prints only visible views and skips a hidden view's whole subtree: text views with their
     * text, image views with their drawable's intrinsic size or (empty). Other groups print
     * nothing, but their children are visited with the same indent, so the output is flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof android.widget.ImageView) {
            android.graphics.drawable.Drawable d = ((android.widget.ImageView) view).getDrawable();
            System.out.println(indent + view.getClass().getSimpleName()
                    + (d == null ? " (empty)" : " " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
