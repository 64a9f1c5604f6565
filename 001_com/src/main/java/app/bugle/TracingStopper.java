/*
 * Runnable that ends Android method tracing, hands the trace file to DebugServerConfig.upload, and
 * then logs the file's absolute path at debug level.
 */
package app.bugle;

import android.os.Debug;
import android.util.Log;

import app.file.DebugServerConfig;
import app.log.Logger;

import com.android.mms.BugleApplication;

import java.io.File;

/**
 * Stops method tracing and hands the trace file on.
 */
public class TracingStopper implements Runnable {
    public final File traceFile;

    public TracingStopper(final BugleApplication application, final File traceFile) {
        this.traceFile = traceFile;
    }

    @Override
    public void run() {
        // Stopping first writes out the trace, so the file holds the full recording before it is
        // handed on.
        Debug.stopMethodTracing();
        DebugServerConfig.upload(traceFile);
        Logger.log(Log.DEBUG, "MessagingAppProf", "Tracing complete - " + traceFile.getAbsolutePath());
    }
}
