package ru.renvolio.rzhevsky;

import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * Колбек для проверки лицензии
 */
class LicenseCheckCallback implements LicenseCheckerCallback {
    /**
     * Activity that receives license results.
     */
    final Rzhevsky activity;
    /**
     * Конструктор
     * @param activity Активити
     */
    LicenseCheckCallback(Rzhevsky activity) {
        // The activity reference is needed for its handler and dialogs.
        this.activity = activity;
    }

    @Override
    public void allow(int i) {
        // A finishing activity may no longer show dialogs or accept posted work.
        if (activity.isFinishing()) {
            // Если активити закрывается, то ничего не делаем
            return;
        }
        // Лицензия проверена, загружаем файлы расширения
        activity.handler.post(new ExpansionCheckRunnable(this));
    }
    /**
     * Denial shows a retry dialog for code 291 only; any other code offers exit alone.
     */
    @Override
    public void dontAllow(int i) {
        if (activity.isFinishing()) {
            // Если активити закрывается, то ничего не делаем
            return;
        }
        // Queues only an empty action; the empty string is not displayed.
        activity.clearStatus("");
        // Only this code gets the retry dialog; every other code gets the exit dialog.
        if (i == 291) // Проверку можно повторить
        {
            // The code is appended to the resource text so it shows to the user.
            String result = activity.getResources().getString(R.string.unlicensed_dialog_retry_body)
                    + String.format("\nКод ошибки: %1$d", i);
            activity.postDialog("Проверка лицензии...", result, true);
        }
        else // Любая другая ошибка
        {
            String result = String.format(
                    "Это приложение не лицензировано: %1$d", i);
            activity.postDialog("Проверка лицензии...", result, false);
        }
    }
    @Override
    public void applicationError(int i) {
        // No dialog once the activity is closing.
        if (activity.isFinishing()) {
            // Если активити закрывается, то ничего не делаем
            return;
        }
        String result = String.format("Application error: %1$d", i);
        // The status string is ignored; only the dialog shows the code.
        activity.clearStatus(result);
        activity.postDialog("Application error", result, false);
    }
}
