/*
 * Looks up train timetables and city names in two dictionary files that init copies into the app's
 * files directory and opens. getAllStationsInfoByTrainNumber fetches a tab-separated record by
 * upper-cased train number and parses it into an ordered list: the departure station, any
 * intermediate stops, then the arrival station. queryTrainCity reads the city dictionary directly.
 * init must run before either query, and release closes whichever dictionaries were opened.
 */
package com.calrorix.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrorix.android.data.TrainStationData;
import com.calrorix.android.utils.TedSDKLog;
import com.calrorix.sdk.dic.TedDic;
import com.calrorix.sdk.dic.TedDicUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 火车相关
 */
public class TedTrainHelper {
    public static final String TAG = "TedTrainHelper";
    public TedDic trainNumberDic;
    public TedDic trainCityDic;
    /**
     * Set at the end of init even when a dictionary could not be copied or opened, so a later init
     * call does not retry.
     */
    public boolean initialized = false;

    /**
     * Needs at least five tab fields: 1 is the departure station, 2 the departure time, 3 the
     * arrival station, 4 the arrival time, and field 0 is ignored. Fewer fields give an empty
     * list. Example: "X\tA\t08:00\tB\t12:00" gives A departing 08:00, then B arriving 12:00.
     */
    private List<TrainStationData> parseTrainStations(String trainStation) {
        List<TrainStationData> stations = new ArrayList<>();
        String[] items = trainStation.split("\t");
        if (items.length < 5) {
            return stations;
        }

        TrainStationData start = new TrainStationData();
        start.departureTime = items[2];
        start.stationName = items[1];
        stations.add(start);

        // Stops are read only with exactly six fields; a record with seven or more still yields
        // both endpoints but no stops.
        if (items.length == 6) {
            List<TrainStationData> stationsInfo = parseStops(items[5]);
            if (stationsInfo != null && stationsInfo.size() > 0) {
                stations.addAll(stationsInfo);
            }
        }

        TrainStationData end = new TrainStationData();
        end.arrivalTime = items[4];
        end.stationName = items[3];
        stations.add(end);
        return stations;
    }

    /**
     * Returns null for an empty string; otherwise keeps only the '#'-separated stops that parse,
     * so the list can be empty.
     */
    private List<TrainStationData> parseStops(String stopsStr) {
        if (TextUtils.isEmpty(stopsStr)) {
            return null;
        }
        List<TrainStationData> stations = new ArrayList<>();
        if (stopsStr.contains("#")) {
            String[] stops = stopsStr.split("#");
            for (String stop : stops) {
                TrainStationData station = parseStop(stop);
                if (station != null) {
                    stations.add(station);
                }
            }
        } else {
            TrainStationData station = parseStop(stopsStr);
            if (station != null) {
                stations.add(station);
            }
        }
        return stations;
    }

    /**
     * Needs exactly five '|' fields: name, arrival, stay, departure and station number; anything
     * else gives null. The pipe is escaped because split takes a regex, and split drops trailing
     * empty fields, so "C|09:00|2|09:02|" has four fields and is rejected.
     */
    private TrainStationData parseStop(String stopStr) {
        if (stopStr.contains("|")) {
            String[] attribs = stopStr.split("\\|");
            if (attribs.length == 5) {
                TrainStationData station = new TrainStationData();
                station.stationName = attribs[0];
                station.arrivalTime = attribs[1];
                station.stayTime = attribs[2];
                station.departureTime = attribs[3];
                station.stationNo = attribs[4];
                return station;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public List<TrainStationData> getAllStationsInfoByTrainNumber(String trainNumber) {
        if (TextUtils.isEmpty(trainNumber)) {
            return null;
        }

        try {
            // Upper-casing lets lower-case input match upper-case keys; an empty result or an
            // IOException gives null.
            String trainStations = trainNumberDic.queryData(trainNumber.toUpperCase());
            if (!TextUtils.isEmpty(trainStations)) {
                return parseTrainStations(trainStations);
            }
        } catch (IOException e) {
            TedSDKLog.d(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        String dest = context.getFilesDir().getAbsolutePath();

        // The TedDic is created only when checkAndCopyDic returns true; otherwise the field stays
        // null.
        if (TedDicUtils.checkAndCopyDic(context, "train_number.dic", dest)) {
            trainNumberDic = new TedDic();
            try {
                trainNumberDic.init(context, dest + File.separator + "train_number.dic");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (TedDicUtils.checkAndCopyDic(context, "train_city.dic", dest)) {
            trainCityDic = new TedDic();
            try {
                trainCityDic.init(context, dest + File.separator + "train_city.dic");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        initialized = true;
    }

    /**
     * Relies on trainCityDic having been set by init; an IOException gives null.
     */
    public String queryTrainCity(String cityCode) {
        try {
            return trainCityDic.queryData(cityCode);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each dictionary is released in its own try, so a failure on the first does not stop the
     * second from being released.
     */
    public void release() {
        if (trainNumberDic != null) {
            try {
                trainNumberDic.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (trainCityDic != null) {
            try {
                trainCityDic.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
