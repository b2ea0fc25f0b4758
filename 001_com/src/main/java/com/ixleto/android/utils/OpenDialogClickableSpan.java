/*
 * Makes a stretch of text tappable. A tap opens an alert dialog built from the given title and
 * message resources, with an OK button that only dismisses it. The span is drawn in the accent
 * color, in fake bold, with no underline.
 */
package com.ixleto.android.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixleto.android.R;

public class OpenDialogClickableSpan extends ClickableSpan{
    private Context mContext;
    private int mTitleId, mMessageId;

    /**
     * titleId and messageId must be string resource ids; they are resolved only when the span is
     * tapped and the dialog is built.
     */
    public OpenDialogClickableSpan(Context context, int titleId, int messageId){
        this.mContext = context;
        this.mTitleId =  titleId;
        this.mMessageId = messageId;
    }

    @Override
public void onClick(View widget) {
	new AlertDialog.Builder(mContext).setTitle(mTitleId)
			.setMessage(mMessageId)
			.setPositiveButton(R.string.txtOK, null).create().show();
}
    @Override
    public void updateDrawState(TextPaint ds) {// override updateDrawState
        // super applies the link color and underline first, and the lines below then override
        // them.
        super.updateDrawState(ds);
        ds.setUnderlineText(false); //turn off underline
        ds.setColor(mContext.getResources().getColor(R.color.accent));// set color
        ds.setFakeBoldText(true);
    }
}
