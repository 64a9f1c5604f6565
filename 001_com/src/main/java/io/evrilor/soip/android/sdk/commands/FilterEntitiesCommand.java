/*
 * Discards the predicted entities when they cover too few of the card's core entities. The step
 * names the entities key and the key holding the card id. The card's template from
 * TemplateEntityCache lists its entities and the required core count.
 */
package io.evrilor.soip.android.sdk.commands;

import io.evrilor.soip.android.sdk.Command;
import io.evrilor.soip.android.sdk.cache.TemplateEntityCache;
import io.evrilor.soip.android.sdk.models.CardBaseData;
import io.evrilor.soip.android.sdk.models.EntityData;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterEntitiesCommand implements Command {

    public String input;
    public String card;

    public FilterEntitiesCommand(String command) {
        init(command);
    }

    private void init(String command){
        String[] terms = command.split(" ");
        if (terms.length < 3) {
            return;
        }
        input = terms[1];
        card = terms[2];
    }

    @Override
    public void execute(JSONObject object) {
        if (object.has(input) && object.has(card)) {
            try {
                JSONObject entities = object.getJSONObject(input);
                String cardType = object.getString(card);
                // Only core entities count, and only by whether their name is present in the
                // entities object. Example: a card has core entities amount, date and account and
                // a core count of 2. If only amount was found, count is 1, so the entities key is
                // removed.
                int count = 0;
                CardBaseData cardBaseData = TemplateEntityCache.getInstance().getCardBaseById(cardType);
                List<EntityData> entitiesList = cardBaseData.getEntities();
                for(EntityData entityData: entitiesList) {
                    if(entityData.isCore()){
                        if(entities.has(entityData.getName())){
                            count++;
                        }
                    }
                }

                // Drop the entities when too few of the card's core entities were found
                if(count < cardBaseData.getCore()){
                    object.remove(input);
                }

            } catch (JSONException e) {
                LogUtility.printStackTrace(e);
            }
        }
    }
}
