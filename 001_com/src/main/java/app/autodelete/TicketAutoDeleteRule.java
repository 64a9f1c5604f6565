/*
 * Auto-delete rule for ticket card messages older than a resource-defined age. countExpiredTickets
 * queries old, unimportant messages whose parts carry ticket sources. filterDeletableIds then
 * drops those whose parsed travel or show time is still after the cutoff. The surviving ids are
 * kept in mDeletableIds, which the count shares with the delete and which buildInClause formats in
 * batches.
 */
package app.autodelete;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.TimedAsyncTask;
import app.log.Logger;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.common.text.TextBuilder;

import com.ixlalor.mms.R;
import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.smscard.CardBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class TicketAutoDeleteRule extends AutoDeleteRule {
    /**
     * The ids that may be deleted; it is replaced on every count.
     */
    public Set<String> mDeletableIds = new HashSet<>();
    /**
     * Most ids per parenthesized group in buildInClause; larger sets are split into groups joined
     * by OR.
     */
    private static final int BATCH_SIZE = 500;

    public TicketAutoDeleteRule() {
        super();
        tag = "Mms_Ticket";
        // Days from resources times 86,400,000 ms, so 30 gives 2,592,000,000 ms. The days*86400
        // part is an int product, formed before 1000L widens it to long.
        autoDeleteAgeMs = ((AppContext) AppHolder.instance).context.getResources()
                .getInteger(R.integer.auto_delete_ticket_days) * 24 * 60 * 60 * 1000L;
    }

    @Override
    public int deleteOldMessages() {
        // Counting must run first because it fills mDeletableIds, which buildSelection turns into
        // the delete filter.
        int count = countExpiredTickets();
        // Below messageCountLimit nothing is deleted and 0 is returned; at or above it, the base
        // class deletion runs.
        if (count >= messageCountLimit) {
            Logger.log(Log.VERBOSE, tag,
                    "There are " + count + " ticket messages match auto delete rules.");
            return super.deleteOldMessages();
        }
        return 0;
    }

    /**
     * Select all messages that match tickets autodeleted rule.
     * @return the sql statements will be build to get matched message.
     */
    @Override
    public String buildSelection() {
        // Stored ids 1 and 2 yield "_id IN (1,2)"; larger sets gain further "OR _id IN (...)"
        // groups.
        return TextBuilder.concat("_id IN ", buildInClause(mDeletableIds, "_id"));
    }

    public final int countExpiredTickets() {
        Database db = ComponentFactory.current().getSession();
        StringBuilder builder = TextBuilder.of("received_timestamp<=");
        // Candidates are received at or before the cutoff, have importance 0 and own at least one
        // part with a ticket source.
        builder.append(getCutoffTimestamp()).append(" AND ").append("importance = 0").append(" AND ");
        TextBuilder.appendAll(builder, "_id", " IN ", "(SELECT ", "message_id");
        TextBuilder.appendAll(builder, " FROM ", "parts", " WHERE ", "parsed_source");
        // Parsed sources: 7 flight, 6 train, 3 movie tickets.
        String selection = builder.append(" IN (").append(7).append(",").append(6).append(",")
                .append(3).append("));").toString();
        LongSparseArray<String> msgsMap = new LongSparseArray<>();
        // Cleared before querying, so an early return leaves no ids from an earlier count.
        mDeletableIds.clear();
        try (Cursor cursor = db.query("messages",
                new String[]{"_id", "received_timestamp"},
                selection, null, null, null, null)) {
            // Fewer rows than messageCountLimit ends the count at 0 without parsing any card.
            if (cursor == null || cursor.getCount() < messageCountLimit) {
                return 0;
            }
            while (cursor.moveToNext()) {
                // Maps each message id to its received timestamp as text; filterDeletableIds
                // parses it back as the fallback time.
                msgsMap.put(cursor.getLong(
                        cursor.getColumnIndexOrThrow("_id")),
                        cursor.getString(
                        cursor.getColumnIndexOrThrow("received_timestamp")));
            }
            // Null comes only from an empty map; the size of the filtered set is the count callers
            // see.
            mDeletableIds = filterDeletableIds(msgsMap);
            if (mDeletableIds == null) {
                return 0;
            }
            return mDeletableIds.size();
        } catch (Exception ex) {
            Logger.error(tag, "Query ticket sms message uri error in auto delete.", ex);
        }
        return 0;
    }

    @Override
    public final void checkMessageThreshold(final AutoDeleteCallback callback) {
        // The count runs on the thread pool, which also replaces mDeletableIds. On post-execute,
        // the callback, if any, learns whether the count reached messageCountLimit.
        new TimedAsyncTask() {
            @Override
            public Object doInBackgroundTimed(Object[] params) {
                return countExpiredTickets();
            }

            @Override
            public void onPostExecute(Object result) {
                if (callback != null) {
                    int count = (Integer)result;
                    callback.onResult(count >= messageCountLimit);
                }
            }
        }.executeOnThreadPool();
    }

    /**
     * Check the all the protected message and return all of messageId that may be deleted.
     * In some case, like flight.The flight_date is future date, we should not auto sync it.
     * @param msgsMap All of the candidate message less than threshold.
     * @return all of messageId that are not protected.
     */
    public final Set<String> filterDeletableIds(LongSparseArray<String> msgsMap) {
        if (msgsMap == null || msgsMap.size() == 0) {
            return null;
        }
        Set<String> allIds = new HashSet<>(20);
        Set<String> protectedIds = new HashSet<>();
        for (int h = 0; h < msgsMap.size(); h++) {
            long messageId = msgsMap.keyAt(h);
            allIds.add(String.valueOf(messageId));
        }
        // One query fetches every part of all candidates; a message with several parts is
        // protected if any part yields a time after the cutoff.
        String selection = TextBuilder
                .concat("message_id IN ", buildInClause(allIds,
                        "message_id"));
        Database db = ComponentFactory.current().getSession();
        try (Cursor cursor = db.query("parts",
                new String[]{"message_id", "parsed_data",
                        "parsed_source"}, selection, null, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long msgId = cursor.getLong(
                            cursor.getColumnIndexOrThrow("message_id"));
                    int source = cursor.getInt(
                            cursor.getColumnIndexOrThrow("parsed_source"));
                    String cardJson = cursor.getString(
                            cursor.getColumnIndexOrThrow("parsed_data"));
                    int msgIndex = msgsMap.indexOfKey(msgId);
                    // The received time is the fallback when the card gives no usable time; since
                    // the first query bounded it by the cutoff, such a message normally stays
                    // deletable.
                    long sms = Long.valueOf(msgsMap.valueAt(msgIndex));
                    long timeStamp = parseTimestamp(cardJson, source, sms);
                    if (timeStamp > Long.parseLong(getCutoffTimestamp())) {
                        protectedIds.add(String.valueOf(msgId));
                    }
                }
            }
            Logger.log(Log.VERBOSE, tag,
                    protectedIds.size() + " protected tickets card message will not be delete now.");
        } catch (Exception ex) {
            // On a query or parsing failure no candidate is reported as deletable.
            Logger.error(tag, "Remove protected cardMessage error in auto delete ticket.", ex);
            return new HashSet<>();
        }
        // Candidates 1, 2 and 3 with 2 protected leave 1 and 3.
        allIds.removeAll(protectedIds);
        return allIds;
    }

    public final long parseTimestamp(String cardJson, int source, long defTimeStamp) {
        // A missing JSON entity, card or data map returns defTimeStamp unchanged.
        SmsEntity entity = SmsEntity.fromJSON(cardJson);
        if (entity == null) {
            return defTimeStamp;
        }
        CardBase cardBase = entity.getCardBase();
        if (cardBase == null) {
            return defTimeStamp;
        }
        Map<String, String> maps = cardBase.getData();
        if (maps == null) {
            return defTimeStamp;
        }
        long timeStamp = -1L;
        String dateStr = null;
        // Each source needs both the card timestamp and a date string looked up under its own
        // keys: first in the data map and, for flight and train, also in the subtitle. An unknown
        // source leaves timeStamp at -1.
        switch (source) {
            case 7: // flight ticket
                timeStamp = cardBase.getTimeStamp();
                if (timeStamp == -1L) break;
                dateStr = maps.get("起飞时间");
                if (TextUtils.isEmpty(dateStr)) {
                    dateStr = (String) cardBase.getSubTitle().get("起飞时间");
                }
                break;
            case 3: // movie ticket
                timeStamp = cardBase.getTimeStamp();
                if (timeStamp == -1L) break;
                dateStr = maps.get("观影时间");
                break;
            case 6: // train ticket
                timeStamp = cardBase.getTimeStamp();
                if (timeStamp == -1L) break;
                dateStr = maps.get("发车时间");
                if (TextUtils.isEmpty(dateStr)) {
                    dateStr = maps.get("出发时间");
                }
                if (TextUtils.isEmpty(dateStr)) {
                    dateStr = (String) cardBase.getSubTitle().get("发车时间");
                }
                if (TextUtils.isEmpty(dateStr)) {
                    dateStr = (String) cardBase.getSubTitle().get("出发时间");
                }
                break;
        }

        if (timeStamp == -1L || TextUtils.isEmpty(dateStr)) {
            Logger.log(Log.VERBOSE, tag,
                    "Timestamp or Date don't exist in tedddy card parsed message.");
            return defTimeStamp;
        }

        // Detects a month and day without a year: one or two digits on each side of /, _, -, . or
        // 月, not preceded by a digit or the same separator (or 年 before 月). A date string that
        // starts with a year therefore does not match.
        boolean matchDeDate = Pattern.compile("((?<![\\d{1}\\/])\\d{1,2}\\/\\d{1,2})|((?<![\\d{1}_])\\d{1,2}_\\d{1,2})" +
                "|((?<![\\d{1}-])\\d{1,2}-\\d{1,2})|((?<![\\d{1}\\.])\\d{1,2}\\.\\d{1,2})" +
                "|((?<![\\d{1}年])\\d{1,2}月\\d{1,2})", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)
                .matcher(dateStr)
                .find();
        // A yearless date whose card time falls before the received time is moved one year ahead;
        // a card time one month before receipt becomes eleven months after it.
        if (matchDeDate && timeStamp < defTimeStamp) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeStamp);
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
            timeStamp = cal.getTimeInMillis();
        }

        return timeStamp;
    }

    public final String buildInClause(Set<String> allIds, String columnName) {
        List<String> idList = new ArrayList<>(allIds);
        // times counts full groups; 1,200 ids give 2, so two groups of 500 and a remainder of 200,
        // joined by "OR column IN ".
        int times = idList.size() / BATCH_SIZE;
        StringBuffer selection = new StringBuffer();
        // Under 500 ids a single group is returned; an empty set gives "()".
        if (times == 0) {
            return idList.stream()
                    .collect(Collectors.joining(",", "(", ")"));
        }
        for (int i = 0; i < times; i++) {
            selection.append(idList.subList(0, BATCH_SIZE).stream()
                    .collect(Collectors.joining(",", "(", ")")));
            if (i < (times - 1)) {
                selection.append(" OR " + columnName + " IN ");
            }
            // Clearing the sublist view removes the consumed ids from the front of idList, so each
            // pass takes the next 500.
            idList.subList(0, BATCH_SIZE).clear();
        }
        if (!idList.isEmpty()) {
            String leftStr = idList.stream()
                    .collect(Collectors.joining(",", "(", ")"));
            selection.append(" OR " + columnName + " IN ");
            selection.append(leftStr);
        }
        return selection.toString();
    }
}
