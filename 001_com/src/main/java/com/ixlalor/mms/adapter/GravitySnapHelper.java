/*
 * Snaps a RecyclerView to the start, end, top or bottom edge chosen by gravity, instead of the
 * centre LinearSnapHelper uses. findSnapView picks the target child from the first or last visible
 * item, based on whether more than half of it shows. calculateDistanceToFinalSnap then returns how
 * far to scroll to line that child up with the padded edge. An OrientationHelper per axis is
 * created on first use and cached. reverseLayout swaps the start and end distances, and fallBack
 * stops the two distance methods from calling each other more than once.
 */
package com.ixlalor.mms.adapter;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GravitySnapHelper extends LinearSnapHelper {

    /**
     * Expected to be Gravity.START, END, TOP or BOTTOM; any other value makes findSnapView return
     * null.
     */
    public int gravity;
    public OrientationHelper verticalHelper;
    public OrientationHelper horizontalHelper;

    /**
     * When true, start and end distances are exchanged; attachToRecyclerView clears it for START
     * and END gravity.
     */
    public boolean reverseLayout;
    /**
     * Allows the edge item to be returned even when the list already sits at that edge.
     */
    public boolean allowPartialSnap;

    /**
     * Positive when the view's end lies past the padded end. Example: decorated end 1100 with
     * end-after-padding 1080 gives a 20 px scroll forward.
     */
    public final int distanceToEnd(View targetView, OrientationHelper helper, boolean fallBack) {
        if (reverseLayout && !fallBack) {
            return distanceToStart(targetView, helper, true);
        }

        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();

    }

    /**
     * Only START and END gravity clear reverseLayout before the base class attaches; TOP, BOTTOM
     * and other values keep whatever was set.
     */
    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        if (recyclerView != null) {
            switch (gravity) {
                case Gravity.START:
                    // reverse layout in horizontal
                    reverseLayout = false;
                    break;
                case Gravity.END:
                    // reverse layout in horizontal
                    reverseLayout = false;
                    break;
                default:
                    // do nothing
            }
        }

        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Example: decorated start 30 with start-after-padding 16 gives 14; a negative result scrolls
     * backward.
     */
    public final int distanceToStart(View targetView, OrientationHelper helper, boolean fallBack) {
        if (reverseLayout && !fallBack) {
            return distanceToEnd(targetView, helper, true);
        }

        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * Returns {x, y}, with 0 for any axis the layout manager cannot scroll. Horizontally only
     * START aligns to the start edge, and vertically only TOP; every other gravity aligns to the
     * end.
     */
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            if (gravity == Gravity.START) {
                if (horizontalHelper == null)
                    horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);

                out[0] = distanceToStart(targetView, horizontalHelper, false);

            } else {
                if (horizontalHelper == null) {
                    horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }

                out[0] = distanceToEnd(targetView, horizontalHelper, false);

            }
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            if (gravity == Gravity.TOP) {
                if (verticalHelper == null) {
                    verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                out[1] = distanceToStart(targetView, verticalHelper, false);

            } else {
                if (verticalHelper == null) {
                    verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                out[1] = distanceToEnd(targetView, verticalHelper, false);

            }
        } else {
            out[1] = 0;
        }

        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {

        if (layoutManager instanceof LinearLayoutManager) {

            if (gravity == Gravity.TOP) {
                if (verticalHelper == null) {
                    verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                return findSnapViewAtStart(layoutManager, verticalHelper);

            } else if (gravity == Gravity.BOTTOM) {
                if (verticalHelper == null) {
                    verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                return findSnapViewAtEnd(layoutManager, verticalHelper);

            } else if (gravity == Gravity.START) {
                if (horizontalHelper == null) {
                    horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                return findSnapViewAtStart(layoutManager, horizontalHelper);

            } else if (gravity == Gravity.END) {
                if (horizontalHelper == null) {
                    horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                return findSnapViewAtEnd(layoutManager, horizontalHelper);

            }
        }

        return null;
    }

    /**
     * currentVisibility is the share of the last visible child inside the space. Example: total
     * space 1000, start 800 and size 400 give 200/400 = 0.5, which does not pass the 0.5
     * threshold, so the previous item is chosen.
     */
    public final View findSnapViewAtEnd(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int lastItemPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // An empty or unlaid-out list has nothing to snap to.
            if (lastItemPos == RecyclerView.NO_POSITION) {
                return null;
            }
            View lastView = layoutManager.findViewByPosition(lastItemPos);
            float currentVisibility = reverseLayout ? helper.getDecoratedEnd(lastView) / (float) helper.getDecoratedMeasurement(lastView) :
                    (helper.getTotalSpace() - helper.getDecoratedStart(lastView)) / (float) helper.getDecoratedMeasurement(lastView);

            // Here isLastItem is true when position 0 is completely visible, so the list is at its
            // start; lastView is then returned only with allowPartialSnap, otherwise null means no
            // snap.
            boolean isLastItem = ((LinearLayoutManager) layoutManager)
                    .findFirstCompletelyVisibleItemPosition() == 0;

            if ((currentVisibility > 0.5f && !isLastItem) || (allowPartialSnap && isLastItem)) {
                return lastView;
            } else if (isLastItem) {
                return null;
            } else {
                return layoutManager.findViewByPosition(lastItemPos - 1);
            }
        }
        return null;
    }

    /**
     * currentVisibility is how much of the first visible child remains shown. Example: end 150
     * with size 200 gives 0.75, so it is the target; end 80 gives 0.4, so the next item is chosen.
     */
    public final View findSnapViewAtStart(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int firstItemPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (firstItemPos == RecyclerView.NO_POSITION) {
                return null;
            }
            View firstView = layoutManager.findViewByPosition(firstItemPos);
            float currentVisibility = reverseLayout ? (helper.getTotalSpace() - helper.getDecoratedStart(firstView)) / (float) helper.getDecoratedMeasurement(firstView) :
                    helper.getDecoratedEnd(firstView) / (float) helper.getDecoratedMeasurement(firstView);

            // True once the final adapter item is completely visible; then the next item is never
            // chosen, and without allowPartialSnap no snap happens.
            boolean isLastItem = ((LinearLayoutManager) layoutManager)
                    .findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;

            if ((currentVisibility > 0.5f && !isLastItem) || (allowPartialSnap && isLastItem)) {
                return firstView;
            } else if (isLastItem) {
                return null;
            } else {
                return layoutManager.findViewByPosition(firstItemPos + 1);
            }
        }
        return null;
    }
}
