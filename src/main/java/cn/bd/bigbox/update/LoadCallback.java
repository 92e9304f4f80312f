/*
 * A single notification with no arguments, sent when an update check ends.
 */
package cn.bd.bigbox.update;

/**
 * 一次更新检查结束时回调
 */
public interface LoadCallback {
    void onLoadFinished();
}
