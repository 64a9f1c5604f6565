/*
 * Shared string keys; INPUT_STATUS marks typing notices in a message extension.
 */
package com.ixlalor.nms.servicenumber.bmx;

public interface BmxConstants {
    String DIR_CACHE = "cache_dir";
    String DIR_DATA = "data_dir";
    String INPUT_STATUS = "input_status";
}
