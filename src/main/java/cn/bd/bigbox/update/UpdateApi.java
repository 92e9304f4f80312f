/*
 * Builds an unsent request to the update check endpoint carrying the package name and version
 * code; the reply maps to UpdateInfo.
 */
package cn.bd.bigbox.update;

import android.content.Context;

import cn.bd.aide.lib.net.Request;
import cn.bd.bigbox.R;

public class UpdateApi {

    public static Request<UpdateInfo> checkVersion(Context context, String packageName, int versionCode) {
        return new Request<UpdateInfo>(context.getString(R.string.server_url) + "update/check", UpdateInfo.class)
                .param("packageName", packageName).param("versionCode", versionCode);
    }
}
