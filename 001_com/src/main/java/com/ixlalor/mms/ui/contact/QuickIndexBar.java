/*
 * Draws a vertical fast-scroll strip of icon and letter entries beside a contact list, maps
 * touches on it to an entry, shows an optional floating preview bubble and scrolls the list to
 * that entry's position. Groups are added with addIndicator; onMeasure then calls computeLayout,
 * which sizes the strip and, when the rows would exceed 80% of the screen height, folds runs of
 * letters into single dot slots. onDraw walks the groups in order, advancing the shared slot
 * counter mDrawIndex and, when paged, filling mPositionMap, which handleTouch later decodes to
 * turn a touch inside a dot back into a letter. onTouchEvent feeds down and move events into
 * handleTouch and schedules the preview to disappear on other actions, and haptic feedback runs on
 * a background thread.
 */
package com.ixlalor.mms.ui.contact;

import app.log.Logger;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import app.contact.picker.ui.ContactListFragment;
import app.file.ContactUtils;
import app.autodelete.DeviceInfo;
import app.compat.vibrator.VibratorCompat;
import app.contacts.group.AlphaIndexer;

import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Entries are numbered in one flat sequence across all groups, icons and letters together; slots
 * are the rows actually drawn, which equal entries unless paging folds letters into dots.
 */
public class QuickIndexBar extends View {

    /**
     * Created in updateStyle; onDraw also changes this paint's colour for each entry it draws.
     */
    public Paint mTextPaint;
    public Paint mPreviewTextPaint;
    /**
     * Gap between rows, set in updateStyle to 0.7% of the screen height.
     */
    public int mIndicatorSpacing = 0;
    public int mContentWidth = 0;
    public int mContentHeight = 0;
    public float mTriangleRatio = 5.0F;
    /**
     * Groups in display order; type 1 groups hold Drawable entries and type 0 groups hold String
     * entries, and other types are ignored by layout and drawing.
     */
    public List<AlphaIndexer> mIndicators;
    public boolean mIndicatorVisible = true;
    public OnIndicatorSelectListener mListener;

    /**
     * Set when a group is added; onDraw clears it after a full draw, and while nothing can be
     * drawn it keeps requesting a new layout.
     */
    public boolean mNeedRelayout;
    /**
     * Running slot number while onDraw paints; isCurrentSelected, colorFor and recordPosition all
     * read it as the slot currently being drawn, so they must be called between its reset and its
     * increment.
     */
    public int mDrawIndex;
    public boolean mSelectable = true;
    /**
     * Selected slot index, not entry index, or -1 for none; compared against mDrawIndex to pick
     * the highlight colour.
     */
    public int mCurrentSelectPosition = -1;
    /**
     * Entry index last resolved by handleTouch, so a move within the same dot slot that lands on a
     * different letter still counts as a change.
     */
    public int mLastPosition = -1;

    public int mMinIndicatorHeight;
    public int mPaddingLeft;
    public int mPaddingTop;
    public int mPaddingRight;
    public int mPaddingBottom;
    public int mTextSize;
    public int mTextColor;
    public int mSelectColor;
    public int mPreviewMinWidth;
    public int mPreviewHeight;
    public int mPreviewGap;
    public int mPreviewTextSize;
    public int mPreviewTextColor;
    public int mPreviewPadding;
    /**
     * When true, the view reserves a column for the preview bubble beside the indicators and
     * updateStyle enlarges the top padding.
     */
    public boolean mHasPreview;
    public int mIndicatorOffsetX; //the x position of indicator(w/o preview)
    public int mPreviewSlotWidth; //the width of preview drawing bound
    /**
     * Read once when the class loads; when false no Vibrator is fetched and vibrateFeedback does
     * nothing.
     */
    public static boolean VIBRATE_ENABLED = DeviceInfo.isSupportXVibrate();

    /**
     * Maps a letter's index within its group to the digit run extracted from it in computeLayout;
     * entries without such an override are drawn as they are.
     */
    public SparseArray mPreviewTexts;
    public int mPreviewTextWidth; //measured by computeLayout
    /**
     * Last name passed to setCurrentIndexIndicator, used to skip repeated calls with the same
     * name.
     */
    public String mCurrentIndex;
    public boolean mFeedBackEnabled = false;
    public Vibrator mVibrator;
    public int mIntensityIndex = 0;
    /**
     * Text of the last preview that triggered vibration, so moving back and forth inside one entry
     * vibrates only once per change.
     */
    public String mLastPreviewText = null;
    public int mIndicatorLeft;
    public int mIndicatorTop;
    public int mDisableColor;
    /**
     * Number of rows drawn; equals mItemCount unless paging folds letters into dots.
     */
    public int mSlotCount;
    /**
     * Letters folded behind each dot when paged; 0 means every entry has its own slot.
     */
    public int mPageCount;
    public int mItemCount; // total count
    /**
     * Per slot, the entry index shifted left 8 bits ORed with the number of letters behind that
     * slot, 0 for a plain letter; filled by recordPosition while drawing and decoded in
     * handleTouch.
     */
    public int[] mPositionMap;
    public PreviewLabel mPreviewLabel;

    public Thread mVibrateThread = null;
    public Object mVibrateLock = new Object();
    /**
     * Set on release or cancel; the next onDraw that shows the preview hides it and schedules one
     * more redraw 150 ms later.
     */
    public boolean mPreviewPending = false;

