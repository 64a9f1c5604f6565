package com.calrorix;

/** How the last job for an update file ended. */
public enum JobStatus {
    SUCCESS, FAILURE
}
