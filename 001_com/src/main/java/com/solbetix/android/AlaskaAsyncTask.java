/*
 * Runs one background call off the UI thread, with an optional progress dialog, error dialogs, and
 * a navigation step after an error or cancel. The subclass supplies doInBackground(); any
 * exception it throws is stored rather than propagated. onPostExecute then dismisses the progress
 * dialog and calls either onError with the stored exception or onRealPostExecute with the result.
 * onError shows a data-lost dialog when the message equals "no network connectivity" or the cause
 * is a socket timeout or SSL failure, and a generic error dialog otherwise; it sends a tracking
 * event each time. The ACTIONONERROR value given at construction decides what happens once a
 * cancel or one of these dialogs is handled: return to MainActivity, finish the current activity,
 * or stay.
 */
package com.solbetix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.solbetix.android.activity.AccountActivity;
import com.solbetix.android.activity.MainActivity;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.exception.AuthInvalidatedException;
import com.solbetix.android.omniture.TrackErrorEvent;
import com.solbetix.android.webview.WebviewHelper;
import com.ixleto.android.R;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

/**
 * Base task for network calls. Shows a loading dialog and handles errors and
 * cancellation.
 */
public abstract class AlaskaAsyncTask<Result> extends AsyncTask<Void, Void, Result>
{
   /**
    * Read only in onPreExecute, so allowCancel must be called before execute to affect the
    * progress dialog.
    */
   private boolean mAllowCancel = true;
   /**
    * Makes handleCancel run its work once, since both the dialog's cancel listener and onCancelled
    * call it for the same cancel.
    */
   private boolean mCancelHandled = false;
   /**
    * Decides whether the data-lost dialog offers Retry and Cancel or only OK.
    */
   private boolean mShowRetryOnDataError = false;
   private boolean mShowLoadingDialog;
   private Activity mActivity;
   private String mLoadingMessage;
   private ProgressDialog mDialog;
   /**
    * Set on the worker thread and checked in onPostExecute on the UI thread; a non-null value
    * sends the task down the error path.
    */
   private Exception mException;
   private ACTIONONERROR mActionOnErrorOrCancel;

   /**
    * BACKTODECK opens MainActivity through getMainActivityIntent, BACKTOLAST finishes the caller
    * unless it is MainActivity, and STAYINCURRENT does nothing.
    */
   public enum ACTIONONERROR
   {
      BACKTODECK, BACKTOLAST, STAYINCURRENT
   }

   protected AlaskaAsyncTask(Activity activity)
   {
      this(activity, ACTIONONERROR.STAYINCURRENT);
   }

   protected AlaskaAsyncTask(Activity activity,
      ACTIONONERROR actionOnErrorOrCancel)
   {
      this(activity, actionOnErrorOrCancel, true);
   }

   protected AlaskaAsyncTask(Activity activity,
      ACTIONONERROR actionOnErrorOrCancel, boolean showLoadingDialog)
   {

      this.mActivity = activity;
      this.mActionOnErrorOrCancel = actionOnErrorOrCancel;
      this.mShowLoadingDialog = showLoadingDialog;

      // Reads the default message here, so the activity must be non-null when the task is
      // constructed.
      mLoadingMessage = mActivity.getString(R.string.loading);
   }

   /**
    * True only while the task is pending or running and has not been cancelled.
    */
   public boolean isValid()
   {
      return !isCancelled() && getStatus() != Status.FINISHED;
   }

   /**
    * If the task has not finished, cancel(true) leads to onCancelled, which runs handleCancel and
    * the configured navigation step.
    */
   public void stop()
   {
      if (mShowLoadingDialog)
      {
         dismissDialog();
      }
      cancel(true);
   }

   public void setLoadingMessage(int messageResId)
   {
      mLoadingMessage = mActivity.getString(messageResId);
   }

   public void setLoadingMessage(String loadingMessage)
   {
      this.mLoadingMessage = loadingMessage;
   }

