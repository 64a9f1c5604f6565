/*
 * Posted to the UI thread by SimMessageDeleteListener after the deletions. It refreshes the host
 * list first, then registers the host's observers again, restoring the content observer the delete
 * listener unregistered.
 */
package app.simmessage;

import com.ixlalor.mms.ui.simmessage.OPManageSimMessages;

public class RefreshMessagesTask implements Runnable {
    public final OPManageSimMessages host;
    public RefreshMessagesTask(OPManageSimMessages host) {
        this.host = host;
    }

    @Override
    public void run() {
        OPManageSimMessages.refreshOnChange(host, 1);
        host.registerObservers();
    }
}
