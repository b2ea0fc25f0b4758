/*
 * Registers as an Airship channel listener whose onChannelCreated callback ignores the new channel
 * ID.
 */
package com.ixleto.android.utils.listener.airship;

import com.urbanairship.channel.AirshipChannelListener;

public class AlaskaChannelListener implements AirshipChannelListener
{

    private static final String TAG = "AlaskaAirship";

    public AlaskaChannelListener()
    {

    }

    @Override
    public void onChannelCreated(String s) {

    }
}
