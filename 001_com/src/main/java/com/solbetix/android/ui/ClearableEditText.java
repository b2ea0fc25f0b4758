/*
 * An EditText that shows one icon in its right compound-drawable slot (index 2): a clear button,
 * an error icon, an advisory icon, or a drop-down arrow. It is the drop-down arrow when the styled
 * "dropdown" type attribute is set. manageClearButton picks the icon from the text length and the
 * type. It runs at init, after each text change and on focus gain, and losing focus removes the
 * clear button. mClearButtonShowing records whether a tap on the right edge should clear the text.
 * That is true for the clear, error and advisory icons and false for the drop-down arrow. The icon
 * drawables are static, so all instances share them, and each constructor reloads them.
 */
package com.solbetix.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixleto.android.R;

public class ClearableEditText extends EditText {

	/**
	 * Shared by every instance and reassigned on each init; bounds are set there because
	 * setCompoundDrawables draws with the bounds already on the drawable.
	 */
	private static Drawable mClearDrawable = null;
	private static Drawable mErrorDrawable = null;
	private static Drawable mAdvisoryDrawable = null;
	private static Drawable mDropDownArrowDrawable = null;
	/**
	 * True while a tap on the right icon should clear the text; the drop-down arrow always leaves
	 * it false.
	 */
	private boolean mClearButtonShowing = false;
	private boolean isDropDownType = false;
	
	public ClearableEditText(Context context) {
		super(context);
		init(context, null);
	}
	
	public ClearableEditText(Context context, AttributeSet attribs) {
		super(context, attribs);
		init(context, attribs);
	}

	public ClearableEditText(Context context, AttributeSet attribs, int defStyle) {
		super(context, attribs, defStyle);
		init(context, attribs);
	}
	
	void init(Context context, AttributeSet attrs)
	{
		mClearDrawable = getResources().getDrawable(R.drawable.ic_clear);
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		mErrorDrawable = getResources().getDrawable(R.drawable.ic_clear_error);
		mErrorDrawable.setBounds(0, 0, mErrorDrawable.getIntrinsicWidth(), mErrorDrawable.getIntrinsicHeight());
		mAdvisoryDrawable = getResources().getDrawable(R.drawable.ic_clear_advisory);
		mAdvisoryDrawable.setBounds(0, 0, mAdvisoryDrawable.getIntrinsicWidth(), mAdvisoryDrawable.getIntrinsicHeight());
		mDropDownArrowDrawable = getResources().getDrawable(R.drawable.arrow_down_blue);
		mDropDownArrowDrawable.setBounds(0, 0, mDropDownArrowDrawable.getIntrinsicWidth(), mDropDownArrowDrawable.getIntrinsicHeight());
		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
			int count = a.getIndexCount();
			for (int i=0; i<count; i++)
			{
				int attr = a.getIndex(i);
				switch(attr)
				{
				// index of the edit text type attribute
				case 0:
					String typeValue = a.getString(attr);
					// The match ignores case, so "DropDown" also selects the drop-down type.
					if (typeValue.equalsIgnoreCase("dropdown"))
					{
						isDropDownType = true;
					}
					break;
				}
			}
			a.recycle();
		}
		// Runs after the type is known, so a drop-down field shows its arrow even when empty.
		manageClearButton();
		
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {                
                // Only acts when a right drawable exists and is marked clearable, so tapping a
                // drop-down arrow never clears.
                if (getCompoundDrawables()[2] != null) {
                	if (mClearButtonShowing)
                	{
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                		// The hit area is measured from the right edge; for example width 400,
                		// right padding 10 and icon width 40 clear the text on any release with x
                		// above 350.
                		if(event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth())
                				|| (event.getX() > getWidth() - getPaddingRight() - mErrorDrawable.getIntrinsicWidth()))
                			{
                			getEditableText().clear();
                			removeClearButton();
                			}
                        
                    }
                    
                }
                }
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false;
            }            
        });

        this.addTextChangedListener(new TextWatcher() {            
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
            {
            	manageClearButton();  
            }
            
            @Override
            public void afterTextChanged(Editable text) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count,
                    int after) {
            }
        });
		
	}
	
	public void setCustomError()
	{
		addErrorButton();
	}
	
	public void setCustomAdvisory()
	{
		addAdvisoryButton();
	}
	
	public String getTrimmedString()
	{
		return getText().toString().trim();
	}
	
	private void manageClearButton() {        
		// An empty field loses its clear button unless it is a drop-down, which keeps its arrow.
		if (this.getEditableText().length() == 0 && !isDropDownType)
		{
			removeClearButton();
		}
		else
		{
			addClearButton();
		}
	}

	private void addErrorButton() {
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], mErrorDrawable,
				getCompoundDrawables()[3]);
		mClearButtonShowing =true;
	}
	
	private void addAdvisoryButton() {
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], mAdvisoryDrawable,
				getCompoundDrawables()[3]);
		mClearButtonShowing =true;
	}
	
	private void addClearButton() {
		// Adding the clear button also removes any standard setError message.
		if (getError() != null)
		{
			setError(null);
		}
		if (isDropDownType)
		{
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], mDropDownArrowDrawable,
					getCompoundDrawables()[3]);
			// The arrow replaces any icon and marks it not clearable.
			mClearButtonShowing=false;
		}
		else
		{
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], mClearDrawable,
				getCompoundDrawables()[3]);
			mClearButtonShowing=true;
		}
	}

	public void removeClearButton() {
		if (isDropDownType)
		{
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], mDropDownArrowDrawable,
					getCompoundDrawables()[3]);
			mClearButtonShowing = false;
		}
		else
		{
			// A non-drop-down field only drops the right icon when it is marked clearable, which
			// covers the error and advisory icons too.
			if (mClearButtonShowing)
			{
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], null,
					getCompoundDrawables()[3]);
			mClearButtonShowing = false;
			}
		}
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// On blur the clear button is hidden; on focus it is restored only when there is text or
		// the field is a drop-down.
		if (!focused)
		{
			removeClearButton();
		}
		else
		{
			manageClearButton();
		}
	}
	
}
