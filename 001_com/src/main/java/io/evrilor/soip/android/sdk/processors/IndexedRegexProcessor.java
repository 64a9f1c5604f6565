/*
 * Finds, for an incoming message, the first stored template whose regex matches it and turns that
 * match into a structured message. A one-time index maps each fixed word of every template regex
 * to the templates that contain it. Those templates are kept in order of most fixed words first,
 * then longest regex. matchAny lowercases the message and walks its word tokens; for each indexed
 * token it tries only the templates listed under it, first checking that all their fixed words
 * occur in order and only then running the regex. getInstance builds the index once, and after
 * destroy empties it matchAny returns null until init runs again.
 */
package io.evrilor.soip.android.sdk.processors;

import android.text.TextUtils;

import app.messaging.common.text.TextBuilder;

import io.evrilor.soip.android.sdk.StructuredMessage;
import io.evrilor.soip.android.sdk.cache.TemplateCache;
import io.evrilor.soip.android.sdk.cache.TemplateEntityCache;
import io.evrilor.soip.android.sdk.impl.CardMappings;
import io.evrilor.soip.android.sdk.impl.DefaultStructuredMessage;
import io.evrilor.soip.android.sdk.models.CardBaseData;
import io.evrilor.soip.android.sdk.models.CardInfo;
import io.evrilor.soip.android.sdk.models.EntityData;
import io.evrilor.soip.android.sdk.models.TemplateData;
import io.evrilor.soip.android.sdk.util.RegexUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class indexes all the words found in any regex against it's regex pattern
 * i.e. if any word is found in any regex we create a map(word -> [regex pattern])
 * and then checks if any matches is found in the map
 * if yes <b>and</b> all the words of regex are found in the input text(required),
 * apply that regex against the given input text
 * if any match occurs(testing) then no need to check with others and STOP
 */

public class IndexedRegexProcessor {

    /**
     * Single shared instance; stays null until getInstance first builds it.
     */
    public static volatile IndexedRegexProcessor instance;

    /**
     * Synchronized, so concurrent first calls build the index only once; init runs before the
     * instance is returned, so the first caller gets a filled index.
     */
    public static synchronized IndexedRegexProcessor getInstance(){
        if(instance==null){
            instance = new IndexedRegexProcessor();
            instance.init();
        }

        return instance;
    }

    private static final String MODULE = "indexed";

    /**
     * Splits text into runs of word characters (letters, digits, underscore); compiled in init, so
     * it is null until init runs.
     */
    public Pattern wordsPattern;
    /**
     * Fixed word -> templates containing it. Each value is a TreeSet ordered by
     * MatchCondition.compareTo, so templates with more fixed words are tried first; two templates
     * with the same regex text compare equal, so only the first one added is kept.
     */
    public HashMap<String, Set<MatchCondition>> wordPatternMap;

    /**
     * build map(word-> match conditions) for all the available regex
     */
    private void createMap(){
        long tstart = System.currentTimeMillis();
        wordPatternMap = new HashMap<String, Set<MatchCondition>>();
        // Templates with a null or blank regex, or whose fixed-word extraction throws, get no
        // condition and are left out of the index.
        for(TemplateData cbase : TemplateCache.getInstance().getTemplateDataList()){
            MatchCondition cond = MatchCondition.create(cbase);
            if(cond == null){
                continue;
            }
            // A template is filed under each of its fixed words, so a message can reach it through
            // any one of them; the same condition object sits in all those entries, so its lazily
            // compiled pattern is built once.
            for(String contain : cond.contains){
                if(!wordPatternMap.containsKey(contain)){
                    wordPatternMap.put(contain, new TreeSet<MatchCondition>());
                }
                wordPatternMap.get(contain).add(cond);
            }
        }
        LogUtility.d(MODULE, TextBuilder.create("total regexes  => ").append(TemplateEntityCache.getInstance().getAllCardBases().size()).append(" indexed in ").append(System.currentTimeMillis() - tstart).append(" ms").toString());
    }

