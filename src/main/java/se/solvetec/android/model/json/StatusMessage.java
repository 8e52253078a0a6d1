/*
 * Holds a typed status message whose nested ErrorType carries a numeric code and its text, and
 * turns login error codes into localized display strings. The static getDisplayMessageResource
 * needs no StatusMessage instance. It takes a code, the raw message and a Context, and looks up
 * the matching string resource through that Context.
 */
package se.solvetec.android.model.json;

import android.content.Context;

import se.solvetec.android.R;

public class StatusMessage {
    private String type;
    private ErrorType status;

    /**
     * ErrorType is a non-static inner class, so each instance is bound to an enclosing
     * StatusMessage instance.
     */
    public class ErrorType {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public ErrorType getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setStatus(ErrorType status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static String getDisplayMessageResource(int errorCode, String errorMsg, Context context) {
        // Each listed code selects its own string resource, including 523, which lies outside the
        // 8xx range. Any unlisted code, such as 807, falls to the default.
        switch (errorCode) {
            case 801:
                return context.getString(R.string.login_error_801);
            case 802:
                return context.getString(R.string.login_error_802);
            case 803:
                return context.getString(R.string.login_error_803);
            case 804:
                return context.getString(R.string.login_error_804);
            case 805:
                return context.getString(R.string.login_error_805);
            case 806:
                return context.getString(R.string.login_error_806);
            case 808:
                return context.getString(R.string.login_error_808);
            case 523:
                return context.getString(R.string.login_error_523);
            case 811:
                return context.getString(R.string.login_error_811);
            case 812:
                return context.getString(R.string.login_error_812);
            case 821:
                return context.getString(R.string.login_error_821);
            default:
                // For example, code 807 with message "timeout" yields the unknown-error text
                // followed by " 807 timeout". A null message is appended as the text null.
                return context.getString(R.string.login_error_unknown) + " " + errorCode + " " + errorMsg;
        }
    }
}
