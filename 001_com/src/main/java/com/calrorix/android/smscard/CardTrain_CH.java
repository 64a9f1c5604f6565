/*
 * Models a Chinese train-ticket card on top of CardTrain, where each getter looks up a labelled
 * data entry through find by one Chinese key or by a list of alternative keys. When the card has a
 * second-leg train number, prepareTrainInfoList builds up to two TrainInfo legs: one from the
 * plain keys and one from the same keys prefixed with 第二程. Before that, it splits the 乘客 entry
 * into a map from train code to passenger names so that each leg gets its own riders. The
 * resulting list is cached in trainInfoList, written out by toJSON under train_info_list, and read
 * back by buildTrainInfoListFromJson using the same field names.
 */
package com.calrorix.android.smscard;

import android.text.TextUtils;

import app.messaging.common.text.TextBuilder;

import com.calrorix.android.utils.TedSDKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 火车
 *
 */
public class CardTrain_CH extends CardTrain {
    public static final String TAG = CardTrain_CH.class.getSimpleName();

    public static final String KEY_TRAIN_NUMBER = "车次";
    public static final String KEY_PASSENGER = "乘车人";
    public static final String KEY_START_PLACE = "出发地";
    public static final String KEY_DEPARTURE_TIME = "发车时间";
    public static final String KEY_ARRIVE_TIME = "到达时间";
    public static final String KEY_END_PLACE = "到达地";
    public static final String KEY_DEPARTURE_DATE = "出发日期";
    public static final String KEY_SEAT_NUMBER= "座位号";
    public static final String KEY_TOTAL = "总价";
    public static final String KEY_REFUND = "退款";
    public static final String KEY_COUNT = "票数";
    public static final String KEY_SECOND_TRAIN = "第二程";
    public static final String KEY_DEDUCTIONS = "扣款";
    public static final String KEY_REMIND = "提醒";
    public static final String KEY_OPERATION = "操作";
    public static final String KEY_PASSENGER_1 = "乘客";
    public static final String KEY_CLIENT = "客户端";
    public static final String KEY_CUSTOMER = "客户";
    public static final String KEY_DATE = "日期";
    public static final String KEY_TIME = "时间";
    public static final String KEY_SEAT = "座次";
    public static final String KEY_SLEEPER = "卧铺号";
    public static final String KEY_END_BUNK = "铺位";
    public static final String KEY_CAR = "车厢号";
    public static final String KEY_ORDER_NUMBER = "订单号";
    public static final String KEY_TICKET_INFO = "车票信息";
    public static final String KEY_TICKET_1 = "取票号";
    public static final String KEY_BUY_TICKETS = "购票人";
    public static final String KEY_TICKET_NUMBER = "自取票号";
    public static final String KEY_SERVICE_NUMBER = "客服电话";
    public static final String KEY_TRAIN_NUMBER_1 = "火车车次";
    public static final String KEY_TIPS = "提示";
    public static final String KEY_TICKET_CHECK = "检票口";
    public static final String KEY_TICKET_OFFICE = "取票处";
    public static final String KEY_TYPE = "类型";


    /**
     * Each label array lists alternatives for one field. getValueFromEntry tries them in array
     * order with the leg prefix and takes the first label that has an entry, even if that entry's
     * value is empty.
     */
    public static final String[] KEY_DEPARTURE_TIME_ARRAY = { KEY_DEPARTURE_TIME, "出发时间" };
    public static final String[] KEY_SEAT_NUMBER_ARRAY = { "座位", "席位", KEY_SEAT_NUMBER, KEY_CAR };
    public static final String[] KEY_RIDER = { KEY_PASSENGER, KEY_PASSENGER_1 };
    public static final String[] KEY_BUYER = { KEY_BUY_TICKETS,"订票人"};
    public static final String[] KEY_TICKET_VOUCHER = { "取票凭证", KEY_TICKET_1 };
    /**
     * Holds the legs of the trip. It stays null until prepareTrainInfoList finds at least one leg
     * or setTrainInfoList or buildTrainInfoListFromJson assigns it, and prepareTrainInfoList does
     * not rebuild it once it is non-null.
     */
    public List<TrainInfo> trainInfoList;

