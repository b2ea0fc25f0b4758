/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the Message Center
 * action ("^mc"). It opens the app's screen for the message named by its value ("auto": the push's
 * message) or for the inbox, through the SDK's intent actions; nothing opens when the app has no such
 * screen.
 */
package com.urbanairship.messagecenter.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;

public class MessageCenterAction extends Action {

    public static final String VIEW_MESSAGE_INTENT_ACTION = "com.urbanairship.VIEW_RICH_PUSH_MESSAGE";
    public static final String VIEW_MESSAGE_CENTER_INTENT_ACTION = "com.urbanairship.VIEW_RICH_PUSH_INBOX";

    public MessageCenterAction() {
    }

    @Override
    public void perform(ActionArguments arguments) {
        String messageId = arguments.getValue();
        if ("auto".equalsIgnoreCase(messageId)) {
            messageId = arguments.getPushMessage() != null ? arguments.getPushMessage().getExtra("_uamid") : null;
        }
        Context context = UAirship.getApplicationContext();
        Intent intent = new Intent(messageId != null ? VIEW_MESSAGE_INTENT_ACTION : VIEW_MESSAGE_CENTER_INTENT_ACTION)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (messageId != null) {
            intent.setData(Uri.fromParts("message", messageId, null));
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
