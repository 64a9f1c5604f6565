package com.calrorix;

import java.util.List;

/**
 * A word dictionary: built from words, saved to and loaded from a file, and used to cut text
 * into the dictionary's words.
 */
public interface WordModel<T> {
    /**
     * T is the value kept with each word and handed back by segment.
     */
    void setCapacity(int capacity);

    void add(String word);

    boolean isBuilt();

    boolean save(String path);

    boolean load(String path);

    void setPath(String path);

    /**
     * Adds to words each dictionary word found in text, longest first at each place, and to
     * values (when not null) the value stored with it.
     */
    void segment(String text, List<String> words, List<T> values);
}
