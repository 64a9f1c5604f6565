/*
 * Groups travel tickets of one type under a single bubble action, labelling its button by ticket
 * type and serializing the list under the tickets key. The list is filled through either setter
 * and is read back by getTravelInfoList or written out by toJSON, while doAction adds nothing
 * beyond the base behaviour.
 */
package com.calrorix.android.data.bubbleAction;

import android.content.Context;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.TravelInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiTicketsGroupAction extends CommonAction {
    public static final String TAG = "MultiTicketsGroupAction";
    public static final String KEY_TICKETS = "tickets";
    public static final int TICKET_TYPE_TRAIN = 1;
    public static final int TICKET_TYPE_PLANE = TICKET_TYPE_TRAIN + 1;
    public List<TravelInfoItem> mTravelList;
    public int mTicketType = -1;

    public MultiTicketsGroupAction(BubbleEntity parent, int ticketType) {
        super(parent);
        action = 24;
        mTicketType = ticketType;
        // Only type 1 (train) and type 2 (plane) set a label; any other value keeps the button
        // text left by the base constructor.
        switch (mTicketType) {
            case TICKET_TYPE_TRAIN:
                buttonText = "列车时刻表";
                break;
            case TICKET_TYPE_PLANE:
                buttonText = "航班动态";
                break;
            default:
                break;
        }
    }

    @Override
    public boolean doAction(Context context) {
        return super.doAction(context);
    }

    public List<TravelInfoItem> getTravelInfoList() {
        return mTravelList;
    }

    public void setTravelInfo(TravelInfoItem travelInfoItem) {
        // Replaces any earlier list with a new one that holds just this item.
        mTravelList = new ArrayList<TravelInfoItem>();
        mTravelList.add(travelInfoItem);
    }

    public void setTravelInfoItems(List<TravelInfoItem> travelInfoList) {
        // Stores the caller's list itself, so later changes to it show up here and in toJSON.
        mTravelList = travelInfoList;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject obj = super.toJSON();
        obj.put(KEY_TICKETS, TravelInfoItem.toJSONArrayString(mTravelList));
        return obj;
    }

}
