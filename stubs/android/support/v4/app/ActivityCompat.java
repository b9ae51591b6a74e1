// Stand-in for Android's support library (android.support.v4), which no registry here serves:
// only the member that the project calls, handed on to the framework.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * Ask the user for permissions; the answer comes to Activity.onRequestPermissionsResult
     * @param activity Активити
     * @param permissions Разрешения
     * @param requestCode Код запроса
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23, unlike the library.
        activity.requestPermissions(permissions, requestCode);
    }
}
