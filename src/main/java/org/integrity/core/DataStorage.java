package org.integrity.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Каталог данных и файл журнала
 */
public class DataStorage {
    /**
     * Имя настроек
     */
    private static final String PREFERENCES = "data_storage";
    /**
     * Ключ Uri файла журнала
     */
    private static final String LOG_URI = "log_uri";
    /**
     * Контекст приложения
     */
    private Context context;
    /**
     * Uri файла журнала, выбранный пользователем
     */
    private Uri logUri;

    /**
     * Инициализация: читает сохранённый Uri файла журнала
     * @param context Контекст приложения
     */
    public void init(Context context) {
        // Must run before any other method: getPreferences and getDirectoryPath read context,
        // which is null until here.
        this.context = context;
        String uri = getPreferences().getString(LOG_URI, null);
        // With no saved value logUri stays null, so isLogDocumentNeeded returns true until a Uri
        // is set.
        logUri = uri == null ? null : Uri.parse(uri);
    }

    /**
     * Получить настройки
     * @return Настройки
     */
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Получить каталог данных: каталог файлов расширения
     * @return <внешнее хранилище>/Android/obb/<пакет>
     */
    public String getDirectoryPath() {
        return new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName()).getPath();
    }

    /**
     * Нужно ли запросить файл журнала
     * @return Uri файла журнала ещё не сохранён
     */
    public boolean isLogDocumentNeeded() {
        return logUri == null;
    }

    /**
     * Задать Uri файла журнала
     * @param uri Uri
     */
    public void setLogUri(Uri uri) {
        logUri = uri;
    }

    /**
     * Сохранить Uri файла журнала в настройках
     */
    public void save() {
        // Needs a non-null logUri, since toString is called on it.
        getPreferences().edit().putString(LOG_URI, logUri.toString()).apply();
    }
}