    public boolean mIsRtl; // rtl or ltr layout type
    /**
     * 80% of the screen height, set in updateStyle; computeLayout pages the letters when the
     * content would be taller.
     */
    public int mMaxHeight;
    /**
     * Horizontal size of the bubble's pointer; onDraw shifts the preview text by half of it so the
     * text centres on the bubble body.
     */
    public int mTriangleLength;
    /**
     * Set once onMeasure receives an exact height; the strip is then drawn at its content height
     * and centred vertically instead of filling the view.
     */
    public boolean mHasExactHeight;

    /**
     * Result of resolving a touch: the entry text and the list position to scroll to, or -1 when
     * there is none; icon entries in handleTouch use -1.
     */
    public class TargetItem {
        public String text;
        public int position;
        public TargetItem(String text, int position) {
            this.text = text;
            this.position = position;
        }
    }

    /**
     * State of the floating preview bubble; handleTouch fills text, anchorY and visible, and
     * onDraw paints it.
     */
    public class PreviewLabel {
        public Drawable background;
        public int anchorY;
        public boolean visible;
        public Object text;

        /**
         * The background is picked from mIsRtl as it stands at construction, which is why
         * updateStyle sets the direction before creating the label.
         */
        public PreviewLabel(Context context) {
            if (mIsRtl) {
                background = context.getDrawable(R.drawable.oneplus_fastscroll_label_left_material);
            } else {
                background = context.getDrawable(R.drawable.oneplus_fastscroll_label_right_material);
            }
        }

    }

    /**
     * Only takes effect together with VIBRATE_ENABLED; checked each time vibrateFeedback runs.
     */
    public void setFeedBackEnabled(boolean enabled) {
        mFeedBackEnabled = enabled;
    }

    /**
     * REGION
     * Add indicators
     */

    public void clearIndicators(boolean isInvalidate) {
        // Only empties the list; layout values such as mSlotCount keep their numbers until the
        // next measure, and onDraw draws nothing because hasIndicators is then false.
        if (mIndicators != null) {
            mIndicators.clear();
            if (isInvalidate) {
                invalidate();
            }
        }
    }

    /**
     * Add indicators to quick index bar.
     *
     * @param indicator
     *            The Indicator to be added.
     * @param toDraw
     *            Invalidate it right now.
     */
    public void addIndicator(AlphaIndexer indicator, boolean toDraw) {
        // Null or empty groups are not stored; the call then only repaints when toDraw is set.
        if (indicator != null && indicator.indicators != null
                && indicator.indicators.size() > 0) {
            if (mIndicators == null) {
                mIndicators = new ArrayList<AlphaIndexer>();
            }
            // The order field is used directly as a list index, clamped to the ends: with two
            // groups stored, order 5 appends, order 0 or -1 inserts first, and order 1 inserts
            // between them. Later insertions can shift earlier groups, so order is a position at
            // insertion time, not a stable rank.
            int order = indicator.order;
            if (order >= mIndicators.size()) {
                mIndicators.add(indicator);
            } else if (order <= 0) {
                mIndicators.add(0, indicator);
            } else {
                mIndicators.add(order, indicator); // just use index to set
            }
            // Selection is reset because entry and slot indices shift once a group is added;
            // requestLayout makes onMeasure rerun computeLayout.
            mNeedRelayout = true;
            mCurrentSelectPosition = -1;
            mCurrentIndex = null;
            if (toDraw) {
                requestLayout();
            }
            Logger.debug("QuickIndexBar", "setIndicators()-->indicator==" + indicator.toString()
                    + "  invalidate==" + toDraw + " mIndicators.size()==" + mIndicators.size());
        } else if (toDraw) {
            invalidate();
        }
    }

    /**
     * Must lie between 0 and 2, because vibrateFeedback uses it to index a three-entry table.
     */
    public void setIntensityIndex(int intensityIndex) {
        mIntensityIndex = intensityIndex;
    }

    /**
     * Get indicators in quick index bar.
     */
    public List<AlphaIndexer> getIndicators() {
        return mIndicators;
    }

    public final boolean hasIndicators() {
        return mIndicators != null && mIndicators.size() > 0;
    }

    /* REGION END */

    public void setIndicatorVisibility(boolean isVisible) {
        Logger.debug("QuickIndexBar", "setIndicatorVisibility mIsVisible=="
                + mIndicatorVisible + " visible==" + isVisible);
        // Repaints only when the value really changes.
        if (isVisible != mIndicatorVisible) {
            mIndicatorVisible = isVisible;
            invalidate();
        }
    }

    /**
     * REGION
     * Indicator selection
     */

    public final int toSlotIndex(int position) {
        // Converts a flat entry index into the slot that draws it, in the same order onDraw uses
        // when paged: each run of mPageCount + 1 letters gets one slot for its first letter and
        // one dot slot for the rest. With mPageCount 2, positions 0 to 5 map to slots 0, 1, 1, 2,
        // 3, 3; for position 4, (5 / 3) * 2 - 1 = 1 and 5 % 3 = 2 adds 2, giving 3. Negative input
        // returns 0, and without paging the position is returned unchanged.
        if (position < 0) {
            return 0;
        }
        if (mPageCount <= 0) {
            return position;
        }

        final int stride = mPageCount + 1;
        int slotIndex = ((position + 1) / stride) * 2 - 1;
        final int posInGroup = (position + 1) % stride;
        // Remainder 1 is the first letter of a run and lands one past the base, a larger remainder
        // falls into the run's dot, and remainder 0 is the last letter of the previous dot, which
        // the base already names.
        if (posInGroup > 1) {
            slotIndex += 2;
        } else if (posInGroup == 1) {
            slotIndex++;
        }
        return slotIndex;
    }

