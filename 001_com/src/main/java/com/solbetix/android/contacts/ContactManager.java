/*
 * Keeps a Support object with contact information, filled both from a remote service and from the
 * bundled contacts.txt asset. The constructor starts a refresh and then reads the asset
 * synchronously, so a value exists at once and a later remote result replaces it. Refreshes are
 * rate-limited by lastGenerated, which is stamped only when a remote result is stored.
 */
package com.solbetix.android.contacts;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.Consts;
import com.solbetix.android.data.support.Support;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.manager.MyAccountManager;
import com.solbetix.android.task.SupportInfoTask;
import com.solbetix.android.web.SupportServices;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import org.json.JSONObject;

public class ContactManager
{
	private static final String LOG_TAG = "ContactManager";
	// Date phoneList is last generated in memory
	private Date lastGenerated;
	private Support support; 

	public ContactManager(Activity activity)
	{
		reloadContactList(activity, false);

		readContactFile();
	}

	public Support getSupport()
	{
		return support;
	}
	
	/**
	 * Does nothing while a load less than a minute old exists. With no activity, a plain AsyncTask
	 * runs silently and swallows service errors. Otherwise a SupportInfoTask runs with UI
	 * feedback, an optional loading dialog, and a return to the last screen on error.
	 */
	public void reloadContactList(Activity activity, boolean showLoadingDialog)
	{
		if (isTimeToRebuild())
		{
			try
			{
				// No activity: load silently in the background
				if (activity == null)
				{
					AsyncTask<Void, Void, Support> mBackgroundOnlyTask = new AsyncTask<Void, Void, Support>()
					{
						@Override
						protected Support doInBackground(Void... params)
						{
							Support support = null;
							
							try {
								support = SupportServices
										.getSupportData(MyAccountManager.getInstance()
												.getTierStatus(true));
							} catch (SolbeTixException ex) {
								
							}
							
							return support;
						}

						@Override
						protected void onPostExecute(Support result)
						{
							// A failed call yields null, which leaves support unchanged and
							// lastGenerated unset, so the next call retries.
							if (result != null)
							{
								ContactManager.this.lastGenerated = new Date();
								ContactManager.this.support = result;
							}
						}
					};
					mBackgroundOnlyTask.execute();
				}
				// Foreground display from UI
				else
				{
					SupportInfoTask mTask = new SupportInfoTask(activity,
							AlaskaAsyncTask.ACTIONONERROR.BACKTOLAST, showLoadingDialog,
							MyAccountManager.getInstance().getTierStatus(true))
					{
						@Override
						protected void onRealPostExecute(Support newSupport)
						{
							ContactManager.this.lastGenerated = new Date();
							ContactManager.this.support = newSupport;
						}
					};
					mTask.execute();
				}
			}
			catch (Exception e)
			{
				Log.w(LOG_TAG, "Problem re-loading contact list");
			}
		}
	}

	/**
	 * Reads the whole asset into one string, parses it as JSON and replaces support. It returns
	 * true on success; on any failure support keeps its previous value and false is returned.
	 */
	private boolean readContactFile()
	{
		boolean loaded = false;
		InputStream is = null;
		BufferedReader reader = null;

		try
		{
			is = AlaskaApplication.getInstance().getAssets().open("contacts.txt");
			reader = new BufferedReader(new InputStreamReader(is), 8*1024);
			StringBuilder out = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
			{
				out.append(line);
				out.append('\n');
			}

			JSONObject json = new JSONObject(out.toString());
			support = new Support(json);                                            // Convert to phone list

			loaded = true;
		}
		catch(Exception e)
		{
			Log.w(LOG_TAG, "Unable to load contact.txt and convert it to a phoneList");
		}
		finally
		{
			try
			{
				// Closing the reader also closes the wrapped stream, so the stream is closed
				// directly only when the reader was never created.
				if (reader != null) reader.close();
				else if (is != null) is.close();
			}
			catch (Exception e)
			{
				Log.w(LOG_TAG, "Unable to close contact.txt");
			}
		}

		return loaded;
	}

	private boolean isTimeToRebuild()
	{
		boolean result = true;

		if (lastGenerated != null)
		{
			// Generated at 10:00:00, a call at 10:00:30 or exactly 10:01:00 returns false, because
			// of the >= test; a call at 10:01:01 returns true.
			long time = lastGenerated.getTime() + Consts._1_MIN_IN_MS; // 1 minute
			long now = new Date().getTime();
			if (time >= now) result = false;
		}

		return result;
	}
}
