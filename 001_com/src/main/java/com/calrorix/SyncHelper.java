package com.calrorix;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Lets parse calls wait until the asynchronous init has finished.
 */
public class SyncHelper {
    public final CountDownLatch latch = new CountDownLatch(1);

    public void done() {
        latch.countDown();
    }

    public boolean await(long timeoutMillis) {
        try {
            return latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