    @Override
    public List<TrainInfo> prepareTrainInfoList() {
        // Work is done only while the cache is null, and a call that finds no legs leaves it null,
        // so the next call tries again.
        if (trainInfoList == null) {
            // 初始化trainInfoList
            DataEntry entry = find("第二程" + KEY_TRAIN_NUMBER);
            if (entry == null || TextUtils.isEmpty(entry.getValue())) {
                return trainInfoList;
            }

            // 处理一车多人的情况
            Map<String, String> trainCodePassengerMap = dealWithMultiTrainPassengers();

            // 如果是多车组合，获取出多组数据
            List<TrainInfo> travelInfos = new ArrayList<TrainInfo>(3);
            // An empty prefix reads the first leg from the unprefixed labels such as 车次, and the
            // second call reads 第二程车次 and the like. A leg without a train number comes back null
            // and is skipped.
            TrainInfo firstTravelInfo = obtainTravelInfo("", trainCodePassengerMap);
            if (firstTravelInfo != null) {
                travelInfos.add(firstTravelInfo);
            }

            TrainInfo secondTravelInfo = obtainTravelInfo("第二程", trainCodePassengerMap);
            if (secondTravelInfo != null) {
                travelInfos.add(secondTravelInfo);
            }
            if (travelInfos.size() > 0) {
                trainInfoList = travelInfos;
            }
        }

        return trainInfoList;
    }

    public void setTrainInfoList(ArrayList<TrainInfo> trainInfoList) {
        this.trainInfoList = trainInfoList;
    }

    @Override
    public String toJSON() {
        // The base card's JSON is the starting point, and an empty base result means there is
        // nothing to extend, so null is returned.
        String json = super.toJSON();
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject obj = null;
        try {
            // If the base text does not parse, obj stays null and the method falls through to
            // returning the base JSON unchanged. If a later put fails, the partly extended object
            // is returned instead.
            obj = new JSONObject(json);
            if (trainInfoList != null && !trainInfoList.isEmpty()) {
                Iterator<TrainInfo> iterator = trainInfoList.iterator();
                JSONArray trainInfoJsonList = new JSONArray();
                while (iterator.hasNext()) {
                    TrainInfo trainInfo = iterator.next();
                    JSONObject trainInfoJson = new JSONObject();
                    // These field names must match the ones read in buildTrainInfoListFromJson.
                    // With org.json, putting a null value removes the key, so a leg field that was
                    // never found is absent from its object.
                    trainInfoJson.put("trainNumber", trainInfo.trainNumber);
                    trainInfoJson.put("trainOrder", trainInfo.trainOrder);
                    trainInfoJson.put("departureTime", trainInfo.departureTime);
                    trainInfoJson.put("arriveTime", trainInfo.arriveTime);
                    trainInfoJson.put("seatNumber", trainInfo.seatNumber);
                    trainInfoJson.put("startPlace", trainInfo.startPlace);
                    trainInfoJson.put("endPlace", trainInfo.endPlace);
                    trainInfoJson.put("passenger", trainInfo.passenger);
                    trainInfoJson.put("entrance", trainInfo.entrance);
                    trainInfoJson.put("ticketCount", trainInfo.ticketCount);
                    trainInfoJson.put("date", trainInfo.date);
                    trainInfoJson.put("startUTCTime", trainInfo.startUTCTime);
                    trainInfoJson.put("endUTCTime", trainInfo.endUTCTime);

                    trainInfoJsonList.put(trainInfoJson);
                }
                obj.put("train_info_list", trainInfoJsonList);
            }
        }
        catch (Exception e) {
            TedSDKLog.e(TAG, e.getMessage());
        }

        return obj == null ? json : obj.toString();
    }

