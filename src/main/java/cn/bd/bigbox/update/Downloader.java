/*
 * Each call to start makes one attempt. It calls onStart directly, then a new thread streams the
 * body to path, posting one progress event per chunk and one final result through a main-looper
 * Handler.
 */
package cn.bd.bigbox.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bd.aide.lib.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台把安装包下载到 path，完成后交给系统安装；开始、进度、完成和失败在主线程告知监听。
 */
public class Downloader {

    private Context context;
    private String url;
    private String path;
    private DownloadListener listener;

    /**
     * 强制更新与否已由 path 区分
     */
    public Downloader(Context context, String url, String path, boolean isForce) {
        this.context = context;
        this.url = url;
        this.path = path;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Bound to the main looper whatever thread calls start, so every posted callback runs on
        // the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        if (listener != null) {
            // Called on the caller's thread before the worker starts, not through the handler.
            listener.onStart();
        }
        new Thread() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Content length is -1 when the server sends none; listeners receive it as
                        // is.
                        final long total = conn.getContentLength();
                        InputStream in = conn.getInputStream();
                        // Opens path for writing from the start, so any earlier file there is
                        // replaced.
                        OutputStream out = new FileOutputStream(path);
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Copied to a final variable for the posted runnable. With the
                            // 8192-byte buffer, a 20000-byte body posts at least three events, the
                            // last with curr 20000.
                            final long curr = done;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener is read when the runnable runs, so a listener
                                    // set after start still gets later events.
                                    if (listener != null) {
                                        listener.onProgress(total, curr);
                                    }
                                }
                            });
                        }
                        out.close();
                        in.close();
                        // Set only after the whole body is copied and the streams are closed; a
                        // non-200 reply or any exception leaves it false.
                        ok = true;
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    ok = false;
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Installation is started before onComplete, on the main thread.
                            AppUtils.installApk(context, path);
                            if (listener != null) {
                                listener.onComplete();
                            }
                        } else {
                            // On failure, any partially written file is removed.
                            new File(path).delete();
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    }
                });
            }
        }.start();
    }
}
