/*
 * Loads one category's items from the server into the grid and binds each cell's image and name;
 * tapping a cell opens the picture page for that item's id. setActivity must be called before any
 * cell is tapped, because the tap starts the page from that activity.
 */
package cn.bd.bigbox.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.net.Request;
import cn.bd.aide.lib.net.Result;
import cn.bd.aide.lib.net.ResultCallback;
import cn.bd.aide.lib.net.ResultChecker;
import cn.bd.aide.lib.view.imageview.RatioImageView;
import cn.bd.bigbox.R;
import cn.bd.bigbox.abs.AbsAdapter;
import cn.bd.bigbox.model.ItemInfo;
import cn.bd.bigbox.response.ItemListData;
import cn.bd.bigbox.ui.PictureGenerateActivity;

/**
 * 一个分类的模板网格，点击打开该模板的制作页
 */
public class CategoryAdapter extends AbsAdapter<ItemInfo> {

    /**
     * Category number, sent as the "type" parameter of every load.
     */
    private int type;

    private Activity activity;

    public CategoryAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call replaces items with the server's list rather than appending, then refreshes the
     * grid. On failure, checkFailed gets the load_failed text and the current items stay.
     */
    public void loadData() {
        new Request<ItemListData>(context.getString(R.string.server_url) + "items/category", ItemListData.class)
                .param("type", type).execute(new ResultCallback<ItemListData>() {
                    @Override
                    public void onResult(int code, Result<ItemListData> result) {
                        if (!ResultChecker.checkFailed(context, code, result, R.string.load_failed)) {
                            items = result.data.items;
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; a recycled cell is fully rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_item_layout, parent, false);
        }
        final ItemInfo item = getItem(position);
        ((RatioImageView) convertView.findViewById(R.id.item_image)).loadImage(item.imageUrl);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(item.name);
        // A new listener on each bind keeps a recycled cell pointing at the item it now shows, not
        // at the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureGenerateActivity.start(activity, item.id);
            }
        });
        return convertView;
    }
}
