/*
 * Filters a JSON object of entity values down to the ones that pass validation for a card. execute
 * reads the object stored under the input key and the card id stored under the card key, then
 * looks each entity key up in TemplateEntityCache for that card. It drops keys that have no entity
 * entry or whose value fails RegexUtils.isValid against the entity's validate list, falling back
 * to its regexes when that list is empty. The filtered object is written under the output key; for
 * a card whose base type is "template" the output key is removed instead.
 */
package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.cache.TemplateEntityCache;
import io.evrilor.soip.android.sdk.models.CardBaseData;
import io.evrilor.soip.android.sdk.models.EntityData;
import io.evrilor.soip.android.sdk.util.RegexUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateCommand implements Command {

    public String input;
    public String card;
    public String output;
    /*
    * Validate command validates a JSONObject response to its regex entity wise.
    * Pre-Conditions for usage.
    *  - main input is transformed to output with Validation.
    * Operation :
    *    input :- JSONObject param which needs to validate.
    *    card :- card id on which json response on input is needed to be validated
    *    output :- JSONObject param result of the validation.
    * */

    public ValidateCommand(String l) {
        init(l);
    }

    /**
     * The command line is split on single spaces and token 0 is skipped. Fewer than four tokens
     * leave every field null. For example, "validate slots valid cardKey" gives input "slots",
     * output "valid" and card "cardKey".
     */
    private void init(String l) {
        String str[] = l.split(" ");
        if (str.length < 4)
            return;
        input = str[1];
        output = str[2];
        card = str[3];
    }

    @Override
    public void execute(JSONObject jsonObject) {
        if (jsonObject.has(input)) {
            try {
                // Without the card key nothing is written, so any earlier output value stays.
                if (jsonObject.has(card)) {
                    CardBaseData baseData = TemplateEntityCache.getInstance().getCardBaseById(jsonObject.getString(card));
                    if (baseData != null && baseData.getType() != null && baseData.getType().equals("template")) {
                        jsonObject.remove(output);
                        return;
                    }
                    // This is the object stored in jsonObject itself, so the removals below also
                    // change the value under input.
                    JSONObject object = jsonObject.getJSONObject(input);
                    Iterator<String> iterator = object.keys();
                    // Keys are collected here and removed after the loop, because removing from
                    // the object while its key iterator runs would break the iteration.
                    List<String> remove = new ArrayList<>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = object.getString(key);
                        EntityData entityData = TemplateEntityCache.getInstance().getEntityInfoByName(key, jsonObject.getString(card));
                        if (entityData != null) {
                            List<String> strings = entityData.getValidate();
                            if (strings == null || strings.size() == 0)
                                strings = entityData.getRegexes();
                            // A key is kept only when isValid returns true for its value against
                            // the chosen list.
                            if (!RegexUtils.isValid(strings, value))
                                remove.add(key);
                        } else
                            remove.add(key);
                    }
                    for (String s : remove)
                        object.remove(s);
                    jsonObject.put(output, object);
                }
            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