    public void setCurrentIndexPosition(int position) {
        int resultIndex = toSlotIndex(position);
        // Returns early when the slot is unchanged so no redundant repaint is requested.
        if (resultIndex == mCurrentSelectPosition) return;
        mCurrentSelectPosition = resultIndex;
        if (mIndicatorVisible) {
            invalidate();
        }
        Logger.debug("QuickIndexBar", " setCurrentTopIndexPosition()-->  position=="
                        + position + "  mCurrentSelectPosition==" + mCurrentSelectPosition);
    }

    /**
     * Set the selected index indicator.
     *
     * @param indicator
     *            The name of the indicator to select.
     */

    public void setCurrentIndexIndicator(String indicator) {
        // Finds the flat entry index of the name by walking the groups in order, offsetting by the
        // sizes of earlier groups in templength, then converts it with toSlotIndex; icon groups
        // are searched by their marks, letter groups by their entries. An unknown or empty name
        // leaves index at -1, which toSlotIndex turns into slot 0.
        if (mCurrentIndex != null && mCurrentIndex.equals(indicator)) {
            return;
        }
        mCurrentIndex = indicator;
        int index = -1;
        if (!TextUtils.isEmpty(indicator) && hasIndicators()) {
            boolean find = false;
            int templength = 0;
            for (AlphaIndexer ai : mIndicators) {
                if (!find) {
                    if (1 == ai.type) {
                        String[] marks = ai.getDrawableMarks();
                        int tempIndex = 0;
                        for (String mark : marks) {
                            if (indicator.equals(mark)) {
                                find = true;
                                break;
                            }
                            tempIndex += 1;
                        }
                        if (find) {
                            index = tempIndex + templength;
                        }
                    } else if (0 == ai.type) {
                        int tempIndex = 0;
                        for (Object dm : ai.indicators) {
                            if (indicator.equals(dm)) {
                                find = true;
                                break;
                            }
                            tempIndex += 1;
                        }
                        if (find) {
                            index = templength + tempIndex;
                        }
                    }
                    // Added after the search, so a match in this group is offset only by the
                    // groups before it.
                    templength += ai.indicators.size();
                } else {
                    break;
                }
            }
        }
        mCurrentSelectPosition = toSlotIndex(index);
        invalidate();
        Logger.debug("QuickIndexBar", "setCurrentIndex()-->indicatorName==" + indicator);
    }

    public void setOnIndicatorSelectListener(OnIndicatorSelectListener listener) {
        mListener = listener;
    }

    /* REGION END */

