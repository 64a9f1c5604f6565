package com.calrorix.android.data;

/**
 * One station on a train's route: its name and order number, and the train's arrival, stay and
 * departure there.
 */
public class TrainStationData {
    public String trainNo;
    public String stationName;
    public String stationNo;
    public String arrivalTime;
    public String stayTime;
    public String departureTime;

    @Override
    public String toString() {
        // Reads as number, order, name, then arrival/stay/departure; null fields print as "null".
        return trainNo + " " + stationNo + " " + stationName + " " + arrivalTime + "/" + stayTime + "/" + departureTime;
    }
}
