package im.floo.floolib;

import java.util.ArrayList;

/** Stand-in for the floo IM SDK's message vector (the native library can't be had here). */
public class BMXMessageList {
    private final ArrayList<BMXMessage> mList = new ArrayList<>();

    public void add(BMXMessage message) {
        mList.add(message);
    }

    public BMXMessage get(int i) {
        return mList.get(i);
    }

    public long size() {
        return mList.size();
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }
}
