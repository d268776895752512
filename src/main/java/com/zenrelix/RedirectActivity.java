/*
 * Routes a notification tap. It logs the tap when a stats key is present, then turns the uri
 * extra, or a chat uri built from contactUid when uri is empty, into an intent. That intent is
 * started in a new task with the main screen under it, and the activity finishes without showing
 * anything.
 */
package com.zenrelix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenrelix.util.DeepLinkRouter;
import com.zenrelix.util.EventTracker;

/**
 * Target of a notification tap (extras uri, tag, contactUid, statsKey): opens the route of uri
 * (or the chat with contactUid) over the main screen, and finishes.
 */
public class RedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String statsKey = intent.getStringExtra("statsKey");
        if (!TextUtils.isEmpty(statsKey)) {
            EventTracker.onEvent(this, "ClickPushMessage", statsKey);
        }
        String uri = intent.getStringExtra("uri");
        long contactUid = intent.getLongExtra("contactUid", 0);
        // A contactUid of 0 or less leaves an empty uri as it is. When createIntentForUri then
        // returns null, only the main screen opens.
        if (TextUtils.isEmpty(uri) && contactUid > 0) {
            uri = DeepLinkRouter.chatOrGroupUri(contactUid, 0);
        }
        Intent target = DeepLinkRouter.createIntentForUri(this, uri);
        Intent main = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (target == null) {
            startActivity(main);
        } else if (target.getComponent() != null && MainActivity.class.getName().equals(target.getComponent().getClassName())) {
            startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            startActivities(new Intent[] { main, target });
        }
        finish();
    }
}
