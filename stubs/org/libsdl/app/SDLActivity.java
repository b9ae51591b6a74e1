// Stand-in for the engine's activity (SDL and the native game are not rebuilt here): it logs what
// the engine would be started with.
package org.libsdl.app;

import android.app.Activity;
import android.util.Log;

public class SDLActivity extends Activity {
    /**
     * Set when a native library fails to load; none is loaded here
     */
    public static boolean mBrokenLibraries = false;

    /**
     * Start the engine on its data files
     * @param mainPath Путь к главному файлу данных
     * @param patchPath Путь к файлу-заплатке
     * @param key Ключ
     * @param salt Соль
     */
    public void onCreateNoDownload(String mainPath, String patchPath, String key, byte[] salt) {
        Log.i("SDL", "main=" + mainPath + " patch=" + patchPath);
    }
}
