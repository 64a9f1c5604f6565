/*
 * Confirms and carries out deletion of the selected SIM messages. It unregisters the content
 * observer, deletes each selected cursor row through a SIM content URI built from its index_on_icc
 * value, ends selection mode, and posts RefreshMessagesTask to refresh the list and register the
 * observer again. All state it touches lives on the OPManageSimMessages instance reached through
 * the selection callback.
 */
package app.simmessage;

import app.log.Logger;

import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.bugle.AppHolder;

import com.ixlalor.mms.ui.simmessage.OPManageSimMessages;

import java.util.ArrayList;

public class SimMessageDeleteListener implements DialogInterface.OnClickListener {
    public final OPManageSimMessages.SelectionCallback host;
    public SimMessageDeleteListener(OPManageSimMessages.SelectionCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // applyState runs before the empty-cursor check, so it applies even when nothing is
        // deleted.
        OPManageSimMessages.applyState(host.messages, 1);
        OPManageSimMessages messages = host.messages;
        Cursor cursor = messages.adapter.getCursor();
        ArrayList<Integer> selectedPositions = messages.adapter.selectedPositions;
        // With no cursor or no rows, the dialog just closes. The observer was never unregistered,
        // so nothing has to be restored.
        if (cursor == null || !cursor.moveToFirst()) {
            dialog.dismiss();
            return;
        }
        // Each delete would otherwise notify the observer. RefreshMessagesTask registers it again
        // after a single refresh.
        messages.contentResolver.unregisterContentObserver(messages.observer);
        // Stops early if the cursor is closed mid-loop, since later positions can no longer be
        // read.
        for (int i = 0; i < selectedPositions.size() && !cursor.isClosed(); ++i) {
            int widgetId = selectedPositions.get(i);
            // Selected positions are cursor row positions, as recorded by
            // SimMessageListAdapter.setItemSelected.
            cursor.moveToPosition(widgetId);
            int index = cursor.getColumnIndexOrThrow("index_on_icc");
            String indexOnIcc = cursor.getString(index);
            Uri uri;
            if (messages.multiSim) {
                index = cursor.getColumnIndexOrThrow("sub_id");
                int subId = cursor.getInt(index);
                int slotId = AppHolder.instance.getProvider(subId).getSlotIndex();
                // The default label falls through to case 0, so any slot other than 1 uses
                // sim1Uri.
                switch (slotId) {
                default:
                case 0:
                    // Example: index_on_icc "3" on slot 0 gives sim1Uri with "3" appended as a
                    // last path segment.
                    uri = messages.sim1Uri.buildUpon().appendPath(indexOnIcc).build();
                    break;
                case 1:
                    uri = messages.sim2Uri.buildUpon().appendPath(indexOnIcc).build();
                    break;
                }
            } else {
                uri = messages.simUri.buildUpon().appendPath(indexOnIcc).build();
            }
            Logger.log(Log.DEBUG, "OPManageSimMessages", "simUri :" + uri);
            messages.contentResolver.delete(uri,
                    null, null);
        }
        // Ending the action mode leaves selection mode before the refresh runs.
        messages.actionMode.finish();// quit selection state.
        // Runs on the UI thread after the loop, so the observer comes back only once all deletes
        // are done.
        messages.runOnUiThread(new RefreshMessagesTask(messages));
        dialog.dismiss();
    }
}
