package com.ixleto.android.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.theme.models.UITokens;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

/**
 * Helper class for applying cohesive theme styling to form elements.
 * Uses tokens to color the underlines of TextView and EditText objects
 * to standardize the interaction with forms
 */
public class FormThemeHelper {

    private final Context context;
    private final BasicTokens.ColorTokens colors;
    private final UITokens.Buttons buttonColors;
    private final Typeface themeTypeface;
    private final int defaultUnderlineColor;
    private final int activeUnderlineColor;

    public FormThemeHelper(Context context, BasicTokens.ColorTokens colors, UITokens.Buttons buttonColors) {
        this.context = context;
        this.colors = colors;
        this.buttonColors = buttonColors;

        // Get theme typeface
        this.themeTypeface = ViewExtensionsKt.getTypefaceForStyle(context, TypographyStyle.bodyDefault);

        // Get theme colors
        this.defaultUnderlineColor = ColorAccessor.getBorderBold(colors);
        // Both underline colors are fixed here. createUnderlineDrawable and the cursor tint reuse
        // these values instead of re-reading the tokens.
        this.activeUnderlineColor = getFormInputThemeColor(colors);
    }

    /**
     * Gets the color tokens for this theme
     */
    public BasicTokens.ColorTokens getColors() {
        return colors;
    }

    /**
     * Gets the typeface used by theme components
     */
    public Typeface getThemeTypeface() {
        return themeTypeface;
    }

    /**
     * Gets the default underline color for inactive fields
     */
    public int getDefaultUnderlineColor() {
        return defaultUnderlineColor;
    }

    /**
     * Gets the active underline color for focused/active fields
     */
    public int getActiveUnderlineColor() {
        return activeUnderlineColor;
    }

    /**
     * Gets the form element highlight color
     *
     * @param colors Color tokens
     * @return The brand primary color
     */
    public int getFormInputThemeColor(BasicTokens.ColorTokens colors) {
        return ColorAccessor.getBrandPrimary(colors);
    }

