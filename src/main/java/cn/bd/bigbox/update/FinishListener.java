/*
 * Single callback that UpdateManager fires when an update check reaches a finishing point.
 */
package cn.bd.bigbox.update;

public interface FinishListener {
    void onFinish();
}