   public void allowCancel(boolean b)
   {
      mAllowCancel = b;
   }

   public void setShowRetryOnDataError(boolean show)
   {
      mShowRetryOnDataError = show;
   }

   @Override
   protected void onPreExecute()
   {
      if (mShowLoadingDialog)
      {
         // Indeterminate and cancelable at first; the cancelable flag is then replaced by
         // mAllowCancel below.
         mDialog =
            ProgressDialog.show(mActivity,
               null,
               mLoadingMessage,
               true,
               true);
         mDialog.setCanceledOnTouchOutside(false);
         mDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
         {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
               KeyEvent event)
            {
               // Consumes search key events that are not auto-repeats, so that key cannot act
               // behind the progress dialog.
               if (keyCode == KeyEvent.KEYCODE_SEARCH
                  && event.getRepeatCount() == 0)
               {
                  // consume the search key while the progress dialog is shown
                  return true;
               }
               return false;
            }
         });
         mDialog.setCancelable(mAllowCancel);
         if (mAllowCancel)
         {
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
               @Override
               public void onCancel(DialogInterface dialog)
               {
                  // Handles the cancel at once rather than waiting for onCancelled; mCancelHandled
                  // turns the later onCancelled call into a no-op.
                  cancel(true);
                  handleCancel();
               }
            });
         }
      }
   }

   @Override
   protected final Result doInBackground(Void... params)
   {
      // Remains null when the subclass throws; onPostExecute checks mException first, so it does
      // not pass this value to onRealPostExecute.
      Result r = null;
      try
      {
         r = doInBackground();
      }
      catch (Exception ex)
      {
         // Any Exception is caught here, including runtime ones, and delivered to onError on the
         // UI thread.
         mException = ex;
      }
      return r;
   }

   protected abstract Result doInBackground() throws SolbeTixException;

   /**
    * If all is good and we have a result runs this. If there was an error,
    * calls onError.
    */
   protected abstract void onRealPostExecute(Result result);

   @Override
   protected final void onPostExecute(Result result)
   {
      if (mShowLoadingDialog)
      {
         dismissDialog();
      }
      // The progress dialog is dismissed first, so an error dialog never sits on top of it.
      if (mException != null) onError(mException);
      else
      {
         onRealPostExecute(result);
      }
   }

   /**
    * Both overloads are overridden because older platform levels call only the no-argument form.
    */
   @Override
   protected void onCancelled(Result result)
   {
      handleCancel();
   }

   @Override
   protected void onCancelled()
   {
      handleCancel();
   }

   private void handleCancel()
   {
      if (!mCancelHandled)
      {
         mCancelHandled = true;
         if (mShowLoadingDialog)
         {
            dismissDialog();
         }
         performActionOnErrorOrCancel();
      }
   }

   private void performActionOnErrorOrCancel()
   {
      switch (mActionOnErrorOrCancel)
      {
         case BACKTODECK:
            Intent i = AlaskaApplication.getMainActivityIntent(mActivity);
            mActivity.startActivity(i);
            break;
         case BACKTOLAST:
            if (!(mActivity instanceof MainActivity))
            {
               mActivity.finish();
            }
            break;
         case STAYINCURRENT: // nothing to do
            break;
      }
   }

   /**
    * Uses the task's stored exception, falling back from getMessage to getLocalizedMessage to
    * toString whenever the previous value is null or empty.
    */
   protected String getErrorMessage(Exception e)
   {
      String messageDisplayed = mException.getMessage();
      if (messageDisplayed == null || messageDisplayed.length() == 0)
      {
         messageDisplayed = mException.getLocalizedMessage();
      }
      if (messageDisplayed == null || messageDisplayed.length() == 0)
      {
         messageDisplayed = mException.toString();
      }
      return messageDisplayed;
   }

   /**
    * An AuthInvalidatedException on AccountActivity shows no dialog. The timeout and SSL checks
    * look only at getCause, so those exceptions get the generic dialog when they are thrown
    * unwrapped. The tracking event is sent in every branch, including the silent one.
    */
   protected void onError(Exception e)
   {
      String errorMessage = getErrorMessage(e);
      if (mActivity instanceof AccountActivity
         && mException instanceof AuthInvalidatedException)
      {
         // do nothing.. it's handled on the next screen when we load it.
      }
      else if (errorMessage
         .equalsIgnoreCase("no network connectivity")
         || e.getCause() instanceof SocketTimeoutException
         || e.getCause() instanceof SSLException)
      {
         showLostDataRetryDialog();
      }
      else
      {
         showErrorDialog(e);
      }

      TrackErrorEvent errorEvent = new TrackErrorEvent(errorMessage);
      errorEvent.trackEvent(mActivity.getApplication());
   }

   /**
    * Shown only for a live, non-finishing activity; both OK and a back-key cancel run the
    * navigation step.
    */
   protected void showErrorDialog(Exception e)
   {
      if (mActivity != null && !mActivity.isFinishing())
      {
         new AlertDialog.Builder(mActivity)
            .setMessage(getErrorMessage(e))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.error)
            .setPositiveButton(android.R.string.ok,
               new DialogInterface.OnClickListener()
               {
                  @Override
                  public void onClick(DialogInterface dialog, int which)
                  {
                     performActionOnErrorOrCancel();
                  }
               })
            .setOnCancelListener(new DialogInterface.OnCancelListener()
            {
               @Override
               public void onCancel(DialogInterface dialog)
               {
                  performActionOnErrorOrCancel();
               }
            })
            .show();
      }
   }

   /**
    * By default, recovering from lost connectivity behaves the same as pressing Cancel.
    */
   protected void onLostDataResumed()
   {
      onLostDataCancelClick();
   }

   protected void onLostDataCancelClick()
   {
      performActionOnErrorOrCancel();
   }

   /**
    * When retry is enabled, Cancel is on the positive button and Retry on the negative. Retry
    * re-shows this dialog while the device is still offline, so it repeats until the device is
    * online or the user cancels.
    */
   protected void showLostDataRetryDialog()
   {
      AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
      builder.setMessage(R.string.dialog_data_lost_msg)
         .setTitle(R.string.dialog_data_lost_title);
      if (mShowRetryOnDataError)
      {
         builder.setPositiveButton(R.string.txt_cancel,
            new DialogInterface.OnClickListener()
            {
               @Override
               public void onClick(DialogInterface dialog, int which)
               {
                  onLostDataCancelClick();
               }
            })
            .setNegativeButton(R.string.txt_retry,
               new DialogInterface.OnClickListener()
               {
                  @Override
                  public void onClick(DialogInterface dialog, int which)
                  {
                     if (WebviewHelper.isOnline(mActivity))
                     {
                        onLostDataResumed();
                     }
                     else
                     {
                        showLostDataRetryDialog();
                     }
                  }
               });
      }
      else
      {
         builder.setPositiveButton(android.R.string.ok,
            new DialogInterface.OnClickListener()
            {
               @Override
               public void onClick(DialogInterface dialog, int which)
               {
                  performActionOnErrorOrCancel();
               }
            });
      }

      // The dialog is shown only for a live activity; when the activity is gone, no navigation
      // step runs.
      if (mActivity != null && !mActivity.isFinishing())
      {
         AlertDialog alert = builder.create();
         alert.setCanceledOnTouchOutside(false);
         alert.show();
      }
   }

   /**
    * Clears the field after dismissing, so the later calls from stop, onPostExecute and
    * handleCancel do nothing.
    */
   private void dismissDialog()
   {
      if (mDialog != null)
      {
         try
         {
            mDialog.dismiss();
         }
         catch (IllegalArgumentException e)
         {
            // ignore: the dialog is no longer attached to a window
         }
         mDialog = null;
      }
   }

   protected Activity getCallerActivity()
   {
      return mActivity;
   }
}