    /**
     * Creates a drawable with theme-appropriate underline color and state-based
     * selector for Android TextView/EditText
     *
     * @param focusedStateResId State resource ID for focused state
     * @return A drawable with theme-appropriate colors
     */
    public Drawable createUnderlineDrawable(int focusedStateResId) {
        // Create multi layer drawables for different states
        float density = context.getResources().getDisplayMetrics().density;

        // Default state (not focused) drawable
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setColor(defaultUnderlineColor);
        // Heights are 1dp here and 2dp below, truncated to whole pixels; at density 2.75 that is
        // 2px and 5px. MATCH_PARENT is -1, which gives no intrinsic width, so the layer takes the
        // container's width.
        defaultDrawable.setSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) (1 * density));

        // Focused/active state drawable
        GradientDrawable activeDrawable = new GradientDrawable();
        activeDrawable.setShape(GradientDrawable.RECTANGLE);
        activeDrawable.setColor(activeUnderlineColor);
        activeDrawable.setSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) (2 * density));

        // Create layer drawables for underline positioning
        LayerDrawable defaultLayer = new LayerDrawable(new Drawable[]{defaultDrawable});
        // setLayerGravity needs API 23. BOTTOM pins the line to the bottom edge at its intrinsic
        // height instead of stretching it over the whole view.
        defaultLayer.setLayerGravity(0, Gravity.BOTTOM);

        LayerDrawable activeLayer = new LayerDrawable(new Drawable[]{activeDrawable});
        activeLayer.setLayerGravity(0, Gravity.BOTTOM);

        // Create state list drawable
        StateListDrawable selector = new StateListDrawable();
        // Set focused state drawable
        selector.addState(new int[]{focusedStateResId}, activeLayer);
        // Set default state drawable
        selector.addState(new int[]{}, defaultLayer);

        return selector;
    }

    /**
     * Applies theme to TextInputLayout (Material Design text fields)
     */
    @SuppressWarnings("deprecation")
    public void applyTextInputLayoutTheme(TextInputLayout textInputLayout) {
        // A null view is a no-op here and in the other apply methods.
        if (textInputLayout == null) {
            return;
        }
        // Hint colors for focused and default states
        int hintColor = ColorAccessor.getTextMuted(colors);
        // This local array shadows the colors field, which is why the token lookups below use
        // this.colors. ColorStateList also takes the first matching state, so focused must stay
        // ahead of the empty default.
        int[] colors = {
                getFormInputThemeColor(this.colors),  // Color for focused state
                hintColor // Hint color for non-focused state - use the muted text color
        };

        int[][] states = {
                new int[]{android.R.attr.state_focused}, // Focused
                new int[]{}  // Default state
        };
        ColorStateList hintColorList = new ColorStateList(states, colors);

        // Set both focused and unfocused hint colors
        textInputLayout.setHintTextColor(hintColorList);
        textInputLayout.setDefaultHintTextColor(hintColorList);
        // Apply error color state from token system
        textInputLayout.setErrorTextColor(
                ColorStateList.valueOf(ColorAccessor.getStatusError(this.colors)));

        try {
            // Reads the Material library's private errorView field by name. If the field is absent
            // or inaccessible, the error text keeps its default typeface and the rest of the
            // method still runs.
            Field errorViewField = TextInputLayout.class.getDeclaredField("errorView");
            errorViewField.setAccessible(true);
            TextView errorView = (TextView) errorViewField.get(textInputLayout);
            errorView.setTypeface(themeTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // Apply theme typeface to the layout
        if (themeTypeface != null) {
            textInputLayout.setTypeface(themeTypeface);
        }
    }


    /**
     * Applies theme typography and colors to EditText
     */
    @SuppressLint("PrivateResource")
    public void applyEditTextTheme(TextView editText) {
        if (editText == null) {
            return;
        }

        // Apply text and hint colors from theme
        editText.setTextColor(ColorAccessor.getTextStandard(colors));
        editText.setHintTextColor(ColorAccessor.getTextMuted(colors));

        // Apply theme font
        if (themeTypeface != null) {
            editText.setTypeface(themeTypeface);
        }

        ViewExtensionsKt.applyCurrentThemeTypography(editText, TypographyStyle.bodyDefault);

        Drawable underlineDrawable = createUnderlineDrawable(android.R.attr.state_focused);
        editText.setBackground(underlineDrawable);

        // Set cursor color to match theme (Android 10+)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // getTextCursorDrawable and setTextCursorDrawable exist only from API 29, and the
            // getter can return null.
            Drawable cursor = editText.getTextCursorDrawable();
            if (cursor != null) {
                // Make the cursor color match the active underline color for consistency
                cursor = DrawableCompat.wrap(cursor.mutate());
                // mutate() was called before wrapping so the tint stays on this view's cursor and
                // does not spread to other views sharing the same drawable state.
                DrawableCompat.setTint(cursor, activeUnderlineColor);
                editText.setTextCursorDrawable(cursor);
            }
        }

        // Set text selection/highlight color to match theme
        editText.setHighlightColor(activeUnderlineColor & 0xFFFFFF | 0x40000000); // Semi-transparent version
    }

    /**
     * Apply theme to TextView with appropriate typography
     */
    public void applyTextViewTheme(TextView textView, TypographyStyle style) {
        if (textView == null) {
            return;
        }

        // Apply text color from theme
        textView.setTextColor(ColorAccessor.getTextStandard(colors));
        // Apply typography
        ViewExtensionsKt.applyCurrentThemeTypography(textView, style);
    }

    /**
     * Apply theme to Button with consistent styling
     */
    public void applyButtonTheme(Button button) {
        if (button == null) {
            return;
        }

        // Use secondary button colors
        button.setTextColor(ColorAccessor.getButtonSecondaryText(buttonColors));

        // Apply typography
        ViewExtensionsKt.applyCurrentThemeTypography(button, TypographyStyle.bodyDefault);
    }
}