    /**
     * Empties the index without nulling it; wordsPattern stays set, so matchAny still runs but
     * finds no candidates.
     */
    public void destroy(){
        if(wordPatternMap!=null){
            wordPatternMap.clear();
        }
    }

    /**
     * Must run before matchAny: it compiles the tokenizer and fills the index from whatever
     * TemplateCache holds at that moment; calling it again rebuilds the map from scratch.
     */
    public void init(){
        wordsPattern = Pattern.compile("\\w+");
        createMap();
    }

    /**
     * matches all the regex existing in the app
     * with the input string
     * @param id
     * @param message
     * @return StructuredMessage object on finding any match, otherwise null
     */
    public StructuredMessage matchAny(final String id, final String message){
        StructuredMessage matchedMessage = null;
        long tstart = System.currentTimeMillis();
        // Lowercases char by char so the text keeps the raw message's length;
        // createFromCardbaseData relies on that to copy matched spans back out of the raw message
        // by index.
        String tmpMsg = lowerSameLength(message);
        Matcher m = wordsPattern.matcher(tmpMsg);
        // Templates whose check already failed, so a template filed under several words of this
        // message is tested at most once.
        Set<MatchCondition> checkedPatterns = new HashSet<>();
        Set<MatchCondition> patterns;
        String word;
        Matcher matcher;
        // A match ends the whole scan, so the result comes from the first token that leads to a
        // matching template, not from the best template overall.
        search:
        while (m.find()) {
            word = m.group(0);
            // One-character tokens are never looked up.
            if(word==null || word.length()<2){
                continue;
            }
            patterns = wordPatternMap.get(word);
            if(patterns==null){
                continue;
            }

            // Within one token, candidates are tried in TreeSet order: more fixed words first,
            // then longer regex.
            for(MatchCondition pattern: patterns){
                if(checkedPatterns.contains(pattern)){
                    continue;
                }

                // Null means the fixed words were not all found in order or the regex did not
                // match; either way the template is not retried for later tokens.
                matcher = pattern.getMatcher(tmpMsg);
                if(matcher == null){
                    checkedPatterns.add(pattern);
                    continue;
                }
                LogUtility.d(MODULE, TextBuilder.create("Matched with => ").append(pattern.getCardBaseData().getRegex()).toString());
                // Templates of the two catch-all card types become a card with no extracted
                // values; the others have their regex groups turned into entity values.
                if(isSpecialTemplate(pattern)){
                    matchedMessage = createSpecialCard(message, pattern.getCardBaseData());
                }else{
                    matchedMessage = createFromCardbaseData(message, tmpMsg, matcher, pattern.getCardBaseData());
                }
                break search;
            }
        }
        LogUtility.d(MODULE, TextBuilder.create("Regex match done in ").append(System.currentTimeMillis()- tstart).append(" ms").toString());
        LogUtility.d(MODULE, "total regexes  => "+ TemplateEntityCache.getInstance().getAllCardBases().size()+" indexed in "+(System.currentTimeMillis() - tstart)+" ms");
        // Null when no indexed token led to a matching template, including when the index is
        // empty.
        return matchedMessage;
    }

