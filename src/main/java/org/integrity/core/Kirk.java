package org.integrity.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Проверки целостности приложения
 */
public class Kirk {
    /**
     * Пакет Google Play, который устанавливает приложение из магазина
     */
    private static final String STORE_PACKAGE = "com.android.vending";
    /**
     * Контекст приложения
     */
    private final Context context;

    /**
     * Конструктор
     * @param context Контекст
     */
    public Kirk(Context context) {
        this.context = context;
    }

    /**
     * Получить первую подпись пакета
     * @return Байты подписи или null, если подписи нет
     */
    private byte[] getSignature() {
        try {
            // GET_SIGNATURES returns the signing certificates of the package, and only the first
            // one is used below.
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? null : signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Хеш SHA-1 в Base64
     * @param data Данные
     * @return Хеш или "", если данных нет
     */
    private static String sha1(byte[] data) {
        if (data == null) {
            // A missing signature ends as an empty hash instead of an exception.
            return "";
        }
        try {
            // SHA-1 gives 20 bytes, which is 28 Base64 characters; NO_WRAP keeps them free of the
            // trailing newline.
            return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(data), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Получить хеш подписи
     * @return Base64 от SHA-1 подписи или ""
     */
    public String getSignatureHash() {
        return sha1(getSignature());
    }

    /**
     * Получить хеш сертификата
     * @return Base64 от SHA-1 сертификата X.509 из подписи или ""
     */
    public String getCertificateHash() {
        byte[] signature = getSignature();
        try {
            // Bytes that do not parse as a certificate fall into the catch and give an empty
            // string.
            return signature == null ? "" : sha1(CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signature)).getEncoded());
        } catch (CertificateException e) {
            return "";
        }
    }

    /**
     * Проверить имя пакета
     * @param packageName Ожидаемое имя
     * @return Совпадает ли имя пакета приложения
     */
    public boolean hasPackageName(String packageName) {
        return context.getPackageName().equals(packageName);
    }

    /**
     * Модифицировано ли приложение: сборка из магазина не бывает отлаживаемой
     * @return Отлаживаемо ли приложение
     */
    public boolean isModified() {
        // This is nonzero only when the debuggable flag of the built application is set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Установлено ли приложение из Google Play
     * @return Установщик - Google Play
     */
    public boolean isInstalledFromStore() {
        // The installer name is null for an unknown installer, and calling equals on the constant
        // then gives false instead of throwing.
        return STORE_PACKAGE.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    /**
     * Запущено ли приложение в эмуляторе
     * @param strict Проверять ли также устройства эмулятора
     * @return Признаки эмулятора найдены
     */
    public boolean isEmulator(boolean strict) {
        // Model and product are lower-cased so that "sdk" and "emulator" match in any case.
        // Fingerprint, hardware and manufacturer are compared case-sensitively.
        String model = Build.MODEL.toLowerCase();
        String product = Build.PRODUCT.toLowerCase();
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || model.contains("sdk") || model.contains("emulator")
                || product.contains("sdk") || product.contains("emulator")
                || Build.MANUFACTURER.contains("Genymotion");
        // Файлы устройств самого эмулятора
        return emulator || strict && (new File("/dev/qemu_pipe").exists() || new File("/dev/socket/qemud").exists());
    }

    /**
     * Получить значения, по которым распознаётся эмулятор
     * @return Строка значений
     */
    public String getEmulatorInfo() {
        // Gives the raw values, not the lower-cased ones, of the same fields that isEmulator
        // checks.
        return "FINGERPRINT=" + Build.FINGERPRINT + ", HARDWARE=" + Build.HARDWARE + ", MODEL=" + Build.MODEL
                + ", PRODUCT=" + Build.PRODUCT + ", MANUFACTURER=" + Build.MANUFACTURER;
    }
}
