/*
 * Shows the installed version name and a check-update entry. A tap runs UpdateManager as a manual
 * check, so "no update" is reported with a toast instead of passing silently. The load-finished
 * callback given here does nothing.
 */
package cn.bd.bigbox.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.AppUtils;
import cn.bd.aide.lib.util.IntentUtils;
import cn.bd.bigbox.R;
import cn.bd.bigbox.abs.AbsTitleActivity;
import cn.bd.bigbox.update.LoadCallback;
import cn.bd.bigbox.update.UpdateManager;

public class SettingActivity extends AbsTitleActivity {

    public static void start(Context context) {
        IntentUtils.startActivity(context, SettingActivity.class);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        TextView info = (TextView) findViewById(R.id.version);
        info.setText(getString(R.string.current_version) + AppUtils.getVersionName(this));
        setOnClickListeners(this, R.id.check_update);
    }

    @Override
    protected String getHeadTitle() {
        return getString(R.string.setting);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.check_update:
                // Passing true marks the check as manual. UpdateManager keeps this flag and this
                // activity in static fields until the next newInstance call.
                UpdateManager.newInstance(this, true).checkUpdate(new LoadCallback() {
                    @Override
                    public void onLoadFinished() {

                    }
                });
                break;
        }
    }
}
