/*
 * Drives the app's self-update. checkUpdate first looks for an APK that was already downloaded,
 * and only when none is usable does it ask the server through startDownload whether a newer
 * version exists. A downloaded archive is judged by package name and version code: a newer archive
 * for this package leads to an install prompt, and anything else is deleted before the server is
 * queried. The server's updateType picks the branch: 0 means no update, 1 an optional update
 * offered at most once a day on automatic checks, and 2 a forced update through ForceUpdateDialog.
 * The context, the manual flag and the load callback are static, so each newInstance or
 * checkUpdate call replaces them for every instance.
 */
package cn.bd.bigbox.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;

import cn.bd.aide.lib.net.Result;
import cn.bd.aide.lib.net.ResultCallback;
import cn.bd.aide.lib.net.ResultChecker;
import cn.bd.aide.lib.util.AppUtils;
import cn.bd.aide.lib.util.DateUtils;
import cn.bd.aide.lib.util.StorageUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.bigbox.AppConfig;
import cn.bd.bigbox.R;
import cn.bd.bigbox.common.dialog.ConfirmDialog;
import cn.bd.bigbox.common.dialog.ForceUpdateDialog;
import cn.bd.bigbox.common.dialog.MessageDialog;
import cn.bd.bigbox.common.dialog.UpdateDialog;

import java.io.File;

public class UpdateManager implements DownloadListener {

    /**
     * Static and overwritten by each newInstance call. checkUpdate does nothing while it is null,
     * and onFailure and the install dialogs build their dialogs with it.
     */
    static Context appContext;
    /**
     * True for checks the user started. Such checks show a toast when no update exists and ignore
     * the stored once-a-day date.
     */
    static boolean manualCheck = false;
    /**
     * Set by checkUpdate. Branches that end the flow without handing off to a forced-update dialog
     * call onLoadFinished on it when it is non-null.
     */
    static LoadCallback updateCallback;

    /**
     * Called when checkUpdate builds an install prompt for an existing newer APK. It is also the
     * first thing called when the server's answer arrives.
     */
    FinishListener finishListener;

    /**
     * Non-null once a forced-update dialog has been built. onFailure uses it to tell a forced
     * download apart from an optional one.
     */
    private ForceUpdateDialog forceUpdateDialog;

    /**
     * Builds the forced-update dialog with this manager as its download listener and the file size
     * filled into text_force_update. The dialog is kept in forceUpdateDialog.
     */
    final ForceUpdateDialog showForceUpdateDialog(Context context, String title,
                                                  String message, UpdateInfo updateInfo) {
        forceUpdateDialog = new ForceUpdateDialog(context,
                context.getText(R.string.text_new_update).toString(),
                String.format(context.getString(R.string.text_force_update),
                        updateInfo.fileSizeText), updateInfo, this);
        return forceUpdateDialog;
    }

    /**
     * Stores the context and the manual flag in the static fields before returning a new instance.
     * A later call from another screen therefore changes them for earlier instances too.
     */
    public static UpdateManager newInstance(Context context, boolean manualCheck) {
        UpdateManager.appContext = context;
        UpdateManager.manualCheck = manualCheck;
        return new UpdateManager();
    }

    /**
     * Same path that deleteApk removes and that the optional-update Downloader writes to.
     */
    public static String getDownloadApkPath(Context context) {
        return StorageUtils.getApkPath(context);
    }

    /**
     * isForce picks between the forced-update path and the normal path; checkUpdate inspects the
     * forced path first.
     */
    public static String getApkPath(Context context, boolean isForce) {
        return StorageUtils.getApkPath(context, isForce);
    }


