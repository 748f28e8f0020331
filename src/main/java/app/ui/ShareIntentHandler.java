/*
 * Runnable that reads an Intent paired with a MainActivity, which is used only for its log tag.
 * For a plain-text share, it extracts the first URL in the text and posts it as an IntentEvent on
 * the default EventBus. The checks run in order: SEND action, exact type text/plain, then a
 * non-null EXTRA_TEXT. Failing any of them ends run() with no event posted.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;

import com.prirorel.videodownloader.MainActivity;
import com.prirorel.videodownloader.models.IntentEvent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class ShareIntentHandler implements Runnable {
    public final Intent intent;
    public final MainActivity activity;

    @Override
    public final void run() {
        Intent intent = this.intent;
        MainActivity activity = this.activity;
        // A null intent gives a null action, which Intrinsics.areEqual compares without throwing,
        // so run() simply returns.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.SEND")) {
            Log.v(activity.tag, "handle intent");
            // This is an exact string match, so a type that carries parameters, such as a charset
            // suffix, is skipped.
            if (Intrinsics.areEqual("text/plain", intent.getType())) {
                String text = intent.getStringExtra("android.intent.extra.TEXT");
                if (text != null) {
                    // Collect every URL found in the shared text
                    ArrayList arrayList = new ArrayList();
                    // Each match starts at one of the listed schemes, then a colon and slashes,
                    // and runs until the first character outside the class, such as a space.
                    Matcher m = Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE).matcher(text);
                    while (m.find()) {
                        arrayList.add(text.substring(m.start(0), m.end(0)));
                    }
                    // Only the first match is posted. With three links, the second and third are
                    // dropped, and with none, nothing is posted.
                    if (arrayList.size() > 0) {
                        EventBus bus = EventBus.getDefault();
                        IntentEvent event = new IntentEvent((String) arrayList.get(0));
                        bus.post(event);
                    }
                }
            }
        }
    }

    public ShareIntentHandler(Intent intent, MainActivity mainActivity) {
        this.intent = intent;
        this.activity = mainActivity;
    }
}
