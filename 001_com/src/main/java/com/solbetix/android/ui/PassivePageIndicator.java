/*
 * Draws one dot per page in a horizontally centered row, spaced 20 dp apart, filling the current
 * page's dot with a dark blue and the rest with light grey. The setters only store values;
 * setCurrentPage alone calls invalidate, so a new page count or dot offset appears on the next
 * redraw.
 */
package com.solbetix.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PassivePageIndicator extends View {
    private int numberPages = 0;
    private int currentPage = 0;
    private int dotOffset = 0;

    public PassivePageIndicator(Context context) {
        super(context);
    }

    public PassivePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassivePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param numberPages
     * Sets the number of pages of the backing view
     */
    public void setNumberPages(int numberPages) {
        this.numberPages = numberPages;
    }

    /**
     * @param currentPage
     * Indicates that the page has been selected
     * i.e. selected from the parent view
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        this.invalidate();
    }

    /**
     * @param dotOffset
     * distance in dp by which the dots are drawn above
     * the vertical center of the view
     */
    public void setDotOffset(int dotOffset) {
        this.dotOffset = dotOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int width = getWidth();
        int height = getHeight();
        
        int selectorDiameter = convertDIPToPixels(getContext(), 4);
        int padding = convertDIPToPixels(getContext(), 20);
        int adjustedDotOffset = convertDIPToPixels(getContext(), dotOffset);
        
        Paint defaultColor = new Paint();
        defaultColor.setColor(0xffdddddd);
        
        Paint selectColor = new Paint();
        selectColor.setColor(Color.rgb(18, 47, 110));
        
        // Integer arithmetic centers the row, e.g. width 300 px, 5 pages, 20 px padding: 150 - (4
        // * 20) / 2 = 110, so dots sit at 110, 130, 150, 170, 190 before the shift below.
        float startingX = (width/2 - (((numberPages -1) * padding)/2));

        for(int pageNumber = 0; pageNumber < numberPages; pageNumber++) {
            // Each center moves left by half of selectorDiameter and up by the offset; a
            // currentPage outside 0..numberPages-1 leaves every dot grey, and zero pages draws
            // nothing.
            canvas.drawCircle((pageNumber * padding) + startingX - (selectorDiameter/2), height/2 - adjustedDotOffset, selectorDiameter, pageNumber == currentPage ? selectColor : defaultColor );
        }
    }

    private static int convertDIPToPixels (Context c, int dipVal) {
        Resources r = c.getResources();
        // The cast truncates the scaled value, e.g. 4 dp at density 1.5 gives 6 px.
        return (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, dipVal, r.getDisplayMetrics());
    }
}
