/*
 * Single-method action, run with a JSON object describing the action.
 */
package io.evrilor.soip.android.sdk;

import org.json.JSONObject;

public interface Command {
	public void execute(JSONObject action);
}
