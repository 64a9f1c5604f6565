/*
 * Plain holder for one queued compression job: the source and target paths, three integer settings
 * handed to the native call, the Context that owns the job and the listener that receives its
 * callbacks.
 */
package com.garvivan.rcs.compress;

import android.content.Context;

public class VideoCompressBean {
    /**
     * Compared by reference in VideoController.cancelAllTransFile to pick out which jobs to
     * cancel.
     */
    public Context context;
    public String input;
    public String output;
    public int force;
    public int maxOutputSize;
    public int percent;
    public VideoController.CompressListener listener;

    public VideoCompressBean(Context context, String input, String output, int maxOutputSize, int force, int percent, VideoController.CompressListener listener) {
        this.context = context;
        this.input = input;
        this.output = output;
        this.force = force;
        this.maxOutputSize = maxOutputSize;
        this.percent = percent;
        this.listener = listener;
    }
}
