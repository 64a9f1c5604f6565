/*
 * Runs a list of step strings against one JSON object in order, so each step can read keys written
 * by the steps before it. getInstance lazily creates a single shared instance, which keeps no
 * state of its own.
 */
package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandProcessor {

    public static CommandProcessor commandProcessor=null;

    public static CommandProcessor getInstance(){
        if ( commandProcessor == null ){
            synchronized (CommandProcessor.class){
                if ( commandProcessor == null ){
                    commandProcessor = new CommandProcessor();
                }
            }
        }
        return commandProcessor;
    }

    public void process(JSONObject input,JSONArray steps ){

        for (int i = 0; i < steps.length(); i++) {
            // A step that cannot be read is logged and skipped. An unknown step name resolves to
            // null and is skipped as well.
            try {
                Command command = CommandResolver.resolve(steps.getString(i));
                if ( command != null ) {
                    command.execute(input);
                }
            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
