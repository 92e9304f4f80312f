package cn.bd.bigbox.abs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for view pagers. items and views start as empty lists and selectedIndex starts at zero.
 */
public abstract class AbsPagerAdapter<T> extends PagerAdapter {

    protected List<T> items = new ArrayList<T>();
    protected List<View> views = new ArrayList<View>();
    protected int selectedIndex = 0;
    protected Context context = null;

    public AbsPagerAdapter(Context context) {
        this.context = context;
    }
}
