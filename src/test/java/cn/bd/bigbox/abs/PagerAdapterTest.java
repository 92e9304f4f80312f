/*
 * Shows ViewPagerAdapter, built from PageInfo entries, and TabPagerAdapter, built from fragments,
 * in a ViewPager and checks that each places its pages.
 */
package cn.bd.bigbox.abs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class PagerAdapterTest {

    /**
     * Public and static with the implicit no-argument constructor, so the fragment can be created
     * from its class.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(getActivity());
        }
    }

    /** Shows the adapter in a pager and returns how many pages the pager holds. */
    private static int pagesShown(Function<FragmentManager, PagerAdapter> adapter) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // Fragment pages are added to their container by id, so the pager needs one.
        pager.setId(1);
        activity.setContentView(pager);
        pager.setAdapter(adapter.apply(activity.getSupportFragmentManager()));
        // Runs the pending fragment transactions that attach the pages.
        shadowOf(Looper.getMainLooper()).idle();
        return pager.getChildCount();
    }

    @Test
    public void bothPagerAdaptersShowTheirPages() {
        PageInfo info = new PageInfo();
        info.title = "page";
        info.fragmentClass = Page.class;
        // Three pages give two children because a ViewPager by default creates only the current
        // page and one neighbour on each side, and page 0 has just one.
        assertEquals(2, pagesShown(fm -> new ViewPagerAdapter(fm, Arrays.asList(info, info, info))));
        // Both of the two fragments fall within that range; the adapter is created through an
        // empty anonymous subclass.
        assertEquals(2, pagesShown(fm -> new TabPagerAdapter(fm, Arrays.<Fragment>asList(new Page(), new Page())) {
        }));
    }
}
