package com.solbetix.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixleto.android.R;

/**
 * A view that indicates a current position within any type of paginated view.
 */
public class PageIndicatorView extends View {
    private static final String TAG = "PageIndicatorView";

    public interface PopupContentHandler {
        /**
         * This method is called every time a pop-up is updated.
         *
         * @param popupView A layout populated by layout defined by the XML attribute Popup_layout
         * @param page The index of the page for which to update a pop-up view.
         */
        void updatePopupView(View popupView, int page);
    }

    public interface PageSelectedHandler {
        /**
         * This method is called every time a page is selected.
         *
         * @param page The index of the selected page.
         */
        void onPageSelected(int page);
    }

    private PopupWindow mPopup;
    private int mNumPages = 0;
    private int mSelectedPage = 0;
    private int mIndicatorPadding = 0;
    private int mIndicatorColor = Color.GRAY;
    private Drawable mSelectorDrawable;
    private boolean mIsDown = false;
    private float mTouchX;
    private int mDownPageIndex;
    private PopupContentHandler mPopupContentHandler;
    private PageSelectedHandler mPageSelectedHandler;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray arr =
                context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView, defStyle, 0);

        // Attribute indices within R.styleable.PageIndicatorView.
        mIndicatorPadding = arr.getDimensionPixelSize(2, mIndicatorPadding);

        mSelectorDrawable = arr.getDrawable(0);
        // Lets the drawable invalidate this view when it changes.
        if (mSelectorDrawable != null) {
            mSelectorDrawable.setCallback(this);
        }
        mIndicatorColor = arr.getColor(1, mIndicatorColor);
        mNumPages = arr.getInteger(3, 0);
        mSelectedPage = arr.getInteger(4, 0);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int popupLayout = arr.getResourceId(5, 0);
        if (popupLayout != 0) {
            View popupContent = inflater.inflate(popupLayout, null);
            // Measured without limits so the popup window takes the content's natural size.
            popupContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopup = new PopupWindow(popupContent, popupContent.getMeasuredWidth(), popupContent.getMeasuredHeight(), false);
        }

        // The TypedArray must not be read after recycling.
        arr.recycle();
    }

    /**
     * @return The index of the currently selected page.
     */
    public int getSelectedPage() {
        return mSelectedPage;
    }

    /**
     * Sets the current selected page range: [0, mNumPages - 1]
     *
     * @param page The index of the page to select.
     */
    public void setSelectedPage(int page) {
        // Clamped to 0..mNumPages-1. With 5 pages, 9 becomes 4 and -2 becomes 0.
        mSelectedPage = Math.max(0, Math.min(mNumPages - 1, page));
        invalidate();
    }

    /**
     * @return The number of pages in the backing view.
     */
    public int getNumPages() {
        return mNumPages;
    }

    /**
     * Sets the number of pages.
     *
     * @param numPages The number of pages that this view should represent.
     */
    public void setNumPages(int numPages) {
        // A negative count becomes 0, which hides all indicators and dismisses the popup.
        this.mNumPages = Math.max(0, numPages);
        invalidate();
    }

    public void setPopupContentHandler(PopupContentHandler handler) {
        mPopupContentHandler = handler;
    }

    public void setPageSelectedHandler(PageSelectedHandler handler) {
        mPageSelectedHandler = handler;
    }

    /**
     * Returns the center x of the page's equal-width slot. With width 300 and 3 pages, page 1
     * gives 100 + 50 = 150. Callers pass numPages > 0.
     */
    private int indicatorOffsetForPage(int page, int numPages) {
        float width = getWidth();
        float segmentWidth = width / numPages * page;
        float selectorWidth = width / numPages / 2.0F;
        return Math.round(segmentWidth + selectorWidth);
    }

    /**
     * Integer slot width, so with width 300 and 3 pages, x = 300 gives 3, which is clamped to the
     * last page, 2.
     */
    private int pageForIndicatorOffset(int x) {
        return Math.max(Math.min(x / (getWidth() / mNumPages), mNumPages-1), 0);
    }

    /**
     * Runs from onDraw, so the popup follows each invalidate that a touch event triggers. The
     * page-selected handler fires only from here, so it is never called when no Popup_layout was
     * given.
     */
    private void updatePopup() {
        if (mPopup != null) {
            int [] location = new int [2];
            PageIndicatorView.this.getLocationInWindow(location);

            // With no pages, or once the touch is released while the popup is showing,
            // dismiss the popup and report the page that was touched.
            if (mNumPages == 0 || (mIsDown == false && mPopup.isShowing())) {
                mPopup.dismiss();

                if (mNumPages != 0 && PageIndicatorView.this.mPageSelectedHandler != null) {
                    PageIndicatorView.this.mPageSelectedHandler.onPageSelected(mDownPageIndex);
                }
            } else {
                // Keep touch inside range.
                int clampedTouchX = Math.max(0 , Math.min(PageIndicatorView.this.getWidth(), Math.round(mTouchX)));

                // Updated even when not pressed, so the selector in onDraw uses the latest touched
                // page.
                mDownPageIndex = pageForIndicatorOffset(clampedTouchX);

                if (mIsDown) {
                    int x;
                    // Update the content of the popup.
                    if (PageIndicatorView.this.mPopupContentHandler != null) {
                        PageIndicatorView.this.mPopupContentHandler
                            .updatePopupView(mPopup.getContentView(), mDownPageIndex);
                        if (mNumPages-1 == mDownPageIndex) {
                            mPopup.dismiss();
                        }
                    }

                    // Window coordinates, as showAtLocation expects. The popup is centered over
                    // the touched page's slot, and its bottom sits on this view's top edge.
                    x = location[0] + indicatorOffsetForPage(mDownPageIndex, mNumPages) - mPopup.getWidth()/2;

                    int y = location[1] - mPopup.getHeight();
                    if (!mPopup.isShowing()) {
                        mPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
                    } else {
                        // -1 keeps the current width and height.
                        mPopup.update(x, y, -1, -1);
                    }
                }
            }
        }
    }

    public void dismissPopup() {
        if (mPopup != null) {
            mPopup.dismiss();
            // Clearing the pressed state keeps the next draw from showing the popup again. Because
            // the popup is then not showing, no page is reported.
            mIsDown = false;
        }
    }

    /**
     * Only records the touch state. The popup and selector are updated in onDraw. Returning true
     * keeps move and up events coming, and a move only updates mTouchX.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        final int action = event.getAction();

        // The mask drops pointer-index bits.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mIsDown = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDown = false;
                break;
        }

        invalidate();
        return true;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs before drawing so mDownPageIndex is current for the selector.
        updatePopup();

        if (mNumPages != 0) {
            // Draw the indicators.
            float selectorWidth = 6 * getContext().getResources().getDisplayMetrics().density;
            float selectorHeight = getHeight() - mIndicatorPadding;
            // Each bar takes its width plus padding on both sides. At density 2 with padding 4, a
            // 300 px width fits 300 / 20 = 15 bars.
            float segment = getWidth() / (selectorWidth + mIndicatorPadding * 2.0F);
            int maxSegments = (int)segment;
            int numIndicators = Math.min(mNumPages, maxSegments);

            for (int i = 0; i < numIndicators; i++) {
                float y = getHeight()/2.0F - selectorHeight/2;
                Paint paint = new Paint();
                paint.setColor(mIndicatorColor);
                canvas.save();
                // Bars are spread over numIndicators slots, so they always span the full width.
                canvas.translate(indicatorOffsetForPage(i, numIndicators) - selectorWidth / 2, 0);
                canvas.drawRect(0, y, selectorWidth, y + selectorHeight, paint);
                canvas.restore();
            }

            // Draw the selector.
            if (mSelectorDrawable == null) {
                return;
            }
            float x = indicatorOffsetForPage(mIsDown ? mDownPageIndex : mSelectedPage, mNumPages);

            canvas.save();
            // The drawable is centered on x with its top at the view's top.
            canvas.translate(x - mSelectorDrawable.getIntrinsicWidth() / 2.0F , 0);
            mSelectorDrawable.setBounds(
                    0,
                    0,
                    mSelectorDrawable.getIntrinsicWidth(),
                    mSelectorDrawable.getIntrinsicHeight());
            mSelectorDrawable.draw(canvas);
            canvas.restore();
        }
    }
}
