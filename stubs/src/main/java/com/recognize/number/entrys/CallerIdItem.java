/*
 * Stand-in for the caller-id type of the number recognition app's client library
 * (package "com.recognize.number"), which can't be had here.
 */
package com.recognize.number.entrys;

/**
 * Caller id data; MarkerData is how users marked a number (the class of the mark, how many did,
 * whether it is the user's own mark).
 */
public class CallerIdItem {
    public static class MarkerData {
        public String classify;
        public int count;
        public boolean customMark;

        public MarkerData(String classify, int count, boolean customMark) {
            this.classify = classify;
            this.count = count;
            this.customMark = customMark;
        }

        public String getClassify() {
            return classify;
        }

        public int getCount() {
            return count;
        }

        public boolean isCustomMark() {
            return customMark;
        }
    }
}
