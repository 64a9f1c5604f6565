/*
 * Renders a message card either as a route (departure and arrival time and station) or as a single
 * tag/content row, and lets the user pick a different arrival station. bindCard stores the card
 * and its refund fields, chooses the layout from the card's detail type, and fills the route from
 * the card's main data, the request's nearest train station and the count of entries in the
 * request's "terminalList" extra. When that list is non-empty, the arrival views become clickable
 * and onClick offers the stations after the current departure in a popup; picking one starts
 * CardPackageUpdateAction. bindInformation then passes the card's remaining fields, minus those
 * already shown, to the base view.
 */
package com.android.mms.ui.conversation;

import app.log.Logger;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.action.CardPackageUpdateAction;
import app.conversation.list.CacheRequest;
import app.conversation.card.BaseCardView;
import app.file.Preconditions;
import app.autodelete.CardDataUtils;

import com.ixlalor.mms.R;
import com.calrorix.android.data.TrainStationData;
import com.calrorix.android.smscard.CardBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConversationTransportCardView extends BaseCardView {

    /** A station name as shown: trimmed, and "" when the card has none. */
    static String normalizeStation(String name) {
        return name == null ? "" : name.trim();
    }
    /**
     * Detail types that bindCard renders with the route layout; any other type gets the
     * tag/content row.
     */
    public static final List<Integer> transportDetailTypes
            = Arrays.asList(57, 61, 137, 67, 151);

    public TextView departureTimeView;
    public TextView departureStationView;
    public ImageView transportationIcon;
    public TextView arrivalTimeView;
    public TextView arrivalStationView;
    public TextView titleView;
    public TextView primaryTagView;
    public TextView primaryContentView;
    public View directionInfoContainer;
    public View primaryInfoContainer;

    public boolean isTransportCard;
    public Map<String, String> extraFields;
    public CardBase cardBase;

    public ConversationTransportCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getCardViewPaddingEnd() {
        return getResources().getDimensionPixelSize(R.dimen.general_conversation_message_padding_right);
    }

    @Override
    public void onClick(View view) {
        // Only the arrival time and arrival station open the station picker; every other click
        // goes to the base card view.
        if (R.id.arrival_time == view.getId() || R.id.arrival_station == view.getId()) {
            final List<TrainStationData> stations = getData().getStations();
            final int stationCount = stations.size();
            // Nothing to pick when the request has no stations.
            if (stationCount == 0) {
                return;
            }

            final PopupMenu popupMenu = new PopupMenu(getContext(), arrivalTimeView, Gravity.START | Gravity.TOP);
            final Menu menu = popupMenu.getMenu();
            final SparseArray<TrainStationData> selectItems = new SparseArray<>();
            final String currentDeparture = departureStationView.getText().toString();
            // startIndex ends one past the station matching the departure text: for stations A, B,
            // C with departure B it becomes 2, so only C is offered. With no match the loop counts
            // every station.
            int startIndex = 0;

            // Offer only the stations after the current departure station
            for (final TrainStationData item : stations) {
                ++startIndex;
                if (TextUtils.equals(item.stationName, currentDeparture)) {
                    break;
                }
            }

            // No match, or departure is the last station (A, B, C with departure C gives 3): offer
            // the whole list from index 0.
            if (startIndex == stationCount) {
                startIndex = 0;
            }

            for (int index = startIndex; index < stationCount; ++index) {
                final TrainStationData item = stations.get(index);
                final MenuItem newItem = menu.add(String.format("%s %s", item.stationName, item.arrivalTime));
                // The menu item's hashCode is the key the click listener uses to find the station
                // again.
                selectItems.put(newItem.hashCode(), item);
            }

            // The popup shows only when at least one station was added.
            if (selectItems.size() > 0) {
                popupMenu.setOnMenuItemClickListener(item -> {
                    final TrainStationData station = selectItems.get(item.hashCode());
                    // Choosing the station already shown is ignored and reports the click as
                    // unhandled.
                    if (TextUtils.equals(arrivalStationView.getText(), station.stationName)) {
                        return false;
                    } else {
                        CacheRequest request = getData();
                        // The update requires the request's extras; it uses the first item's part
                        // id with the request's params, conversation id and uri.
                        Preconditions.checkNotNull(request.extras);
                        CardPackageUpdateAction.startWithStationData(request.items.get(0).partId,
                                getData().getParams(), station, getData().conversationId, Uri.parse(getData().uri));
                    }
                    return true;
                });
                popupMenu.show();
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onFinishInflate() {
        // Caches the child views; bindCard and onClick use these fields without null checks, so
        // they must exist in the inflated layout.
        super.onFinishInflate();
        titleView = findViewById(R.id.title);
        departureTimeView = findViewById(R.id.departure_time);
        departureStationView = findViewById(R.id.departure_station);
        arrivalTimeView = findViewById(R.id.arrival_time);
        arrivalStationView = findViewById(R.id.arrival_station);
        transportationIcon = findViewById(R.id.transportation_icon);
        primaryTagView = findViewById(R.id.primary_tag);
        primaryContentView = findViewById(R.id.primary_content);
        directionInfoContainer = findViewById(R.id.direction_info_container);
        primaryInfoContainer = findViewById(R.id.primary_info_container);
    }

    /**
     * 绑定数据
     *
     * @param carddata 卡片数据
     */
    @Override
    public void bindCard(CardBase carddata) {
        final Map<String, String> cardTitle = carddata.getTitle();
        final Map<String, String> cardData = carddata.getMainData();

        // The refund fields feed both the tag/content row and the keys bindInformation later
        // removes.
        extraFields = CardDataUtils.extractRefundData(carddata);
        cardBase = carddata;
        final int detailType = carddata.getDetailType();
        isTransportCard = transportDetailTypes.contains(detailType);
        // Each title key is set in turn, so the last key iterated stays visible.
        cardTitle.forEach((k, v) -> titleView.setText(k));
        // Exactly one of the two containers is visible for a card.
        directionInfoContainer.setVisibility(isTransportCard ? View.VISIBLE : View.GONE);
        primaryInfoContainer.setVisibility(isTransportCard ? View.GONE : View.VISIBLE);
        if (isTransportCard) {
            final int type = carddata.getCardBaseType();
            // Card base type 7 selects drawable level 2 of the transport icon; every other type
            // selects level 1.
            if (type == 7) {
                transportationIcon.getDrawable().setLevel(2);
            } else {
                transportationIcon.getDrawable().setLevel(1);
            }

            // Number of selectable stations: entries in the request's "terminalList" extra, 0 when
            // the extra or the list is absent.
            int mTrainStationCount = 0;
            final JSONObject extra = getData().extras;
            if (extra != null) {
                final JSONArray array = (JSONArray) extra.opt("terminalList");
                if (array != null) {
                    mTrainStationCount = array.length();
                }
            }

            CacheRequest request = getData();
            // trainStation is read only after prepare() has been called on the request.
            request.prepare();
            final TrainStationData nearestStation = request.trainStation;
            final boolean hasStation = nearestStation != null;
            final long mArrivalTimestamp = carddata.getTimeStamp();
            final AppContext contactProvider = (AppContext) AppHolder.instance;
            // Every bound route card is passed to the application's card recorder.
            contactProvider.cardRecorder.record(carddata);

            // Main-data keys are the card's Chinese labels for departure place, departure time and
            // arrival place; a missing place becomes "" via normalizeStation.
            String mDepartureStation = normalizeStation(cardData.get("出发地"));
            String mDepartureTimeStr = cardData.get("起飞时间");
            // A chosen nearest station overrides the card's own arrival place.
            String mArrivalStation = normalizeStation(hasStation ? nearestStation.stationName : cardData.get("到达地"));
            final CharSequence arrivalTime = hasStation ? nearestStation.arrivalTime : DateFormat.format("HH:mm", -1L);
            // huoche holds when the card timestamp is above 1000 and the departure time is absent
            // or contains an ASCII or full-width colon; e.g. "08:30" gives true, a value with no
            // colon gives false.
            final boolean huoche = mArrivalTimestamp > 1000 && (mDepartureTimeStr == null || (mDepartureTimeStr.contains(":") || mDepartureTimeStr.contains("：")));
            // 96px by default; the longer select-station prompt below uses 72px.
            arrivalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 96);
            // Arrival time: the chosen station's time, else the select prompt when stations exist,
            // else a placeholder.
            if (hasStation) {
                arrivalTimeView.setText(arrivalTime);
            } else if (mTrainStationCount > 0) {
                arrivalTimeView.setText(R.string.select_arrival_station_in_chinese);
                arrivalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 72);
            } else {
                arrivalTimeView.setText("--:--");
            }
            if (huoche) {
                // The departure time shown is the card timestamp formatted as HH:mm.
                final CharSequence departureFormatString = DateFormat.format("HH:mm", mArrivalTimestamp);
                departureTimeView.setText(departureFormatString);
            } else {
                departureTimeView.setText("--:--");
            }

            // With no station, no usable time and nothing to pick, the two time views carry the
            // place names instead and the station views are hidden.
            if (!hasStation && !huoche && mTrainStationCount == 0) {
                departureTimeView.setText(mDepartureStation);
                arrivalTimeView.setText(mArrivalStation);
                departureStationView.setVisibility(View.GONE);
                arrivalStationView.setVisibility(View.GONE);
            } else {
                departureStationView.setVisibility(View.VISIBLE);
                arrivalStationView.setVisibility(View.VISIBLE);
                departureStationView.setText(mDepartureStation);
                // Stations can be picked but none is chosen yet, so the arrival station shows a
                // prompt.
                if (!hasStation && mTrainStationCount > 0) {
                    arrivalStationView.setText(R.string.arrival_station_in_chinese);
                } else {
                    arrivalStationView.setText(mArrivalStation);
                }
            }
            // setOnClickListener also makes the views clickable; the underline spans the whole
            // arrival-time text already set above.
            if (mTrainStationCount > 0) {
                arrivalTimeView.setOnClickListener(this);
                arrivalStationView.setOnClickListener(this);
                final TextView textView = arrivalTimeView;
                final SpannableString spannableString = new SpannableString(textView.getText());
                spannableString.setSpan(new UnderlineSpan(), 0, textView.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } else {
                // Without stations the views are made unclickable, so taps on them do not reach
                // onClick.
                arrivalTimeView.setClickable(false);
                arrivalStationView.setClickable(false);
            }
        } else {
            final Map<String, String> fields = extraFields;
            final int size = fields.size();
            if (size > 0) {
                // Each refund entry overwrites the same two views, so only the last one iterated
                // is shown.
                fields.forEach((k, v) -> {
                    primaryTagView.setText(k);
                    primaryContentView.setText(v);
                });
            } else {
                // No refund fields: hide the row even though it was made visible above.
                primaryInfoContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindInformation(final Map<String, String> cardFields) {
        // Subtitle entries go in first, so card fields with the same key replace them.
        final Map<String, String> fields = new HashMap<>();

        // cardBase is set by bindCard, which must have run before this.
        final Map<String, String> subTitle = cardBase.getSubTitle();
        if (subTitle != null) {
            fields.putAll(subTitle);
        }

        if (cardFields != null) {
            fields.putAll(cardFields);
        }

        // Route cards drop the four route fields already shown in the direction layout; other
        // cards drop the refund fields shown in the tag/content row.
        if (isTransportCard) {
            fields.remove("到达地");
            fields.remove("到达时间");
            fields.remove("出发地");
            fields.remove("起飞时间");
        } else {
            final Map<String, String> extra = extraFields;
            if (extra != null) {
                extra.forEach((k, v) -> fields.remove(k));
            }
        }

        super.bindInformation(fields);
    }
}
