/*
 * Deletes one key, named by the step's second term, from the working object. A key that is not
 * present leaves the object unchanged.
 */
package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;

import org.json.JSONObject;

public class RemoveCommand implements Command {
    public String input;
    public RemoveCommand(String command) {
        init(command);
    }

    private void init(String command){
        String[] terms = command.split(" ");
        if (terms.length < 2) {
            return;
        }
        input = terms[1];
    }

    @Override
    public void execute(JSONObject object) {
        if(object.has(input)){
            object.remove(input);
        }
    }
}