    /**
     * Example: "Rs 50 DEBITED" becomes "rs 50 debited", still 13 chars. String.toLowerCase can
     * change the length for some characters, which would shift the indices used later.
     */
    static String lowerSameLength(String s){
        char[] chars = s.toCharArray();
        for(int i=0;i<chars.length;i++){
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private boolean isSpecialTemplate(MatchCondition pattern){
        return pattern.cardBaseData != null && ("trans-other".equals(pattern.cardBaseData.getCardType()) || "promo-other".equals(pattern.cardBaseData.getCardType()));
    }

    private StructuredMessage createSpecialCard(final String message, TemplateData cardbase){
        CardInfo cardInfo = CardMappings.getCardInfo(cardbase.getCardType());
        return new DefaultStructuredMessage()
                .setCategory(cardInfo.getCategory())
                .setSubcategory(cardInfo.getSubCategory())
                .setMssid(null)
                .createEntitiesWithAction(message, null, cardbase);
    }

    /**
     * rawMessage is the original text and message its lowered copy; matcher is already positioned
     * on the first match by getMatcher. Values from every further find() are merged in, with later
     * matches overwriting earlier ones for the same entity name.
     */
    private StructuredMessage createFromCardbaseData(final String rawMessage, final String message, Matcher matcher , TemplateData cardbase){
        List<String> candidateGroups = RegexUtils.getNamedGroupCandidateList(cardbase.getRegex());
        Map<String, String> matchedValues = new HashMap<>(); //GrpName-Mathedword
        int i=0;

        for(; i<=candidateGroups.size();i++){
            try{
                matcher.group(i);
            }catch(IllegalArgumentException iae){
               candidateGroups.remove(i);
            }
        }
        putMatches(matcher, candidateGroups, matchedValues, cardbase.getCardType());
        while(matcher.find()){
            putMatches(matcher, candidateGroups, matchedValues, cardbase.getCardType());
        }
        /**
         * Find the extacted(matched) words index from the input message
         * and replace the abstract words in the input message with
         * the actual words extracted from the regex groups
         */
        String tmpstr;
        int index;
        // Each value was captured from the lowered text, and its first occurrence there gives the
        // offset of the same-length span in rawMessage, which restores the original case. Example:
        // "xyz" found at 3 in "to xyz bank" becomes rawMessage.substring(3, 6), "XYZ" for "To XYZ
        // Bank". Only values change here, so writing to the map while walking its key set is
        // allowed.
        for(String keyname: matchedValues.keySet()){
            tmpstr = matchedValues.get(keyname);
            index = message.indexOf(tmpstr);
            matchedValues.put(keyname, rawMessage.substring(index, index+tmpstr.length()));
        }

        // The template's fixed inferred values are added last, so they replace any extracted value
        // under the same key.
        if(!cardbase.getInferred().isEmpty()){
            matchedValues.putAll(cardbase.getInferred());
        }

        TemplateEntityCache entcache = TemplateEntityCache.getInstance();
        CardBaseData cbase = entcache.getCardBaseById(cardbase.getCardType());
        EntityData eData;
        List<String> invalidKeys = new ArrayList<>();
        // Keys with no entity definition for this card type are gathered first and removed after
        // the loop, because removing inside the entrySet loop would throw
        // ConcurrentModificationException.
        for(Map.Entry<String, String> entry: matchedValues.entrySet()){
            String key = entry.getKey();
            eData = entcache.getEntityInfoByName(key, cardbase.getCardType());
            if(eData==null){
                invalidKeys.add(key);
            }
        }
        for(String key: invalidKeys){
            matchedValues.remove(key);
        }
        return new DefaultStructuredMessage().setCategory(cbase.getCategory())
                .setSubcategory(cbase.getSubcategory())
                .setMssid(cbase.getMssId())
                .createEntitiesWithAction(rawMessage, matchedValues, cardbase);
    }

    /**
     * Each candidate group name is mapped to its entity through the cache; values are stored under
     * the entity's name, and groups with no value or no entity are skipped.
     */
    private void putMatches(Matcher matcher, List<String> candidateGroups, Map<String, String> matchedValues, String cardtype){
        String matchedWordValue;
        EntityData entityData;
        TemplateEntityCache entCache = TemplateEntityCache.getInstance();
        for(int i=0;i<candidateGroups.size();i++){
            matchedWordValue = getMatchedString(matcher, i, candidateGroups);
            if(matchedWordValue==null){
              continue;
            }

            entityData = entCache.getEntityInfoByGrName(candidateGroups.get(i), cardtype);
            if(entityData==null){
                continue;
            }

            matchedValues.put(entityData.getName(), matchedWordValue);
        }
    }

    /**
     * Each candidate owns two consecutive groups, 2i+1 and 2i+2; the last candidate instead reads
     * groups groupCount-2 and groupCount-1. The second group wins unless it is null or empty.
     * Example: index 1 reads groups 3 and 4; with g1 "50" and g2 null the result is "50", and when
     * both are empty g2 is returned as is.
     */
    private String getMatchedString(Matcher matcher, int index, List<String> candidateList){
        String g1,g2;
        if(index==candidateList.size()-1){
            g1 = matcher.group(matcher.groupCount()-2);
            g2 = matcher.group(matcher.groupCount()-1);
        }else{
            g1 = matcher.group((index*2)+1);
            g2 = matcher.group((index*2)+2);
        }

        if(TextUtils.isEmpty(g1)){
            return g2;
        }

        if(TextUtils.isEmpty(g2)){
            return g1;
        }

        return g2;
    }



    /**************************************************
     *
     *      Inner Class
     *
     *************************************************/

    public static class MatchCondition implements Comparable<MatchCondition>{

        /**
         * Template this condition came from; its regex text is the condition's identity for
         * equals, hashCode and compareTo.
         */
        public TemplateData cardBaseData;
        /**
         * Fixed words of the regex, in order, from RegexUtils.getFixedWords; they are the index
         * keys and the pre-check in contains.
         */
        public List<String> contains;
        /**
         * Compiled lazily by getMatcher with CASE_INSENSITIVE; null until first needed.
         */
        public Pattern pattern;


        /**
         * checks that all the fixed words of the regex occur in the message, in order
         * @param rawMessage
         * @return true(MATCHING) / false(NotMatching)
         */
        private boolean contains(String rawMessage){
            // The search for each word starts where the previous word began, not after it, so
            // words may overlap. Example: ["rs", "debited"] passes "rs 50 debited" (found at 0,
            // then 6), but ["debited", "rs"] fails it. An empty list passes any text.
            int curr=0;
            for(String check:contains){
                int i = rawMessage.indexOf(check, curr);
                if(i<0){
                    return false;
                }
                curr= i;
            }

            return true;
        }

        /**
         * return a matcher object to identify the words
         * (inlcuded in the regexes)
         *
         * @param inputText
         * @return matcher obj only if it finds a match
         */
        public Matcher getMatcher(String inputText){
            if(inputText==null || !contains(inputText)){
                return null;
            }

            if(pattern==null){
                pattern = Pattern.compile(cardBaseData.getRegex(), Pattern.CASE_INSENSITIVE);
            }

            // find() is called once here, so the returned matcher already holds the first match
            // and later find() calls continue from it.
            Matcher matcher = pattern.matcher(inputText);
            if(!matcher.find()){
                return null;
            }

            return matcher;
        }

        public static MatchCondition create(TemplateData cardbase){
            if(cardbase.getRegex()==null || cardbase.getRegex().trim().isEmpty()){
                return null;
            }

            try{
                MatchCondition condition = new MatchCondition();
                condition.cardBaseData = cardbase;
                // Any exception from fixed-word extraction is printed and yields null, so one
                // unparsable regex does not stop indexing.
                condition.contains = RegexUtils.getFixedWords(cardbase.getRegex(), false);
                return condition;
            }catch(Exception e){
                e.printStackTrace();
                return null;
            }
        }
        @Override
        public boolean equals(Object o){
            if(o==null || !(o instanceof MatchCondition)){
                return false;
            }

            // Equality by regex text alone, matching hashCode, so checkedPatterns treats two
            // templates with the same regex as one.
            return this.cardBaseData.getRegex().equals(((MatchCondition)o).cardBaseData.getRegex());
        }

        public TemplateData getCardBaseData(){
            return cardBaseData;
        }

        public String getRegex(){
            return cardBaseData.getRegex();
        }

        @Override
        public String toString(){
            return getRegex();
        }

        @Override
        public int hashCode(){
            return cardBaseData.getRegex().hashCode();
        }

        @Override
        public int compareTo(MatchCondition another) {
            // Sorts by more fixed words first, then longer regex, then regex text, so only equal
            // regexes compare as 0.
            return (another.contains.size()==this.contains.size())?
                    (another.getRegex().length()==this.getRegex().length()
                            ? this.getRegex().compareTo(another.getRegex())
                            : another.getRegex().length() - this.getRegex().length())
                    : another.contains.size() - this.contains.size();
        }
    }


}
