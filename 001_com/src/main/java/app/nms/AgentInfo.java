/*
 * Holds the primary agent, secondary agent and owner id of a chat, and renders them as JSON for
 * display.
 */
package app.nms;

import androidx.annotation.Nullable;

import app.autodelete.JsonUtils;
import app.autodelete.SmsMarker;

public class AgentInfo implements SmsMarker {
    public String primaryAgent;
    public String secondaryAgent;
    public String ownerId;

    public AgentInfo(String primaryAgent, String secondaryAgent, String ownerId) {
        this.primaryAgent = primaryAgent;
        this.secondaryAgent = secondaryAgent;
        this.ownerId = ownerId;
    }

    @Nullable
    public String toDisplayString() {
        if (primaryAgent == null && secondaryAgent == null && ownerId == null) {
            return null;
        } else {
            return JsonUtils.toJson(this);
        }
    }
}
