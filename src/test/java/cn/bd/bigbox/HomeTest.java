/*
 * Robolectric tests of the home page against the test server from ServerTestCase. They check that
 * tiles load from the server and survive in the cache, that a shorter list hides the extra tiles,
 * that category buttons and grid cells open the right pages, that back must be pressed twice to
 * exit, and that share passes the text to the system chooser.
 */
package cn.bd.bigbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.AppServer;

import cn.bd.bigbox.ui.CategoryListActivity;
import cn.bd.bigbox.ui.PictureGenerateActivity;

public class HomeTest extends ServerTestCase {

    private static MainActivity home() {
        // setup drives the activity through create, start and resume, so each call gives a fresh,
        // visible home page.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    @Test
    public void tilesComeFromTheServerThenTheCacheAndOpenTheirPicturePage() {
        MainActivity page = home();
        // Waits until the sixth tile shows before reading any tile names.
        waitUntil(() -> page.findViewById(R.id.big_6).getVisibility() == View.VISIBLE);
        assertEquals("游戏段位", text(page, R.id.big_6_name));
        // Tapping the second tile must open the picture page with combine id "2", passed as a
        // string extra.
        page.findViewById(R.id.big_2).performClick();
        Intent picture = started().get(0);
        assertEquals(PictureGenerateActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("2", picture.getStringExtra("combine_id"));

        // With the server stopped, the new page must show the cached tiles at once, without
        // waiting, and then report the failed request with the load_failed toast.
        server.stop();
        MainActivity again = home();
        assertEquals(View.VISIBLE, again.findViewById(R.id.big_6).getVisibility());
        assertEquals("爱情证书", text(again, R.id.big_2_name));
        assertEquals(again.getString(R.string.load_failed), waitForToast());
        // Restarts the server so later tests can use the shared field again.
        server = AppServer.start();
    }

    @Test
    public void fewerItemsFromTheServerHideTheLaterTilesThatTheCacheShowed() {
        MainActivity first = home();
        waitUntil(() -> first.findViewById(R.id.big_6).getVisibility() == View.VISIBLE);
        // Removing index 5 before index 4 keeps the second index pointing at the original fifth
        // item, which leaves four items.
        JsonArray items = server.data.getAsJsonArray("home");
        items.remove(5);
        items.remove(4);
        // The second page starts from the six cached items; waiting for tile six to hide shows
        // that the shorter reply replaced them.
        MainActivity page = home();
        waitUntil(() -> page.findViewById(R.id.big_6).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.big_5).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.big_4).getVisibility());
    }

    @Test
    public void categoryButtonsOpenTheirListWhoseTapOpensThePicturePage() {
        MainActivity page = home();
        // Buttons in this order must send type "1" through "6" as a string extra.
        int[] buttons = { R.id.rich, R.id.love, R.id.fool, R.id.star, R.id.certificate, R.id.game };
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            assertEquals(String.valueOf(i + 1), started().get(0).getStringExtra("type"));
        }

        // Opens the list for type "2" directly. Its title must be the love label, and its grid
        // should fill with three cells.
        CategoryListActivity list = open(new Intent(page, CategoryListActivity.class).putExtra("type", "2"));
        assertEquals(page.getString(R.string.love), text(list, R.id.title));
        GridView grid = (GridView) list.findViewById(R.id.category_page_gv);
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        // Builds cell 1 without a recycled view; tapping it must open the picture page with
        // combine id "8".
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("情书", text(cell, R.id.item_name));
        cell.performClick();
        List<Intent> pages = started();
        assertEquals(PictureGenerateActivity.class.getName(), pages.get(0).getComponent().getClassName());
        assertEquals("8", pages.get(0).getStringExtra("combine_id"));
    }

    @Test
    public void backTwiceExitsAndOnceDoesNot() {
        MainActivity page = home();
        // The first back press only shows the exit hint toast; the second must finish the page.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.press_back_again_for_exit), ShadowToast.getTextOfLatestToast());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareHandsTheTextAndLinkToTheSystemChooser() {
        MainActivity page = home();
        page.findViewById(R.id.share).performClick();
        // Found through the application's shadow, which tracks the most recently shown popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.share_to).performClick();
        Intent chooser = started().get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is share_content, a space, then the download link.
        assertEquals(page.getString(R.string.share_content) + " http://app.example/app/down/168",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // Starting the chooser must also dismiss the popup.
        assertFalse(popup.isShowing());
    }
}
