package com.solbetix.android.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * ResultReceiver that the update services report their status through (0 running, 1 finished,
 * 2 error). The results go to whatever Receiver is set at the time they arrive; with none set they
 * are dropped, so an activity clears its receiver before it goes away.
 */
public class UpdateReceiver extends ResultReceiver {

    public interface Receiver {
        public void onReceiveResult(int resultCode, Bundle resultData);
    }

    private Receiver mReceiver;

    /**
     * Results are delivered on the given handler's thread.
     */
    public UpdateReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        Receiver receiver = mReceiver;
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }
}
