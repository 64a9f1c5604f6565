/*
 * Pulls named entity values out of a message for one template type. The text is normalised first:
 * comma-separated digit groups are joined and currency codes are split from amounts. It is then
 * tokenised, turned into character indexes and scored by the predictor that suits the cached
 * model. Words whose best tag is "o" are skipped, and neighbouring words whose tags give the same
 * entity name are merged into one span. Only tags that resolve to EntityData reach the result, and
 * each entity name is stored once with text cut from the copy that was not zeroed.
 */
package io.evrilor.soip.android.sdk.tagging;

import io.evrilor.soip.android.sdk.cache.TaggingModelCache;
import io.evrilor.soip.android.sdk.cache.TemplateEntityCache;
import io.evrilor.soip.android.sdk.impl.CardMappings;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.models.EntityData;
import io.evrilor.soip.android.sdk.models.WordIndexes;
import io.evrilor.soip.android.sdk.util.SDKUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaggedEntities
{
	private static final String PAYMENT_DR_TEMPLATE = "payment-dr";
	private static final String PROMOS_TEMPLATE = "promo";
	
	/*
	 * To find tagged entities
	 * The words of the text are tagged with the tagging model of the template type
	 * and the best score of each found entity is evaluated
	 */
	public static Map<String, String> predictEntities(String inputText, String templateType) 
	{
		TemplateEntityCache templateEnitiyCache = TemplateEntityCache.getInstance();
        WordTaggingModels wordTaggingModels = TaggingModelCache.getInstance().getModelForCategory(templateType);
        // Joins digit groups split by commas, so "1,20,000" becomes "120000"; one match joins at
        // most three groups, so "1,234,567,890" becomes "1234567,890".
        String processInputText = inputText.replaceAll("(\\d+)\\,(\\d+)\\,?(\\d+)","$1$2$3");
        // " INR500" becomes " INR 500", so the amount becomes its own token instead of part of one
        // word token.
        processInputText = processInputText.replaceAll("(\\s)INR(\\d+)","$1INR $2");
        // The whitespace before Rs is optional here, so "Rs250" at the very start of the text also
        // becomes "Rs 250".
        processInputText = processInputText.replaceAll("(\\s?)Rs(\\d+)","$1Rs $2");
        // Entity values are cut from the text before numbers are zeroed, which keeps its length.
        String entityText = processInputText;
        if(PAYMENT_DR_TEMPLATE.equals(templateType))processInputText=SDKUtils.replaceNumbersWithZero(processInputText);
		List<WordIndexes> unk_split = TagUtils.splitWithIndex(processInputText);
		List<List<Integer>> car_seq = TagUtils.prepare_car_sequence(unk_split, wordTaggingModels.car_to_ix, 20, 50);
		
		// A model whose bidir parameter is missing, or is anything other than 1, is scored by the
		// one-direction predictor.
		TagPredictor predictor = wordTaggingModels.isUni() ?
				new UniPredictor() : new BiPredictor();
				
		List<double[]> raw_goal_scores = predictor.predictRaw(unk_split, car_seq, wordTaggingModels);
		
		// The previousBest* fields describe the open span: its EntityData, its highest score so
		// far, its last word and its entity name; bestWordIndex is its first word.
		EntityData previousBestEntityData = null;
		
		double previousBestScore = 0.0;

		WordIndexes previousBestIndex = null;

		String previousBestName = null;

		Map<String, String> currentOutput = new LinkedHashMap<String, String>();
        Map<String, Double> evaluationOutput = new LinkedHashMap<String, Double>();
        String currentBestEntityName = null;
        double currentScore = 0.0;
		WordIndexes bestWordIndex = null;
		EntityData currentEntityData = null;
		WordIndexes currentWordIndex = null;
		
		for(int ri = 0; ri < raw_goal_scores.size(); ri++) 
		{
			
			// The position of the largest raw value is turned back into a tag name through
			// ix_to_tag; words tagged "o" in any case leave the span state untouched.
			int currentIndexMax = TagUtils.get_index_of_max(raw_goal_scores.get(ri));
			String currentObject = wordTaggingModels.ix_to_tag.get(currentIndexMax);
			if("o".equalsIgnoreCase(currentObject)) {
				continue;
			}
			currentWordIndex = unk_split.get(ri);
			currentEntityData = templateEnitiyCache.getEntityInfoByGrName(currentObject, templateType);
			// With no cached EntityData, the raw tag becomes the name, with each "00000" replaced
			// by a space.
			currentBestEntityName = currentEntityData == null ? currentObject.replace("00000", " ") : currentEntityData.getName();
			
			// Promo scores are the raw values; other templates use the softmax probability, so raw
			// {0, ln 3} with max index 1 gives 0.75.
			if(PROMOS_TEMPLATE.equals(templateType))
			{
				currentScore = (raw_goal_scores.get(ri)[currentIndexMax]);
			}
			else
			{
				currentScore = (TagUtils.getScore(raw_goal_scores.get(ri), currentIndexMax));
			}
			
			// A word continues the span only if the span's last word is exactly the token before
			// it and the names match. On the first tagged word previousBestIndex is null, so
			// get(ri - 1) is never reached. Continued words keep the span's EntityData and skip
			// the threshold check.
			if(bestWordIndex != null && previousBestIndex != null && previousBestName != null && previousBestIndex.equals(unk_split.get(ri - 1)) && previousBestName.equals(currentBestEntityName))
			{
				//The same entity continues on the next word, keep the previous entity
				currentEntityData = previousBestEntityData;
			}
			else
			{
				//If the word index changes add the previous best entity in the final output
				if(previousBestEntityData != null)
		        {
		        	// The first span for each entity name wins, and later spans with that name are
		        	// dropped. The value runs from the first word's start to the last word's end,
		        	// including any separators between them.
		        	if(evaluationOutput.containsKey(previousBestEntityData.getName()))
		        	{
		        		double d = evaluationOutput.get(previousBestEntityData.getName());
		        	}
		        	else
		        	{
		        		evaluationOutput.put(previousBestEntityData.getName(), previousBestScore);
		        		currentOutput.put(previousBestEntityData.getName(), entityText.substring(bestWordIndex.start, previousBestIndex.end));
		        	}
		        }
				
				// The threshold comes from CardMappings for this template and entity, with the
				// SDK-wide value as the fallback; 0 or less turns the check off. A word below the
				// threshold is skipped and the score is reset, so it cannot start a span.
				Double threshold = null;
	            if(currentEntityData != null && currentEntityData.getName() != null) {
	            	threshold = CardMappings.getEntityThreshold(templateType, currentEntityData.getName());
	            }
	            if(threshold == null) {
	            	threshold = DefaultSDK.instance().getEntityThreshold();
	            }
	            if(threshold > 0 && currentScore < threshold) {
	            	previousBestScore = 0.0;
	            	continue;
	            }				

				previousBestScore = 0.0;
	            bestWordIndex = currentWordIndex;
			}

			// A span's score is the highest word score in it; words scoring 0.6, then 0.9, then
			// 0.7 leave 0.9.
			if(!(currentScore > previousBestScore))
			currentScore = previousBestScore;
			previousBestName = currentBestEntityName;
			previousBestScore = currentScore;
			previousBestEntityData = currentEntityData;
			previousBestIndex = currentWordIndex;
        }

		// Stores the span still open after the last word, with the same first-wins rule.
		if(previousBestEntityData != null)
        {
        	if(evaluationOutput.containsKey(previousBestEntityData.getName()))
        	{
        		double d = evaluationOutput.get(previousBestEntityData.getName());
        	}
        	else
        	{
        		evaluationOutput.put(previousBestEntityData.getName(), previousBestScore);
        		currentOutput.put(previousBestEntityData.getName(), entityText.substring(bestWordIndex.start, previousBestIndex.end));
        	}
        }
        return currentOutput;
	}

}
