package se.solvetec.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Which process of the app the code runs in.
 */
public class ProcessUtils {

    /**
     * Whether this process is the one named processName, the app's main process.
     */
    public static boolean isMainProcess(String processName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName.equals(processName);
            }
        }
        return false;
    }
}