    /**
     * 处理一车多人的情况
     */
    @Override
    public Map<String, String> dealWithMultiTrainPassengers() {
        // Only the unprefixed 乘客 entry is read, so one passenger string serves both legs, and with
        // no such entry the map is empty.
        DataEntry passengerEntry = find(KEY_PASSENGER_1);
        Map<String, String> trainCodePassengerMap = new HashMap<String, String>();
        if (passengerEntry != null) {
            String trainCodePassengers = passengerEntry.getValue();
            List<String> passengerList = new ArrayList<String>(3);
            if (!TextUtils.isEmpty(trainCodePassengers)) {
                // The character class splits on ASCII comma, the enumeration comma 、, semicolon
                // and also a literal |, because | inside brackets is not alternation. For example,
                // A,B(G101);C(D202) gives the pieces A, B(G101) and C(D202).
                String[] arrayTemp = trainCodePassengers.split("[,|、|;]");
                if (arrayTemp != null && arrayTemp.length > 0) {
                    for (String string : arrayTemp) {
                        if (TextUtils.isEmpty(string))
                            continue;
                        // ASCII and full-width brackets are looked up separately, so a piece may
                        // open with one kind and close with the other.
                        int leftParBacketIndex = string.indexOf("(");
                        if (leftParBacketIndex == -1) {
                            leftParBacketIndex = string.indexOf("（");
                        }
                        // With no bracket, or a bracket at index 0, the whole piece is held as a
                        // pending name instead of being read as a name followed by a code.
                        if (leftParBacketIndex > 0) {
                            int rightPatBacketIndex = string.indexOf(")");
                            if (rightPatBacketIndex == -1) {
                                rightPatBacketIndex = string.indexOf("）");
                            }

                            String trainCode = null;
                            if (rightPatBacketIndex != -1) {
                                // The text before the bracket joins the pending names. If no
                                // closing bracket exists, nothing is added and the piece is
                                // dropped.
                                trainCode = string.substring(leftParBacketIndex + 1, rightPatBacketIndex);
                                passengerList.add(string.substring(0, leftParBacketIndex));
                            }

                            if (!TextUtils.isEmpty(trainCode)) {
                                // List.toString gives text like [A, B], and trimming the outer
                                // brackets leaves the names joined by comma and space. In the
                                // example, A is pending, B(G101) stores G101 -> "A, B" and clears
                                // the list, then C(D202) stores D202 -> "C". Names after the last
                                // code are never stored, a repeated code overwrites the earlier
                                // one, and an empty code such as B() keeps B pending for the next
                                // code.
                                String passengers = passengerList.toString();
                                if (!TextUtils.isEmpty(passengers)) {
                                    trainCodePassengerMap.put(trainCode, passengers.substring(1, passengers.length() - 1));
                                    passengerList.clear();
                                }
                            }
                        } else {
                            passengerList.add(string);
                        }
                    }
                }
            }
        }
        return trainCodePassengerMap;
    }

    @Override
    public TrainInfo obtainTravelInfo(String formatPrefix, Map<String, String> trainCodePassengerMap) {
        // Every label gets the leg prefix, so the second leg reads 第二程订单号, 第二程票数, 第二程日期 and so on
        // rather than falling back to first-leg values.
        final String trainNumber = getValueFromEntry(formatPrefix, KEY_TRAIN_NUMBER);
        final String orderNumber = getValueFromEntry(formatPrefix, KEY_ORDER_NUMBER);
        final String departureTime = getValueFromEntry(formatPrefix, KEY_DEPARTURE_TIME_ARRAY);
        final String arriveTime = getValueFromEntry(formatPrefix, KEY_ARRIVE_TIME);
        final String seatNumber = getValueFromEntry(formatPrefix, KEY_SEAT_NUMBER_ARRAY);
        final String startPlace = getValueFromEntry(formatPrefix, KEY_START_PLACE);
        final String endPlace = getValueFromEntry(formatPrefix, KEY_END_PLACE);
        final String rider = getValueFromEntry(formatPrefix, KEY_RIDER);

        String passenger = rider;
        // 如果一个车次对应多个乘客，使用该车次的乘客
        if (trainCodePassengerMap != null && trainCodePassengerMap.containsKey(trainNumber)) {
            passenger = trainCodePassengerMap.get(trainNumber);
        }

        final String entrance = getValueFromEntry(formatPrefix, KEY_TICKET_CHECK);
        final String ticketCount = getValueFromEntry(formatPrefix, KEY_COUNT);
        final String date = getValueFromEntry(formatPrefix, KEY_DATE);
        if (!TextUtils.isEmpty(trainNumber)) { // 如果trainNumber不存在，丢弃此消息
            // Both UTC times start at -1 here, and nothing in this class fills them.
            return new TrainInfo(trainNumber, orderNumber, departureTime, arriveTime, seatNumber, startPlace, endPlace, passenger, entrance, ticketCount, date, -1, -1);
        }

        return null;
    }

    @Override
    public final DataEntry getTrainNumber() {
        return find(KEY_TRAIN_NUMBER);
    }

    @Override
    public final DataEntry getStartPlace() {
        return find(KEY_START_PLACE);
    }

    @Override
    public final DataEntry getDepartureTime() {
        // Either 发车时间 or 出发时间 satisfies this lookup through the array form of find.
        return find(KEY_DEPARTURE_TIME_ARRAY);
    }

    @Override
    public final DataEntry getArriveTime() {
        return find(KEY_ARRIVE_TIME);
    }

    @Override
    public final DataEntry getSeatNumber() {
        return find(KEY_SEAT_NUMBER_ARRAY);
    }

    @Override
    public final DataEntry getOrderNumber() {
        return find(KEY_ORDER_NUMBER);
    }

    @Override
    public DataEntry getRider() {
        return find(KEY_RIDER);
    }

    @Override
    public DataEntry getDeductions() {
        return find(KEY_DEDUCTIONS);
    }

    @Override
    public DataEntry getTicketCheck() {
        return find(KEY_TICKET_CHECK);
    }

