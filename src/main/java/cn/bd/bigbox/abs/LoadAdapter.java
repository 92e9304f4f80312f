/*
 * Paged adapter that fetches its pages through a RequestRunner: refresh requests page 1 and
 * replaces the items, and loadMore requests the next page and appends to them. Each request comes
 * from createRequest and carries a LoadCallback tagged onRefresh or onLoadMore. That callback is
 * given this adapter and a DataCallback that applies the rows. setLoader must be called before
 * either load.
 */
package cn.bd.bigbox.abs;

import android.content.Context;

import cn.bd.aide.lib.net.PageRequest;
import cn.bd.aide.lib.net.RequestRunner;

import java.util.List;

public abstract class LoadAdapter<T, K> extends AbsAdapter<T> {

    /**
     * Starts at 0 before the first refresh. loadMore increments it before requesting, so after
     * refresh (page 1) two loadMore calls request pages 2 and 3.
     */
    private int page = 0;
    K param;

    ItemActionListener listener;

    private RequestRunner loader;

    public LoadAdapter(Context context) {
        super(context);
    }

    public abstract PageRequest createRequest(int page);

    public abstract List<T> requestData(K request);

    public abstract boolean checkResult(K result);


    public void refresh() {

        page = 1;
        PageRequest request = createRequest(page);

        LoadCallback callback = new LoadCallback(this, new DataCallback() {
            @Override
            public void onData(List list) {
                // The adapter's list is replaced by the delivered list object rather than filled
                // from it.
                items = list;
                notifyDataSetChanged();
            }
        }, ListItem.onRefresh);

        loader.execute(request.withCallback(callback));
    }

    public void setLoader(RequestRunner loader) {
        this.loader = loader;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void loadMore() {
        // The page counter advances before the request is sent, whatever the request's outcome.
        page += 1;
        PageRequest request = createRequest(page);

        LoadCallback callback = new LoadCallback(this, new DataCallback() {
            @Override
            public void onData(List list) {
                // Appends onto the current items, so page order follows the order in which the
                // callbacks arrive.
                items.addAll(list);
                notifyDataSetChanged();
            }
        }, ListItem.onLoadMore);

        loader.execute(request.withCallback(callback));
    }

    public int getPage() {
        return page;
    }
}