    /**
     * REGION
     * Constructors
     */

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes, each falling back to a dimension or colour resource; the
     * preview sizes fall back to the field's current value, which is 0 at this point, so without
     * the attributes the preview has no minimum width, height, gap, text size or padding.
     */
    public QuickIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Resources res = context.getResources();

        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.OneplusQuickIndexBar,
                        defStyle, 0);

        mMinIndicatorHeight = a.getDimensionPixelSize(8,
                res.getDimensionPixelSize(R.dimen.quick_index_bar_indicator_mini_height));
        mPaddingLeft = a.getDimensionPixelSize(3,
                res.getDimensionPixelSize(R.dimen.quick_index_bar_padding_left));
        mPaddingTop = a.getDimensionPixelSize(6,
                res.getDimensionPixelSize(R.dimen.quick_index_bar_padding_top));
        mPaddingRight = a.getDimensionPixelSize(4,
                res.getDimensionPixelSize(R.dimen.quick_index_bar_padding_right));
        mPaddingBottom = a.getDimensionPixelSize(1,
                res.getDimensionPixelSize(R.dimen.quick_index_bar_padding_bottom));
        mTextSize = a.getDimensionPixelSize(19,
                res.getDimensionPixelSize(R.dimen.quick_index_bar_text_size));
        mTextColor = a.getColor(18,
                res.getColor(R.color.quick_index_bar_text_color));
        mSelectColor = a.getColor(16,
                res.getColor(R.color.quick_index_bar_select_color));
        mPreviewMinWidth = a.getDimensionPixelSize(12,mPreviewMinWidth);
        mPreviewHeight = a.getDimensionPixelSize(11,mPreviewHeight);
        mPreviewGap = a.getDimensionPixelSize(10,mPreviewGap);
        mPreviewTextSize= a.getDimensionPixelSize(15,mPreviewTextSize);
        mPreviewTextColor = a.getColor(13,
                res.getColor(R.color.quick_index_bar_preview_text_color));
        mPreviewPadding= a.getDimensionPixelSize(14,mPreviewPadding);
        mHasPreview = a.getBoolean(17,false);
        // Keeps the initializer's 5 when the attribute is absent; updateStyle divides the preview
        // height by it to add top padding.
        mTriangleRatio = a.getFloat(9, mTriangleRatio);
        a.recycle();

        context.getColor(R.color.quick_index_bar_bg_color);
        context.getResources().getDimensionPixelOffset(R.dimen.quick_index_bar_bg_width);
        mTriangleLength = context.getResources().
                getDimensionPixelOffset(R.dimen.preview_bg_triangle_horizontal_length);
        mDisableColor = context.getColor(R.color.oos_common_disabled_text);

        // Must run after the attributes are read because it builds the paints from mTextColor,
        // mTextSize and the preview values.
        updateStyle(context);
        // Ensures onDraw is called for this view.
        setWillNotDraw(false);
        // mVibrator stays null when vibration is unsupported; vibrateFeedback checks the same flag
        // before using it.
        if (VIBRATE_ENABLED) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public final void updateStyle(Context context) {
        // Follows the locale's direction and caches it for drawing and touch tests; this runs
        // before the early return so the direction is refreshed on every call.
        setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        mIsRtl = (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);

        //find measures
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a 2400 px tall screen this gives a maximum height of 1920 px and a spacing of 16 px,
        // 16.8 truncated.
        int maxH = (int) (0.8F * dm.heightPixels); // max can reach 80% screen height
        int margin = (int) (0.007F * dm.heightPixels); // 0.7% of the screen height
        // Paints, preview label and preview-text map are rebuilt only when the screen height
        // produces new values; onMeasure calls this after every measure, so the check keeps that
        // cheap.
        if (mMaxHeight == maxH && mIndicatorSpacing == margin) {
            return; // no need to update
        }
        mMaxHeight = maxH;
        mIndicatorSpacing = margin;

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mPreviewTextPaint = new Paint();
        mPreviewTextPaint.setAntiAlias(true);
        mPreviewTextPaint.setColor(mPreviewTextColor);
        mPreviewTextPaint.setTextSize(mPreviewTextSize);
        mPreviewTextPaint.setTextAlign(Paint.Align.CENTER);

        mPreviewLabel = new PreviewLabel(context);
        mPreviewTexts = new SparseArray();
        // With a preview the top padding grows by previewHeight / mTriangleRatio so the bubble
        // above the first row has room: a 100 px preview with ratio 5 adds 20 px.
        mPaddingTop = mHasPreview? (int)(mPreviewHeight/mTriangleRatio) + mPaddingTop : mPaddingTop;
    }

    /* REGION END */

    /**
     * REGION
     * General measure/layout/draw methods and utils
     */

    /**
     * Compute layout information
     * 1. Get indicator size
     * 2. Get indicator text height
     * 3. measure preview width
     */
    public final void computeLayout() {
        // Icon groups take their size from their first drawable and letter groups from their
        // longest entry; the tallest row times the slot count, plus spacing and padding, gives the
        // height. Without groups both content sizes become 0.
        if (!hasIndicators()) {
            mContentWidth = 0;
            mContentHeight = 0;
        } else {
            int iw = 0;
            int ih = 0;
            int tw = 0;
            int th = 0;
            int w = 0;
            int ic;
            int iconCount = 0;
            int letterCount = 0;
            for (AlphaIndexer indicator : mIndicators) {
                if (1 == indicator.type) {
                     ic = indicator.indicators.size();
                     iconCount += ic;
                     // Only the first drawable of a group is measured, so the other icons in the
                     // group do not affect the size.
                     Drawable d = (Drawable) indicator.indicators.get(0);
                     iw = d.getIntrinsicWidth();
                     ih = d.getIntrinsicHeight();
                     w = Math.max(w, iw);
                } else if (0 == indicator.type) {
                     ic = indicator.indicators.size();
                     letterCount += ic;
                    String w_letter = "A"; // find width of visible letter
                    String h_letter = "A"; // find height of biggest letter
                    mPreviewTexts.clear();
                    Rect textRect = new Rect();
                    int i = 0;
                    int maxTextLenght = 0;

                    final ArrayList<Object> dotarray = indicator.indicators;
                    for (Object indicatorDot : dotarray) {
                        if (indicatorDot != null && indicatorDot instanceof String) {
                            String indicatorValue = (String) indicatorDot;
                            if (!TextUtils.isEmpty(indicatorValue)) {
                                String previewValue = indicatorValue;
                                if (TextUtils.isEmpty(indicatorValue)) {
                                    previewValue = " ";
                                } else { //get the first digit sequence, if any
                                    // The preview text for an entry is its first run of digits
                                    // when it has one, otherwise the entry itself: "A" stays "A"
                                    // and is not stored, while "No.12" becomes "12" and is stored
                                    // under its index.
                                    Matcher matcher = Pattern.compile("\\d{1,}")
                                            .matcher(indicatorValue);
                                    if (matcher.find()) {
                                        previewValue = matcher.group();
                                    }
                                }
                                if (!indicatorValue.equals(previewValue)) {
                                    mPreviewTexts.put(i, previewValue);
                                }
                                // The longest entry decides the sizes: its full text, measured
                                // with the preview paint, sizes the preview column, and the first
                                // character of its preview text, measured with the strip paint,
                                // sizes the rows.
                                int textLength = indicatorValue.length();
                                if (textLength > maxTextLenght) {
                                    h_letter = previewValue;
                                    w_letter = indicatorValue;
                                    maxTextLenght = textLength;
                                }
                            }
                        }

                        i += 1;
                    }

                    mPreviewTextWidth = (int) mPreviewTextPaint.measureText(w_letter);

                    //measure the first letter for sidebar items
                    mTextPaint.getTextBounds(h_letter, 0, 1, textRect);
                    tw = textRect.width();
                    th = textRect.height();
                }
            }
            // Total entries across all groups; before paging every entry gets its own slot.
            mItemCount = iconCount + letterCount;
            //index bar items count we should display ( is limited in height )
            mSlotCount = mItemCount;

            //calculate whole bar width here
            int indicatorWidth = Math.max(iw, tw);
            // Strip width is the wider of the icon and letter widths plus left and right padding;
            // the preview column, when enabled, adds its own width and the gap.
            mIndicatorOffsetX = mPaddingLeft + indicatorWidth + mPaddingRight;
            // Example: minimum width 80, text width 30 and padding 12 give max(80, 54) = 80.
            int previewW = Math.max(mPreviewMinWidth, mPreviewTextWidth + mPreviewPadding * 2);
            mPreviewSlotWidth = previewW;
            mContentWidth = mIndicatorOffsetX + (mHasPreview? mPreviewSlotWidth + mPreviewGap : 0);
            // Row height is the tallest of icon, letter and the configured minimum; the preview
            // height acts as a floor for the whole content height.
            int itemH = Math.max(ih, th); //height of each indicator letter
            itemH = Math.max(itemH, mMinIndicatorHeight);
            //visible bar height
            mContentHeight = Math.max(slotTop(itemH), mHasPreview? mPreviewHeight : 0);

            //reset page count
            mPageCount = 0;
            // The loop widens each dot to cover 2, 3 and more letters until the letter rows drop
            // below the rows that fit. Each pass computes the slot index of the second-to-last
            // letter with the same arithmetic as toSlotIndex, because onDraw draws the last letter
            // on its own.
            if (mContentHeight > mMaxHeight) { // need to be paged
                int alternimage_slot = letterCount - 2;
                int page_count = 1;
                // Rows that fit: with max height 1920, paddings totalling 40, spacing 16 and row
                // 48, (1920 - 40 + 16) / 64 = 29; icon rows are then subtracted.
                int show_indicator_count = (mMaxHeight - mPaddingTop - mPaddingBottom + mIndicatorSpacing)
                        / (itemH + mIndicatorSpacing);
                show_indicator_count = show_indicator_count - iconCount;
                int oldVisibleItemCount = letterCount;
                // group the letters into larger pages until they fit into the maximum height
                while (oldVisibleItemCount >= show_indicator_count) {
                    page_count++;
                    int quotient = (alternimage_slot + 1) / (page_count + 1);
                    int gap_count = (alternimage_slot + 1) % (page_count + 1);
                    // Example with 27 letters and page_count 2: 26 / 3 = 8 and 26 % 3 = 2, so the
                    // second-to-last letter lands on slot 2 + 8 * 2 - 1 = 17.
                    oldVisibleItemCount = (gap_count > 1 ? 2 : gap_count == 1 ? 1 : 0) + (quotient * 2 - 1);
                }
                mPageCount = page_count;
                // That slot index plus one makes a count, plus one more for the separate last
                // letter, plus the icons: 17 + 2 = 19 letter slots in the example.
                mSlotCount = iconCount + oldVisibleItemCount + 2;
                //re-calculate after paging
                mContentHeight = Math.min(slotTop(itemH), mMaxHeight);
                // Dropping the map makes recordPosition allocate one sized for the new slot count
                // on the next draw.
                mPositionMap = null;// just force update position map in onDraw
            }
        }
    }

    //calculate slots top
    public final int slotTop(int slotH) {
        // Total height of mSlotCount rows with spacing between rows only: top 10, rows of 20, 5
        // slots, spacing 4 and bottom 10 give 10 + 100 + 16 + 10 = 136.
        return mPaddingTop + slotH  * mSlotCount + mIndicatorSpacing* (mSlotCount - 1) + mPaddingBottom;
    }

    public final boolean hasPages() {
        return mPageCount > 0;
    }

    /**
     * Stores, for the slot being drawn, the entry index (slot where the group started plus the
     * index in the group) in the upper bits and the count of letters behind the slot in the low 8
     * bits; entry 30 behind a two-letter dot becomes 30 << 8 | 2 = 7682. Does nothing when not
     * paged and clamps mDrawIndex into the array.
     */
    public final void recordPosition(int pageStart, int slot, int numInPager) {
        if (!hasPages()) {
            return;
        }
        if (mPositionMap == null) {
            mPositionMap = new int[mSlotCount];
        }
        int position = pageStart + slot;
        if (mDrawIndex < 0) {
            mDrawIndex = 0;
        } else if (mDrawIndex >= mSlotCount) {
            mDrawIndex = mSlotCount - 1;
        }
        mPositionMap[mDrawIndex] = position << 8 | numInPager;
    }

    // measure view
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = 0;
        int heightSize = 0;
        boolean childrenMeasured = false;
        // computeLayout runs exactly once per measure on either path; an exact width is used as
        // given, otherwise the content width.
        if (MeasureSpec.EXACTLY == widthSpecMode) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            computeLayout();
            childrenMeasured = true;
            widthSize = mContentWidth;
        }
        if (!childrenMeasured) {
            computeLayout();
        }
        // An exact height is remembered so onDraw and handleTouch use the content height and
        // centre it; otherwise the content height becomes the measured height.
        if (MeasureSpec.EXACTLY == heightSpecMode) {
            mHasExactHeight = true;
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            heightSize = mContentHeight;
        }
        setMeasuredDimension(widthSize, heightSize);
        // Runs after measuring so the direction and screen-based sizes are refreshed for the next
        // layout pass.
        updateStyle(getContext());
    }

    // layout view
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn while hidden, empty or without slots; a pending relayout from
        // addIndicator is requested here instead.
        if (!mIndicatorVisible || !hasIndicators() || mSlotCount <= 0) {
            if (mNeedRelayout) {
                Log.i("QuickIndexBar", "onDraw relayout view!");
                requestLayout();
            }
            return;
        }
        mNeedRelayout = false;
        // Restarts at 0 and advances once per drawn slot across all groups, keeping it in step
        // with mCurrentSelectPosition and mPositionMap.
        mDrawIndex = 0;
        int offsetx = mIndicatorOffsetX;
        // In left-to-right layouts with a preview the indicators sit right of the preview column;
        // otherwise they start at 0 and the preview, if any, is placed to their right.
        mIndicatorLeft = mIsRtl || !mHasPreview
                ? 0 : mPreviewSlotWidth + mPreviewGap;
        // With an exact height the content block is centred and moved up by vOffset, then shifted
        // down by the top padding to reach the first row: measured 1000, content 600 and vOffset 0
        // give 200 before padding.
        mIndicatorTop = mHasExactHeight
                ? (getMeasuredHeight() - mContentHeight) / 2 - vOffset : 0;
        mIndicatorTop += mPaddingTop;

        // Row pitch divides the available height evenly among slots; handleTouch repeats this
        // arithmetic so touches map to the rows drawn here.
        int indicatorHeight = mHasExactHeight? mContentHeight : getMeasuredHeight();
        //both letter or image slot we draw, and use the same division
        int itemH = (indicatorHeight - mPaddingTop - mPaddingBottom) / mSlotCount;
        for (AlphaIndexer indicator : mIndicators) {
            if (1 == indicator.type) {
                for (Object o : indicator.indicators) { // draw image drawable, not letter
                    // Non-drawable entries are skipped without using a slot.
                    if (!(o instanceof Drawable)) {
                        continue;
                    }
                    Drawable drawable = (Drawable) o;
                    final int l = mIndicatorLeft;
                    // Each icon spans the full strip width and its row height minus the spacing at
                    // the bottom.
                    final int t = mIndicatorTop + mDrawIndex * itemH;
                    final int r = l + offsetx;
                    final int b = mIndicatorTop + (mDrawIndex + 1) * itemH - mIndicatorSpacing;
                    // The tint is set on the Drawable itself, so it stays until a later draw
                    // clears it.
                    if (isCurrentSelected()) {
                        drawable.setColorFilter(mSelectColor, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        drawable.clearColorFilter();
                    }
                    drawable.setBounds(l, t, r, b);
                    drawable.draw(canvas);
                    mDrawIndex++;
                }
            } else if (0 == indicator.type) {
                final ArrayList<Object> indicators = indicator.indicators;
                int startSlotIndex = mDrawIndex;
                int max = indicators.size();
                boolean selected = false;
                boolean pageHasSelection = false;
                int nextPageIndex = 0;
                for (int i = 0; i < max; i++) {
                    // Prefers the digit-run override from mPreviewTexts for this index, otherwise
                    // the entry text.
                    Object indcVal = mPreviewTexts.get(i);
                    String indicatorValue = null;
                    if (!TextUtils.isEmpty((String) indcVal)) {
                        indicatorValue = (String) indcVal;
                    } else {
                        indicatorValue = (String) indicators.get(i);
                    }

                    // Entries that hasMatch rejects are drawn in the disabled colour.
                    boolean itemHasMatch = hasMatch(indicatorValue);
                    // nextPageIndex marks where the next letter with its own slot begins; letters
                    // before it belong to the current dot. The letter at pageStart draws one dot
                    // of radius 8 and records the slot, the rest of the run is skipped, and the
                    // group's last letter falls through to be drawn as text.
                    if (hasPages()) { // applies for paging
                        if (i < nextPageIndex && i != max - 1) {
                            int pageStart = nextPageIndex - mPageCount;
                            pageHasSelection = pageHasSelection || itemHasMatch;
                            if (i == pageStart) {
                                final int color = colorFor(pageHasSelection);
                                final float x = offsetx / 2.0F + mIndicatorLeft;
                                final float y = mIndicatorTop + mDrawIndex * itemH
                                        + (itemH - mIndicatorSpacing) / 2.0F;
                                mTextPaint.setColor(color);
                                canvas.drawCircle(x, y, 8.0F, mTextPaint);
                                pageHasSelection = false;
                                // Records the dot with mPageCount so handleTouch can split its row
                                // into that many parts.
                                recordPosition(startSlotIndex, i, mPageCount);
                                mDrawIndex++; //increase index after drawing
                            }
                            continue; //one slot for the whole page
                        }
                        nextPageIndex += 1 + mPageCount;
                    }
                    selected = itemHasMatch; // highlight matching item
                    final int color = colorFor(selected);
                    final float x = offsetx / 2.0F + mIndicatorLeft;
                    final float y = mIndicatorTop
                            + mDrawIndex * itemH + mIndicatorSpacing
                            + (itemH - mIndicatorSpacing) / 2.0F;
                    mTextPaint.setColor(color);
                    canvas.drawText(indicatorValue, x, y, mTextPaint);
                    // Plain letters record a count of 0 so handleTouch uses their entry index
                    // directly.
                    recordPosition(startSlotIndex, i, 0);
                    mDrawIndex++;
                }
            }
        }

        final PreviewLabel label = mPreviewLabel;

        // Drawn after the indicators so the bubble overlaps them; handleTouch sets label.text
        // before making it visible.
        if (mHasPreview && label != null && label.visible) {
            final String previewValue = (String)label.text;
            Rect previewRect = new Rect();
            mPreviewTextPaint.getTextBounds(previewValue, 0, previewValue.length(), previewRect);
            int valueW = previewRect.width();
            int valueH = previewRect.height();
            int minWidth = valueW + mPreviewPadding * 2; // add margin for each side
            int width = Math.max(mPreviewMinWidth, minWidth);
            // In right-to-left layouts the bubble starts right of the indicators; otherwise it is
            // right-aligned inside the preview column.
            int previewX = mIsRtl ? mIndicatorOffsetX
                    + mPreviewGap : mPreviewSlotWidth - width;

            int centerY = label.anchorY;
            // The bubble is centred on the touch Y but never starts above 0, and its bottom is at
            // least mPreviewHeight, so near the top it keeps its full height.
            int previewY = Math.max(centerY - (mPreviewHeight / 2), 0);
            int offsetH = mPreviewHeight / 2;
            int previewBottom = Math.max(offsetH + centerY, mPreviewHeight);
            // The text is centred in the body beside the pointer: for width 100 and pointer 12 in
            // a left-to-right layout it sits at previewX + 44.
            int lenTriangle = mIsRtl? mTriangleLength : -mTriangleLength;
            int textPosX = (width + lenTriangle) / 2 + previewX;
            int textPosY = previewY + mPreviewHeight / 2 + valueH / 2;

            Drawable labelBg = label.background;
            labelBg.setBounds(previewX, previewY, previewX + width, previewBottom);
            labelBg.draw(canvas);

            canvas.drawText((String) label.text, textPosX, textPosY, mPreviewTextPaint);

            // After a release the bubble is drawn this one time, then marked hidden, and a redraw
            // 150 ms later removes it.
            if (mPreviewPending) {
                label.visible = false;
                postInvalidateDelayed(150L);
            }
        }
    }

    /**
     * True only while drawing the selected slot and only while selection is enabled.
     */
    public final boolean isCurrentSelected() {
        if (!mSelectable) {
            return false;
        } else if (mCurrentSelectPosition == mDrawIndex) {
            return true;
        }
        return false;
    }

    /**
     * Matching entries use the select colour on the selected slot and the text colour elsewhere;
     * entries that do not match use the disabled colour.
     */
    public final int colorFor(boolean hasMatch) {
        if (hasMatch) {
            return !mSelectable || mCurrentSelectPosition != mDrawIndex ? mTextColor : mSelectColor;
        }
        return mDisableColor;
    }

    /* REGION END */

    /**
     * REGION
     * Touch event, calculate selected text/drawable position according to the move
     * distance and get indicator information
     */

    public int vOffset;
    /**
     * True when the Y lies strictly between the strip's top edge and the bottom of its rows, using
     * mIndicatorTop from the last onDraw.
     */
    public final boolean isInsideBar(float touchY) {
        int topY = mIndicatorTop - mPaddingTop;
        int bottomY = mIndicatorTop + mContentHeight - mPaddingTop - mPaddingBottom;
        if(touchY > topY && touchY < bottomY) {
            return true;
        }
        return false;
    }

    /**
     * The result lies in [min, max - 1]: clamp(12, 0, 10) gives 9 and clamp(-3, 0, 10) gives 0.
     */
    public final int clamp(int index, int min, int max) {
        if (index < min) index = min;
        if (index >= max) return max - 1;
        return index;
    }

    /**
     * Resolves a touch Y into a slot and entry, updates the selection and preview, and on a change
     * that matches an entry scrolls the contact list; it relies on mIndicatorTop and mPositionMap
     * from the last onDraw.
     */
    public final void handleTouch(float pointY, int action) {
        //action around the indicator's items(whole hot bar size)
        int targetSlotH = ((mHasExactHeight? mContentHeight : getMeasuredHeight())
                 - mPaddingTop - mPaddingBottom) / mSlotCount;
        // Without paging the row number is the entry index: with top 100 and row pitch 40, Y 230
        // gives (230 - 100) / 40 = 3.
        int indicatorPosition = clamp((int) (pointY - mIndicatorTop) / targetSlotH, 0, mItemCount);
        int slotIndex = indicatorPosition; //basic condition w/o pages
        // With paging the row is a slot whose map entry gives the first entry index and letter
        // count, and the offset inside the row is split evenly: pitch 30, a two-letter dot and
        // offset 17 give 17 / (30 / 2) = 1, the second letter.
        if (hasPages() && mPositionMap != null) {
            // what we want is the ratio; it should be drawn
            // evenly in the hot bar size(slot height)
            slotIndex = clamp(indicatorPosition, 0, mSlotCount);
            int slotOffset = Math.round((pointY - mIndicatorTop) % targetSlotH);
            int encoded = mPositionMap[slotIndex];
            int pageStart = encoded >> 8;
            int quotient = encoded & 0xff;
            // split the page part into quotient equal parts (one part for an item),
            // so the exact position inside the page can be found
            indicatorPosition = quotient > 0 ? pageStart + slotOffset / (targetSlotH / quotient):pageStart ;
        }

        // The preview anchor follows the finger on every call, even when the slot and entry stay
        // the same.
        int sectionIndex = clamp(indicatorPosition, 0, mItemCount);

        mPreviewLabel.anchorY = (int) pointY;
        // Work is done only when the slot or the entry differs from the last touch.
        if (slotIndex != mCurrentSelectPosition || sectionIndex != mLastPosition) {
            mLastPosition = sectionIndex;
            mCurrentSelectPosition = slotIndex;
            TargetItem target = null;
            if(hasIndicators()){
                // search the specific Y position  and calculate the indicator description
                int uppergroup = 0;
                // Walks groups with running bounds [uppergroup, lowergroup) to find the group
                // holding the entry and its index inside it; icon groups give their mark text and
                // position -1, letter groups give their text and the list position from
                // positionMap, or -1 when absent.
                for (AlphaIndexer indicators : mIndicators) {
                    int lowergroup = uppergroup + indicators.indicators.size();
                    if (lowergroup > sectionIndex) { // find which indicator
                        if (1 == indicators.type) {// image
                            target = new TargetItem(indicators.getDrawableMarks()[sectionIndex - uppergroup], -1);
                            break;
                        } else if (0 == indicators.type) {// letter
                            String data = (String)indicators.indicators.get(sectionIndex - uppergroup);
                            Integer mappedPosition = null;
                            if(indicators.positionMap != null)
                                mappedPosition = indicators.positionMap.get(sectionIndex - uppergroup);
                            int itemPosition = mappedPosition != null?mappedPosition:-1;
                            target = new TargetItem(data, itemPosition);
                            break;
                        }
                    }
                    uppergroup = lowergroup;
                } //end for
            }
            String targetText= null;
            if (target != null){ targetText = target.text; }
            boolean hasMatch = hasMatch(targetText); //directly check the text match
            final boolean actionDown = action == MotionEvent.ACTION_DOWN;
            // Only entries accepted by hasMatch show a preview, vibrate and scroll; a miss hides
            // the preview only on a down event, so during a move the last preview stays.
            if (hasMatch) {
                mPreviewLabel.text = targetText;
                mPreviewLabel.visible = true;
                if (targetText != null && !targetText.equals(mLastPreviewText)) {
                        // vibrate only if the indicator changed
                    mLastPreviewText = targetText;
                    vibrateFeedback();
                }
                if (mListener != null) {
                    // The listener is used as a ContactListFragment: its list view is looked up
                    // once and cached in listView2, the selection is clamped to [0, count] before
                    // scrolling, and the soft keyboard is hidden after each jump.
                    final int position = target != null ? target.position : -1;
                    if (position >= 0) {
                        ContactListFragment fragment = (ContactListFragment) mListener;
                        if (fragment.listView2 == null) {
                            fragment.listView2 = (ListView) fragment.getView(null)
                                    .findViewById(R.id.all_contacts_list);
                        }
                        ListView listView = fragment.listView2;
                        int count = fragment.adapter2.getCount();
                        listView.setSelection(Math.min(Math.max(0, position), count));
                        ContactUtils.hideSoftInput(fragment.context, listView);
                    }
                }
            } else {
                if (actionDown) {
                    mPreviewLabel.visible = false;
                }
            }
        }
        // Repaints whenever a preview text exists so the bubble follows anchorY.
        if (mHasPreview && mPreviewLabel.text != null ) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While hidden, touches go to the default View handling.
        if (!mIndicatorVisible) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        float eventX = event.getX();
        float eventY = event.getY();
        switch(action) {
           // Moves are handled only inside the strip's vertical range and then consumed; otherwise
           // default handling runs.
           case MotionEvent.ACTION_MOVE:
                if (isInsideBar(eventY)) { //check Y position first
                    mPreviewPending = false;
                    handleTouch(eventY, action);
                    return true;
                }
                break;
           case MotionEvent.ACTION_DOWN:
                boolean isPointInView = false;
                // A down on the preview column, left of the indicators in left-to-right layouts or
                // right of them in right-to-left, falls through to default handling; other downs
                // within the strip's vertical range start a touch and are consumed.
                if (mHasPreview) {
                    if (mIsRtl) {
                        isPointInView = eventX >= mIndicatorOffsetX;
                    } else {
                        isPointInView = eventX <= (mPreviewSlotWidth + mPreviewGap);
                    }
                }
                if (!isPointInView) {
                    isPointInView = eventY > mIndicatorTop - mPaddingTop
                            && eventY < mIndicatorTop + mContentHeight
                            - mPaddingTop - mPaddingBottom; // eventY in region
                    if (isPointInView) {
                        mPreviewPending = false;
                        handleTouch(eventY, action);
                        return true;
                    }
                }
                break;
            default:
                // Any other action, such as up or cancel, marks the preview pending so onDraw
                // hides it and redraws 150 ms later.
                if (mHasPreview) {
                    //delay to dismiss preview
                    mPreviewPending = true;
                    postInvalidateDelayed(150L);
                }
         }
         return super.onTouchEvent(event);
    }

    /**
     * Search item index in indicator
     *
     * @param item
     *            The text to look for.
     * @return whether any indicator contains the text or an entry starting with it
     */
    public final boolean hasMatch(String item) {
        // Checks each group's originalIndicators rather than the drawn entries: true when a group
        // contains the text exactly or has a String entry starting with it, so "B" matches a group
        // holding "Ba". Groups without originalIndicators are skipped, and with no groups the
        // result is false.
        if (!hasIndicators()) return false;
        for (AlphaIndexer indicator : mIndicators) {
            boolean found = false;
            ArrayList<Object> objects = indicator.originalIndicators;
            if (objects == null) {
                continue;
            }
            if (!objects.contains(item)) {
                for (Object object : indicator.originalIndicators) {
                    if (object instanceof String
                            && ((String)object).startsWith(item)) {
                        found = true;
                        break;
                    }
                }
            } else {
                found = true;
            }
            if (found) {
                return true;
            }
        }
        return false;
    }

    /* REGION END */

    /**
     * The interface for monitoring quick index bar selection.
     */
    public interface OnIndicatorSelectListener {
    }

    /**
     * Starts at most one vibration thread at a time; calls made while one runs are dropped, and
     * the thread clears mVibrateThread under the same lock when it finishes so the next call can
     * start another.
     */
    public final void vibrateFeedback() {
        if (VIBRATE_ENABLED && mFeedBackEnabled) {
            int[] index = {-1, -2, -3};
            // only one vibration at a time
            synchronized (mVibrateLock) {
                if (null == mVibrateThread) {
                    mVibrateThread = new Thread() {
                        @Override
                        public void run() {
                            int INDEX = index[mIntensityIndex];// feedback strength INDEX
                            int DURATION = 10;
                            // The duration comes from VibratorCompat and stays 10 if that call
                            // throws; the pattern is then played once, since repeat index -1
                            // disables repetition.
                            try {
                                DURATION= VibratorCompat.setEffect(mVibrator,1003);
                            } catch (Exception | Error e) {
                                Logger.error("QuickIndexBar", "Vibrate index error."+ e);
                            }
                            long milliseconds[] = { INDEX, 0, DURATION};
                            mVibrator.vibrate(milliseconds, -1);
                            synchronized (mVibrateLock) {
                                mVibrateThread = null;
                            }
                        }
                    };
                    mVibrateThread.start();
                }
            }
        }
    }
}
