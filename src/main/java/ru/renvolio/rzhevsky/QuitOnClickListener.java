/*
 * Handles the quit button of the retry dialog by finishing the activity and then ending the whole
 * process.
 */
package ru.renvolio.rzhevsky;

import android.content.DialogInterface;

/**
 * Колбек для 'Выход' в диалоге
 */
class QuitOnClickListener implements DialogInterface.OnClickListener {
    final Rzhevsky activity;
    /**
     * Конструктор
     * @param activity Активити
     */
    QuitOnClickListener(Rzhevsky activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
        // Ends the process right after finish(), so nothing keeps running once the user quits.
        System.exit(0);
    }
}
