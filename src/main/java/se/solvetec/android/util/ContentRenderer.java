package se.solvetec.android.util;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Shows the server's answer lines of a confirmation, when the intent has them, above its text.
 */
public class ContentRenderer {

    public static void render(Intent intent, TextView view, String html) {
        String[] answer = intent.getStringArrayExtra("se.solvetec.android.EXTRA_ANSWER_MESSAGES");
        String lines = answer == null ? "" : TextUtils.join("<br>", answer) + "<br><br>";
        view.setText(Html.fromHtml(lines + html));
    }
}
