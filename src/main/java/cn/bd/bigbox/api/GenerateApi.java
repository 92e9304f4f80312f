/*
 * Builds, without executing, a request to the generate endpoint. It carries the combine id as "id"
 * and the text as "name", and the reply maps to GeneratedPicture.
 */
package cn.bd.bigbox.api;

import android.content.Context;

import cn.bd.aide.lib.net.Request;
import cn.bd.bigbox.R;
import cn.bd.bigbox.entity.GeneratedPicture;

public class GenerateApi {

    /**
     * 服务器把名字画到模板上
     */
    public static Request<GeneratedPicture> generate(Context context, int combineId, String name) {
        return new Request<GeneratedPicture>(context.getString(R.string.server_url) + "generate",
                GeneratedPicture.class).param("id", combineId).param("name", name);
    }
}
