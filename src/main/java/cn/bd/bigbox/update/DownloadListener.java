/*
 * Downloader calls these on the main thread, except onStart, which runs on the caller's thread.
 */
package cn.bd.bigbox.update;

public interface DownloadListener {
    void onStart();

    void onProgress(long total, long curr);

    void onComplete();

    void onFailure();

    void onCancel();
}
