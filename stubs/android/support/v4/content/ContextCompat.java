// Stand-in for Android's support library (android.support.v4), which no registry here serves:
// only the member that the project calls, handed on to the framework.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    /**
     * Whether this process holds the permission
     * @param context Контекст
     * @param permission Разрешение
     * @return PackageManager.PERMISSION_GRANTED или PERMISSION_DENIED
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
