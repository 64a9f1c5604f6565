package app.messaging.core.datamodel.action;

import app.conversation.list.DraftData;
import app.messaging.action.InsertNewMessageAction;
import app.messaging.action.ActionRequest;
import app.messaging.action.BaseAction;

/**
 * Sends a draft (its conversation id set) through InsertNewMessageAction and tells the callback the outcome:
 * success when a message went out, failure when nothing was sent or the action failed.
 */
public final class SendDraftAction {

    public interface Callback {
        void onSucceeded(ActionRequest action, Object result);

        void onFailed(ActionRequest action, Object result);
    }

    private SendDraftAction() {
    }

    public static void send(DraftData draft, final Callback callback) {
        InsertNewMessageAction action = new InsertNewMessageAction(draft);
        ActionRequest request = new ActionRequest(0, action.getKey(), draft);
        request.setListener(new ActionRequest.ActionListener() {
            @Override
            public void onActionSucceeded(ActionRequest r, BaseAction a, Object data, Object result) {
                if (result != null) {
                    callback.onSucceeded(r, result);
                } else {
                    callback.onFailed(r, null);
                }
            }

            @Override
            public void onActionFailed(ActionRequest r, BaseAction a, Object data, Object result) {
                callback.onFailed(r, result);
            }
        });
        action.start(request);
    }
}
