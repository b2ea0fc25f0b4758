/*
 * Pairs a view with an int color through two public mutable fields.
 */
package com.ixleto.android.utils.seatmap;

import android.view.View;

public class LayoutWithColor {
    public View layout;
    public int color;
}
