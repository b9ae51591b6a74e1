/*
 * Runs the app's startup gate before handing over to SDLActivity. onCreate prepares the data
 * directory, may ask the user to create a log document, and builds the license checker. It then
 * runs the installation, integrity and emulator checks in that order, and the first failing check
 * shows an exit dialog. If all checks pass, it either requests storage permission or checks the
 * license. The license result comes back through LicenseCheckCallback, which posts dialogs or an
 * ExpansionCheckRunnable to handler, and that runnable leads to loadExpansionFiles and
 * onCreateNoDownload.
 */
package ru.renvolio.rzhevsky;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.io.File;

import org.integrity.core.DataStorage;
import org.integrity.core.Kirk;
import org.libsdl.app.SDLActivity;

/**
 * Главная активити
 */
public class Rzhevsky extends SDLActivity {
    /**
     * Соль
     */
    public static final byte[] salt = new byte[] {
            0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0
    };
    /**
     * Обработчик событий
     */
    Handler handler;
    /**
     * Проверщик лицензий
     */
    private LicenseChecker licenseChecker;
    /**
     * Колбек лицензионной проверки
     */
    private LicenseCheckerCallback licenseCallback;
    /**
     * Вспомогательный объект: каталог данных и файл журнала
     */
    static public final DataStorage expansionHelper = new DataStorage();
    /**
     * Дополнительные файлы данных
     */
    public static final ExpansionFile[] expansionFiles = {
            // Основной файл данных
            new ExpansionFile(true, 106, 153198640l)
    };
    /**
     * Поставить в очередь пустое действие статуса
     * @param status Строка статуса
     */
    final void clearStatus(final String status) {
        // Needs handler from onCreate; the license callback calls this before posting its dialog,
        // and the runnable posted does nothing.
        handler.post(new NoOpRunnable(this));
    }
    /**
     * Отобразить сообщение
     * @param title Заголовок
     * @param text Текст
     * @param bRetry Показывать ли кнопку повтора
     */
    final void postDialog(final String title, final String text, final boolean bRetry) {
        // Posting moves dialog creation onto the main thread that created handler in onCreate,
        // because license callbacks are not guaranteed to run there.
        handler.post(new DialogRunnable(this, bRetry, title, text ));
    }
    /**
     * Загрузить дополнительные файлы данных
     */
    final void loadExpansionFiles() {
        // Reads the SDLActivity flag; when it is set, nothing is started.
        if (!mBrokenLibraries) {
            // An empty path means no file for that slot, and it is passed on to onCreateNoDownload
            // as it is.
            String dataPatchPath = "";
            String dataMainPath = "";

            // Получаем список файлов
            // Проходим по всем файлам
            for (ExpansionFile xf : getExpansionFiles()) {
                // Основной файл ?
                if (xf.isMain) {
                    // Размер 0 ?
                    if (xf.fileSize == 0) {
                        // A zero size leaves the slot empty; a later entry of the same kind
                        // overwrites an earlier one.
                        System.out.println("Main expansion file size=0, removing!");
                        dataMainPath = "";
                    } else {
                        // With the single entry (main, version 106, size 153198640), this becomes
                        // the saved-file path of the main version 106 file, and the patch path
                        // stays empty.
                        dataMainPath = Helpers.generateSaveFileName(this, Helpers.getExpansionAPKFileName(this, xf.isMain, xf.fileVersion));
                    }
                } else {
                    if (xf.fileSize == 0) {
                        System.out.println("Patch expansion file size=0, removing!");
                        dataPatchPath = "";
                    } else {
                        dataPatchPath = Helpers.generateSaveFileName(this, Helpers.getExpansionAPKFileName(this, xf.isMain, xf.fileVersion));
                    }
                }
            }
            // Запуск с путями к файлам данных
            onCreateNoDownload(dataMainPath, dataPatchPath, getPublicKey(), getSalt());
        }
    }
    /**
     * Проверить лицензию
     */
    final void checkLicense() {
        // Needs licenseChecker from onCreate. The result arrives in LicenseCheckCallback, and the
        // retry button calls this again.
        licenseChecker.checkAccess(licenseCallback);
    }
    /**
     * Получить ключ
     * @return Ключ
     */
    public String getPublicKey() {
        // The same key verifies license responses in LicenseChecker and is passed to
        // onCreateNoDownload.
        return "BASE64_PUBLIC_KEY_PLACEHOLDER";
    }
    /**
     * Показать диалог выхода
     */
    public void showExitDialog(String title, String text) {
        // Not cancelable, so the only way out is OK, which finishes the activity and exits the
        // process.
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("OK", new ExitOnClickListener(this));
        AlertDialog alert = alt_bld.create();
        alert.show();
    }
    /**
     * Показать диалог повторного подключения
     */
    public void showRetryDialog(String title, String text) {
        // Retry runs checkLicense again, while quit ends the process; back cannot dismiss the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.retry_button, new RetryOnClickListener(this))
                .setNegativeButton(R.string.quit_button, new QuitOnClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Получить соль
     * @return Соль
     */
    public byte[] getSalt() { return salt; }
    /**
     * Protected accessor read by loadExpansionFiles, so a subclass can supply a different file
     * list.
     */
    protected ExpansionFile[] getExpansionFiles() { return expansionFiles; }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // 137 is the request code of the create-document intent in onCreate; only a confirmed
        // choice stores the returned URI and persists it.
        if (requestCode == 137 && resultCode == Activity.RESULT_OK) {
            Uri uri = resultData.getData();
            expansionHelper.setLogUri(uri);
            expansionHelper.save();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before getDirectoryPath is read.
        expansionHelper.init(getApplicationContext());
        File dataDir = new File(expansionHelper.getDirectoryPath());
        // If the directory neither exists nor can be created, startup stops at the exit dialog at
        // the end, and handler and licenseChecker stay null.
        if (dataDir.exists() || dataDir.mkdirs()) {
            // The document request runs only above API level Q and only when DataStorage reports
            // that it is needed; the checks below still continue.
            if (expansionHelper.isLogDocumentNeeded() && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TITLE, "rzhevsky_log.dat");
                startActivityForResult(intent, 137);
            }
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // Проверка лицензии
            licenseCallback = new LicenseCheckCallback(this);
            Policy policy = new ServerManagedPolicy(this, new AESObfuscator(getSalt(),
                    getPackageName(), deviceId));
            // The checker is built here, before any path that calls checkLicense.
            licenseChecker = new LicenseChecker(this, policy, getPublicKey());

            // Загрузка
            setContentView(R.layout.main);
            // Обработчик событий
            handler = new Handler();

            // Класс-проверщик
            Kirk ob = new Kirk(getApplicationContext());
            // Index 0 is the signature, 1 the package name and 2 the unmodified state; these index
            // positions become bit positions below.
            boolean[] bChecks = new boolean[] { // Проверки
                    ob.getSignatureHash().equals("3lfp1Omt2b1KGyAdnpNd4OGvNK0="),
                    ob.hasPackageName("ru.renvolio.rzhevsky"), // Правильность имени пакета
                    !ob.isModified()
            };
            // Example: if all three checks pass, the code is 7; if only the package check fails,
            // it is 1+4=5.
            int iChecksCode = 0; // Код: по биту на каждую пройденную проверку
            for (int iChecksCounter = 0; iChecksCounter < bChecks.length; iChecksCounter ++) {
                if (bChecks[iChecksCounter])
                    iChecksCode = iChecksCode | (1 << iChecksCounter);
            }
            // Offsets the code, so all passing gives 1326 and all failing gives 1319.
            iChecksCode += 1300 + 19;

            // Проверка источника установки
            if (!ob.isInstalledFromStore()) {
                showExitDialog( "Предупреждение!",
                        "Приложение было установлено вручную или из неофициального источника! Пожалуйста, удалите это приложение и установите его из Google Play Store!");
            } else
            // Всё остальное
            {
                // This test is stricter than bChecks because it also compares the certificate
                // hash. Any failure shows the exit dialog with the bit code.
                if (!ob.getSignatureHash().equals("3lfp1Omt2b1KGyAdnpNd4OGvNK0=") || !ob.getCertificateHash().equals("3lfp1Omt2b1KGyAdnpNd4OGvNK0=") || !ob.hasPackageName("ru.renvolio.rzhevsky") || ob.isModified()) { // Проверки целостности не пройдены
                    showExitDialog( "Предупреждение!",
                            "Приложение было модифицировано! Пожалуйста, удалите это приложение и установите его из Google Play Store! (" + iChecksCode + ")");
                } else
                // Эмулятор
                {
                    // The emulator check runs only after the installation and integrity checks
                    // pass.
                    if (ob.isEmulator(true)) {
                        showExitDialog( "Предупреждение!",
                                "Приложение запущено в эмуляторе! Пожалуйста, установите приложение на физическое устройство. (" + ob.getEmulatorInfo() + ")");
                    } else
                    {
                        // Проверка прав
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // On API M and above, the request result arrives in
                                // onRequestPermissionsResult with code 123, which then checks the
                                // license.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                        } else
                            checkLicense();
                    }

                }
            }
        } else {
            // Shown directly, since handler is not yet created on this path.
            showExitDialog( "Предупреждение!",
                    "Не удалось создать каталог " + dataDir.toString());
        }
    }
    @Override
    protected void onDestroy() {
        // Null when onCreate stopped at the directory failure before building the checker.
        if (licenseChecker != null) licenseChecker.onDestroy();
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        // Only code 123 is examined, and whatever the grant results are, the license check runs
        // afterwards.
        switch (requestCode) {
            case 123: {
                boolean bAllGranted = true; // Выданы все разрешения
                for (int iResult : grantResults) {
                    bAllGranted &= (iResult == PackageManager.PERMISSION_GRANTED);
                }
                break;
            }
        }
        // При любом исходе проверяем доступность лицензии
        checkLicense();
    }
}
