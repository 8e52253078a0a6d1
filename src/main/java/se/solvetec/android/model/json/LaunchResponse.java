/*
 * Returns the constant type tag launchresponse from an instance getter.
 */
package se.solvetec.android.model.json;

public class LaunchResponse {
    private final static String type = "launchresponse";

    public String getType() {
        return type;
    }
}
