package com.garvivan.rcs.mdiacompress;

/**
 * Outcome of compressing one media file.
 */
public enum CompressResultEnum {
    /**
     * Nothing is the outcome of a CompressResult that no step has set yet.
     */
    Nothing, Success, Error, Cancel
}
