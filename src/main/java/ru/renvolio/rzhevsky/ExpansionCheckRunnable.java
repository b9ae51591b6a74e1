package ru.renvolio.rzhevsky;

/**
 * Колбек для проверки файлов расширения
 */
class ExpansionCheckRunnable implements Runnable {
    /**
     * Callback whose activity loads the data files.
     */
    final LicenseCheckCallback licenseCallback;
    /**
     * Конструктор
     * @param licenseCallback Колбек проверки лицензии
     */
    ExpansionCheckRunnable(LicenseCheckCallback licenseCallback) {
        // The callback is kept to reach its activity at run time.
        this.licenseCallback = licenseCallback;
    }
    @Override
    public void run() {
        // Runs on the handler so loading happens after a successful license check.
        licenseCallback.activity.loadExpansionFiles();
    }
}
