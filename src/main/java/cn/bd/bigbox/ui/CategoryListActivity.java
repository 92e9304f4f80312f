/*
 * Shows a grid of categories for one numeric category type. A caller launches it with the type as
 * a string extra. onPreCreate parses the type and picks the header title, which getHeadTitle
 * returns. onContentViewCreated then builds a CategoryAdapter for that type, attaches it to the
 * GridView and asks it to load its data.
 */
package cn.bd.bigbox.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.GridView;

import cn.bd.aide.lib.util.IntentUtils;
import cn.bd.bigbox.R;
import cn.bd.bigbox.abs.AbsTitleActivity;
import cn.bd.bigbox.abs.ItemActionListener;
import cn.bd.bigbox.abs.ListItem;
import cn.bd.bigbox.adapter.CategoryAdapter;

public class CategoryListActivity extends AbsTitleActivity {
    private GridView gridView;
    private CategoryAdapter adapter;

    private int type;
    private String title;

    /**
     * The type travels as a String extra under "type", and onPreCreate turns it back into an int;
     * for example start(ctx, 3) sends "3", and the screen is titled with R.string.fool.
     */
    public static void start(Context context, int type) {
        IntentUtils.startActivity(context, CategoryListActivity.class,
                new Pair<String, String>("type", String.valueOf(type)));
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        gridView = (GridView) contentView.findViewById(R.id.category_page_gv);
        // The adapter is built with the type field that onPreCreate parsed, so this relies on that
        // parse having already run.
        adapter = new CategoryAdapter(this, type);
        adapter.setActivity(this);
        adapter.setItemActionListener(new ItemActionListener() {
            @Override
            public void onItemClick(ListItem item) {

            }

            @Override
            public void onItemLongClick(ListItem item) {

            }

            @Override
            public void onItemAction(ListItem item, String text) {

            }

            @Override
            public void onItemRemoved(ListItem item) {

            }
        });
        gridView.setAdapter(adapter);

        // Loading is requested only after the adapter is attached to the grid.
        adapter.loadData();
    }

    @Override
    protected void onPreCreate() {
        Intent intent = getIntent();
        String typeStr = intent.getStringExtra("type");

        // parseInt throws NumberFormatException when the extra is missing or not a number, so
        // callers go through start(). Types outside 1 to 6 match no case and leave title null,
        // which getHeadTitle then returns.
        type = Integer.parseInt(typeStr);
        switch (type) {
            case 1:
                title = getString(R.string.rich);
                break;
            case 2:
                title = getString(R.string.love);
                break;
            case 3:
                title = getString(R.string.fool);
                break;
            case 4:
                title = getString(R.string.star);
                break;
            case 5:
                title = getString(R.string.certificate);
                break;
            case 6:
                title = getString(R.string.game);
                break;
        }
    }

    @Override
    protected String getHeadTitle() {
        return title;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_category_list_layout;
    }
}
