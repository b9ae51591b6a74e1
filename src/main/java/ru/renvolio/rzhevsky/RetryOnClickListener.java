package ru.renvolio.rzhevsky;

import android.content.DialogInterface;

/**
 * Колбек для 'Повторить' в диалоге
 */
class RetryOnClickListener implements DialogInterface.OnClickListener {
    /**
     * Activity whose license check is run again.
     */
    final Rzhevsky activity;
    /**
     * Конструктор
     * @param activity Активити
     */
    RetryOnClickListener(Rzhevsky activity) {
        // The activity reference is stored to call checkLicense on click.
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Starts a new check; its result arrives again through LicenseCheckCallback.
        activity.checkLicense();
    }
}
