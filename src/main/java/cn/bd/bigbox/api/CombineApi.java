/*
 * Builds, without sending, the request for one combine's details, with the id as the "id"
 * parameter; callers execute it and read a CombineDetail.
 */
package cn.bd.bigbox.api;

import android.content.Context;

import cn.bd.aide.lib.net.Request;
import cn.bd.bigbox.R;
import cn.bd.bigbox.entity.CombineDetail;

public class CombineApi {

    public static Request<CombineDetail> getDetail(Context context, int combineId) {
        return new Request<CombineDetail>(context.getString(R.string.server_url) + "combine/detail",
                CombineDetail.class).param("id", combineId);
    }
}
