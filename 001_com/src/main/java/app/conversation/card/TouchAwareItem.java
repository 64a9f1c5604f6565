/*
 * Lets list items record where they were last touched and expose their CacheRequest and root view.
 * touchedPoint is an interface constant, so every implementer shares one Point holding the latest
 * touch recorded by any item.
 */
package app.conversation.card;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import app.conversation.list.CacheRequest;

public interface TouchAwareItem {
    Point touchedPoint = new Point();

    default void recordTouch(MotionEvent ev) {
        touchedPoint.x = (int) ev.getX();
        touchedPoint.y = (int) ev.getY();
    }

    default Point getTouchedPoint() {
        return touchedPoint;
    }

    /**
     * The simplified style applies whenever nameDisplay is anything but Never.
     */
    default boolean shouldShowSimplifiedVisualStyle() {
        return getData().nameDisplay != CacheRequest.ShowMode.Never;
    }

    CacheRequest getData();

    View getMessageItemView();
}
