package io.evrilor.soip.android.sdk.models;

/**
 * A word of a message with its start and end offsets in the text.
 */
public class WordIndexes {

    public String word;
    public int start;
    public int end;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
