/*
 * Turns a step string into the command object that will run it, choosing the class by the step's
 * first space-separated word. Each command receives the whole step string and parses its own
 * arguments from it. Argument order is therefore defined by each command, not here.
 */
package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;

import java.util.regex.Pattern;

public class CommandResolver {

    public static Command resolve(String step) {
        // An empty step gives a single empty term, which matches no name.
        String[] terms = step.split(Pattern.quote(" "));
        String className = terms[0];
        if(className.equals("str_replace")){
            return new StringReplaceCommand(step);
        } else if (className.equals("str_clean")) {
            return new StringCleanCommand(step);
        } else if (className.equals("str_clean_unicode")) {
            return new StringRemoveUnicode(step);
        } else if (className.equals("str_split")) {
            return new StringSplitCommand(step);
        } else if (className.equals("split_ngram")) {
            return new NgramCommand(step);
        } else if (className.equals("predict_tree")) {
            return new PredictTreeCommand(step);
        } else if (className.equals("predict_classify")) {
            return new PredictClassifyCommand(step);
        } else if (className.equals("append")) {
            return new AppendCommand(step);
        } else if (className.equals("identify_card")) {
            return new IdentifyCardCommand(step);
        } else if (className.equals("get_models")) {
            return new ModelResolverCommand(step);
        } else if (className.equals("extract")) {
            return new ExtractModelCommand(step);
        } else if (className.equals("str_split_index")) {
            return new StringSplitIndexCommand(step);
        } else if (className.equals("remove")) {
            return new RemoveCommand(step);
        } else if (className.equals("predict_entities")) {
            return new PredictEntitiesCommand(step);
        } else if (className.equals("filter_entities")){
            return new FilterEntitiesCommand(step);
        }
        else if (className.equals("str_append")){
            return new AppendStringCommand(step);
        }
        else if (className.equals("str_case")){
            return new StringCaseCommand(step);
        }
        else if (className.equals("validate_entities")){
            return new ValidateCommand(step);
        }
        else if (className.equals("verify_card")){
            return new VerifyCommand(step);
        }
        // No match returns null. CommandProcessor treats null as "do nothing", so a misspelled
        // step name is ignored rather than reported. Names are compared case-sensitively, so
        // "Append" also falls through to here.
        return null;
    }
}
