package se.solvetec.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The BankID app, which logs in and signs.
 */
public class BankIdHelper {

    public static final String PACKAGE = "com.bankid.bus";

    public static boolean isBankIdInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the BankID app, which returns to this app when done.
     */
    public static Intent getBankIdIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("bankid:///?redirect=null"));
    }
}
