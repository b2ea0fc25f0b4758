/*
 * A clickable text span that opens an alert dialog, using the title and message string resources
 * given to its constructor. It draws as link-blue text without an underline.
 */
package com.solbetix.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixleto.android.R;

public class OpenDialogClickableSpan extends ClickableSpan
{
	private Context mContext;
	private int mTitleId;
	private int mMessageId;
	
	public OpenDialogClickableSpan (Context context, int dialogTitleId, int dialogMessageId)
	{
		super();
		mContext = context;
		mTitleId = dialogTitleId;
		mMessageId = dialogMessageId;
	}
	
	@Override
	public void onClick (View view)
	{
		// The OK button has a null listener, so tapping it only dismisses the dialog.
		new AlertDialog.Builder(mContext).setTitle(mTitleId).setMessage(mMessageId).setPositiveButton(R.string.txtOK, null).create().show();
	}
	
	@Override
	public void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);
		// The underline that ClickableSpan draws by default is removed here, after super sets it.
		ds.setUnderlineText(false);
		ds.setColor(mContext.getResources().getColor(R.color.link_blue));
	}
}
