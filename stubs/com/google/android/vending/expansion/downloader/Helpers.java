// Stand-in for Google Play's expansion-file downloader library, which no registry here serves:
// only the members that the project calls.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {
    /**
     * Google Play's name for an expansion file
     * @param c Контекст
     * @param mainFile Главный файл ?
     * @param versionCode Версия
     * @return main.<версия>.<пакет>.obb или patch.<версия>.<пакет>.obb
     */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /**
     * The path of an expansion file in the app's expansion-file folder
     * @param c Контекст
     * @param fileName Имя файла
     * @return <внешнее хранилище>/Android/obb/<пакет>/<имя файла>
     */
    public static String generateSaveFileName(Context c, String fileName) {
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + c.getPackageName());
        return new File(obbDir, fileName).getPath();
    }
}
