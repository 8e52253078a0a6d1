package se.solvetec.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for a done action and for an error; an error stays longer.
 */
public class MessageToasts {

    public static Toast success(String message, Context context) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(String message, Context context) {
        return Toast.makeText(context, message, Toast.LENGTH_LONG);
    }
}
