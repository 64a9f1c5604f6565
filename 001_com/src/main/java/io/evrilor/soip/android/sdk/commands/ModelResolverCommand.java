/*
 * Looks up the card template named by the input key and copies its details into the working
 * object. The list of model ids goes under the output key. Its category, subcategory, mssId and
 * card go under fixed key names. Those model ids are the list that an extract step later walks.
 */
package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.cache.TemplateEntityCache;
import io.evrilor.soip.android.sdk.models.CardBaseData;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelResolverCommand implements Command {

    public String input;
    public String output;

    public ModelResolverCommand(String command) {
        init(command);
    }

    private void init(String command){
        String[] terms = command.split(Pattern.quote(" "));
        if (terms.length < 3) {
            return;
        }
        input = terms[1];
        output = terms[2];
    }

    @Override
    public void execute(JSONObject object) {
        if (object.has(input)) {
            try {
                CardBaseData cardBaseData = TemplateEntityCache.getInstance().getCardBaseById(object.getString(input));
                // An unknown card id writes nothing, so later steps that check for the model list
                // find no key and do nothing. Any exception, not only a JSON error, is logged and
                // swallowed.
                if(cardBaseData!=null){
                    List<String> modelIdList = cardBaseData.getModels();
                    JSONArray jsonArray=new JSONArray();
                    for (String id: modelIdList) {
                        jsonArray.put(id);
                    }
                    object.put("category",cardBaseData.getCategory());
                    object.put("subCategory",cardBaseData.getSubcategory());
                    object.put("mssId",cardBaseData.getMssId());
                    object.put("cardType",cardBaseData.getCard());
                    object.put(output,jsonArray);
                }
            } catch (Exception e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
