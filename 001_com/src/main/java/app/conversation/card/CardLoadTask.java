/*
 * Builds a details string for one message off the main thread with Logger.buildDetails, from the
 * context, CacheRequest, MessageLoader and GroupParticipant given at construction. When it
 * finishes, it hands that string to Logger.showDetails on completion.
 */
package app.conversation.card;

import app.log.Logger;

import android.content.Context;

import app.conversation.list.CacheRequest;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessageLoader;
import app.file.TimedAsyncTask;

public final class CardLoadTask extends TimedAsyncTask<Void, Object, String> {
    public final Context context;
    public final CacheRequest data;
    public final MessageLoader settings;
    public final GroupParticipant helper;

    public CardLoadTask(Context context, CacheRequest data, MessageLoader settings, GroupParticipant helper) {
        this.context = context;
        this.data = data;
        this.settings = settings;
        this.helper = helper;
    }

    @Override
    public String doInBackgroundTimed(Void[] o) {
        return Logger.buildDetails(context, data, settings, helper);
    }

    @Override
    public void onPostExecute(String s) {
        Logger.showDetails(context, s);
    }
}
