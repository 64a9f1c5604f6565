package com.garvivan.rcs.inputstatus;

import java.util.List;

/**
 * Called on the main thread with the current remote typing state of one conversation.
 */
public interface IUserTypingListener {
    /**
     * To inform activity re-draw ui to show some users are typing.
     *
     * @param remotePhoneList The phones to show
     */
    public void onShowTyping(List<String> remotePhoneList);

    /**
     * To inform activity re-draw ui to hide the typing info.
     */
    public void onHideTyping();

}
