/*
 * Callback interface that receives a size value and a message as updates.
 */
package ycw.base.callback;

public interface ProgressListener {
    void onUpdate(long totalSize, String msg);
}
