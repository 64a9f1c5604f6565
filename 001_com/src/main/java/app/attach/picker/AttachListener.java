/*
 * Callbacks the picker code uses to show or hide progress, show tips, and hand on a finished media
 * payload.
 */
package app.attach.picker;

import app.conversation.list.MediaPayload;

public interface AttachListener {
    void dismissProgressDialog();

    void sendAttachment(MediaPayload payload);

    void showProgressDialog();

    void showProgressText(String text);

    void showRcsFileDialogTips();

    void showRcsFileToastTips(String tips);

    void showTipResId(int resId);
}