    @Override
    public DataEntry getTicketOffice() {
        return find(KEY_TICKET_OFFICE);
    }

    @Override
    public DataEntry getTicketVoucher() {
        return find(KEY_TICKET_VOUCHER);
    }

    @Override
    public DataEntry getReFund() {
        return find(KEY_REFUND);
    }

    @Override
    public DataEntry getBuyer() {
        return find(KEY_BUYER);
    }

    @Override
    public DataEntry getCount() {
        return find(KEY_COUNT);
    }

    @Override
    public DataEntry getTotal() {
        return find(KEY_TOTAL);
    }

    @Override
    public DataEntry getEndPlace() {
        return find(KEY_END_PLACE);
    }

    public List<TrainInfo> getTrainInfoList() {
        return trainInfoList;
    }
    
    /**
     * 根据JsonObject中的train_info_list填充trainInfoList
     */
    public CardTrain_CH buildTrainInfoListFromJson(JSONObject json) {
        // A null object, or a missing or empty train_info_list, leaves the current list as it is,
        // and this is returned for chaining in every case.
        if(json==null)
            return this;
        
        try {
            JSONArray jsonArray = json.optJSONArray("train_info_list");
            if(jsonArray!=null&&jsonArray.length()>0){
                ArrayList<TrainInfo> trainInfoList = new ArrayList<TrainInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    if(obj!=null){
                        TrainInfo trainInfo = new TrainInfo();
                        // For a missing field, optString yields an empty string and optLong yields
                        // 0. So an absent text field reads back as empty rather than null, and a
                        // UTC time reads back as -1 only if toJSON wrote it.
                        trainInfo.trainNumber       = obj.optString("trainNumber");
                        trainInfo.trainOrder        = obj.optString("trainOrder");
                        trainInfo.departureTime     = obj.optString("departureTime");
                        trainInfo.arriveTime        = obj.optString("arriveTime");
                        trainInfo.seatNumber        = obj.optString("seatNumber");
                        trainInfo.startPlace        = obj.optString("startPlace");
                        trainInfo.endPlace          = obj.optString("endPlace");
                        trainInfo.passenger         = obj.optString("passenger");
                        trainInfo.entrance          = obj.optString("entrance");
                        trainInfo.ticketCount       = obj.optString("ticketCount");
                        trainInfo.date              = obj.optString("date");
                        trainInfo.startUTCTime      = obj.optLong("startUTCTime");
                        trainInfo.endUTCTime        = obj.optLong("endUTCTime");
                        trainInfoList.add(trainInfo);
                    }
                }
                this.setTrainInfoList(trainInfoList);
            }
        }
        catch (Exception e) {
            TedSDKLog.e(TAG, e.getMessage());
        }
        return this;
    }
    
    /**
     * Tries each label with the prefix in array order and returns the value of the first entry
     * found, which may itself be null or empty. The result is null only when no label has an
     * entry.
     */
    private String getValueFromEntry(String formatPrefix,String[] keys){
        int length = keys.length;
        for(int i=0; i<length; i++){
            DataEntry dataEntry = find(formatPrefix + keys[i]);
            if(dataEntry!=null){
                return dataEntry.getValue();
            }
        }
        return null;
    }
    
    /**
     * The single-label form returns null when there is no entry for prefix + key.
     */
    private String getValueFromEntry(String formatPrefix,String key){
        DataEntry dataEntry = find(formatPrefix + key);
        if(dataEntry!=null){
            return dataEntry.getValue();
        }
        return null;
    }
    
    @Override  
    public String toString() {  
        // Builds debug text from the base card string, a fixed header, and key:value pairs for
        // train number, start place and order number where present. Each getter is called again
        // for its key and for its value.
        StringBuffer str = new StringBuffer();

        TextBuilder.appendAll(str,super.toString(),"CardTrain","\n","DataEntry:");
            str.append("\t");
        if(getTrainNumber()!=null){
            str.append("  |  ").append(getTrainNumber().getKey()).append(":").append(getTrainNumber().getValue());
        }
        if(getStartPlace()!=null){
            str.append("  |  ").append(getStartPlace().getKey()).append(":").append(getStartPlace().getValue());
        }
        if(getOrderNumber()!=null){
            str.append("  |  ").append(getOrderNumber().getKey()).append(":").append(getOrderNumber().getValue());
        }
        
        str.append("\n");
        
        return str.toString();  
    }

    /** 到达时间的毫秒值，由解析引擎按卡片时间换算 */
    public long arriveTimeLong;

    public void setArriveTimeLong(long arriveTimeLong) {
        this.arriveTimeLong = arriveTimeLong;
    }
}
