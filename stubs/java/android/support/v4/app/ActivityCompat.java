package android.support.v4.app;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for support-v4's ActivityCompat (r7's lacks checkSelfPermission). It shadows r7's class of the
 * same name and keeps none of r7's methods: of r7's own classes only TaskStackBuilder, which the app doesn't
 * use, calls them.
 */
public class ActivityCompat {

    /**
     * 检查当前进程是否有该权限，返回 PackageManager.PERMISSION_GRANTED 或 PERMISSION_DENIED
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