    /**
     * Removes only the file at the normal path, and only when it exists as a regular file. A
     * missing path or a directory is left alone.
     */
    public static void deleteApk(Context context) {
        String path = StorageUtils.getApkPath(context);
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            StorageUtils.deleteFile(path);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long total, long curr) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * Acts only when a forced-update dialog exists. In that case it builds a message about the
     * download failure whose confirm button kills the app process.
     */
    @Override
    public void onFailure() {
        if (forceUpdateDialog != null) {
            MessageDialog messageDialog = new MessageDialog(appContext,
                    appContext.getString(R.string.text_new_update),
                    appContext.getString(R.string.download_failure), false);

            messageDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Process.killProcess(Process.myPid());
                }
            });
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Asks the server for update info using this app's package name and version code, then
     * branches on the reply. A download starts here only from the optional-update dialog's
     * positive button; the forced path hands control to ForceUpdateDialog.
     */
    final void startDownload(final Context context) {
        UpdateApi.checkVersion(context, AppUtils.getPackageName(context),
                AppUtils.getVersionCode(context)).execute(
                new ResultCallback<UpdateInfo>() {
                    @Override
                    public void onResult(int code,
                                         Result<UpdateInfo> result) {

                        // finishListener hears about the reply before any checking, even for a
                        // failed or empty response.
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                        // An empty reply ends the flow at once. It skips ResultChecker and leaves
                        // the stored check date unchanged.
                        if (result == null || result.data == null) {
                            //结束加载
                            if (updateCallback != null) {
                                updateCallback.onLoadFinished();
                            }
                            return;
                        }

                        // A failed result shows error_update_info through ResultChecker and then
                        // falls to the else branch at the end, which ends loading.
                        if (!ResultChecker.isFailed(context,
                                code, result, R.string.error_update_info)) {

                            final UpdateInfo updateInfo = result.data;

                            if (updateInfo != null) {
                                //version not updated
                                if (updateInfo.updateType == 0) {
                                    //结束加载
                                    if (updateCallback != null) {
                                        updateCallback.onLoadFinished();
                                    }

                                    // Only manual checks announce that the app is already current;
                                    // automatic checks stay silent.
                                    if (manualCheck) {
                                        ToastUtils.show(
                                                appContext,
                                                appContext.getString(R.string.text_no_update));
                                    }

                                } else {
                                    //not enough space on the device
                                    if (updateInfo.fileSize > StorageUtils.getAvailableSpace()) {
                                        // The file is larger than the free space StorageUtils
                                        // reports. A forced update then gets a message whose
                                        // confirm kills the process, while an optional update just
                                        // ends loading and shows a toast.
                                        if (updateInfo.updateType == 2) {
                                            MessageDialog messageDialog = new MessageDialog(
                                                    context,
                                                    context.getString(R.string.text_new_update),
                                                    context.getString(R.string.download_need_more_space),
                                                    false);
                                            messageDialog
                                                    .setOnConfirmListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Process.killProcess(Process
                                                                    .myPid());
                                                        }
                                                    });

                                        } else if (updateInfo.updateType == 1) {
                                            //结束加载
                                            if (updateCallback != null) {
                                                updateCallback.onLoadFinished();
                                            }
                                            ToastUtils.show(
                                                    context,
                                                    R.string.download_need_more_space);
                                        }
                                    } else {
                                        // With enough space, a forced update goes to
                                        // ForceUpdateDialog, and updateCallback is not called on
                                        // this path.
                                        if (updateInfo.updateType == 2) {
                                            showForceUpdateDialog(
                                                    context,
                                                    context.getText(R.string.text_new_update).toString(),
                                                    String.format(context.getString(R.string.text_force_update), updateInfo.fileSizeText), updateInfo);
                                        } else if (updateInfo.updateType == 1) {
                                            // Manual checks keep this fixed default instead of
                                            // reading the stored date, so the once-a-day limit
                                            // applies only to automatic checks. For example, an
                                            // automatic check on a day already stored as
                                            // auto_update_check_date skips the dialog and only
                                            // ends loading.
                                            String old_date = "2000-01-01";

                                            if (!manualCheck) {
                                                old_date = (String) AppConfig.get(
                                                        "auto_update_check_date",
                                                        "2000-01-01");
                                            }

                                            if (!DateUtils.isToday(old_date)) {

                                                final UpdateDialog dialog_update = new UpdateDialog(
                                                        context,
                                                        context.getString(R.string.text_new_update),
                                                        String.format(
                                                                context.getString(R.string.text_update),
                                                                updateInfo.fileSizeText),
                                                        updateInfo.description);

                                                dialog_update
                                                        .setPositiveText(context.getString(R.string.text_update_now));
                                                dialog_update
                                                        .setNegativeText(context.getString(R.string.text_update_later));
                                                // Update Now
                                                dialog_update
                                                        .setPositiveListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Any earlier APK at the normal path is removed
                                                                // before the new download writes to that same path.
                                                                deleteApk(context);
                                                                new Downloader(
                                                                        context,
                                                                        updateInfo.downloadUrl,
                                                                        getDownloadApkPath(context),
                                                                        false)
                                                                        .start();
                                                                //结束加载
                                                                if (updateCallback != null) {
                                                                    updateCallback.onLoadFinished();
                                                                }

                                                                dialog_update
                                                                        .dismiss();
                                                            }
                                                        });

                                                // Update Later
                                                dialog_update
                                                        .setNegativeListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                //结束加载
                                                                if (updateCallback != null) {
                                                                    updateCallback.onLoadFinished();
                                                                }
                                                                dialog_update
                                                                        .dismiss();
                                                            }
                                                        });
                                            } else {
                                                //结束加载
                                                if (updateCallback != null) {
                                                    updateCallback.onLoadFinished();
                                                }
                                            }

                                        }

                                    }

                                }
                            }

                            // Every non-failed reply that reaches this point records today,
                            // including "no update" and "not enough space". A second automatic
                            // check on the same day therefore does not offer the optional dialog
                            // again.
                            AppConfig.set(
                                    "auto_update_check_date",
                                    DateUtils
                                            .getToday());
                        } else {
                            //结束加载
                            if (updateCallback != null) {
                                updateCallback.onLoadFinished();
                            }
                        }
                    }
                });
    }

    /**
     * Looks for an APK that was already downloaded before asking the server, checking the
     * forced-update file first and then the normal one. A file is offered for install only when it
     * parses as an APK, carries this app's package name and has a higher version code than the
     * installed app. Otherwise the file is deleted and startDownload queries the server. With
     * neither file present it goes straight to startDownload, and nothing happens when newInstance
     * was given no context.
     */
    public void checkUpdate(LoadCallback updateCallback) {
        UpdateManager.updateCallback = updateCallback;

        if (appContext != null) {
            // nat holds the forced-update path and apk the normal path. apk is final because the
            // dialog listener below deletes it.
            File nat = new File(StorageUtils.getApkPath(appContext, true));
            final File apk = new File(StorageUtils.getApkPath(appContext, false));

            // 如果NAT文件存在
            if (nat.isFile() && nat.exists()) {

                PackageManager pm = appContext.getPackageManager();
                // getPackageArchiveInfo returns null for a file that is not a readable APK, which
                // sends control to the delete-and-query branch.
                PackageInfo packageInfo = pm
                        .getPackageArchiveInfo(
                                StorageUtils.getApkPath(appContext, true),
                                PackageManager.GET_ACTIVITIES);

                if (packageInfo != null) {
                    int versionCode = packageInfo.versionCode;
                    int currentVersionCode = AppUtils.getVersionCode(appContext);
                    String packageName = packageInfo.packageName;
                    // Package names are compared ignoring case.
                    if (packageName
                            .equalsIgnoreCase(appContext.getPackageName())) {
                        // 如果已下载的版本比原来的大,强制安装
                        if (versionCode > currentVersionCode) {

                            // A forced archive newer than the installed app yields a message
                            // dialog whose confirm installs it. No server query follows, and
                            // updateCallback is not called on this path.
                            MessageDialog messageDialog = new MessageDialog(
                                    appContext,
                                    appContext.getString(R.string.text_new_update),
                                    appContext.getString(R.string.text_force_install_update),
                                    false);
                            messageDialog
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                View v) {
                                            //正要尝试启动已经下载好的安装文件。
                                            AppUtils.installApk(appContext,
                                                    StorageUtils.getApkPath(appContext, true));

                                        }
                                    });
                            if (finishListener != null) {
                                finishListener.onFinish();
                            }
                        } else {
                            // A forced archive that is the same version or older is deleted and
                            // the server is asked again. Errors from the delete are printed and
                            // ignored, so the query still runs.
                            try {
                                nat.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startDownload(appContext);

                        }
                    } else {
                        try {
                            nat.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startDownload(appContext);
                    }
                } else {
                    try {
                        nat.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startDownload(appContext);
                }

            } else if (apk.isFile() && apk.exists()) {
                PackageManager pm = appContext.getPackageManager();
                PackageInfo packageInfo = pm
                        .getPackageArchiveInfo(
                                StorageUtils.getApkPath(appContext, false),
                                PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    int versionCode = packageInfo.versionCode;
                    int currentVersionCode = AppUtils.getVersionCode(appContext);
                    String packageName = packageInfo.packageName;
                    if (packageName
                            .equalsIgnoreCase(appContext.getPackageName())) {
                        // Example: with an installed versionCode of 10, an archive at 12 gives a
                        // confirm dialog, while an archive at 10 or 9 is deleted and the server is
                        // asked instead.
                        if (versionCode > currentVersionCode) {
                            //further confirm
                            final ConfirmDialog confirmDialog = new ConfirmDialog(
                                    appContext,
                                    appContext.getText(
                                            R.string.text_plz_confirm)
                                            .toString(),
                                    appContext
                                            .getText(
                                                    R.string.text_install_update_confirm)
                                            .toString());

                            // Installing from the normal path also ends loading through the static
                            // updateCallback.
                            confirmDialog
                                    .setPositiveListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                View v) {
                                            //正要尝试启动已经下载好的安装文件。
                                            AppUtils.installApk(appContext,
                                                    StorageUtils.getApkPath(appContext, false));
                                            confirmDialog
                                                    .dismiss();
                                            //结束加载
                                            if (UpdateManager.updateCallback != null) {
                                                UpdateManager.updateCallback
                                                        .onLoadFinished();
                                            }
                                        }
                                    });
                            // Declining dismisses the dialog, deletes the downloaded archive and
                            // queries the server afresh.
                            confirmDialog
                                    .setNegativeListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                View v) {
                                            confirmDialog
                                                    .dismiss();
                                            try {
                                                apk.delete();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            startDownload(appContext);
                                        }
                                    });
                            if (finishListener != null) {
                                finishListener.onFinish();
                            }
                        } else {
                            try {
                                apk.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startDownload(appContext);

                        }
                    } else {
                        try {
                            apk.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startDownload(appContext);
                    }
                } else {
                    try {
                        apk.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startDownload(appContext);
                }
            } else {
                // No downloaded file exists at either path, so the server is queried directly.
                startDownload(appContext);
            }
        }
    }

}
