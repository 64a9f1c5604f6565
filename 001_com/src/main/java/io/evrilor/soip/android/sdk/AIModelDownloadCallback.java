/*
 * Two-outcome callback: the AI model was saved, or its download failed.
 */
package io.evrilor.soip.android.sdk;

public interface AIModelDownloadCallback{
    public  void aiModelSaved();
    public void aiModelDownLoadFailure();
}
